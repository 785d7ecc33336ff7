/*
 * Lists the top-level names in the loaded warps configuration, comma-joined, to the sender. The
 * console gets plain text with no permission check, while a player needs pririrel_warps.warplist
 * and gets coloured text. WarpConfig.loadWarps must have run first, because the names come from
 * its static configuration.
 */
package com.pririrel.plugin.addons.warps.commands;

import com.pririrel.plugin.addons.warps.settings.Permissions;
import com.pririrel.plugin.addons.warps.settings.WarpConfig;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandWarplist implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// With warps a and b this yields "a, b"; with none it is empty, which selects the no-warps
		// message.
		String warps = String.join(", ", WarpConfig.getWarps().getConfigurationSection("").getKeys(false));
		
		if(!(sender instanceof Player)) {
			if (args.length == 0) {
				if (!warps.isEmpty()) {
					sender.sendMessage("Warps: " + warps);
				} else {
					sender.sendMessage("There are no warps yet.");
				}
			} else if (args.length > 0) {
				sender.sendMessage("Error!");
				sender.sendMessage("Usage: /" + commandLabel);
			}
			
			/** RETURN TRUE BECAUSE CONSOLE IS SENDER **/
			return true;
		}
	    
	    Player player = (Player) sender;

	    
	    if (cmd.getName().equalsIgnoreCase("warplist")) {
	    	// Does player has permission to use this command?
	    	if (!player.hasPermission("pririrel_warps.warplist")) {
	    		Permissions.noPermissionMessage(player);
	    		
	    		/** RETURN TRUE BECAUSE PLAYER DOES NOT HAVE PERMISSION TO USE THIS COMMAND **/
	    		return true;
	    	}
	    		
	    	if (args.length == 0) {
				if (!warps.isEmpty()) {
					player.sendMessage(ChatColor.GRAY + "Warps: " + ChatColor.AQUA + warps);
				} else {
					player.sendMessage(ChatColor.RED + "There are no warps yet.");
				}
			} else if (args.length > 0) {
				player.sendMessage(ChatColor.RED + "Error!");
				player.sendMessage(ChatColor.RED + "Usage: /" + commandLabel);
			}
	    }

		// Returning true on every path keeps the command's usage line from also being sent.
		return true;
	}
}
