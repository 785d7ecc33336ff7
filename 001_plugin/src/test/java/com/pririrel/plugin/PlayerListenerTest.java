/*
 * Checks what joining records in a player's data file, how an old name-based file is moved, that
 * god mode cancels damage, and that a home saved by sethome is where home and location lead. Each
 * test starts a fresh server in an emptied folder and reads the data files back by offline UUID.
 */
package com.pririrel.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class PlayerListenerTest extends ServerTest {

	@Test
	void joinRecordsTheNameHistoryIpAndLastLoginThatGetnamesAndLastloginShow() {
		// Steve joins twice from different addresses, running getnames and lastlogin in between.
		String out = start("join Steve 127.0.0.2", "op Steve", "as Steve getnames", "as Steve lastlogin", "quit Steve", "join Steve 127.0.0.3");
		String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		assertEquals("Steve", data("Steve").getString("name"));
		// Each join overwrites the address, so the second one wins.
		assertEquals("127.0.0.3", data("Steve").getString("ip"));
		assertTrue(System.currentTimeMillis() - data("Steve").getLong("last login") < 60000);
		// Rejoining under the same name adds no second history entry.
		assertEquals(1, data("Steve").getStringList("names").size());
		assertTrue(data("Steve").getStringList("names").get(0).startsWith("Steve - " + today));
		assertPrinted(out, "[Steve] Name changes for you:");
		assertTrue(out.contains("[Steve] 1: Steve - " + today), out);
		assertTrue(out.contains("[Steve] Your last login was: " + new SimpleDateFormat("dd MMMM yyyy").format(new Date())), out);
	}

	@Test
	void joinConvertsAnOldNameBasedFile() throws Exception {
		// An old file is named by the lowercased player name.
		write("plugins/pririRel/players/steve.yml", "fly: true\n");
		String out = start("join Steve");
		assertFalse(new File("plugins/pririRel/players/steve.yml").exists());
		assertTrue(data("Steve").getBoolean("fly"));
		assertEquals("Steve", data("Steve").getString("name"));
		// The move keeps the file's contents, and the join then adds the name.
		assertPrinted(out, "[INFO] [PLAYER DATA] Successfully converted Steve's player file. (steve.yml -> " + uuid("Steve") + ".yml)");
		// A new old file written while the UUID file already exists is left in place, and its fly:
		// false never reaches the UUID data.
		write("plugins/pririRel/players/steve.yml", "fly: false\n");
		out = run("quit Steve", "join Steve");
		assertTrue(new File("plugins/pririRel/players/steve.yml").exists());
		assertTrue(data("Steve").getBoolean("fly"));
		assertPrinted(out, "[WARNING] [PLAYER DATA] Could not convert Steve's player file!");
	}

	@Test
	void godModeCancelsDamageUntilItIsTurnedOff() {
		start("join Steve", "op Steve", "as Steve god", "damage Steve 5");
		// Health stays at its full 20 while god mode is on; once it is turned off, 5 damage leaves
		// 15.
		assertEquals(20, server.getPlayer("Steve").getHealth());
		run("as Steve god", "damage Steve 5");
		assertEquals(15, server.getPlayer("Steve").getHealth());
	}

	@Test
	void sethomeSavesTheBlockWhereHomeAndLocationLead() {
		String out = start("join Steve", "op Steve", "move Steve 10.5 70 -3.5", "as Steve sethome", "move Steve 13 74 -4",
				"as Steve location", "as Steve home", "sethome", "as Steve sethome x");
		// Standing at 10.5, 70, -3.5 saves block 10, 70, -4; from 13, 74, -4 the distance is the
		// square root of 3² + 4² + 0², which is 5.0.
		assertEquals(List.of(true, 10, 70, -4, "world"), List.of(data("Steve").get("home.enabled"), data("Steve").get("home.x"),
				data("Steve").get("home.y"), data("Steve").get("home.z"), data("Steve").get("home.world")));
		assertPrinted(out, "[Steve] Your home has been set.", "[Steve] Distance from home: 5.0", "[Steve] Teleported to your home!",
				"This command can be only used in-game!", "[Steve] Too many arguments!", "[Steve] Usage: /sethome");
		// Home lands on the block's corner, x 10.0 and z -4.0, one block above the saved y.
		assertEquals(List.of(10.0, 71.0, -4.0), List.of(server.getPlayer("Steve").getLocation().getX(),
				server.getPlayer("Steve").getLocation().getY(), server.getPlayer("Steve").getLocation().getZ()));
		out = run("move Steve 0 64 0 world_nether", "as Steve home", "as Steve location");
		assertPrinted(out, "[Steve] Your home wasn't set in this world. Use /sethome to overwrite your current one.",
				"[Steve] Distance from home: You're in the wrong world, you set your home in world, world");
		// A refused home leaves Steve in the nether.
		assertEquals("world_nether", server.getPlayer("Steve").getWorld().getName());
	}
}
