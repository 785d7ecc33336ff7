/*
 * Toggles flight for the sender, or with one name for another online player, and saves the choice
 * as the fly flag in that player's PlayerData config before applying it. Turning flight on saves
 * true and enables allow-flight and flying. Turning it off saves false and drops both, then gives
 * them back to creative-mode players so they keep creative flight. Players need pririrel.fly, and
 * also pririrel.fly.others to target someone; the console is refused.
 */
package com.pririrel.plugin.commands;

import com.pririrel.plugin.settings.Permissions;
import com.pririrel.plugin.settings.PlayerData;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandFly implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage("This command can be only used in-game!");
			return true;
		}
		Player player = (Player) sender;

		if (cmd.getName().equalsIgnoreCase("fly")) {
			if (!player.hasPermission("pririrel.fly")) {
				Permissions.noPermissionMessage(player);
				return true;
			}

			if (args.length == 0) {
				FileConfiguration config = PlayerData.getConfig(player
						.getUniqueId().toString());
				// A missing fly key reads as false, so the first use always enables flight.
				if (config.getBoolean("fly") == false) {
					config.set("fly", true);
					// The flag is saved before the live state changes, so CommandBack, which reads
					// fly after teleporting, sees the new value.
					PlayerData.save(player.getUniqueId().toString(), config);
					player.setAllowFlight(true);
					player.setFlying(true);
					player.sendMessage(ChatColor.GRAY
							+ "You can fly now, just double tap space.");
				} else {
					config.set("fly", false);
					PlayerData.save(player.getUniqueId().toString(), config);
					player.setFlying(false);
					player.setAllowFlight(false);
					player.sendMessage(ChatColor.GRAY + "You cannot fly now.");
					// Creative players get flight straight back even though the saved flag is now
					// false.
					if (player.getGameMode() == GameMode.CREATIVE) {
						player.setAllowFlight(true);
						player.setFlying(true);
					} else {
						player.setAllowFlight(false);
						player.setFlying(false);
					}
				}
			} else if (args.length == 1) {
				// The extra permission is checked only once a target is named.
				if (!player.hasPermission("pririrel.fly.others")) {
					Permissions.noPermissionMessage(player);
					return true;
				}

				// getPlayer matches online players only; when none matches, nothing is sent to the
				// sender.
				if (player.getServer().getPlayer(args[0]) != null) {
					Player targetplayer = player.getServer()
							.getPlayer(args[0]);
					FileConfiguration config = PlayerData
							.getConfig(targetplayer.getUniqueId().toString());
					if (config.getBoolean("fly") == false) {
						config.set("fly", true);
						PlayerData.save(targetplayer.getUniqueId().toString(),
								config);
						targetplayer.setAllowFlight(true);
						targetplayer.setFlying(true);
						targetplayer.sendMessage(ChatColor.GRAY
								+ "You can fly now, just double tap space.");
						player.sendMessage(ChatColor.GRAY
								+ targetplayer.getName() + " can fly now");
					} else {
						config.set("fly", false);
						PlayerData.save(targetplayer.getUniqueId().toString(),
								config);
						targetplayer.setFlying(false);
						targetplayer.setAllowFlight(false);
						targetplayer.sendMessage(ChatColor.GRAY
								+ "You cannot fly now.");
						player.sendMessage(ChatColor.GRAY
								+ targetplayer.getName() + " cannot fly now.");
						// The same creative restore as in the self branch, applied to the target.
						if (targetplayer.getGameMode() == GameMode.CREATIVE) {
							targetplayer.setAllowFlight(true);
							targetplayer.setFlying(true);
						} else {
							targetplayer.setAllowFlight(false);
							targetplayer.setFlying(false);
						}
					}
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
