/*
 * Sets a world's time to 0, the start of the day cycle, and confirms with the world's name.
 * Players need pririrel.day and may leave out the world to use their own. The console must name a
 * world, and with no argument it gets no reply.
 */
package com.pririrel.plugin.commands;

import com.pririrel.plugin.settings.Permissions;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandDay implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		if (!(sender instanceof Player)) {
			if (cmd.getName().equalsIgnoreCase("day")) {
				if (args.length == 1) {
					// getWorld returns null for an unknown name, and the resulting exception is
					// caught here and reported as a missing world.
					try {
						Bukkit.getServer().getWorld(args[0]).setTime(0);
						// The name echoed back is the server's spelling of the world, looked up
						// again after the change.
						sender.sendMessage("Set the time to day in "
								+ Bukkit.getServer().getWorld(args[0])
										.getName() + ".");
					} catch (Exception e) {
						sender.sendMessage("That world doesn't exist");
					}
				} else if (args.length > 1) {
					sender.sendMessage("Too many arguments!");
					sender.sendMessage("Usage: /" + commandLabel
							+ " [world]");
				}
			}
			return true;
		}
		Player player = (Player) sender;
		if (cmd.getName().equalsIgnoreCase("day")) {
			if (!player.hasPermission("pririrel.day")) {
				Permissions.noPermissionMessage(player);
				return true;
			}
			if (args.length == 0) {
				// With no argument, the player's current world is changed directly, so no lookup
				// can fail.
				player.getWorld().setTime(0);
				player.sendMessage(ChatColor.GRAY + "Set the time to day in "
						+ player.getWorld().getName() + ".");
			} else if (args.length == 1) {
				try {
					Bukkit.getServer().getWorld(args[0]).setTime(0);
					player.sendMessage(ChatColor.GRAY
							+ "Set the time to day in "
							+ Bukkit.getServer().getWorld(args[0]).getName()
							+ ".");
				} catch (Exception e) {
					player.sendMessage(ChatColor.RED + "That world doesn't exist");
				}

			} else if (args.length > 1) {
				player.sendMessage(ChatColor.RED + "Too many arguments!");
				player.sendMessage(ChatColor.RED + "Usage: /" + commandLabel
						+ " [world]");
			}

		}
		return true;
	}

}
