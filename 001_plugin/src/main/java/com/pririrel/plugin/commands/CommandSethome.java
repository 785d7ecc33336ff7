/*
 * Saves where an in-game player with pririrel.sethome stands as their home: home.enabled, the block
 * coordinates, yaw, pitch and world, in their data file, which CommandHome and CommandLocation read.
 */
package com.pririrel.plugin.commands;

import com.pririrel.plugin.settings.Permissions;
import com.pririrel.plugin.settings.PlayerData;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Returns true on every path, so Bukkit never adds the usage text from the plug-in description;
 * errors are sent as chat messages instead.
 */
public class CommandSethome implements CommandExecutor {
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// The console and command blocks stop here, before the Player cast below.
		if (!(sender instanceof Player)) { sender.sendMessage("This command can be only used in-game!"); return true; }
		
		Player player = (Player) sender; //casting
		//COMMAND: sethome
		if (cmd.getName().equalsIgnoreCase("sethome")) {
			// Permission is checked before arguments, so a player without it never sees the usage
			// message.
			if (!player.hasPermission("pririrel.sethome")) { Permissions.noPermissionMessage(player); return true; }
			if (args.length == 0) {
				FileConfiguration config = PlayerData.getConfig(player.getUniqueId().toString());
				Location location = player.getLocation();
				config.set("home.enabled", true);
				// Block coordinates floor the position: standing at 10.5, 70, -3.5 saves 10, 70,
				// -4.
				config.set("home.x", location.getBlockX());
				config.set("home.y", location.getBlockY());
				config.set("home.z", location.getBlockZ());
				// Yaw and pitch are floats, widened here so they are written as doubles.
				config.set("home.yaw", (double) location.getYaw());
				config.set("home.pitch", (double) location.getPitch());
				config.set("home.world", player.getWorld().getName());
				// Nothing reaches disk until this save, which writes the whole data file.
				PlayerData.save(player.getUniqueId().toString(), config);
				player.sendMessage(ChatColor.GRAY + "Your home has been set.");
			}
			else if (args.length > 0) {
				// Any argument at all is refused, and the home stays as it was.
				player.sendMessage(ChatColor.RED + "Too many arguments!");
				player.sendMessage(ChatColor.RED + "Usage: /" + commandLabel);
			}
		}
		return true;
	}
}
