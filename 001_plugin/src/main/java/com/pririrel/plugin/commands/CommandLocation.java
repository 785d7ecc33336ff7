/*
 * Shows a player's world, block coordinates and straight-line distance to their saved home, either
 * for the sender or, with pririrel.location.others, for a named online player. The home comes
 * from home.enabled, home.x/y/z and home.world in the target's data file. Distance is computed
 * only when the target stands in that world; otherwise the stored world name is shown instead.
 * Only players can run it.
 */
package com.pririrel.plugin.commands;

import com.pririrel.plugin.settings.Permissions;
import com.pririrel.plugin.settings.PlayerData;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandLocation implements CommandExecutor {
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (!(sender instanceof Player)) { sender.sendMessage("This command can be only used in-game!"); return true; }

		Player player = (Player) sender; //casting
		// Taken before the command name is checked. It is the sender's world and is used only by
		// the no-argument branch.
		World world = player.getWorld();
		//COMMAND: location
		if (cmd.getName().equalsIgnoreCase("location")) {
			if (!player.hasPermission("pririrel.location")) { Permissions.noPermissionMessage(player); return true; }
			if (args.length == 0) {
				FileConfiguration config = PlayerData.getConfig(player.getUniqueId().toString());
				Location location = player.getLocation();
				player.sendMessage(ChatColor.GRAY + "World: " + world.getName());
				// getBlockX/Y/Z floor the exact position, so x = -0.5 prints as -1.
				player.sendMessage(ChatColor.GRAY + "Coordinates X:" + location.getBlockX() + " " + "Y:" + location.getBlockY() + " " + "Z:" + location.getBlockZ());

				if (config.getBoolean("home.enabled")) {
					// Stored as integers and widened to double, so the home point is the block's
					// corner, not its centre.
					double HomeX = config.getInt("home.x");
					double HomeY = config.getInt("home.y");
					double HomeZ = config.getInt("home.z");

					String savedHomeWorld = config.getString("home.world");

					// The comparison is exact and case-sensitive. Location.distance needs both
					// points in the same world, which is why the home is built with the current
					// world only after this match.
					if (world.getName().equals(savedHomeWorld)) {
						
						Location home = new Location(world, HomeX, HomeY, HomeZ);
						// Euclidean distance in blocks: standing at (3, 64, 4) with home at (0,
						// 64, 0) gives 5.0. It is printed unrounded, so fractions can show many
						// digits.
						double Distance = location.distance(home);

						player.sendMessage(ChatColor.GRAY + "Distance from home: " + Distance);
					} else {
						player.sendMessage(ChatColor.GRAY + "Distance from home: " + ChatColor.RED + "You're in the wrong world, you set your home in world, " + savedHomeWorld);
					}
				} else {
					player.sendMessage(ChatColor.GRAY + "Distance from home: " + ChatColor.RED + "You haven't set one...");
				}
			}
			else if (args.length == 1) {
				if (!player.hasPermission("pririrel.location.others")) { Permissions.noPermissionMessage(player); return true; }
				// Only online players are found, since their live location is needed.
				if (player.getServer().getPlayer(args[0]) != null) {
					Player targetplayer = player.getServer().getPlayer(args[0]);
					World targetworld = targetplayer.getWorld();
					// The target's data file, not the sender's, supplies the home.
					FileConfiguration config = PlayerData.getConfig(targetplayer.getUniqueId().toString());
					Location location = targetplayer.getLocation();
					player.sendMessage(ChatColor.GRAY + targetplayer.getName()+"'s " + "world: " + targetworld.getName());
					player.sendMessage(ChatColor.GRAY + targetplayer.getName()+"'s " + "coordinates X:" + location.getBlockX() + " " + "Y:" + location.getBlockY() + " " + "Z:" + location.getBlockZ());

					if (config.getBoolean("home.enabled")) {
						double HomeX = config.getInt("home.x");
						double HomeY = config.getInt("home.y");
						double HomeZ = config.getInt("home.z");

						String savedHomeWorld = config.getString("home.world");

						// The same world test as above, applied to the target's world.
						if (targetworld.getName().equals(savedHomeWorld)) {
							Location home = new Location(targetworld, HomeX, HomeY, HomeZ);
							double Distance = location.distance(home);

							player.sendMessage(ChatColor.GRAY + targetplayer.getName()+"'s " + "distance from their home: " + Distance);
						} else {
							player.sendMessage(ChatColor.GRAY + targetplayer.getName()+"'s " + "distance from their home: " + ChatColor.RED + "You're in the wrong world, " + "" + targetplayer.getName()+ " set their home in world, " + savedHomeWorld);
						}
					} else {
						player.sendMessage(ChatColor.GRAY + targetplayer.getName()+"'s " + "distance from their home: " + ChatColor.RED + "" + targetplayer.getName()+ " hasn't set one...");
					}
				} else {
					player.sendMessage(ChatColor.RED + "Can't find that player, maybe they're offline. Try again.");
				}
			}
			else if (args.length > 1) {
				player.sendMessage(ChatColor.RED + "Too many arguments!");
				player.sendMessage(ChatColor.RED + "Usage: /" + commandLabel + " [player]");
			}	
		}
		return true;
	}
}
