/*
 * Stand-in for a Minecraft server running Bukkit plug-ins (see the README's section "Stand-ins"): the worlds, the players
 * (remembered in players.txt), operators, granted permissions and the ban list, kept in memory; the
 * plug-ins; the ticks; and the console, which reads standard input one line at a time.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Bukkit's Server is an interface; this stub is a class that also runs the tick loop and the
 * console.
 */
public class Server {

	private static final Logger LOG = Logger.getLogger("Minecraft");
	private static final File PLAYERS = new File("players.txt");
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Map<String, Player> online = new LinkedHashMap<>();
	private final List<String> known = new ArrayList<>();
	private final Set<String> ops = new HashSet<>();
	private final Map<String, Set<String>> granted = new HashMap<>();
	final Set<String> banned = new HashSet<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private boolean running = true;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print(message);
		}

		public Server getServer() {
			return Server.this;
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	public static void main(String[] args) throws Exception {
		Server server = new Server(Server.class.getClassLoader());
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				in.lines().forEach(lines::add);
			} catch (Exception e) {
				LOG.log(Level.WARNING, "Console closed", e);
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		long nextTick = System.currentTimeMillis();
		while (server.running) {
			String line = lines.poll(Math.max(0, nextTick - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
			if (line != null) {
				server.handle(line);
			} else {
				server.scheduler.tick();
				nextTick += 50;
			}
		}
	}

	/** Starts the server in the working folder, with the plug-ins of plugins/ and of the class path. */
	public Server(ClassLoader classpath) throws Exception {
		Bukkit.server = this;
		Logger root = Logger.getLogger("");
		Arrays.stream(root.getHandlers()).forEach(root::removeHandler);
		root.addHandler(new Handler() {
			public void publish(LogRecord record) {
				print("[" + record.getLevel() + "] " + new SimpleFormatter().formatMessage(record));
				if (record.getThrown() != null) {
					record.getThrown().printStackTrace(System.out);
				}
			}

			public void flush() {
			}

			public void close() {
			}
		});
		for (String name : List.of("world", "world_nether", "world_the_end")) {
			worlds.put(name, new World(name));
		}
		if (PLAYERS.exists()) {
			known.addAll(Files.readAllLines(PLAYERS.toPath()));
		}
		pluginManager.loadPlugins(classpath);
		pluginManager.enablePlugins();
		LOG.info("Done");
	}

	/** Prints a line without its colour codes. */
	public static void print(String text) {
		System.out.println(text.replaceAll("\u00a7.", ""));
	}

	/** Handles one console line (see the README's section "Start a server with both plug-ins"). */
	public void handle(String line) {
		String[] words = line.trim().split("\\s+");
		Player player = words.length > 1 ? online.get(words[1].toLowerCase()) : null;
		try {
			switch (words[0]) {
			case "" -> {
			}
			case "join" -> join(words[1], words.length > 2 ? words[2] : "127.0.0.1");
			case "op" -> ops.add(words[1].toLowerCase());
			case "perm" -> granted.computeIfAbsent(words[1].toLowerCase(), name -> new HashSet<>()).add(words[2]);
			case "ban" -> banned.add(words[1].toLowerCase());
			case "spawn" -> {
				for (int i = 0; i < (words.length > 3 ? Integer.parseInt(words[3]) : 1); i++) {
					worlds.get(words[1]).mobs.add(new LivingEntity(EntityType.valueOf(words[2].toUpperCase())));
				}
			}
			case "wait" -> {
				for (long tick = 0; tick < Double.parseDouble(words[1]) * 20; tick++) {
					Thread.sleep(50);
					scheduler.tick();
				}
			}
			case "status" -> status();
			case "stop" -> {
				pluginManager.disablePlugins();
				running = false;
			}
			case "quit", "gamemode", "move", "damage", "as" -> {
				if (player == null) {
					print("Player " + words[1] + " is not online");
				} else {
					handle(player, words);
				}
			}
			default -> dispatchCommand(console, line);
			}
		} catch (Exception e) {
			print("Cannot handle the console line '" + line + "': " + e);
		}
	}

	private void handle(Player player, String[] words) {
		switch (words[0]) {
		case "quit" -> quit(player, " left the game");
		case "gamemode" -> player.setGameMode(GameMode.valueOf(words[2].toUpperCase()));
		case "move" -> player.move(new PlayerMoveEvent(player, player.getLocation(),
				new Location(words.length > 5 ? worlds.get(words[5]) : player.getWorld(), Double.parseDouble(words[2]),
						Double.parseDouble(words[3]), Double.parseDouble(words[4]), player.getLocation().getYaw(),
						player.getLocation().getPitch())));
		case "damage" -> {
			EntityDamageEvent event = new EntityDamageEvent(player, Double.parseDouble(words[2]));
			pluginManager.callEvent(event);
			if (!event.isCancelled()) {
				player.setHealth(Math.max(0, player.getHealth() - event.getDamage()));
			}
		}
		default -> dispatchCommand(player, String.join(" ", Arrays.copyOfRange(words, 2, words.length)));
		}
	}

	private void join(String name, String ip) throws Exception {
		Player player = new Player(name, new InetSocketAddress(InetAddress.getByName(ip), 25565),
				new Location(worlds.get("world"), 0, 64, 0));
		online.put(name.toLowerCase(), player);
		if (knownName(name) == null) {
			known.add(name);
			Files.write(PLAYERS.toPath(), known);
		}
		LOG.info(name + " joined the game");
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}

	/** Takes the player off the server, saying why. */
	public void quit(Player player, String reason) {
		online.remove(player.getName().toLowerCase());
		LOG.info(player.getName() + reason);
	}

	private void status() {
		for (World world : worlds.values()) {
			print("world " + world.getName() + " time " + world.getTime() + " mobs " + world.mobs.size());
		}
		for (Player player : online.values()) {
			Location at = player.getLocation();
			print("player " + player.getName() + " " + at.getWorld().getName() + " " + at.getX() + " " + at.getY() + " "
					+ at.getZ() + " " + player.getGameMode().name().toLowerCase() + " flying=" + player.isFlying()
					+ " allowFlight=" + player.getAllowFlight() + " health=" + player.getHealth());
		}
	}

	/** Runs a command line (without its slash) as the sender. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		PluginCommand command = getPluginCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		try {
			return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			LOG.log(Level.SEVERE, "Unhandled exception executing '" + commandLine + "' in "
					+ command.getPlugin().getDescription().getName(), e);
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			return false;
		}
	}

	String knownName(String name) {
		return known.stream().filter(name::equalsIgnoreCase).findFirst().orElse(null);
	}

	public boolean isOp(String name) {
		return ops.contains(name.toLowerCase());
	}

	/**
	 * Operators hold every node in this stub. Bukkit gives an operator only the permissions whose
	 * default allows operators, so a node declared with default false differs.
	 */
	public boolean hasPermission(String name, String node) {
		return isOp(name) || granted.getOrDefault(name.toLowerCase(), Set.of()).contains(node);
	}

	/**
	 * A fresh copy is returned here, whereas Bukkit returns a view of the online players.
	 */
	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<>(online.values());
	}

	public OfflinePlayer[] getOfflinePlayers() {
		return known.stream().map(this::getOfflinePlayer).toArray(OfflinePlayer[]::new);
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		String knownName = knownName(name);
		Player player = getPlayer(name);
		return player != null ? player : () -> knownName != null ? knownName : name;
	}

	/**
	 * Only an exact name, ignoring case, is found here. Bukkit's getPlayer also matches an online
	 * player whose name starts with the given text.
	 */
	public Player getPlayer(String name) {
		return online.get(name.toLowerCase());
	}

	public World getWorld(String name) {
		return worlds.get(name.toLowerCase());
	}

	public PluginCommand getPluginCommand(String name) {
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			if (plugin.getCommand(name) != null) {
				return plugin.getCommand(name);
			}
		}
		return null;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}
}
