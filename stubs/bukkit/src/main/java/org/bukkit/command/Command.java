/*
 * Stand-in for the Bukkit API (see the README's section "Stand-ins"): a command by its name.
 */
package org.bukkit.command;

public class Command {

	private final String name;

	protected Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
