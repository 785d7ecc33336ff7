/*
 * Stand-in for the Bukkit API (see the README's section "Stand-ins"): tasks that run on the main thread after a number of
 * ticks; the server ticks 20 times a second.
 */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private record Task(JavaPlugin plugin, Runnable task, long due) {
	}

	private final List<Task> tasks = new ArrayList<>();
	private long tick;
	private int lastId;

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.add(new Task(plugin, task, tick + delay));
		return ++lastId;
	}

	/** One tick: runs the tasks that are due. */
	public void tick() {
		tick++;
		for (Task task : new ArrayList<>(tasks)) {
			if (task.due <= tick) {
				tasks.remove(task);
				try {
					task.task.run();
				} catch (RuntimeException e) {
					task.plugin.getLogger().log(Level.SEVERE, "Task of " + task.plugin.getDescription().getName() + " failed", e);
				}
			}
		}
	}
}
