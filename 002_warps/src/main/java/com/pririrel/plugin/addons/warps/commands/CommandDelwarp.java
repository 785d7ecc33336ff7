/*
 * Deletes a warp by name, for the console or for a player holding pririrel_warps.delwarp. Both
 * paths check the name with WarpConfig.WarpConfig.contains before calling
 * Warps.deleteWarpLocation. Both report unknown names and wrong argument counts, and they differ
 * only in the colours of their messages. Every path returns true, so Bukkit never prints the
 * command's own usage text.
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

public class CommandDelwarp implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if(!(sender instanceof Player)) {
			// Exactly one argument, the warp name, is accepted.
			if (args.length == 1) {
				// Checking first means deleteWarpLocation is only called for a name the config
				// holds.
				if (WarpConfig.WarpConfig.contains(args[0])) {
					Warps.deleteWarpLocation(args[0]);

					sender.sendMessage("Warp " + args[0] + " has been deleted!");
				} else {
					sender.sendMessage("Warp " + args[0] + " does not exist.");
				}
			} else if (args.length > 1 || args.length < 1) {
				// Reached whenever the count isn't one, that is, with no arguments or with
				// several.
				sender.sendMessage("Error!");
				sender.sendMessage("Usage: /" + commandLabel + " <warp name>");
			}
			
			/** RETURN TRUE BECAUSE CONSOLE IS SENDER **/
			return true;
		}
	    
	    Player player = (Player) sender;

	    
	    // Only delwarp is handled; any other command bound to this executor does nothing.
	    if (cmd.getName().equalsIgnoreCase("delwarp")) {
	    	// Does player has permission to use this command?
	    	if (!player.hasPermission("pririrel_warps.delwarp")) {
	    		Permissions.noPermissionMessage(player);
	    		
	    		/** RETURN TRUE BECAUSE PLAYER DOES NOT HAVE PERMISSION TO USE THIS COMMAND **/
	    		return true;
	    	}
	    		
	    	// The same one-argument rule as on the console path.
	    	if (args.length == 1) {
				if (WarpConfig.WarpConfig.contains(args[0])) {
					Warps.deleteWarpLocation(args[0]);

					player.sendMessage(ChatColor.GRAY + "Warp " + ChatColor.AQUA + args[0] + ChatColor.GRAY + " has been deleted!");
				} else {
					player.sendMessage(ChatColor.RED + "Warp " + ChatColor.AQUA + args[0] + ChatColor.RED + " does not exist.");
				}
			} else if (args.length > 1 || args.length < 1) {
				player.sendMessage(ChatColor.RED + "Error!");
				player.sendMessage(ChatColor.RED + "Usage: /" + commandLabel + " <warp name>");
			}
	    }

		return true;
	}
}
