/*
 * Sets a world's time to the fixed value 1000000, either in the caller's own world or in a world
 * named by argument. Players need pririrel.night. The console must name a world because it has no
 * world of its own.
 */
package com.pririrel.plugin.commands;

import com.pririrel.plugin.settings.Permissions;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandNight implements CommandExecutor {
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		
		if (!(sender instanceof Player)) {
			if (cmd.getName().equalsIgnoreCase("night")) {
				if (args.length == 1) {
					try {
						// getWorld returns null for an unknown name, and the resulting exception
						// lands in the catch, which reports a missing world.
						Bukkit.getServer().getWorld(args[0]).setTime(1000000L);
					    // The world is looked up again to print its name as the server knows it.
					    sender.sendMessage("Set the time to night in " + Bukkit.getServer().getWorld(args[0]).getName() + ".");
					}
					catch (Exception e) {
						sender.sendMessage("That world doesn't exist");
					}
				}
				else if (args.length > 1) {
					sender.sendMessage("Error!");
					sender.sendMessage("Usage: /" + commandLabel +" [world]");
				}
			}
			return true;
		}
		
		Player player = (Player) sender; //casting
		//COMMAND: night
		if (cmd.getName().equalsIgnoreCase("night")) {
			if (!player.hasPermission("pririrel.night")) { Permissions.noPermissionMessage(player); return true; }
			if (args.length == 0) {
				// The same fixed time value as in the named-world branches.
				player.getWorld().setTime(1000000L);
				player.sendMessage(ChatColor.GRAY + "Set the time to night in " + player.getWorld().getName() + ".");
			}
			else if (args.length == 1) {
				try {
					Bukkit.getServer().getWorld(args[0]).setTime(1000000L);
					player.sendMessage(ChatColor.GRAY + "Set the time to night in " + Bukkit.getServer().getWorld(args[0]).getName() + ".");
				}
				catch (Exception e) {
					player.sendMessage(ChatColor.RED + "That world doesn't exist");
				}
			}
			else if (args.length > 1) {
				player.sendMessage(ChatColor.RED + "Error!");
				player.sendMessage(ChatColor.RED + "Usage: /" + commandLabel + " [world]");
			}
		}
		return true;
	}
}
