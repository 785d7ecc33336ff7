/*
 * Locates, loads, saves and migrates per-player YAML files kept under plugins/pririRel/players,
 * one file per player. Files are keyed by the UUID string. Older files are keyed by the lowercased
 * player name, and convert and convertAll rename them to the UUID form. convert takes the UUID
 * from an online Player, while convertAll looks it up by name through UUIDFetcher. getConfig and
 * getFile build the same path, so a configuration loaded with getConfig and written back with save
 * lands in the same file. Failures are logged or printed rather than thrown to callers.
 */
package com.pririrel.plugin.settings;

import com.pririrel.plugin.Main;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Manages player data files
 */
public class PlayerData {
	
	/**
	 * @param player The player to get the UUID from
	 * @return The UUID of a player
	 */
	public static String getUUID(Player player){
		// The string form is the key that every player file name in this class uses.
		return player.getUniqueId().toString();
	}
	
	/**
	 * @param name The name of the offline player to get the UUID from
	 * @return The UUID (UUID object) of an offline player, or null if can't be found
	 */
	public static UUID getOfflineUUID(String name){
       UUID uuid = null;
       // The fetcher gets a one-element list, and its result map is then looked up by exactly the
       // same string, so a map without that exact key leaves uuid null.
       UUIDFetcher fetcher = new UUIDFetcher(Arrays.asList(name));
       Map<String, UUID> response = null;
       try {
           response = fetcher.call(); 
           uuid = response.get(name);
       } catch (Exception e) {
    	   // Any failure, including a null response map, is logged here, and the method returns
    	   // null instead of throwing.
    	   Main.plugin.getLogger().warning("Exception while running UUIDFetcher");
           e.printStackTrace();   
       }
       return uuid;
	}
	
	/**
	 * Gets the name from a UUID of a player
	 * @param uuid The UUID to get the name from
	 * @return The name of the player based on the UUID
	 */
	public static String getNameFromUUID(String uuid){
		// getString yields null when either the file or the "name" key is absent.
		return getConfig(uuid).getString("name");
	}

	/**
	 * Gets a configuration from a user
	 * @param uuid The UUID of the user to get the configuration from
	 * @return Returns a YAML configuration of a user
	 */
	public static FileConfiguration getConfig(String uuid){
		// The path is relative to the server's working directory, e.g.
		// plugins/pririRel/players/<uuid>.yml; getFile and User build this same path.
		File file = new File("plugins" + File.separator + "pririRel" + File.separator + "players" + File.separator + uuid + ".yml");
		// A missing file gives an empty configuration rather than an exception, so callers can
		// read defaults and then save to create the file.
		return YamlConfiguration.loadConfiguration(file);
	}

	/**
	 * Returns a User
	 * @param uuid The UUID of the player
	 * @return Returns a pririRel user
	 */
	public static User user(String uuid){
		// The uuid argument is not used, and every member of User shown is static, so the returned
		// instance carries no per-player state.
		return new User();
	}

	/**
	 * Gets a player's data file
	 * @param uuid The UUID of the player you want to get the file from.
	 * @return Returns a data file from a player
	 */
	public static File getFile(String uuid){
		// save writes through this path, so it must stay identical to the one built in getConfig.
		return new File("plugins" + File.separator + "pririRel" + File.separator + "players" + File.separator + uuid + ".yml");
	}

	/**
	 * Determines if a player still has a player file named after the player name
	 * @param player The Player instance
	 * @return True if a name-based player file exists, otherwise false
	 */
	public static boolean hasOldConfig(Player player){
		// Only the lowercased name form counts, e.g. player "Steve" matches steve.yml; no UUID
		// file is looked at.
		if(!new File("plugins" + File.separator + "pririRel" + File.separator + "players" + File.separator + player.getName().toLowerCase() + ".yml").exists()){
			return false;
		}
		return true;
	}

