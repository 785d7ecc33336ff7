/*
 * Stand-in for the Bukkit API (see the README's section "Stand-ins"): what a plugin.yml says.
 */
package org.bukkit.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class PluginDescriptionFile {

	private final Map<String, Object> yaml;

	/**
	 * Checks no keys: a missing name or main reads as null, where Bukkit throws
	 * InvalidDescriptionException.
	 */
	public PluginDescriptionFile(URL pluginYml) throws IOException {
		try (InputStream in = pluginYml.openStream()) {
			yaml = new Yaml().load(in);
		}
	}

	public String getName() {
		return (String) yaml.get("name");
	}

	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}

	public String getMain() {
		return (String) yaml.get("main");
	}

	/** The plug-ins named under depend and softdepend. */
	public List<String> getDependencies() {
		List<String> names = new ArrayList<>();
		names.addAll((List<String>) yaml.getOrDefault("depend", List.of()));
		names.addAll((List<String>) yaml.getOrDefault("softdepend", List.of()));
		return names;
	}

	public Map<String, Map<String, Object>> getCommands() {
		return (Map<String, Map<String, Object>>) yaml.getOrDefault("commands", new LinkedHashMap<>());
	}
}
