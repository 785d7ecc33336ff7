/*
 * Stand-in for the Bukkit API (see the README's section "Stand-ins"): the kinds of living entity the console can add.
 */
package org.bukkit.entity;

public enum EntityType {
	PLAYER, ZOMBIE, SKELETON, CREEPER, SPIDER, COW, PIG, SHEEP, CHICKEN
}
