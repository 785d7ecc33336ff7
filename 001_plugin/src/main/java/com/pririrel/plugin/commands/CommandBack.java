/*
 * Teleports a player to the location saved under the back.* keys of their PlayerData config, but
 * only when that save is enabled and is in the world they are standing in. Before the jump, flight
 * and User.enableSmoothT are switched on if the saved chunk isn't loaded. Afterwards, flight is
 * reset from the game mode and the stored fly flag, and User.disableSmoothT is always called.
 * Console senders are refused.
 */
package com.pririrel.plugin.commands;

import com.pririrel.plugin.settings.Permissions;
import com.pririrel.plugin.settings.PlayerData;
import com.pririrel.plugin.settings.User;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;

public class CommandBack implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage("This command can be only used in-game!");
			return true;
		}
		Player player = (Player) sender;

		if (cmd.getName().equalsIgnoreCase("back")) {
			if (!player.hasPermission("pririrel.back")) {
				Permissions.noPermissionMessage(player);
				return true;
			}
			if (args.length == 0) {
				FileConfiguration config = PlayerData.getConfig(player
						.getUniqueId().toString());
				// If back.enabled is absent it reads as false, which gives the "non existing
				// location" reply.
				if (config.getBoolean("back.enabled") == true) {
					String savedBackWorld = config.getString("back.world");
					// World names are compared case-insensitively; a save in another world is
					// never used, and the player is told which world to return to.
					if (player.getWorld().getName()
							.equalsIgnoreCase(savedBackWorld)) {
						int x = config.getInt("back.x");
						int z = config.getInt("back.z");
						// The saved block x and z are turned into chunk coordinates; when the
						// chunk is unloaded, the player is put into flight before the teleport.
						if (!Bukkit.getServer().getWorld(savedBackWorld)
								.isChunkLoaded(x >> 4, z >> 4)) {
							player.setAllowFlight(true);
							player.setFlying(true);
							User.enableSmoothT(player);
						}
						// The target is User.teleportBack's location raised by one block on y,
						// sent with cause COMMAND.
						player.teleport(
								User.teleportBack(player).add(0D, 1D,
										0D),
								PlayerTeleportEvent.TeleportCause.COMMAND);
						// Non-creative players without the saved fly flag lose flight; creative
						// players and those with fly set to true keep it.
						if (player.getGameMode() != GameMode.CREATIVE
								&& config.getBoolean("fly") == false) {
							player.setAllowFlight(false);
							player.setFlying(false);
							User.disableSmoothT(player);
						} else {
							player.setAllowFlight(true);
							player.setFlying(true);
							User.disableSmoothT(player);
						}
						player.sendMessage(ChatColor.GRAY
								+ "Successfully teleported back.");
					} else {
						player.sendMessage(ChatColor.RED
								+ "Your last location wasn't saved in this world. Please go back to "
								+ savedBackWorld + " & try again.");
					}
				} else {
					player.sendMessage(ChatColor.RED
							+ "You can't teleport back to a non existing location.");
				}
			} else if (args.length > 0) {
				player.sendMessage(ChatColor.RED + "Too many arguments!");
				player.sendMessage(ChatColor.RED + "Usage: /" + commandLabel);
			}

		}
		return true;
	}

}
