/*
 * Stand-in for the Bukkit API (see design.md).
 */
package org.bukkit;

public enum GameMode {
	SURVIVAL, CREATIVE
}
