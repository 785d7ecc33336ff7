/*
 * Drives the stub server with console lines through the inherited start and run helpers, then
 * checks the printed log and the warps held in WarpConfig or in a player's data. The tests cover
 * start-up with its dependency and version checks, and moving an old warps file. They also cover
 * the update checker against a local HTTP answer, and each warp command with its permissions,
 * delays and persistence over a new start. Output is matched by text, so changing a message's
 * wording breaks these assertions.
 */
package com.pririrel.plugin.addons.warps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

import com.pririrel.plugin.ServerTest;
import com.pririrel.plugin.addons.warps.settings.WarpConfig;

class WarpsTest extends ServerTest {

	/**
	 * A name that is not online makes getPlayer give null and this line throw a
	 * NullPointerException.
	 */
	private List<Object> where(String name) {
		Location at = server.getPlayer(name).getLocation();
		return List.of(at.getX(), at.getY(), at.getZ(), at.getWorld().getName());
	}

	/**
	 * The values are read by dotted path under the warp's name. List.of rejects null, so a missing
	 * warp or field throws instead of giving a list.
	 */
	private static List<Object> warp(FileConfiguration config, String name) {
		return List.of(config.get(name + ".enabled"), config.get(name + ".x"), config.get(name + ".y"), config.get(name + ".z"), config.get(name + ".world"));
	}

	@Test
	void bothPluginsStartAndStopAndEveryCommandHasAnExecutor() {
		// The stop line disables both plug-ins in the same run, so one output holds both the
		// enabled and the disabled lines, matched only up to their "(".
		String out = start("stop");
		assertPrinted(out, "[INFO] Enabling pririRel v2.0.2", "[INFO] Enabling pririRelWarps v2.0.2",
				"[INFO] [pririRelWarps] Loaded /pririRel/data/warps/warps.yml", "[INFO] [pririRelWarps] Initializing Commands.");
		assertTrue(out.contains("[INFO] [pririRelWarps] pririRelWarps v2.0.2 enabled ("), out);
		assertTrue(out.contains("[INFO] [pririRelWarps] pririRelWarps v2.0.2 disabled ("), out);
		// Exactly two plug-ins load, and every command in either plugin.yml must have an executor
		// set.
		assertEquals(2, server.getPluginManager().getPlugins().length);
		for (JavaPlugin plugin : server.getPluginManager().getPlugins()) {
			for (String command : plugin.getDescription().getCommands().keySet()) {
				assertNotNull(plugin.getCommand(command).getExecutor(), command);
			}
		}
	}

	/** Starts with pririRel's plugin.yml giving that version, or without pririRel for null. */
	private String startWithPririRel(String version) {
		classpath = new ClassLoader(getClass().getClassLoader()) {
			@Override
			public Enumeration<URL> getResources(String name) throws IOException {
				List<URL> found = new ArrayList<>();
				for (URL url : Collections.list(super.getResources(name))) {
					// Each resource is read as a plugin description. Other plug-ins pass through
					// unchanged; pririRel's is dropped when version is null and otherwise swapped
					// for a temporary copy.
					if (!new PluginDescriptionFile(url).getName().equals("pririRel")) {
						found.add(url);
					} else if (version != null) {
						Path yml = Files.createTempFile("plugin", ".yml");
						yml.toFile().deleteOnExit();
						// Only the exact text "version: 2.0.2" is rewritten, so for "2.0.1" the
						// copy reads "version: 2.0.1" and the rest of the file stays as it was.
						Files.writeString(yml, new String(url.openStream().readAllBytes()).replace("version: 2.0.2", "version: " + version));
						found.add(yml.toUri().toURL());
					}
				}
				return Collections.enumeration(found);
			}
		};
		return start();
	}

	@Test
	void theWarpsRefuseToStartWithoutPririRel() {
		assertPrinted(startWithPririRel(null), "[SEVERE] [pririRelWarps] pririRel is needed to launch!");
		// Because start-up was refused, the declared warp command never got an executor.
		assertNull(server.getPluginCommand("warp").getExecutor());
	}

