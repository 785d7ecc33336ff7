/*
 * Stand-in for the Bukkit API (see the README's section "Stand-ins"): a configuration read from YAML through SnakeYAML; a
 * missing file loads empty.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	public YamlConfiguration(Map<String, Object> map) {
		super(map);
	}

	public static YamlConfiguration loadConfiguration(File file) {
		if (!file.exists()) {
			return new YamlConfiguration(new LinkedHashMap<>());
		}
		try (Reader reader = Files.newBufferedReader(file.toPath())) {
			return loadConfiguration(reader);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot load " + file, e);
		}
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		return new YamlConfiguration(section(new Yaml().load(reader)));
	}

	/** Nested maps with string keys, in file order. */
	private static Map<String, Object> section(Object yaml) {
		Map<String, Object> map = new LinkedHashMap<>();
		if (yaml instanceof Map<?, ?> values) {
			values.forEach((key, value) -> map.put(String.valueOf(key), value instanceof Map ? section(value) : value));
		}
		return map;
	}
}
