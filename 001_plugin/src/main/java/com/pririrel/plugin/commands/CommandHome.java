/*
 * Teleports an in-game player who has pririrel.home to the home saved in their data file, but
 * only while they stand in the world named there. If the home's chunk is not loaded, flight is
 * switched on and User.enableSmoothT is called before the teleport. The target is the location
 * from User.teleportHome raised by one block. Afterwards flight is kept only for creative players
 * or players whose "fly" flag is set, and User.disableSmoothT is called either way.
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

public class CommandHome implements CommandExecutor {
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (!(sender instanceof Player)) { sender.sendMessage("This command can be only used in-game!"); return true; }
			
			Player player = (Player) sender; //casting
			//COMMAND: home
			if (cmd.getName().equalsIgnoreCase("home")) {
				if (!player.hasPermission("pririrel.home")) { Permissions.noPermissionMessage(player); return true; }
				if (args.length == 0) {
					FileConfiguration config = PlayerData.getConfig(player.getUniqueId().toString());
					// home.enabled is what marks a home as set; without it the stored coordinates
					// are ignored.
					if (config.getBoolean("home.enabled")) {
						String savedHomeWorld = config.getString("home.world");
						// The world match ignores case, so a stored name differing only in
						// capitals still counts as the same world.
						if (player.getWorld().getName().equalsIgnoreCase(savedHomeWorld)) {
							int x = config.getInt("home.x");
							int z = config.getInt("home.z");
							
							// home coordinates are block coordinates; convert to chunk coordinates
							if (!Bukkit.getServer().getWorld(savedHomeWorld).isChunkLoaded(x >> 4, z >> 4)) {
								// Flight is switched on only when the home chunk is not loaded
								// yet. The shift floors negative coordinates, so block x = -17
								// falls in chunk -2 and x = 40 in chunk 2.
								player.setAllowFlight(true);
								player.setFlying(true);
								User.enableSmoothT(player);
							}
							player.teleport(User.teleportHome(player).add(0.0, 1.0, 0.0), PlayerTeleportEvent.TeleportCause.COMMAND);
							// The "fly" flag comes from the config loaded before the teleport.
							// Creative players keep flight whatever the flag says.
							if (player.getGameMode() != GameMode.CREATIVE && !config.getBoolean("fly")) {
								player.setAllowFlight(false);
								player.setFlying(false);
								User.disableSmoothT(player);
							}
							else {
								player.setAllowFlight(true);
								player.setFlying(true);
								User.disableSmoothT(player);
							}
							player.sendMessage(ChatColor.GRAY + "Teleported to your home!");
						   }
						else {
							player.sendMessage(ChatColor.RED + "Your home wasn't set in this world. Use /sethome to overwrite your current one.");
						}
					}
					else {
						player.sendMessage(ChatColor.RED + "You have not set a home. Use /sethome to set one.");
					}
				}
				else if (args.length > 0) {
					player.sendMessage(ChatColor.RED + "Too many arguments!");
					player.sendMessage(ChatColor.RED + "Usage: /" + commandLabel);
				}
			}
		return true;
	}
}