	@Test
	void theWarpsStartWithPririRel202OrLaterOnly() {
		// Below 2.0.2 is refused, while "2.1", with two parts, and "2.0.2-SNAPSHOT", with a
		// suffix, both count as new enough.
		assertPrinted(startWithPririRel("2.0.1"), "[SEVERE] [pririRelWarps] pririRel v2.0.2 or greater is needed to launch!");
		assertTrue(startWithPririRel("2.1").contains("[INFO] [pririRelWarps] pririRelWarps v2.0.2 enabled ("));
		assertTrue(startWithPririRel("2.0.2-SNAPSHOT").contains("[INFO] [pririRelWarps] pririRelWarps v2.0.2 enabled ("));
	}

	@Test
	void anOldWarpsFileIsMovedAndLoaded() throws Exception {
		// The old file sits directly in plugins/pririRel. After the move it must be gone from
		// there, and the same run must list its warp "old".
		write("plugins/pririRel/warps.yml", "old:\n  enabled: true\n  x: 1.0\n  y: 2.0\n  z: 3.0\n  world: world\n");
		String out = start("warplist");
		assertPrinted(out, "[INFO] [pririRelWarps] Successfully moved /warps.yml to /data/warps/warps.yml", "Warps: old");
		assertFalse(new File("plugins/pririRel/warps.yml").exists());
	}

	@Test
	void theVersionCheckerLogsTheNewestFileOfTheProject() throws Exception {
		// Paths under /servermods/ get two files and all others an empty array. The logged file is
		// the last of the two, v2.0.2.
		int port = serve(request -> request.startsWith("/servermods/") ? "[{\"name\": \"pririRelWarps v1.0\"}, {\"name\": \"pririRelWarps v2.0.2\","
				+ " \"downloadUrl\": \"http://files.example/w.jar\", \"releaseType\": \"beta\", \"gameVersion\": \"1.8.8\"}]" : "[]");
		System.setProperty("pririrel.servermods.url", "http://127.0.0.1:" + port + "/servermods/files?projectIds=");
		write("plugins/pririRel/config.yml", "Plugin:\n  Version Checker:\n    Enabled: true\n");
		String out = start();
		// With the checker on but no API key, start only asks for the key, which is then saved
		// into pririRel's config.
		assertPrinted(out, "[INFO] [pririRelWarps] [VERSION CHECKER] Please enter your API Key which can be found here: https://dev.bukkit.org/home/servermods-apikey/");
		com.pririrel.plugin.Main.plugin.getConfig().set("Plugin.Version Checker.API Key", "key");
		com.pririrel.plugin.Main.plugin.saveConfig();
		out = start();
		assertPrinted(out, "[INFO] [pririRelWarps] [VERSION CHECKER] Finding the latest version of pririRelWarps.",
				"[INFO] [VERSION CHECKER] The latest version is pririRelWarps v2.0.2 (beta for 1.8.8): http://files.example/w.jar");
		// The start with the key made one request, with project id 39284 appended to the
		// configured URL.
		assertEquals(List.of("/servermods/files?projectIds=39284  key"), requests);
		System.setProperty("pririrel.servermods.url", "http://127.0.0.1:" + port + "/empty?projectIds=");
		assertPrinted(start(), "[INFO] [VERSION CHECKER] There are no files for this project.");
		// Nothing is expected to listen on port 1, so the refused connection must be logged as a
		// warning.
		System.setProperty("pririrel.servermods.url", "http://127.0.0.1:1/");
		assertTrue(start().contains("[WARNING] [VERSION CHECKER] Could not check for updates: java.net.ConnectException"));
	}

