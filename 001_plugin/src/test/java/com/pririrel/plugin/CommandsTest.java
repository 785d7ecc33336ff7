/*
 * Exercises the core commands through console lines. start() launches a fresh server and run()
 * keeps using the same one, so each test builds its state step by step. Lines given as "as Name
 * cmd" print their replies prefixed with [Name], while console replies are bare. Besides printed
 * lines, the tests inspect live player state and the YAML data file each player has under their
 * offline-mode UUID.
 */
package com.pririrel.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import com.pririrel.plugin.settings.PlayerData;

class CommandsTest extends ServerTest {

	/**
	 * Pairs allowFlight with isFlying, since a player can be allowed to fly without flying.
	 */
	private List<Boolean> flight(String name) {
		Player player = server.getPlayer(name);
		return List.of(player.getAllowFlight(), player.isFlying());
	}

	@Test
	void adminsAndModeratorsListWhoIsOnlineWithTheAfkMark() throws Exception {
		// Alex's data file exists before start, named by his offline UUID, and holds the AFK flag
		// that the lists report.
		write("plugins/pririRel/players/" + uuid("Alex") + ".yml", "afk: true\n");
		// Steve is op, Alex has only pririrel.moderator, and Bob has pririrel.moderator plus
		// pririrel.moderators, so Bob may run moderators but is refused admins.
		String out = start("join Steve", "op Steve", "join Alex", "perm Alex pririrel.moderator", "join Bob",
				"perm Bob pririrel.moderator", "perm Bob pririrel.moderators", "admins", "moderators", "as Bob admins", "as Bob moderators");
		assertPrinted(out, "Steve is online", "Admins online: 1", "Alex is online but they're AFK", "Bob is online",
				"Moderators online: 2", "[Bob] You don't have enough permissions.", "[Bob] Alex is online but they're AFK");
		// A second start gives an empty server, so the lists report zero; Steve, holding only
		// pririrel.admins, may run admins yet isn't counted as one.
		out = start("admins", "moderators x", "join Steve", "perm Steve pririrel.admins", "as Steve admins", "as Steve admins x");
		assertPrinted(out, "There are no admins online", "Admins online: 0", "Too many arguments!", "Usage: /moderators",
				"[Steve] There are no admins online", "[Steve] Admins online: 0", "[Steve] Usage: /admins");
	}

	@Test
	void backGoesToTheSavedLocationOfThisWorldAndSetsFlightByModeAndFlag() {
		String out = start("join Steve", "op Steve", "as Steve back", "back");
		assertPrinted(out, "[Steve] You can't teleport back to a non existing location.", "This command can be only used in-game!");
		FileConfiguration config = data("Steve");
		// A back location written straight into the data file, as if it had been saved earlier in
		// "world".
		config.set("back.enabled", true);
		config.set("back.x", 20.0);
		config.set("back.y", 70.0);
		config.set("back.z", 20.0);
		config.set("back.world", "world");
		PlayerData.save(uuid("Steve"), config);
		assertPrinted(run("as Steve back"), "[Steve] Successfully teleported back.");
		// Teleporting lands one block above the saved y: 70 becomes 71.
		assertEquals(71.0, server.getPlayer("Steve").getLocation().getY());
		assertEquals(List.of(false, false), flight("Steve"));
		// After fly turns flight on, going back keeps it on, while the first back left a player
		// without the flag grounded.
		run("as Steve fly", "move Steve 0 64 0", "as Steve back");
		assertEquals(20.0, server.getPlayer("Steve").getLocation().getX());
		assertEquals(List.of(true, true), flight("Steve"));
		// The saved location belongs to "world", so back from the nether is refused.
		out = run("move Steve 0 64 0 world_nether", "as Steve back");
		assertPrinted(out, "[Steve] Your last location wasn't saved in this world. Please go back to world & try again.");
	}

