/*
 * Base class for the plug-in tests. Before each test the plugins folder and players.txt are
 * removed. start() makes a new Server loaded from classpath and run() feeds more lines to the same
 * one, both capturing what System.out receives meanwhile. A test may also start a local HTTP
 * server with serve(), whose requests are recorded, and set system properties that point the
 * plug-in at it; these properties are cleared after each test.
 */
package com.pririrel.plugin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import com.sun.net.httpserver.HttpServer;

import com.pririrel.plugin.settings.PlayerData;

/**
 * Starts the server stand-in in an empty working folder, loading the plug-ins from the class path as the
 * host does, and runs console lines, returning what they printed.
 */
public abstract class ServerTest {

	/**
	 * Set by start(), so a run() before any start() in a test finds it null.
	 */
	protected Server server;
	protected ClassLoader classpath = getClass().getClassLoader();
	/**
	 * JUnit makes a new instance for each test method by default, so the record starts empty in
	 * each test.
	 */
	protected final List<String> requests = new ArrayList<>();
	private HttpServer http;

	@BeforeEach
	void emptyFolder() throws IOException {
		if (new File("plugins").exists()) {
			try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
				// Reverse order deletes files before the folders holding them, since a folder must
				// be empty to be deleted.
				files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
			}
		}
		// The list of names that StartTest writes for the conversion.
		new File("players.txt").delete();
	}

	@AfterEach
	void stopHttp() {
		if (http != null) {
			http.stop(0);
		}
		// Clears the properties tests set, so a proxy or service URL doesn't leak into the next
		// test.
		for (String key : List.of("http.proxyHost", "http.proxyPort", "pririrel.profiles.url", "pririrel.servermods.url")) {
			System.clearProperty(key);
		}
	}

	/**
	 * Answers HTTP on this machine with what answer makes of each request, "<address> <body> <X-API-Key>",
	 * which requests keeps; returns the port.
	 */
	protected int serve(Function<String, String> answer) throws IOException {
		// Port 0 lets the system pick a free port, which serve returns.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			// A missing header prints as null, so a stats request proxied here reads as its full
			// URL, an empty body and null, with two spaces between them.
			String request = exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
					+ " " + exchange.getRequestHeaders().getFirst("X-API-Key");
			requests.add(request);
			byte[] bytes = answer.apply(request).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		http.start();
		return http.getAddress().getPort();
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
		// Auto-flush puts each line into the buffer at once.
		System.setOut(new PrintStream(printed, true));
		try {
			if (start) {
				server = new Server(classpath);
			}
			for (String line : lines) {
				server.handle(line);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			// Restored even when a line throws, so later output reaches the console again.
			System.setOut(out);
		}
		return printed.toString();
	}

	/** Fails unless every line was printed. */
	protected static void assertPrinted(String printed, String... lines) {
		for (String line : lines) {
			// Lines must match whole, which is why tests check lines holding dates through
			// contains instead.
			assertTrue(printed.lines().anyMatch(line::equals), "missing: " + line + "\n" + printed);
		}
	}

	protected static void write(String path, String text) throws IOException {
		Files.createDirectories(Path.of(path).getParent());
		Files.writeString(Path.of(path), text);
	}

	protected static String uuid(String name) {
		// The UUID an offline-mode server gives a player: a name-based UUID of "OfflinePlayer:"
		// plus the name.
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
	}

	/** The player's data file, by the UUID an offline-mode server gives the name. */
	protected static FileConfiguration data(String name) {
		return PlayerData.getConfig(uuid(name));
	}
}