	@Test
	void setwarpSavesAWarpWhereYouStandOrAtCoordinates() {
		// Steve is in world_nether before both setwarp lines, so the warp typed with coordinates
		// also takes that world.
		String out = start("join Steve", "op Steve", "move Steve 5.5 70 -2 world_nether", "as Steve setwarp here",
				"as Steve setwarp there 100 64 -100", "as Steve setwarp bad x 1 2", "as Steve setwarp", "setwarp here", "join Alex", "as Alex setwarp x");
		assertPrinted(out, "[Steve] Warp here has been created/or overwritten!", "[Steve] To teleport to your new warp, do /warp there",
				"[Steve] Those coordinates are invalid", "[Steve] Usage: /setwarp <warp name> [x, y, z]",
				"This command can be only used in-game!", "[Alex] You don't have enough permissions.");
		// Standing coordinates stay doubles, while typed ones are kept as the Integers 100, 64 and
		// -100, which List.equals tells apart from 100.0.
		assertEquals(List.of(true, 5.5, 70.0, -2.0, "world_nether"), warp(WarpConfig.getWarps(), "here"));
		assertEquals(List.of(true, 100, 64, -100, "world_nether"), warp(WarpConfig.getWarps(), "there"));
		// The invalid, nameless and refused attempts add no key.
		assertEquals(List.of("here", "there"), List.copyOf(WarpConfig.getWarps().getKeys(false)));
	}

	@Test
	void warpTeleportsAtOnceWithoutADelayAndTheTeleportIsRecordedForBack() throws Exception {
		write("plugins/pririRel/config.yml", "Warps:\n  Teleport Delay: 0\n");
		// Alex needs both the general warp node and the node for this warp.
		String out = start("join Steve", "op Steve", "as Steve setwarp far 100 64 -100", "join Alex", "perm Alex pririrel_warps.warp",
				"perm Alex pririrel_warps.warp.far", "move Alex 3 65 4", "as Alex warp far");
		assertPrinted(out, "[Alex] Successfully teleported to warp far");
		assertEquals(List.of(100.0, 64.0, -100.0, "world"), where("Alex"));
		// The back entry holds where Alex stood before the warp.
		assertEquals(List.of(true, 3.0, 65.0, 4.0, "world"), warp(data("Alex"), "back"));
		run("perm Alex pririrel.back", "as Alex back");
		// The back command puts Alex one block above the stored point (y 66 for 65) and stores the
		// warp point as the new back entry.
		assertEquals(List.of(3.0, 66.0, 4.0, "world"), where("Alex"));
		assertEquals(List.of(true, 100.0, 64.0, -100.0, "world"), warp(data("Alex"), "back"));
		// A teleport through the API rather than a command leaves the back entry unchanged.
		server.getPlayer("Alex").teleport(new Location(server.getWorld("world"), 7, 64, 7));
		assertEquals(List.of(true, 100.0, 64.0, -100.0, "world"), warp(data("Alex"), "back"));
	}

	@Test
	void warpWaitsForTheDelayUnlessBypassedAndAMoveCancelsIt() throws Exception {
		write("plugins/pririRel/config.yml", "Warps:\n  Teleport Delay: 1\n");
		// Steve, an operator, teleports at once despite the delay, while Alex gets the countdown
		// and is still at the join point 0, 64, 0.
		String out = start("join Steve", "op Steve", "as Steve setwarp far 100 64 -100", "as Steve setwarp near 10 64 10", "as Steve warp far",
				"join Alex", "perm Alex pririrel_warps.warp", "perm Alex pririrel_warps.warp.all", "as Alex warp far");
		assertPrinted(out, "[Steve] Successfully teleported to warp far", "[Alex] DO NOT MOVE! You'll be teleported to far in 1 second(s).");
		assertEquals(List.of(100.0, 64.0, -100.0, "world"), where("Steve"));
		assertEquals(List.of(0.0, 64.0, 0.0, "world"), where("Alex"));
		assertPrinted(run("wait 1.1"), "[Alex] Successfully teleported to warp far");
		assertEquals(List.of(100.0, 64.0, -100.0, "world"), where("Alex"));
		// Alex already stands at 100, 64, -100, so that move changes nothing and the teleport to
		// near proceeds. Moving to 11, 64, 10 then cancels the next teleport.
		assertPrinted(run("as Alex warp near", "move Alex 100 64 -100", "wait 1.1"), "[Alex] Successfully teleported to warp near");
		assertPrinted(run("as Alex warp far", "move Alex 11 64 10", "wait 1.1"), "[Alex] You moved! Teleport cancelled");
		assertEquals(List.of(11.0, 64.0, 10.0, "world"), where("Alex"));
	}

