package com.pririrel.plugin.addons.warps.settings;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Permissions {

    /**
     * Tells the player that they don't have enough permissions
     */
    public static void noPermissionMessage(Player player) {
        player.sendMessage(ChatColor.RED + "You don't have enough permissions.");
    }
}
