/*
 * Stand-in for the Bukkit API (see the README's section "Stand-ins"): a world with its time of day and its mobs. A chunk is
 * loaded while a player in this world stands in it.
 */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class World {

	private final String name;
	private long time;
	final List<LivingEntity> mobs = new ArrayList<>();

	World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time % 24000;
	}

	public boolean isChunkLoaded(int x, int z) {
		for (Player player : players()) {
			if (player.getLocation().getBlockX() >> 4 == x && player.getLocation().getBlockZ() >> 4 == z) {
				return true;
			}
		}
		return false;
	}

	public List<LivingEntity> getLivingEntities() {
		List<LivingEntity> all = new ArrayList<>(mobs);
		all.addAll(players());
		return all;
	}

	private List<Player> players() {
		return Bukkit.server.getOnlinePlayers().stream().filter(p -> p.getWorld() == this).toList();
	}
}
