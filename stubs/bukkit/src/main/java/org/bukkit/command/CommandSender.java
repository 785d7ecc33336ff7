/*
 * Stand-in for the Bukkit API (see the README's section "Stand-ins"): the console or a player.
 */
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {

	void sendMessage(String message);

	Server getServer();

	String getName();
}
