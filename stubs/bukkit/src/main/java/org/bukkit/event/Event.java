/*
 * Stand-in for the Bukkit API (see the README's section "Stand-ins"): an event; a cancelled event stops the change.
 */
package org.bukkit.event;

public abstract class Event {

	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
