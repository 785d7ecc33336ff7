/*
 * Flips a stored warp's enabled flag through Warps.toggleWarpToFalse or toggleWarpToTrue and
 * reports the new state. The console path skips the permission and command-name checks, while
 * players need pririrel_warps.togglewarp. Exactly one argument is required.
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

public class CommandTogglewarp implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if(!(sender instanceof Player)) {
			if (args.length == 1) {
		        	
	            // Existence is checked first because getBoolean reports false for an unknown name,
	            // and the else branch would then try to enable a warp that was never created.
	            if (WarpConfig.WarpConfig.contains(args[0])) {
	                // A true flag is turned off; anything else, including a missing enabled key on
	                // an existing warp, is turned on.
	                if (WarpConfig.WarpConfig.getBoolean(args[0] + ".enabled")) {
	                    Warps.toggleWarpToFalse(args[0]);

	                    sender.sendMessage("Warp " + args[0] + " has been disabled!");
	                } else {
	                    Warps.toggleWarpToTrue(args[0]);

	                    sender.sendMessage("Warp " + args[0] + " has been enabled!");
	                }
	            } else {
	            	sender.sendMessage("You cannot toggle a warp if it's not been created!");
	            }
			} else if (args.length > 1 || args.length < 1) {
				sender.sendMessage("Error!");
				sender.sendMessage("Usage: /" + commandLabel + " <warpname>");
			}
			
			/** RETURN TRUE BECAUSE CONSOLE IS SENDER **/
			return true;
		}
	    
	    Player player = (Player) sender;

	    
	    if (cmd.getName().equalsIgnoreCase("togglewarp")) {
	    	// Does player has permission to use this command?
	    	if (!player.hasPermission("pririrel_warps.togglewarp")) {
	    		Permissions.noPermissionMessage(player);
	    		
	    		/** RETURN TRUE BECAUSE PLAYER DOES NOT HAVE PERMISSION TO USE THIS COMMAND **/
	    		return true;
	    	}
	    		
	    	// Same logic as the console branch, with coloured output.
	    	if (args.length == 1) {
	        	
	            if (WarpConfig.WarpConfig.contains(args[0])) {
	                if (WarpConfig.WarpConfig.getBoolean(args[0] + ".enabled")) {
	                    Warps.toggleWarpToFalse(args[0]);

	                    player.sendMessage(ChatColor.GRAY + "Warp " + ChatColor.AQUA + args[0] + ChatColor.GRAY + " has been disabled!");
	                } else {
	                    Warps.toggleWarpToTrue(args[0]);

	                    player.sendMessage(ChatColor.GRAY + "Warp " + ChatColor.AQUA + args[0] + ChatColor.GRAY + " has been enabled!");
	                }
	            } else {
	            	player.sendMessage(ChatColor.RED + "You cannot toggle a warp if it's not been created!");
	            }
			} else if (args.length > 1 || args.length < 1) {
				player.sendMessage(ChatColor.RED + "Error!");
				player.sendMessage(ChatColor.RED + "Usage: /" + commandLabel + " <warp name>");
			}
	    }

		return true;
	}
}
