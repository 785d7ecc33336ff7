/*
 * Stand-in for the Bukkit API (see the README's section "Stand-ins"): a plug-in, with its plugin.yml, its commands, its data
 * folder plugins/<name>/ and its config.yml there, which has the jar's config.yml as defaults.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {

	private PluginDescriptionFile description;
	private URL pluginYml;
	private FileConfiguration config;
	private final Map<String, PluginCommand> commands = new LinkedHashMap<>();

	/** Called by the server right after it creates the plug-in. */
	public final void init(PluginDescriptionFile description, URL pluginYml) {
		this.description = description;
		this.pluginYml = pluginYml;
		description.getCommands().forEach((name, entry) -> commands.put(name.toLowerCase(),
				new PluginCommand(name, this, entry == null ? null : (String) entry.get("usage"))));
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public Logger getLogger() {
		return Logger.getLogger(description.getName());
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public File getDataFolder() {
		return new File("plugins", description.getName());
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
			try (InputStream in = new URL(pluginYml, "config.yml").openStream()) {
				// The jar's config.yml is read here in the platform's default charset, where
				// Bukkit reads it as UTF-8.
				config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(in)));
			} catch (IOException e) {
				// the jar has no config.yml
			}
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(getDataFolder(), "config.yml"));
		} catch (IOException e) {
			getLogger().log(Level.SEVERE, "Could not save config.yml", e);
		}
	}

	public void saveDefaultConfig() {
		File file = new File(getDataFolder(), "config.yml");
		if (!file.exists()) {
			// A jar without config.yml only logs a severe message in this stub, where Bukkit's
			// saveResource throws IllegalArgumentException.
			try (InputStream in = new URL(pluginYml, "config.yml").openStream()) {
				getDataFolder().mkdirs();
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				getLogger().log(Level.SEVERE, "Could not save config.yml", e);
			}
		}
	}
}
