/*
 * Stand-in for the Bukkit API (see the README's section "Stand-ins"): handlers run from LOWEST to MONITOR.
 */
package org.bukkit.event;

public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
