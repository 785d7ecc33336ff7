/*
 * Enables the plug-in by storing this instance in a shared static field, saving the default
 * config, converting old player data files, binding each command to its executor, registering the
 * player listener and then sending start-up stats. Main.plugin is how other classes, such as
 * Update, reach the logger. The config must exist before the conversion flag is read from it.
 * Every command name bound here has to be declared in the plug-in description, since Bukkit
 * returns null for an unknown command.
 */
package com.pririrel.plugin;

import com.pririrel.plugin.commands.CommandAdmins;
import com.pririrel.plugin.commands.CommandBack;
import com.pririrel.plugin.commands.CommandBanned;
import com.pririrel.plugin.commands.CommandCountmobs;
import com.pririrel.plugin.commands.CommandDay;
import com.pririrel.plugin.commands.CommandFly;
import com.pririrel.plugin.commands.CommandGetnames;
import com.pririrel.plugin.commands.CommandGod;
import com.pririrel.plugin.commands.CommandHome;
import com.pririrel.plugin.commands.CommandLastlogin;
import com.pririrel.plugin.commands.CommandLocation;
import com.pririrel.plugin.commands.CommandModerators;
import com.pririrel.plugin.commands.CommandNight;
import com.pririrel.plugin.commands.CommandPririrel;
import com.pririrel.plugin.commands.CommandSethome;
import com.pririrel.plugin.events.PlayerListener;
import com.pririrel.plugin.settings.PlayerData;
import com.pririrel.plugin.settings.Stats;

import org.bukkit.command.CommandExecutor;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	/**
	 * Null until onEnable runs, and set again on each enable.
	 */
	public static Main plugin;
	
	@Override
	public void onEnable() {
		// Set before any other step so that code reaching Main.plugin during the steps below finds
		// this instance.
		plugin = this;
		// Writes the bundled config.yml only when none is on disk, so a user's file, even a
		// partial one, is kept; getConfig then reads it.
		saveDefaultConfig();
		// A missing key reads as false, so a fresh install runs the conversion; StartTest expects
		// the key to be true after start.
		PlayerData.convertAll(getConfig().getBoolean("Converted player files"));
		
		// Initalize Commands
		getCommand("admins", new CommandAdmins());
		getCommand("back", new CommandBack());
		getCommand("banned", new CommandBanned());
		getCommand("countmobs", new CommandCountmobs());
		getCommand("day", new CommandDay());
		getCommand("fly", new CommandFly());
		getCommand("getnames", new CommandGetnames());
		getCommand("god", new CommandGod());
		getCommand("home", new CommandHome());
		getCommand("lastlogin", new CommandLastlogin());
		getCommand("location", new CommandLocation());
		getCommand("moderators", new CommandModerators());
		getCommand("night", new CommandNight());
		getCommand("pririrel", new CommandPririrel());
		getCommand("sethome", new CommandSethome());
		// Initalize Events
		getServer().getPluginManager().registerEvents(new PlayerListener(), this);
		
		/** SEND START UP STATS **/
		Stats.sendStartUpStats(getDescription().getName(), getDescription().getVersion());
	}
	
	/**
	 * Shares its name with JavaPlugin.getCommand but takes an executor, and binds it instead of
	 * returning the command.
	 */
	public void getCommand(String command, CommandExecutor commandexecutor) {
		// For a name absent from the plug-in description, getCommand returns null and this line
		// throws.
		getCommand(command).setExecutor(commandexecutor);
	}
}
