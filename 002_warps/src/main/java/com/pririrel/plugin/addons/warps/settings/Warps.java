/*
 * Static helpers for the warp store held in WarpConfig.WarpConfig. Each warp is a top-level
 * section with enabled, x, y, z, yaw, pitch and world keys, and every method that changes a warp
 * sets its keys and then calls WarpConfig.saveWarps. importWarps copies the sections from a jWarp
 * warps.yml file into that store, and teleportToWarp turns a stored section back into a Location.
 * The class also holds delaylist, which PlayerListener reads and changes.
 */
package com.pririrel.plugin.addons.warps.settings;

import com.pririrel.plugin.addons.warps.Main;

import java.io.File;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Warps {
    /**
     * Keyed by player name, not UUID; only whether a name is present matters, since the stored
     * value is always true.
     */
    public static HashMap<String, Boolean> delaylist = new HashMap<String, Boolean>();

    /**
     * Added the player to the 'Recently teleported' list
     */
    public static void enableDelay(Player p) {
        // Putting a name that is already there only overwrites it, so repeated calls still leave
        // one entry.
        delaylist.put(p.getName(), true);
    }

    /**
     * Removes the player from the 'Recently teleported' list
     */
    public static void disableDelay(Player p) {
        delaylist.remove(p.getName());
    }

    /**
     * Imports from the jWarp warps file
     *
     * @param name The user who started the import
     */
    public static void importWarps(String name) {
        // Relative path, resolved against the server's working directory.
        File jWF = new File("plugins/jWarp/warps.yml");
        if (jWF.exists()) {
            Main.plugin.getLogger().info("Importing warps from jWarp... (started by " + name + ")");
            try {
                FileConfiguration jWC = YamlConfiguration.loadConfiguration(jWF);
                // The "" section is the root, and getKeys(false) returns only top-level names, so
                // each top-level key is treated as one warp.
                String[] warp = jWC.getConfigurationSection("").getKeys(false).toArray(new String[0]);

                if (warp.length != 0) {
                    int overwrittenWarps = 0;

                    for (String newWarp : warp) {
                        // Current warps are re-read for each imported warp. For example, if jWarp
                        // has spawn and shop and the store already has spawn, the summary reads
                        // "imported 2 warps and overwritten 1".
                        String[] curWarps = WarpConfig.getWarps().getConfigurationSection("").getKeys(false).toArray(new String[0]);
                        if (curWarps.length != 0) {
                            for (String curWarp : curWarps) {
                                if (newWarp.equals(curWarp)) {
                                    overwrittenWarps++;
                                }
                            }
                        }
                        // Values are copied as they are; a key missing in jWarp gives null, which
                        // removes that key from the target section.
                        WarpConfig.WarpConfig.set(newWarp + ".enabled", jWC.get(newWarp + ".enabled"));
                        WarpConfig.WarpConfig.set(newWarp + ".x", jWC.get(newWarp + ".x"));
                        WarpConfig.WarpConfig.set(newWarp + ".y", jWC.get(newWarp + ".y"));
                        WarpConfig.WarpConfig.set(newWarp + ".z", jWC.get(newWarp + ".z"));
                        WarpConfig.WarpConfig.set(newWarp + ".yaw", jWC.get(newWarp + ".yaw"));
                        WarpConfig.WarpConfig.set(newWarp + ".pitch", jWC.get(newWarp + ".pitch"));
                        WarpConfig.WarpConfig.set(newWarp + ".world", jWC.get(newWarp + ".world"));
                        // Saved after each warp, so an exception partway through keeps the warps
                        // already imported.
                        WarpConfig.saveWarps();
                        Main.plugin.getLogger().info("Successfully imported " + newWarp + ".");
                    }

                    String plural;
                    if (warp.length == 1) {
                        plural = "";
                    } else {
                        plural = "s";
                    }
                    Main.plugin.getLogger().info("Successfully imported " + warp.length + " warp" + plural + " and overwritten " + overwrittenWarps + ".");
                } else {
                    Main.plugin.getLogger().info("No warps were found in your jWarp warp file.");
                }
            } catch (Exception e) {
                Main.plugin.getLogger().warning("Could not import the warps from jWarp!");
                e.printStackTrace();
            }
        } else {
            Main.plugin.getLogger().info("Your jWarp warps.yml file doesn't exist.");
        }
    }

    /**
     * Set warp to enabled: true
     */
    public static void toggleWarpToTrue(String warp) {
        // If the warp does not exist, this creates a section holding only enabled.
        WarpConfig.WarpConfig.set(warp + ".enabled", true);
        WarpConfig.saveWarps();
    }

    /**
     * Set warp to enabled: false
     */
    public static void toggleWarpToFalse(String warp) {
        WarpConfig.WarpConfig.set(warp + ".enabled", false);
        WarpConfig.saveWarps();
    }

    /**
     * Sets the location of the warp
     */
    public static void setWarpLocation(Player player, String warp) {
        // Setting a location always re-enables the warp.
        WarpConfig.WarpConfig.set(warp + ".enabled", true);
        WarpConfig.WarpConfig.set(warp + ".x", player.getLocation().getX());
        WarpConfig.WarpConfig.set(warp + ".y", player.getLocation().getY());
        WarpConfig.WarpConfig.set(warp + ".z", player.getLocation().getZ());
        WarpConfig.WarpConfig.set(warp + ".yaw", (double) player.getLocation().getYaw());
        WarpConfig.WarpConfig.set(warp + ".pitch", (double) player.getLocation().getPitch());
        WarpConfig.WarpConfig.set(warp + ".world", player.getWorld().getName());
        WarpConfig.saveWarps();
    }

    /**
     * Deletes the location of the warp
     */
    public static void deleteWarpLocation(String warp) {
        // Setting the section path to null removes the warp and all its keys.
        WarpConfig.WarpConfig.set(warp, null);
        WarpConfig.saveWarps();
    }

    /**
     * Edits a warps information
     */
    public static void editWarpLocation(String warp, Boolean oldwarpEnabled, Double oldwarplocX, Double oldwarplocY, Double oldwarplocZ, Double oldwarplocYaw, Double oldwarplocPitch, String oldwarplocWorld) {
        // Any null argument removes the matching key instead of storing a value.
        WarpConfig.WarpConfig.set(warp + ".enabled", oldwarpEnabled);
        WarpConfig.WarpConfig.set(warp + ".x", oldwarplocX);
        WarpConfig.WarpConfig.set(warp + ".y", oldwarplocY);
        WarpConfig.WarpConfig.set(warp + ".z", oldwarplocZ);
        WarpConfig.WarpConfig.set(warp + ".yaw", oldwarplocYaw);
        WarpConfig.WarpConfig.set(warp + ".pitch", oldwarplocPitch);
        WarpConfig.WarpConfig.set(warp + ".world", oldwarplocWorld);
        WarpConfig.saveWarps();
    }

    /**
     * Builds the location of the warp, falling back to the player's world
     */
    public static Location teleportToWarp(Player player, String warp) {
        // Falls back to the player's current world when no world key is stored; getWorld returns
        // null for a name with no loaded world.
        String world = WarpConfig.WarpConfig.getString(warp + ".world", player.getWorld().getName());
        // Missing coordinates read as 0.0, so a section holding only enabled yields 0,0,0 in the
        // player's world.
        return new Location(Bukkit.getServer().getWorld(world), WarpConfig.WarpConfig.getDouble(warp + ".x"), WarpConfig.WarpConfig.getDouble(warp + ".y"), WarpConfig.WarpConfig.getDouble(warp + ".z"), (float) WarpConfig.WarpConfig.getDouble(warp + ".yaw"), (float) WarpConfig.WarpConfig.getDouble(warp + ".pitch"));
    }
}