	@Test
	void bannedTellsTheBanAndItsStoredReason() throws Exception {
		// Only Bob has a stored reason, so Alex's reply has no bracketed part.
		write("plugins/pririRel/players/" + uuid("Bob") + ".yml", "ban reason: griefing\n");
		// A bare banned from the console prints Error! and then the usage; two arguments from
		// Steve also get the usage.
		String out = start("join Steve", "perm Steve pririrel.banned", "ban Alex", "ban Bob", "banned Alex",
				"as Steve banned Bob", "as Steve banned Carl", "banned", "as Steve banned a b");
		assertPrinted(out, "Alex is banned.", "[Steve] Bob is banned. (griefing)", "[Steve] Carl isn't banned.", "Error!",
				"Usage: /banned <player>", "[Steve] Usage: /banned <player>");
	}

	@Test
	void countmobsCountsTheLivingNonPlayersOfAWorld() {
		// Three zombies and a cow make 4 in world, and Steve's own player isn't counted. Without a
		// world name Steve counts the world he stands in, while the console gets the usage.
		String out = start("join Steve", "perm Steve pririrel.countmobs", "spawn world zombie 3", "spawn world cow",
				"spawn world_nether pig 2", "countmobs world", "as Steve countmobs", "as Steve countmobs world_nether",
				"countmobs moon", "as Steve countmobs moon", "countmobs", "join Alex", "as Alex countmobs");
		assertPrinted(out, "4 mobs are in that world (world)", "[Steve] 4 mobs are in this world",
				"[Steve] 2 mobs are in that world (world_nether)", "That world doesn't exist", "[Steve] That world doesn't exist",
				"Usage: /countmobs <world>", "[Alex] You don't have enough permissions.");
	}

	@Test
	void dayAndNightSetTheTimeOfAWorld() {
		// The console must name a world and a player without one uses their own; Steve holds only
		// pririrel.night, so day is refused.
		String out = start("join Steve", "perm Steve pririrel.night", "night world_nether", "as Steve night", "as Steve day");
		assertPrinted(out, "Set the time to night in world_nether.", "[Steve] Set the time to night in world.",
				"[Steve] You don't have enough permissions.");
		// Night is tick 16000, and day, checked further down, is tick 0.
		assertEquals(List.of(16000L, 16000L), List.of(server.getWorld("world").getTime(), server.getWorld("world_nether").getTime()));
		// World_Nether still finds the nether, which is reported under its real lowercase name.
		out = run("perm Steve pririrel.day", "day World_Nether", "as Steve day", "day moon", "as Steve night moon", "as Steve day a b");
		assertPrinted(out, "Set the time to day in world_nether.", "[Steve] Set the time to day in world.", "That world doesn't exist",
				"[Steve] That world doesn't exist", "[Steve] Too many arguments!");
		assertEquals(List.of(0L, 0L), List.of(server.getWorld("world").getTime(), server.getWorld("world_nether").getTime()));
	}

	@Test
	void flyTogglesAndSavesFlightForYouOrAnotherAndCreativeKeepsIt() {
		// Steve lacks pririrel.fly.others, so fly Alex is refused; the console has no flight of
		// its own to toggle.
		String out = start("join Steve", "join Alex", "perm Steve pririrel.fly", "as Steve fly", "as Steve fly Alex", "fly");
		assertPrinted(out, "[Steve] You can fly now, just double tap space.", "[Steve] You don't have enough permissions.",
				"This command can be only used in-game!");
		assertEquals(List.of(true, true), flight("Steve"));
		assertTrue(data("Steve").getBoolean("fly"));
		// Steve's second fly turns his flight off; Alex is put in creative before Steve toggles
		// him twice.
		out = run("as Steve fly", "perm Steve pririrel.fly.others", "gamemode Alex creative", "as Steve fly Alex", "as Steve fly Alex");
		assertPrinted(out, "[Steve] You cannot fly now.", "[Alex] You can fly now, just double tap space.", "[Steve] Alex can fly now",
				"[Alex] You cannot fly now.", "[Steve] Alex cannot fly now.");
		assertEquals(List.of(false, false), flight("Steve"));
		// Creative mode keeps Alex flying although his saved flag went back to false.
		assertEquals(List.of(true, true), flight("Alex"));
		assertEquals(List.of(false, false), List.of(data("Steve").getBoolean("fly"), data("Alex").getBoolean("fly")));
	}

