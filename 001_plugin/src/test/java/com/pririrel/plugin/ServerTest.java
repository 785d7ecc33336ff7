package com.pririrel.plugin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.UUID;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.BeforeEach;

import com.pririrel.plugin.settings.PlayerData;

/**
 * Starts the server stand-in in an empty working folder, loading the plug-ins from the class path as the
 * host does, and runs console lines, returning what they printed.
 */
public abstract class ServerTest {

	protected Server server;

	@BeforeEach
	void emptyFolder() throws IOException {
		if (new File("plugins").exists()) {
			try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
				files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
			}
		}
		new File("players.txt").delete();
	}

	protected String start(String... lines) {
		return run(true, lines);
	}

	protected String run(String... lines) {
		return run(false, lines);
	}

	private String run(boolean start, String... lines) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			if (start) {
				server = new Server(getClass().getClassLoader());
			}
			for (String line : lines) {
				server.handle(line);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			System.setOut(out);
		}
		System.out.print(printed);
		return printed.toString();
	}

	/** Fails unless every line was printed. */
	protected static void assertPrinted(String printed, String... lines) {
		for (String line : lines) {
			assertTrue(printed.lines().anyMatch(line::equals), "missing: " + line + "\n" + printed);
		}
	}

	protected static void write(String path, String text) throws IOException {
		Files.createDirectories(Path.of(path).getParent());
		Files.writeString(Path.of(path), text);
	}

	protected static String uuid(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
	}

	/** The player's data file, by the UUID an offline-mode server gives the name. */
	protected static FileConfiguration data(String name) {
		return PlayerData.getConfig(uuid(name));
	}
}