	/**
	 * Converts all structure from the 'old' version of player data to the newer
	 * structure. Player data files will be moved from using the player's name as the file to
	 * the players UUID as the file name.
	 * @param completed Whether or not the player data has been converted or not
	 */
	public static void convertAll(boolean completed){
		// Once a run finishes, the flag is stored as true in the plugin config, so later starts
		// skip the whole loop until it is set back to false.
		if(!completed){
			Main.plugin.getLogger().info("[PLAYER DATA] Started converting player files...");
			// Every player the server has on record is tried, whether or not a name-based file
			// exists for them.
			OfflinePlayer[] offline = Bukkit.getOfflinePlayers();
			for(OfflinePlayer oPlayer : offline){
				File f = null;
				try {
					// Constructing a File does not touch the disk, so this block only catches
					// errors from building the path, such as a player whose name is null.
					f = new File("plugins" + File.separator + "pririRel" + File.separator + "players" + File.separator + oPlayer.getName().toLowerCase() + ".yml");
				} catch (Exception e) {
					Main.plugin.getLogger().warning("[PLAYER DATA] Could not find " + oPlayer.getName() + "'s player file!");
					e.printStackTrace();
				}
				try {
					if(f != null){
						// getOfflineUUID returns null when the lookup fails; toString then throws
						// the NullPointerException caught below, which skips this player and moves
						// on to the next.
						String uuid = getOfflineUUID(oPlayer.getName()).toString();
						// A UUID file that already exists is never replaced, and the old file is kept
						// when it is not moved.
						File uuidFile = getFile(uuid);
						if(!uuidFile.exists() && f.renameTo(uuidFile)){
							f.delete();
						}
					}
				} catch (NullPointerException npe){
					Main.plugin.getLogger().warning("[PLAYER DATA] Could not convert " + oPlayer.getName() + "'s player file!");
					npe.printStackTrace();
				}
			}
			Main.plugin.getLogger().info("[PLAYER DATA] Successfully converted as many player files possible.");
			// The done flag is set even when some players failed, so those files are not retried
			// unless the whole run is redone.
			Main.plugin.getConfig().set("Converted player files", true);
			Main.plugin.saveConfig();
			Main.plugin.getLogger().info("[PLAYER DATA] To re-do the conversion, please change the 'Converted player files' option in the config to 'false'.");
		}
	}

	/**
	 * Converts a player file from the name-based structure to the UUID-based structure
	 * @param player The player's file to convert into the new structure from the older structure
	 * @return If the player file was successfully converted
	 */
	public static boolean convert(Player player){
		File f = null;
		try {
			// Unlike convertAll, the target UUID comes straight from the online player, so no
			// lookup is made.
			f = new File("plugins" + File.separator + "pririRel" + File.separator + "players" + File.separator + player.getName().toLowerCase() + ".yml");
		} catch (Exception e) {
			Main.plugin.getLogger().warning("[PLAYER DATA] Could not find " + player.getName() + "'s player file!");
			e.printStackTrace();
			return false;
		}
		try {
			if(f != null){
				// With no old file, or a UUID file already there, nothing is moved or deleted and
				// false is returned.
				File uuidFile = getFile(getUUID(player));
				if(uuidFile.exists() || !f.renameTo(uuidFile)){
					Main.plugin.getLogger().warning("[PLAYER DATA] Could not convert " + player.getName() + "'s player file!");
					return false;
				}
				f.delete();
			}
			Main.plugin.getLogger().info("[PLAYER DATA] Successfully converted " + player.getName() + "'s player file. (" + player.getName().toLowerCase() + ".yml -> " + getUUID(player) + ".yml)");
			return true;
		} catch (NullPointerException npe){
			Main.plugin.getLogger().warning("[PLAYER DATA] Could not convert " + player.getName() + "'s player file!");
			npe.printStackTrace();
			// A failed conversion removes the player from the server.
			player.kickPlayer("[pririRel] Couldn't convert your player file!");
			return false;
		}
	}

	/**
	 * Saves a configuration file
	 * @param uuid The name of the file to save (Without .yml filetype)
	 * @param config The configuration (YAML Configuration)
	 */
	public static void save(String uuid, FileConfiguration config){
		try {
			// An IOException is printed and swallowed, so callers get no signal that the write
			// failed.
			config.save(getFile(uuid));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
