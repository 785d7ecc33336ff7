/*
 * Lists online players who hold the pririrel.admin permission or are operators, marks each one
 * AFK or not from their saved PlayerData config, and ends with a count. Console senders pass no
 * permission gate and get plain text. Players need pririrel.admins and get coloured lines. Any
 * argument produces a usage message instead of the list, and every path returns true.
 */
package com.pririrel.plugin.commands;

import com.pririrel.plugin.settings.Permissions;
import com.pririrel.plugin.settings.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandAdmins implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		// Console path: no permission check is made here, and it returns true even when the
		// command name doesn't match.
		if (!(sender instanceof Player)) {
			if (cmd.getName().equalsIgnoreCase("admins")) {
				if (args.length == 0) {
					// When no admin is found, the empty notice is sent before the total line.
					int adminCount = 0;
					sender.sendMessage("-----------------------------------------------------");
					for (Player online : Bukkit.getOnlinePlayers()) {
						if (online.hasPermission("pririrel.admin")
								|| online.isOp()) {
							FileConfiguration config = PlayerData
									.getConfig(online.getUniqueId().toString());
							adminCount++;
							// A missing afk key reads as false, so players without the key show as
							// plainly online.
							if (config.getBoolean("afk") == false) {
								sender.sendMessage(online.getName()
										+ " is online");
							} else {
								sender.sendMessage(online.getName()
										+ " is online but they're "
										+ ChatColor.GOLD + "AFK");
							}
						}
					}
					if (adminCount == 0) {
						sender.sendMessage("There are no admins online");
					}
					sender.sendMessage("Admins online: " + adminCount);
					sender.sendMessage("-----------------------------------------------------");
				} else if (args.length > 0) {
					sender.sendMessage("Too many arguments!");
					sender.sendMessage("Usage: /" + commandLabel);
				}
			}
			return true;
		}
		Player player = (Player) sender;

		if (cmd.getName().equalsIgnoreCase("admins")) {
			// The caller needs pririrel.admins, which is a different node from the
			// pririrel.admin used above to choose who is listed.
			if (!player.hasPermission("pririrel.admins")) {
				Permissions.noPermissionMessage(player);
				return true;
			}
			if (args.length == 0) {
				int adminCount = 0;
				player.sendMessage(ChatColor.GRAY
						+ "-----------------------------------------------------");
				for (Player online : Bukkit.getOnlinePlayers()) {
					if (online.hasPermission("pririrel.admin")
							|| online.isOp()) {
						FileConfiguration config = PlayerData
								.getConfig(online.getUniqueId().toString());
						adminCount++;
						if (config.getBoolean("afk") == false) {
							player.sendMessage(ChatColor.GREEN
									+ online.getName() + " is online");
						} else {
							player.sendMessage(ChatColor.GREEN
									+ online.getName()
									+ " is online but they're "
									+ ChatColor.GOLD + "AFK");
						}
					}
				}
				// With zero admins, both this notice and "Admins online: 0" are sent.
				if (adminCount == 0) {
					sender.sendMessage(ChatColor.RED
							+ "There are no admins online");
				}
				player.sendMessage("Admins online: " + adminCount);
				player.sendMessage(ChatColor.GRAY
						+ "-----------------------------------------------------");
			} else if (args.length > 0) {
				player.sendMessage(ChatColor.RED + "Too many arguments!");
				player.sendMessage(ChatColor.RED + "Usage: /" + commandLabel);
			}
		}
		return true;
	}

}
