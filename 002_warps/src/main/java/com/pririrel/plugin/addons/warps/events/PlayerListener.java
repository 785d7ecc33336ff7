/*
 * Keeps two pieces of per-player teleport state in step with what players do. When a teleport is
 * caused by a command, the position the player left is written under the "back" keys of that
 * player's data file and saved at once. When a player moves, the shared Warps.delaylist map, keyed
 * by player name, decides whether a delayed warp is still pending. A real change of position
 * cancels that warp unless the player holds the bypass permission.
 */
package com.pririrel.plugin.addons.warps.events;

import com.pririrel.plugin.Main;
import com.pririrel.plugin.addons.warps.settings.Warps;
import com.pririrel.plugin.settings.PlayerData;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

@SuppressWarnings("unused")
public class PlayerListener implements Listener {

    /**
     * This will handle when a player teleports
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerTeleport(PlayerTeleportEvent event) {
        Player player = event.getPlayer();
        FileConfiguration config = PlayerData.getConfig(player.getUniqueId().toString());

        // Only COMMAND teleports record a return point; other causes, such as PLUGIN or
        // ENDER_PEARL, leave any earlier "back" values as they are.
        if (event.getCause() == PlayerTeleportEvent.TeleportCause.COMMAND) {
            config.set("back.enabled", true);
            config.set("back.x", event.getFrom().getX());
            config.set("back.y", event.getFrom().getY());
            config.set("back.z", event.getFrom().getZ());
            // Yaw and pitch are floats and are widened to double, so they are stored the same way
            // Warps.setWarpLocation stores them.
            config.set("back.yaw", (double) event.getFrom().getYaw());
            config.set("back.pitch", (double) event.getFrom().getPitch());
            config.set("back.world", event.getFrom().getWorld().getName());

            // Saved on every command teleport, so the stored point is always the most recent place
            // the player left.
            PlayerData.save(player.getUniqueId().toString(), config);
        }
    }

    /**
     * This will handle when a player moves
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();

        // Read from the config on every move; a missing key makes getInt return 0, which turns
        // cancellation off.
        int WTDelay = Main.plugin.getConfig().getInt("Warps.Teleport Delay");
        // Turning the head alone keeps the position and does not cancel a delayed warp
        Location from = event.getFrom(), to = event.getTo();
        // Exact double comparison, so any change in position counts as moving, however small.
        boolean moved = from.getX() != to.getX() || from.getY() != to.getY() || from.getZ() != to.getZ();

        // All three must hold: a pending entry, a positive delay and a real change of position.
        if (Warps.delaylist.containsKey(player.getName()) && WTDelay > 0 && moved) {
            if (!player.hasPermission("pririrel.teleportbypass")) {
                // Removing the name from delaylist is the whole cancellation; nothing else about
                // the pending warp is touched here.
                Warps.disableDelay(player);
                player.sendMessage(ChatColor.RED + "You moved! Teleport cancelled");
            } else {
                // Bypass players are put back with true, so their entry stays and their warp is
                // not cancelled.
                Warps.enableDelay(player);
            }
        }
    }

}
