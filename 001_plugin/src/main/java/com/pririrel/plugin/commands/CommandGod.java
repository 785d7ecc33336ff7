/*
 * Toggles a saved "god mode" flag in a player's data file, either for the sender or for a named
 * online player, and tells both sides. Console callers can only target another player. In-game
 * callers need pririrel.godmode for themselves, and pririrel.godmode.others as well to target
 * someone else. Each toggle loads the config by UUID string through PlayerData.getConfig, flips
 * the flag and saves it straight back, so the stored value is the only state.
 */
package com.pririrel.plugin.commands;

import com.pririrel.plugin.settings.Permissions;
import com.pririrel.plugin.settings.PlayerData;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandGod implements CommandExecutor {
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		
		// No permission checks apply to the console, and only the one-argument form toggles
		// anything.
		if (!(sender instanceof Player)) {
			if (cmd.getName().equalsIgnoreCase("god")) {
				if (args.length == 1) {
					// getPlayer only finds online players, so an offline name falls through to the
					// not-found reply.
					if(sender.getServer().getPlayer(args[0]) != null) {
						Player targetplayer = sender.getServer().getPlayer(args[0]);
						FileConfiguration config = PlayerData.getConfig(targetplayer.getUniqueId().toString());
						// A missing key reads as false, so the first toggle for a player with no
						// stored flag turns god mode on.
						if (!config.getBoolean("god mode")) {
							config.set("god mode", true);
							// Saving right after set keeps the data file in step with the message
							// sent next.
							PlayerData.save(targetplayer.getUniqueId().toString(), config);
							sender.sendMessage("God mode enabled for "+targetplayer.getName());
							targetplayer.sendMessage(ChatColor.GRAY + "Your god mode has been enabled.");
						} else {
							config.set("god mode", false);
							PlayerData.save(targetplayer.getUniqueId().toString(), config);
							sender.sendMessage("God mode disabled for "+targetplayer.getName());
							targetplayer.sendMessage(ChatColor.GRAY + "Your god mode has been disabled.");
						}
					}
					else {
						 sender.sendMessage("Can't find that player, maybe they're offline. Try again.");
					 }
				}
				else if (args.length > 1) {
					sender.sendMessage("Too many arguments!");
					sender.sendMessage("Usage: /" + commandLabel +" <player>");
				}
			}
			return true;
		}
		
		Player player = (Player) sender; //casting
		//COMMAND: god
		if (cmd.getName().equalsIgnoreCase("god")) {
			// The base permission is checked before the argument count, so an unpermitted player
			// gets the permission message even for a malformed call.
			if (!player.hasPermission("pririrel.godmode")) { Permissions.noPermissionMessage(player); return true; }
			if (args.length == 0) {
				FileConfiguration config = PlayerData.getConfig(player.getUniqueId().toString());
				if (!config.getBoolean("god mode")) {
					config.set("god mode", true);
					PlayerData.save(player.getUniqueId().toString(), config);
					player.sendMessage(ChatColor.GRAY + "God mode enabled.");
				} else {
					config.set("god mode", false);
					PlayerData.save(player.getUniqueId().toString(), config);
					player.sendMessage(ChatColor.GRAY + "God mode disabled.");
				}
			}
			else if (args.length == 1) {
				// Targeting someone else needs this extra permission on top of the base one
				// checked above.
				if (!player.hasPermission("pririrel.godmode.others")) { Permissions.noPermissionMessage(player); return true; }
				if(player.getServer().getPlayer(args[0]) != null) {
					Player targetplayer = player.getServer().getPlayer(args[0]);
					FileConfiguration config = PlayerData.getConfig(targetplayer.getUniqueId().toString());
					if (!config.getBoolean("god mode")) {
						config.set("god mode", true);
						PlayerData.save(targetplayer.getUniqueId().toString(), config);
						player.sendMessage(ChatColor.GRAY + "God mode enabled for "+targetplayer.getName());
						targetplayer.sendMessage(ChatColor.GRAY + "Your god mode has been enabled.");
					} else {
						config.set("god mode", false);
						PlayerData.save(targetplayer.getUniqueId().toString(), config);
						player.sendMessage(ChatColor.GRAY + "God mode disabled for "+targetplayer.getName());
						targetplayer.sendMessage(ChatColor.GRAY + "Your god mode has been disabled.");
					}
				}
				else {
					 player.sendMessage(ChatColor.RED + "Can't find that player, maybe they're offline. Try again.");
				 }
			}
			else if (args.length > 1 || args.length < 1) {
				player.sendMessage(ChatColor.RED + "Error!");
				player.sendMessage(ChatColor.RED + "Usage: /" + commandLabel + " [player]");
			}
		}
		return true;
	}
}
