/*
 * Shows the list stored under names in a player's PlayerData config, numbered from 1, either for
 * the sender or for a named player who has joined before. Players need pririrel.getnames, plus
 * pririrel.getnames.others to look up someone else. The console must always give a name.
 * Exceptions during the lookup are reported as the player not existing on the server.
 */
package com.pririrel.plugin.commands;

import com.pririrel.plugin.settings.Permissions;
import com.pririrel.plugin.settings.PlayerData;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandGetnames implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		if (!(sender instanceof Player)) {
			if (cmd.getName().equalsIgnoreCase("getnames")) {
				if (args.length == 1) {
					try {
						OfflinePlayer targetplayer = Bukkit.getServer()
								.getOfflinePlayer(args[0]);
						// hasPlayedBefore filters out names that return a player record but never
						// joined, so no data file is read for them.
						if (targetplayer.hasPlayedBefore()) {
							FileConfiguration config = PlayerData
									.getConfig(targetplayer.getUniqueId()
											.toString());
							List<String> names = config
									.getStringList("names");
							// n numbers the entries; the header line is sent before the first one.
							int n = 1;
							for (String s : names) {
								if (n == 1) {
									sender.sendMessage("Name changes for: "
											+ targetplayer.getName());
								}
								sender.sendMessage(n + ": " + s);
								n++;
							}
						} else {
							sender.sendMessage("That player does not exist on the server!");
						}
					} catch (Exception e) {
						sender.sendMessage("That player does not exist on the server!");
					}
				} else if (args.length > 1 || args.length < 1) {
					sender.sendMessage("Too many arguments!");
					sender.sendMessage("Usage: /" + commandLabel + " <player>");
				}
			}
			return true;
		}
		Player player = (Player) sender;

		if (cmd.getName().equalsIgnoreCase("getnames")) {
			if (!player.hasPermission("pririrel.getnames")) {
				Permissions.noPermissionMessage(player);
				return true;
			}
			// With no argument, the sender's own list is shown; an empty or missing names list
			// sends nothing.
			if (args.length == 0) {
				FileConfiguration config = PlayerData.getConfig(player
						.getUniqueId().toString());
				List<String> names = config.getStringList("names");

				int n = 1;
				for (String s : names) {
					if (n == 1) {
						player.sendMessage("Name changes for you:");
					}
					player.sendMessage(n + ": " + s);
					n++;
				}
			}

			// This is a separate if rather than an else-if, but zero arguments can't also match
			// this test, so only one branch runs.
			if (args.length == 1) {
				if (!player.hasPermission("pririrel.getnames.others")) {
					Permissions.noPermissionMessage(player);
					return true;
				}
				try {
					OfflinePlayer targetplayer = Bukkit.getServer()
							.getOfflinePlayer(args[0]);
					if (targetplayer.hasPlayedBefore()) {
						FileConfiguration config = PlayerData
								.getConfig(targetplayer.getUniqueId()
										.toString());
						List<String> names = config.getStringList("names");

						int n = 1;
						for (String s : names) {
							if (n == 1) {
								player.sendMessage("Name changes for: "
										+ targetplayer.getName());
							}
							player.sendMessage(n + ": " + s);
							n++;
						}
					} else {
						player.sendMessage(ChatColor.RED
								+ "That player does not exist on the server!");
					}
				} catch (Exception e) {
					player.sendMessage(ChatColor.RED
							+ "That player does not exist on the server!");
				}

			} else if (args.length > 1) {
				player.sendMessage(ChatColor.RED + "Error!");
				player.sendMessage(ChatColor.RED + "Usage: /" + commandLabel
						+ " [player]");
			}
		}
		return true;
	}
}
