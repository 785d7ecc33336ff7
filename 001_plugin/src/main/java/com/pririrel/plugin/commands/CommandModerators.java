/*
 * Lists online players who hold pririrel.moderator but not pririrel.admin, marking each one
 * whose "afk" flag is set in their data file, then prints the total. The console and in-game
 * branches do the same walk. Players also need pririrel.moderators to run it, and both branches
 * reject any argument.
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

public class CommandModerators implements CommandExecutor {
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		
		if (!(sender instanceof Player)) {
			if (cmd.getName().equalsIgnoreCase("moderators")) {
				if (args.length == 0) {
					int moderatorCount = 0;
					sender.sendMessage("-----------------------------------------------------");
					// Every online player is checked, and a data file is loaded only for those who
					// pass the permission test.
					for (Player online : Bukkit.getOnlinePlayers()) {
						// Holders of pririrel.admin are left out even when they also hold the
						// moderator permission, so admins are never counted here.
						if (online.hasPermission("pririrel.moderator") && !online.hasPermission("pririrel.admin")) {
							FileConfiguration config = PlayerData.getConfig(online.getUniqueId().toString());
							moderatorCount++;
							 // A missing afk key reads as false, so a player without a stored flag
							 // is listed as simply online.
							 if (!config.getBoolean("afk")) {
									sender.sendMessage(online.getName()+ " is online");
								}
								else {
									sender.sendMessage(online.getName()+ " is online but they're "+ ChatColor.GOLD + "AFK");
								}
						}
					}
					// The empty notice is printed in addition to the count line, which then shows
					// 0.
					if (moderatorCount == 0) {
						sender.sendMessage("There are no moderators online");
					}
					sender.sendMessage("Moderators online: " + moderatorCount);
					sender.sendMessage("-----------------------------------------------------");
				}
			 else if (args.length > 0) {
				sender.sendMessage("Too many arguments!");
				sender.sendMessage("Usage: /" + commandLabel);
			}
		}
			return true;
		}
		Player player = (Player) sender; //casting
		//COMMAND: moderators
		if (cmd.getName().equalsIgnoreCase("moderators")) {
			// This permission lets a player run the list; pririrel.moderator is the one that puts
			// a player in it.
			if (!player.hasPermission("pririrel.moderators")) { Permissions.noPermissionMessage(player); return true; }
			if (args.length == 0) {
				int moderatorCount = 0;
				player.sendMessage(ChatColor.GRAY + "-----------------------------------------------------");
				for (Player online : Bukkit.getOnlinePlayers()) {
					if (online.hasPermission("pririrel.moderator") && !online.hasPermission("pririrel.admin")) {
						FileConfiguration config = PlayerData.getConfig(online.getUniqueId().toString());
						moderatorCount++;
						 if (!config.getBoolean("afk")) {
								player.sendMessage(ChatColor.GREEN + online.getName()+ " is online");
							}
							else {
								player.sendMessage(ChatColor.GREEN + online.getName()+ " is online but they're "+ ChatColor.GOLD + "AFK");
							}
					}
				}
				if (moderatorCount == 0) {
					// Sent through sender, which is the same object as player here.
					sender.sendMessage(ChatColor.RED + "There are no moderators online");
				}
				player.sendMessage("Moderators online: " + moderatorCount);
				player.sendMessage(ChatColor.GRAY + "-----------------------------------------------------");
			}
		 else if (args.length > 0) {
			player.sendMessage(ChatColor.RED + "Too many arguments!");
			player.sendMessage(ChatColor.RED + "Usage: /" + commandLabel);
		}
	}
		return true;
	}
}
