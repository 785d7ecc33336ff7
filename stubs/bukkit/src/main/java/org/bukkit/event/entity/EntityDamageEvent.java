/*
 * Stand-in for the Bukkit API (see the README's section "Stand-ins").
 */
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {

	private final LivingEntity entity;
	private final double damage;

	public EntityDamageEvent(LivingEntity entity, double damage) {
		this.entity = entity;
		this.damage = damage;
	}

	public LivingEntity getEntity() {
		return entity;
	}

	public double getDamage() {
		return damage;
	}
}
