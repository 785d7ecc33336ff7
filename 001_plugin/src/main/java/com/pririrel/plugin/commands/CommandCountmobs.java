/*
 * Counts the non-player living entities in a world and reports the number. Console senders must
 * name the world. Players may name one or default to the world they stand in, and need
 * pririrel.countmobs. An unknown world name causes an exception in the lookup, which is caught
 * and reported as a missing world.
 */
package com.pririrel.plugin.commands;

import com.pririrel.plugin.settings.Permissions;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class CommandCountmobs implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		if (!(sender instanceof Player)) {
			if (cmd.getName().equalsIgnoreCase("countmobs")) {
				if (args.length == 1) {
					try {
						// Every living entity except players is counted; for example, 3 zombies, 1 cow
						// and 2 players give 4.
						int mobCount = 0;
						for (LivingEntity all : Bukkit.getServer()
								.getWorld(args[0]).getLivingEntities()) {
							if (all.getType() != EntityType.PLAYER) {
								mobCount++;
							}
						}
						sender.sendMessage(mobCount + " mobs are in that world ("
								+ args[0] + ")");
					} catch (Exception e) {
						sender.sendMessage("That world doesn't exist");
					}
				} else if (args.length > 1 || args.length < 1) {
					sender.sendMessage("Error!");
					sender.sendMessage("Usage: /" + commandLabel + " <world>");
				}
			}
			return true;
		}
		Player player = (Player) sender;

		if (cmd.getName().equalsIgnoreCase("countmobs")) {
			if (!player.hasPermission("pririrel.countmobs")) {
				Permissions.noPermissionMessage(player);
				return true;
			}
			if (args.length == 0) {
				int mobCount = 0;
				// The player's current world is looked up again by its name, so the result is
				// always the world they stand in.
				for (LivingEntity all : Bukkit.getServer()
						.getWorld(player.getWorld().getName()).getLivingEntities()) {
					if (all.getType() != EntityType.PLAYER) {
						mobCount++;
					}
				}
				player.sendMessage(ChatColor.GRAY + "" + mobCount
						+ " mobs are in this world");
			} else if (args.length == 1) {
				try {
					int mobCount = 0;
					for (LivingEntity all : Bukkit.getServer()
							.getWorld(args[0]).getLivingEntities()) {
						if (all.getType() != EntityType.PLAYER) {
							mobCount++;
						}
					}
					player.sendMessage(ChatColor.GRAY + "" + mobCount
							+ " mobs are in that world (" + args[0] + ")");
				} catch (Exception e) {
					player.sendMessage(ChatColor.RED + "That world doesn't exist");
				}
			} else if (args.length > 1) {
				player.sendMessage(ChatColor.RED + "Error!");
				player.sendMessage(ChatColor.RED + "Usage: /" + commandLabel
						+ " [world]");
			}
		}
		return true;
	}

}
