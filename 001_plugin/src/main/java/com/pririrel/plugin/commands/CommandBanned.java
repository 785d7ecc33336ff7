/*
 * Reports whether a named player is banned, and adds the ban reason stored under "ban reason" in
 * their PlayerData config when that key exists. The console branch has no permission check and
 * sends plain text. Players need pririrel.banned and get grey or red text. Exactly one argument
 * is required; any other count gives an error and a usage line.
 */
package com.pririrel.plugin.commands;

import com.pririrel.plugin.settings.Permissions;
import com.pririrel.plugin.settings.PlayerData;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandBanned implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		if (!(sender instanceof Player)
				&& cmd.getName().equalsIgnoreCase("banned")) {
			if (args.length == 1) {
				// getOfflinePlayer by name returns a player record even for someone who never
				// joined, and its UUID chooses which data file is read.
				OfflinePlayer targetplayer = sender.getServer()
						.getOfflinePlayer(args[0]);
				FileConfiguration config = PlayerData.getConfig(targetplayer
						.getUniqueId().toString());
				// The reason is read before the ban check but shown only when the key is present,
				// so a player banned without one gets the bare message.
				String savedbanmessage = config.getString("ban reason");
				if (targetplayer == null) {
					targetplayer = sender.getServer().getOfflinePlayer(
							args[0]);
				}
				// isBanned comes from the server's ban list, not from the config, so a stored
				// reason alone never marks anyone as banned.
				if (targetplayer.isBanned()) {
					if (!config.contains("ban reason")) {
						sender.sendMessage(targetplayer.getName()
								+ " is banned.");
					} else {
						sender.sendMessage(targetplayer.getName()
								+ " is banned. (" + savedbanmessage + ")");
					}
				} else {
					sender.sendMessage(targetplayer.getName()
							+ " isn't banned.");
				}
			} else if (args.length > 1 || args.length < 1) {
				sender.sendMessage("Error!");
				sender.sendMessage("Usage: /" + commandLabel + " <player>");
			}
			return true;
		}
		Player player = (Player) sender;

		if (cmd.getName().equalsIgnoreCase("banned")) {
			if (!player.hasPermission("pririrel.banned")) {
				Permissions.noPermissionMessage(player);
				return true;
			}
			if (args.length == 1) {
				OfflinePlayer targetplayer = sender.getServer()
						.getOfflinePlayer(args[0]);
				FileConfiguration config = PlayerData.getConfig(targetplayer
						.getUniqueId().toString());
				String savedbanmessage = config.getString("ban reason");
				if (targetplayer == null) {
					targetplayer = player.getServer().getOfflinePlayer(args[0]);
				}
				if (targetplayer.isBanned()) {
					if (!config.contains("ban reason")) {
						player.sendMessage(ChatColor.GRAY
								+ targetplayer.getName() + " is banned.");
					} else {
						player.sendMessage(ChatColor.GRAY
								+ targetplayer.getName() + " is banned. ("
								+ savedbanmessage + ")");
					}
				} else {
					player.sendMessage(ChatColor.GRAY + targetplayer.getName()
							+ " isn't banned.");
				}
			} else if (args.length > 1 || args.length < 1) {
				player.sendMessage(ChatColor.RED + "Error!");
				player.sendMessage(ChatColor.RED + "Usage: /" + commandLabel
						+ " <player>");
			}
		}
		return true;
	}

}
