/*
 * Stand-in for the Bukkit API (see the README's section "Stand-ins"): a player known by name, online or not. The UUID is the
 * one an offline-mode server gives that name.
 */
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public interface OfflinePlayer {

	String getName();

	default UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
	}

	default boolean isBanned() {
		return Bukkit.server.banned.contains(getName().toLowerCase());
	}

	default boolean hasPlayedBefore() {
		return Bukkit.server.knownName(getName()) != null;
	}
}
