/*
 * Sends a player the fixed red message shown when a permission check fails.
 */
package com.pririrel.plugin.settings;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Permissions {
	
	public static void noPermissionMessage(Player player) {
		player.sendMessage(ChatColor.RED + "You don't have enough permissions.");
	}
	
}
