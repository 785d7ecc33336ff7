/*
 * Stand-in for the Bukkit API (see the README's section "Stand-ins"): a mob or a player.
 */
package org.bukkit.entity;

public class LivingEntity {

	private final EntityType type;

	public LivingEntity(EntityType type) {
		this.type = type;
	}

	public EntityType getType() {
		return type;
	}
}
