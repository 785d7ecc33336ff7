/*
 * Stand-in for the Bukkit API (see the README's section "Stand-ins"): a configuration that is saved as YAML; with
 * copyDefaults, the defaults missing from it are saved too.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {

	private boolean copyDefaults;

	public FileConfiguration(Map<String, Object> map) {
		super(map);
	}

	public void setDefaults(ConfigurationSection defaults) {
		this.defaults = defaults;
	}

	public void addDefault(String path, Object value) {
		if (defaults == null) {
			defaults = new ConfigurationSection(new LinkedHashMap<>());
		}
		defaults.set(path, value);
	}

	/**
	 * Returns the configuration itself, where Bukkit's options() gives a separate options object,
	 * so copyDefaults is called straight on this class here.
	 */
	public FileConfiguration options() {
		return this;
	}

	public FileConfiguration copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
		return this;
	}

	public void save(File file) throws IOException {
		if (copyDefaults && defaults != null) {
			addMissingDefaults();
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		if (file.getAbsoluteFile().getParentFile() != null) {
			file.getAbsoluteFile().getParentFile().mkdirs();
		}
		Files.writeString(file.toPath(), new Yaml(options).dump(map));
	}
}