	@Test
	void warpNeedsItsPermissionAndAnEnabledWarp() {
		String out = start("join Steve", "op Steve", "as Steve setwarp far 100 64 -100", "as Steve setwarp off 1 1 1", "as Steve togglewarp off",
				"join Alex", "perm Alex pririrel_warps.warp", "as Alex warp far", "as Alex warp off", "as Alex warp nowhere", "as Alex warp",
				"warp far", "join Bob", "as Bob warp far");
		// A disabled warp gets the same message as a missing one.
		assertPrinted(out, "[Alex] You don't have enough permissions.", "[Alex] Warp off does not exist/or isn't accessible!",
				"[Alex] Warp nowhere does not exist/or isn't accessible!", "[Alex] Usage: /warp <warp name>",
				"This command can be only used in-game!", "[Bob] You don't have enough permissions.");
		assertEquals(List.of(0.0, 64.0, 0.0, "world"), where("Alex"));
	}

	@Test
	void warpsAreListedRenamedToggledAndDeletedAndKeptOverARestart() {
		String out = start("warplist", "join Steve", "op Steve", "as Steve warplist", "as Steve setwarp a", "as Steve setwarp b 1 2 3",
				"as Steve warplist", "as Steve editwarp b c", "as Steve editwarp c c", "editwarp c c", "as Steve editwarp x y", "editwarp c", "togglewarp c",
				"as Steve togglewarp x", "delwarp a", "as Steve delwarp a", "as Steve delwarp", "join Alex", "as Alex delwarp c", "stop");
		assertPrinted(out, "There are no warps yet.", "[Steve] There are no warps yet.", "[Steve] Warps: a, b",
				"[Steve] Warp b name changed to c.", "[Steve] Warp x does not exist.", "Usage: /editwarp <old warp name> <new warp name>",
				"Warp c has been disabled!", "[Steve] You cannot toggle a warp if it's not been created!", "Warp a has been deleted!",
				"[Steve] Warp a does not exist.", "[Steve] Usage: /delwarp <warp name>", "[Alex] You don't have enough permissions.");
		// After a new start only c remains, and togglewarp enables it again after the earlier
		// disable.
		assertPrinted(start("warplist", "togglewarp c"), "Warps: c", "Warp c has been enabled!");
		assertEquals(List.of(true, 1.0, 2.0, 3.0, "world"), warp(WarpConfig.getWarps(), "c"));
	}

	@Test
	void importwarpsCopiesTheWarpsOfJWarp() throws Exception {
		assertPrinted(start("importwarps"), "[INFO] Your jWarp warps.yml file doesn't exist.");
		write("plugins/jWarp/warps.yml", "");
		assertPrinted(run("importwarps"), "[INFO] No warps were found in your jWarp warp file.");
		write("plugins/jWarp/warps.yml", "a:\n  enabled: true\n  x: 1.0\n  y: 2.0\n  z: 3.0\n  yaw: 0.0\n  pitch: 0.0\n  world: world\n"
				+ "b:\n  enabled: false\n  x: 4.0\n  y: 5.0\n  z: 6.0\n  yaw: 0.0\n  pitch: 0.0\n  world: world_nether\n");
		// Warp a already exists at 9, 9, 9, so the import replaces it and counts one overwrite
		// among the two warps.
		String out = run("join Steve", "op Steve", "as Steve setwarp a 9 9 9", "as Steve importwarps", "warplist");
		assertPrinted(out, "[INFO] Importing warps from jWarp... (started by Steve)", "[INFO] Successfully imported a.",
				"[INFO] Successfully imported 2 warps and overwritten 1.", "Warps: a, b");
		assertEquals(List.of(true, 1.0, 2.0, 3.0, "world"), warp(WarpConfig.getWarps(), "a"));
		assertEquals(List.of(false, 4.0, 5.0, 6.0, "world_nether"), warp(WarpConfig.getWarps(), "b"));
	}
}
