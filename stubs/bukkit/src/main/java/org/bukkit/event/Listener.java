/*
 * Stand-in for the Bukkit API (see the README's section "Stand-ins").
 */
package org.bukkit.event;

public interface Listener {
}
