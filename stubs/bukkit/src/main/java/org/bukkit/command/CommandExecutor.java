/*
 * Stand-in for the Bukkit API (see the README's section "Stand-ins").
 */
package org.bukkit.command;

public interface CommandExecutor {

	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
