/*
 * Keeps the warps file as one static configuration: loadWarps replaces it from disk, getWarps
 * hands out that same object and saveWarps writes it back. Until loadWarps runs, getWarps gives
 * null.
 */
package com.pririrel.plugin.addons.warps.settings;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class WarpConfig {
    public static FileConfiguration WarpConfig;

    /**
     * A relative path, resolved against the working folder.
     */
    private static File warpsFile = new File("plugins/pririRel/data/warps/warps.yml");

    /**
     * Loads the warps file
     */
    public static void loadWarps() {
        WarpConfig = YamlConfiguration.loadConfiguration(warpsFile);
    }

    /**
     * Saves the warps file
     */
    public static void saveWarps() {
        try {
            WarpConfig.save(warpsFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the warps file
     */
    public static FileConfiguration getWarps() {
        return WarpConfig;
    }
}
