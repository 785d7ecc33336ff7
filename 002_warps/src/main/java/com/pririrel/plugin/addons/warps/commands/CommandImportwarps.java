/*
 * Runs Warps.importWarps, passing the name of whoever sent the command: the console without a
 * permission check, a player only with pririrel_warps.importwarps. Any argument gets the usage
 * instead, and every path returns true.
 */
package com.pririrel.plugin.addons.warps.commands;

import com.pririrel.plugin.addons.warps.settings.Permissions;
import com.pririrel.plugin.addons.warps.settings.Warps;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandImportwarps implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if(!(sender instanceof Player)) {
			if (args.length == 0) {
				// The console gets no confirmation here, so whatever importWarps prints is all it
				// sees.
				Warps.importWarps(sender.getName());
			} else if (args.length > 0) {
				sender.sendMessage("Error!");
				sender.sendMessage("Usage: /" + commandLabel);
			}
			
			/** RETURN TRUE BECAUSE CONSOLE IS SENDER **/
			return true;
		}
	    
	    Player player = (Player) sender;

	    
	    if (cmd.getName().equalsIgnoreCase("importwarps")) {
	    	// Does player has permission to use this command?
	    	if (!player.hasPermission("pririrel_warps.importwarps")) {
	    		Permissions.noPermissionMessage(player);
	    		
	    		/** RETURN TRUE BECAUSE PLAYER DOES NOT HAVE PERMISSION TO USE THIS COMMAND **/
	    		return true;
	    	}
	    		
	    	if (args.length == 0) {
				Warps.importWarps(player.getName());

				// Sent once importWarps returns, whatever it imported.
				player.sendMessage(ChatColor.GRAY + "Imported the warps of jWarp, see the console for what was imported.");
			} else if (args.length > 0) {
				// Any argument counts as an error, since the command takes none.
				player.sendMessage(ChatColor.RED + "Error!");
				player.sendMessage(ChatColor.RED + "Usage: /" + commandLabel);
			}
	    }

		return true;
	}
}
