/*
 * Reads and writes per-player data in the UUID-keyed YAML files handled by PlayerData, and holds
 * in-memory per-player flags. Name history is a "names" list of "name - dd/MM/yyyy HH:mm:ss"
 * strings. addOriginalName seeds that list only when it is absent, and addNewName appends a name
 * not yet listed. Home and back locations are read from the "home" and "back" sections. The flag
 * maps are keyed by player name and live only while the server runs; a key being present marks the
 * flag as on.
 */
package com.pririrel.plugin.settings;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Manages user data
 */
public class User {
	
	/**
	 * Adds a player's new name to the "names" list in the YAML configuration
	 * @param player The player to add the name for
	 */
	public static void addNewName(Player player) {
		FileConfiguration config = PlayerData.getConfig(player.getUniqueId().toString());
		List<String> names = config.getStringList("names");
		// entries are stored as "name - date"
		boolean known = names.contains(player.getName());
		for(String entry : names){
			if(entry.startsWith(player.getName() + " - ")){
				known = true;
				break;
			}
		}
		if(!known){
			long time = System.currentTimeMillis();
			Calendar timeCal = Calendar.getInstance();
			timeCal.setTimeInMillis(time);
			// The date uses the server's default time zone and is only a label; nothing here
			// parses it back.
			String date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(timeCal.getTime());
			names.add(player.getName() + " - " + date);
			// The file is written only when a name is added; existing entries keep their order and
			// the new one goes last.
			config.set("names", names);
			PlayerData.save(player.getUniqueId().toString(), config);
		}
	}
	
	/**
	 * Stores the player's original name for the specified UUID
	 * @param player The player to get the name from
	 */
	public static void addOriginalName(Player player){
		FileConfiguration config = PlayerData.getConfig(player.getUniqueId().toString());
		long time = System.currentTimeMillis();
		Calendar timeCal = Calendar.getInstance();
		timeCal.setTimeInMillis(time);
		String date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(timeCal.getTime());
		String[] name = {player.getName() + " - " + date};
		// addDefault plus copyDefaults fills "names" only when it is missing, so repeated calls
		// keep the first recorded entry rather than replacing it.
		config.addDefault("names", Arrays.asList(name));
		config.options().copyDefaults(true);
		PlayerData.save(player.getUniqueId().toString(), config);
	}

	/**
	 * Keyed by player name, and enableDelay always stores true, so containsKey and get agree; a
	 * player who changes name no longer matches their old entry.
	 */
	public static HashMap<String, Boolean> delaylist = new HashMap<String, Boolean>();
	/**
	 * Enables the delay for a player
	 * @param p The player to enable the delay for
	 */
	public static void enableDelay(Player p) {
		delaylist.put(p.getName(), true);
	}
	/**
	 * Disables the delay for a player
	 * @param p The player to disable the delay for
	 */
	public static void disableDelay(Player p) {
		// Removing the key rather than storing false keeps absence as the only "off" state.
		delaylist.remove(p.getName());
	}

	/**
	 * Gets the actual IP address of a user
	 * @param player The player to get the IP of
	 * @return IP address of a user
	 */
	public static String getIP(Player player){
		// InetAddress.toString gives the form "hostname/address" with an empty hostname when none
		// is resolved, so "/address" becomes "address".
		return player.getAddress().getAddress().toString().replaceAll("/", "");
	}

	/**
	 * Gets the player's last known IP which was saved in the player data file
	 * @param player The player instance
	 * @return The players last known IP
	 */
	public static String getLastKnownIP(Player player){
		FileConfiguration config = PlayerData.getConfig(player.getUniqueId().toString());
		// Returns null when no "ip" key has been stored in the player's file.
		return config.getString("ip");
	}

	/**
	 * Follows the same name-keyed, presence-means-on convention as delaylist.
	 */
	public static HashMap<String, Boolean> smootht_hash = new HashMap<String, Boolean>();
	/**
	 * Enables Smooth Teleportation on players
	 * @param p The player to enable Smooth Teleport on
	 */
	public static void enableSmoothT(Player p){
		smootht_hash.put(p.getName(), true);
	}

	/**
	 * Disables Smooth Teleport on a player
	 * @param p The player to disable Smooth Teleport on
	 */
	public static void disableSmoothT(Player p){
		smootht_hash.remove(p.getName());
	}

	public static HashMap<String, Boolean> vanish = new HashMap<String, Boolean>();

	/**
	 * Gets the location of a user's home
	 * @param player The player whose home location is read
	 * @return The saved home location
	 */
	public static Location teleportHome(Player player){
		// Builds the same path as PlayerData.getFile.
		File file = new File("plugins" + File.separator + "pririRel" + File.separator + "players" + File.separator + player.getUniqueId().toString() + ".yml");
		FileConfiguration config = YamlConfiguration.loadConfiguration(file);
		// A missing world key falls back to the player's current world name, and missing
		// coordinates read as 0.0, so an unset home resolves to 0, 0, 0 in that world.
		String world = config.getString("home.world", player.getWorld().getName());
		// Yaw and pitch are read as doubles and narrowed to float for Location; getWorld returns
		// null when no world of that name is loaded.
		return new Location(Bukkit.getServer().getWorld(world), config.getDouble("home.x"), config.getDouble("home.y"), config.getDouble("home.z"), 
				(float)config.getDouble("home.yaw"), (float)config.getDouble("home.pitch"));
	}

	/**
	 * Gets a user's previous location
	 * @param player The player whose previous location is read
	 * @return The saved previous location
	 */
	public static Location teleportBack(Player player){
		File file = new File("plugins" + File.separator + "pririRel" + File.separator + "players" + File.separator + player.getUniqueId().toString() + ".yml");
		FileConfiguration config = YamlConfiguration.loadConfiguration(file);
		// Uses the same layout as teleportHome under "back", e.g. with back.world absent and
		// back.x set to 10, the result is x 10, y 0, z 0 in the player's current world.
		String world = config.getString("back.world", player.getWorld().getName());
		return new Location(Bukkit.getServer().getWorld(world), config.getDouble("back.x"), config.getDouble("back.y"), config.getDouble("back.z"), 
		(float)config.getDouble("back.yaw"), (float)config.getDouble("back.pitch"));
	}

}
