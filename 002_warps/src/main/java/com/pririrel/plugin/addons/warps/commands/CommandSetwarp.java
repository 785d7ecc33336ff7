/*
 * Creates or overwrites a warp for an in-game player, either from the player via
 * Warps.setWarpLocation or at typed block coordinates written straight into WarpConfig and saved.
 * Console senders are refused, and players need pririrel_warps.setwarp.
 */
package com.pririrel.plugin.addons.warps.commands;

import com.pririrel.plugin.addons.warps.settings.Permissions;
import com.pririrel.plugin.addons.warps.settings.WarpConfig;
import com.pririrel.plugin.addons.warps.settings.Warps;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandSetwarp implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if(!(sender instanceof Player)) {
	        sender.sendMessage("This command can be only used in-game!");
	        
	        /** RETURN TRUE BECAUSE CONSOLE IS SENDER **/
	        return true;
	    }
	    
	    Player player = (Player) sender;

	    
	    if (cmd.getName().equalsIgnoreCase("setwarp")) {
	    	// Does player has permission to use this command?
	    	if (!player.hasPermission("pririrel_warps.setwarp")) {
	    		Permissions.noPermissionMessage(player);
	    		
	    		/** RETURN TRUE BECAUSE PLAYER DOES NOT HAVE PERMISSION TO USE THIS COMMAND **/
	    		return true;
	    	}
	    	
	    	if (args.length == 1) {
				Warps.setWarpLocation(player, args[0]);
				
				player.sendMessage(ChatColor.GRAY + "Warp " + ChatColor.AQUA + args[0] + ChatColor.GRAY + " has been created/" + ChatColor.RED + "or overwritten" + ChatColor.GRAY + "!");
				player.sendMessage(ChatColor.GRAY + "To teleport to your new warp, do /warp " + ChatColor.AQUA + args[0]);
			
			} else if (args.length == 4) {
				try {
					// All three coordinates are parsed before any write, so "10.5" or "abc" in any
					// slot leaves the config untouched and sends the invalid-coordinates message.
					int xCord = Integer.parseInt(args[1]);
					int yCord = Integer.parseInt(args[2]);
					int zCord = Integer.parseInt(args[3]);
					String warp = args[0];
					
					// Overwriting an existing name also re-enables it.
					WarpConfig.WarpConfig.set(warp + ".enabled", true);
					WarpConfig.WarpConfig.set(warp + ".x", xCord);
					WarpConfig.WarpConfig.set(warp + ".y", yCord);
					WarpConfig.WarpConfig.set(warp + ".z", zCord);
					// Facing and world come from the player even with typed coordinates; the casts
					// store yaw and pitch as doubles, the type the edit command reads back.
					WarpConfig.WarpConfig.set(warp + ".yaw", (double) player.getLocation().getYaw());
					WarpConfig.WarpConfig.set(warp + ".pitch", (double) player.getLocation().getPitch());
					WarpConfig.WarpConfig.set(warp + ".world", player.getWorld().getName());
					
					// Writes the changed config out through WarpConfig after all seven fields are
					// set.
					WarpConfig.saveWarps();
					
					player.sendMessage(ChatColor.GRAY + "Warp " + ChatColor.AQUA + args[0] + ChatColor.GRAY + " has been created/" + ChatColor.RED + "or overwritten" + ChatColor.GRAY + "!");
					player.sendMessage(ChatColor.GRAY + "To teleport to your new warp, do /warp " + ChatColor.AQUA + args[0]);
				} catch (NumberFormatException e) {
					player.sendMessage(ChatColor.RED + "Those coordinates are invalid");
				}
				
			} else {
				// Reached with no arguments, or with two, three or more than four.
				player.sendMessage(ChatColor.RED + "Error!");
				player.sendMessage(ChatColor.RED + "Usage: /" + commandLabel + " <warp name> [x, y, z]");
			}
	    }

		return true;
	}
}
