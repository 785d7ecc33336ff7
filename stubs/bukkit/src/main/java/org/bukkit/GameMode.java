/*
 * Stand-in for the Bukkit API (see the README's section "Stand-ins").
 */
package org.bukkit;

public enum GameMode {
	SURVIVAL, CREATIVE
}