	@Test
	void getnamesShowsTheStoredNamesOfPlayersWhoPlayed() {
		// Without pririrel.getnames.others Steve can't look Alex up; Nobody never joined, so has
		// no data.
		String out = start("join Steve", "join Alex", "perm Steve pririrel.getnames", "as Steve getnames Alex",
				"perm Steve pririrel.getnames.others", "as Steve getnames Alex", "as Steve getnames Nobody", "getnames Alex",
				"getnames Nobody", "getnames");
		String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		assertPrinted(out, "[Steve] You don't have enough permissions.", "[Steve] Name changes for: Alex",
				"[Steve] That player does not exist on the server!", "Name changes for: Alex", "That player does not exist on the server!",
				"Usage: /getnames <player>");
		// The first history entry is Alex's own name with the date of his join, which is why the
		// check builds today's date.
		assertTrue(out.contains("\n1: Alex - " + today), out);
	}

	@Test
	void godTogglesForYouAnotherPlayerOrFromTheConsole() {
		// The console turns Alex's god mode on; with pririrel.godmode.others Steve then turns it
		// off, leaving Steve on and Alex off.
		String out = start("join Steve", "join Alex", "perm Steve pririrel.godmode", "as Steve god", "as Steve god Alex",
				"god Alex", "god Nobody", "perm Steve pririrel.godmode.others", "as Steve god Alex", "as Steve god Nobody");
		assertPrinted(out, "[Steve] God mode enabled.", "[Steve] You don't have enough permissions.", "God mode enabled for Alex",
				"[Alex] Your god mode has been enabled.", "Can't find that player, maybe they're offline. Try again.",
				"[Steve] God mode disabled for Alex", "[Steve] Can't find that player, maybe they're offline. Try again.");
		assertEquals(List.of(true, false), List.of(data("Steve").getBoolean("god mode"), data("Alex").getBoolean("god mode")));
	}

	@Test
	void lastloginShowsAnotherPlayersLastLogin() {
		String out = start("join Steve", "join Alex", "perm Steve pririrel.lastlogin", "as Steve lastlogin Alex",
				"perm Steve pririrel.lastlogin.others", "as Steve lastlogin Alex", "lastlogin Nobody", "as Steve lastlogin Nobody",
				"lastlogin", "as Steve lastlogin a b");
		String today = new SimpleDateFormat("dd MMMM yyyy").format(new Date());
		// The console usage demands a player, while the in-game usage shows it as optional, since
		// a player may ask about themselves.
		assertPrinted(out, "[Steve] You don't have enough permissions.", "That player has never played on this server.",
				"[Steve] That player has never played on this server.", "Usage: /lastlogin <player>", "[Steve] Usage: /lastlogin [player]");
		assertTrue(out.contains("[Steve] Alex's last login was: " + today), out);
	}

	@Test
	void locationShowsWhereAPlayerIsWithoutAHome() {
		// Coordinates are block floors, so 1.5, 70, -0.5 prints X:1 Y:70 Z:-1; Alex stands at
		// spawn, 0, 64, 0.
		String out = start("join Steve", "join Alex", "perm Steve pririrel.location", "move Steve 1.5 70 -0.5", "as Steve location",
				"as Steve location Alex", "perm Steve pririrel.location.others", "as Steve location Alex", "as Steve location Nobody");
		assertPrinted(out, "[Steve] World: world", "[Steve] Coordinates X:1 Y:70 Z:-1", "[Steve] Distance from home: You haven't set one...",
				"[Steve] You don't have enough permissions.", "[Steve] Alex's world: world", "[Steve] Alex's coordinates X:0 Y:64 Z:0",
				"[Steve] Alex's distance from their home: Alex hasn't set one...",
				"[Steve] Can't find that player, maybe they're offline. Try again.");
	}
}
