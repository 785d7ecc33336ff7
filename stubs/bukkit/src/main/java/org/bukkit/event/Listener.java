/*
 * Stand-in for the Bukkit API (see design.md).
 */
package org.bukkit.event;

public interface Listener {
}
