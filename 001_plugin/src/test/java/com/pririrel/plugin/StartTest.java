/*
 * Checks what enabling the plug-in does: it saves the default config, gives the commands their
 * executors, renames old player files through a local profiles service, and sends the start-up
 * stats request through a local proxy.
 */
package com.pririrel.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

	/**
	 * Reads the file on disk rather than the plug-in's loaded config, so it shows what was
	 * actually saved.
	 */
	private static FileConfiguration config() {
		return YamlConfiguration.loadConfiguration(new File("plugins/pririRel/config.yml"));
	}

	@Test
	void startSavesTheDefaultConfigAndGivesTheCommandsTheirExecutors() {
		String out = start("pririrel", "join Steve", "as Steve pririrel x");
		assertPrinted(out, "[INFO] Enabling pririRel v2.0.2", "pririRel v2.0.2", "Made by ExampleAuthor",
				"[Steve] Too many arguments!", "[Steve] Usage: /pririrel");
		// Values from the bundled default config, written because no config existed before start.
		assertEquals("Enter your API Key - https://dev.bukkit.org/home/servermods-apikey/", config().getString("Plugin.Version Checker.API Key"));
		assertEquals(3, config().getInt("Warps.Teleport Delay"));
		assertFalse(config().getBoolean("Plugin.Send Stats"));
		// Set after start even though there were no old files to convert.
		assertTrue(config().getBoolean("Converted player files"));
	}

	@Test
	void conversionRenamesOldPlayerFilesToTheUuidsThatTheServiceGives() throws Exception {
		// Steve gets a fixed id, Alex gets his offline UUID without dashes, and any other name
		// gets an empty array.
		System.setProperty("pririrel.profiles.url", "http://127.0.0.1:" + serve(request -> request.contains("Steve") ? "[{\"id\": \"5627dd98e6be3c21b8a8e92344183641\", \"name\": \"Steve\"}]"
				: request.contains("Alex") ? "[{\"id\": \"" + uuid("Alex").replace("-", "") + "\", \"name\": \"Alex\"}]" : "[]") + "/profiles/minecraft");
		// players.txt gives the names whose old files are converted.
		Files.write(Path.of("players.txt"), List.of("Steve", "Bob", "Alex"));
		write("plugins/pririRel/players/steve.yml", "fly: true\n");
		write("plugins/pririRel/players/bob.yml", "fly: true\n");
		write("plugins/pririRel/players/alex.yml", "fly: true\n");
		// Alex already has a UUID file, so alex.yml is left and his fly: false is kept.
		write("plugins/pririRel/players/" + uuid("Alex") + ".yml", "fly: false\n");
		String out = start();
		// Each name is posted on its own, in file order, with no API key header.
		assertEquals(List.of("/profiles/minecraft [\"Steve\"] null", "/profiles/minecraft [\"Bob\"] null", "/profiles/minecraft [\"Alex\"] null"), requests);
		assertTrue(new File("plugins/pririRel/players/alex.yml").exists());
		assertFalse(data("Alex").getBoolean("fly"));
		// The dashless id becomes a dashed UUID for the file name.
		assertTrue(YamlConfiguration.loadConfiguration(new File("plugins/pririRel/players/5627dd98-e6be-3c21-b8a8-e92344183641.yml")).getBoolean("fly"));
		assertFalse(new File("plugins/pririRel/players/steve.yml").exists());
		assertTrue(new File("plugins/pririRel/players/bob.yml").exists());
		// Bob gets no profile, so his file stays and a warning is logged.
		assertPrinted(out, "[WARNING] [PLAYER DATA] Could not convert Bob's player file!");
		// The flag is set even though Bob's file failed.
		assertTrue(config().getBoolean("Converted player files"));
	}

	@Test
	void startUpStatsReachTheEndpointWhenSendStatsIsOn() throws Exception {
		// A local proxy catches the plug-in's HTTP, so the recorded request shows its full URL.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(serve(request -> "OK")));
		// A config holding only Send Stats is kept as it is by the default-config save.
		write("plugins/pririRel/config.yml", "Plugin:\n  Send Stats: true\n");
		String out = start();
		// A single request, with no body and no key header.
		assertEquals(List.of("http://plugin-stats.example/stats/get.php?name=pririRel&version=v2.0.2  null"), requests);
		assertPrinted(out, "[pririRel] [STATS] Sent 'start up' stats");
	}
}
