/*
 * Starts the warps add-on inside Bukkit only when the host pririRel plugin is installed at version
 * 2.0.2 or later, and otherwise just logs a severe message. When the check passes it publishes
 * itself through the static plugin field and moves a warps.yml from the host's top folder into
 * data/warps. It then loads warps through WarpConfig, binds the command executors and the player
 * listener, sends start-up stats and, when the host config enables it, starts a version check.
 * Both enable and disable log their elapsed time, formatted by readableProfile.
 */
package com.pririrel.plugin.addons.warps;

import com.pririrel.plugin.addons.warps.commands.CommandDelwarp;
import com.pririrel.plugin.addons.warps.commands.CommandEditwarp;
import com.pririrel.plugin.addons.warps.commands.CommandImportwarps;
import com.pririrel.plugin.addons.warps.commands.CommandSetwarp;
import com.pririrel.plugin.addons.warps.commands.CommandTogglewarp;
import com.pririrel.plugin.addons.warps.commands.CommandWarp;
import com.pririrel.plugin.addons.warps.commands.CommandWarplist;
import com.pririrel.plugin.addons.warps.events.PlayerListener;
import com.pririrel.plugin.addons.warps.settings.WarpConfig;
import com.pririrel.plugin.settings.Stats;
import com.pririrel.plugin.settings.Update;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	/**
	 * Uses the shared server logger rather than the plugin's own, so every message has to carry
	 * the [pririRelWarps] tag by hand.
	 */
	public final Logger logger = Logger.getLogger("Minecraft");
	/**
	 * Set in onEnable only after the host version check passes, and stays null otherwise; command
	 * code reaches the scheduler through it.
	 */
	public static Main plugin;
	
	/**
	 * Turns a nanosecond duration into one whole number and a unit, using integer division so
	 * remainders are dropped.
	 */
	public static String readableProfile(final long time) {
        final String[] units = {"ms", "s", "m", "hr", "day", "week", "mnth", "yr"};
        final int[] metric = {1000, 60, 60, 24, 7, 30, 12};

        long current = TimeUnit.MILLISECONDS.convert(time, TimeUnit.NANOSECONDS);
        int i = 0;

        // Divides by the next step while the value exceeds it: 5,000,000,000 ns is 5000 ms, 5000 >
        // 1000 gives 5 with i = 1, and 5 is not above 60, so the result is "5 s"; 1999 ms
        // truncates to 1 s.
        for (; current > metric[i]; ++i, current /= metric[i - 1]);

        // The trailing s is added only from the third unit on and only for values above one.
        return current + " " + units[i] + (current > 1 && i > 1 ? "s" : "");
    }
	
	@Override
	public void onDisable() {
		// The two readings are taken back to back, so the logged time is only the gap between
		// them.
		final long startTime = System.nanoTime();
		
		final long endTime = System.nanoTime();
        final long duration = (endTime - startTime);
        
        final PluginDescriptionFile pdfFile = this.getDescription();
		
        logger.info("[pririRelWarps] " + pdfFile.getName() + " v" + pdfFile.getVersion() + " disabled (" + readableProfile(duration) + ")");
	}
	
	@Override
	public void onEnable() {
		logger.info("---");

        if (Bukkit.getPluginManager().getPlugin("pririRel") != null) {
		    // pririRel's version as major * 1000000 + minor * 1000 + patch, letters and any suffix left out
		    String[] version = Bukkit.getServer().getPluginManager().getPlugin("pririRel").getDescription().getVersion().replaceAll("[a-zA-Z]", "").split("[^0-9]+");
		    // Packs three parts into one number: "2.0.2" gives 2, then 2000, then 2000002, which
		    // is exactly the threshold below; "2.1" becomes 2001000 because missing parts count as
		    // 0.
		    int number = 0;
		    for (int i = 0; i < 3; i++) {
		    	number = number * 1000 + (i < version.length ? Integer.parseInt(version[i]) : 0);
		    }
		    if (number >= 2000002) {
		    	com.pririrel.plugin.Main pririRel = com.pririrel.plugin.Main.plugin;
		
		    	final long startTime = System.nanoTime();
		    	// Published before loading and command setup so anything running from here on can
		    	// read the static field.
		    	plugin = this;
		    	
				try {
		            // The relative source path and the absolute target both resolve against the
		            // server's working directory.
		            File warpsFile = new File("plugins/pririRel/warps.yml");

		            if (warpsFile.exists()) {
		                // The target directory is created first; a failed rename is only logged
		                // and the old file is not moved.
		                new File("plugins/pririRel/data/warps").mkdirs();
		                if (warpsFile.renameTo(new File(new File(".").getAbsolutePath() + "/plugins/pririRel/data/warps/warps.yml"))) {
		                	logger.info("[pririRelWarps] Successfully moved /warps.yml to /data/warps/warps.yml");
		                } else {
		                	logger.info("[pririRelWarps] Failed to move /warps.yml to /data/warps/warps.yml");
		                }
		            }
		        } catch (Exception e) {
		            // Any exception here is printed and enabling still goes on.
		            e.printStackTrace();
		        }
		    	
		    	// Load warps.yml file
		    	WarpConfig.loadWarps();
		    	// Warps are loaded before commands and the listener are bound, so the first
		    	// command already sees them.
		    	logger.info("[pririRelWarps] Loaded /pririRel/data/warps/warps.yml");
		    	
		        // Initalize Commands
		        this.getCommands();
		        // Initalize Events
		        this.registerEvents();
		        
		        /** SEND START UP STATS **/
		        Stats.sendStartUpStats(
                        Bukkit.getServer().getPluginManager().getPlugin("pririRelWarps").getDescription().getName(),
                        Bukkit.getServer().getPluginManager().getPlugin("pririRelWarps").getDescription().getVersion()
                );
		        
		        /*
		    	 * FIND THE LATEST VERSION
		    	 */
		    	if (pririRel.getConfig().getBoolean("Plugin.Version Checker.Enabled")) {
		    		// The check runs only when the configured key differs from the default
		    		// placeholder text; otherwise the admin is told to set a key or disable the
		    		// checker.
		    		if (!pririRel.getConfig().getString("Plugin.Version Checker.API Key").equalsIgnoreCase("Enter your API Key - https://dev.bukkit.org/home/servermods-apikey/")) {
		    			logger.info("[pririRelWarps] [VERSION CHECKER] Finding the latest version of pririRelWarps.");
		    			new Update(39284, pririRel.getConfig().getString("Plugin.Version Checker.API Key"));
		    		} else {
		    			logger.info("[pririRelWarps] [VERSION CHECKER] Please enter your API Key which can be found here: https://dev.bukkit.org/home/servermods-apikey/");
		    			logger.info("[pririRelWarps] [VERSION CHECKER] If you don't have a BukkitDev account, then disable the version checker in the config.");
		    		}
		    	}

		    	// Elapsed time covers the file move, load, registration, stats and version-check
		    	// start.
		    	final long endTime = System.nanoTime();
		        final long duration = (endTime - startTime);
		        
		        final PluginDescriptionFile pdfFile = this.getDescription();
		    	
		    	logger.info("[pririRelWarps] " + pdfFile.getName() + " v" + pdfFile.getVersion() + " enabled (" + readableProfile(duration) + ")");
		    } else {
		    	logger.severe("[pririRelWarps] pririRel v2.0.2 or greater is needed to launch!");
		    }
        } else {
        	logger.severe("[pririRelWarps] pririRel is needed to launch!");
        }
		
		logger.info("---");
	}
	
	/**
	 * Registers a single PlayerListener instance for this plugin.
	 */
	public void registerEvents() {
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new PlayerListener(), this);
		
        logger.info("[pririRelWarps] Initializing Events.");
    }
	
	/**
	 * Each name has to exist as a command on this server, because the lookup result in the helper
	 * is used directly.
	 */
	public void getCommands() {
        // Initalize Commands
		getCommand("delwarp", new CommandDelwarp());
		getCommand("editwarp", new CommandEditwarp());
		getCommand("importwarps", new CommandImportwarps());
        getCommand("setwarp", new CommandSetwarp());
        getCommand("togglewarp", new CommandTogglewarp());
        getCommand("warp", new CommandWarp());
        getCommand("warplist", new CommandWarplist());
        
        logger.info("[pririRelWarps] Initializing Commands.");
    }

    /**
     * Despite its name it returns nothing; it looks the command up on the server and attaches the
     * executor.
     */
    public void getCommand(String command, CommandExecutor commandexecutor) {
        Bukkit.getServer().getPluginCommand(command).setExecutor(commandexecutor);
    }
}
