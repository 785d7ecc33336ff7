/*
 * Stand-in for the Bukkit API (see the README's section "Stand-ins"): a command from a plugin.yml, handed to its executor.
 */
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {

	private final JavaPlugin plugin;
	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String name, JavaPlugin plugin, String usage) {
		super(name);
		this.plugin = plugin;
		this.usage = usage;
	}

	public JavaPlugin getPlugin() {
		return plugin;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** Runs the executor; without one, or when it answers false, the sender gets the usage line. */
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (executor == null || !executor.onCommand(sender, this, label, args)) {
			sender.sendMessage(String.valueOf(usage).replace("<command>", label));
			return false;
		}
		return true;
	}
}
