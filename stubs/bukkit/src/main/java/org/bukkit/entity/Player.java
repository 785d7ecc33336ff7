/*
 * Stand-in for the Bukkit API (see the README's section "Stand-ins"): an online player. Messages print as "[name] text";
 * teleports and moves fire their events and happen unless a listener cancels them.
 */
package org.bukkit.entity;

import java.net.InetSocketAddress;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;

public class Player extends LivingEntity implements CommandSender, OfflinePlayer {

	private final String name;
	private final InetSocketAddress address;
	private Location location;
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean allowFlight, flying;
	private double health = 20;

	public Player(String name, InetSocketAddress address, Location location) {
		super(EntityType.PLAYER);
		this.name = name;
		this.address = address;
		this.location = location;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		Server.print("[" + name + "] " + message);
	}

	@Override
	public Server getServer() {
		return Bukkit.getServer();
	}

	public boolean isOp() {
		return getServer().isOp(name);
	}

	public boolean hasPermission(String node) {
		return getServer().hasPermission(name, node);
	}

	public InetSocketAddress getAddress() {
		return address;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location.clone();
	}

	public boolean teleport(Location to) {
		return teleport(to, TeleportCause.PLUGIN);
	}

	public boolean teleport(Location to, TeleportCause cause) {
		return move(new PlayerTeleportEvent(this, getLocation(), to.clone(), cause));
	}

	/** Fires the move (or teleport) event and moves the player unless it was cancelled. */
	public boolean move(PlayerMoveEvent event) {
		getServer().getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			location = event.getTo();
		}
		return !event.isCancelled();
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
		allowFlight = gameMode == GameMode.CREATIVE;
		flying &= allowFlight;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean allowFlight) {
		// Leaves flying on when flight is taken away, where Bukkit also stops the player flying.
		this.allowFlight = allowFlight;
	}

	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean flying) {
		// Accepts true even while flight is not allowed, where Bukkit throws
		// IllegalArgumentException.
		this.flying = flying;
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		// Takes any value, including one out of range, where Bukkit throws unless it lies from 0
		// to the maximum health.
		this.health = health;
	}

	public void kickPlayer(String message) {
		getServer().quit(this, " was kicked: " + message);
	}
}
