/*
 * On join, moves a player's old name-based data file to the UUID one and records the name history,
 * name, IP and last login; cancels the damage to a player in god mode.
 */
package com.pririrel.plugin.events;

import com.pririrel.plugin.settings.PlayerData;
import com.pririrel.plugin.settings.User;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerListener implements Listener {
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		if (PlayerData.hasOldConfig(player)) {
			PlayerData.convert(player);
		}
		User.addOriginalName(player);
		User.addNewName(player);
		FileConfiguration config = PlayerData.getConfig(PlayerData.getUUID(player));
		config.set("name", player.getName());
		config.set("ip", User.getIP(player));
		config.set("last login", System.currentTimeMillis());
		PlayerData.save(PlayerData.getUUID(player), config);
	}
	
	@EventHandler
	public void onEntityDamage(EntityDamageEvent event) {
		if (event.getEntity() instanceof Player && PlayerData.getConfig(PlayerData.getUUID((Player) event.getEntity())).getBoolean("god mode")) {
			event.setCancelled(true);
		}
	}
	
}
