/*
 * Renames a stored warp by reading all of its fields under the old name, writing them under the
 * new name through Warps.editWarpLocation, then deleting the old entry. The console may run it
 * with no permission check, while players need pririrel_warps.editwarp and the command name must
 * be editwarp. Any argument count other than two prints usage, and every path returns true so
 * Bukkit never shows its own usage text.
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

public class CommandEditwarp implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if(!(sender instanceof Player)) {
			if (args.length == 2) {
				// Only a top-level key counts as an existing warp; once it exists, any missing
				// field reads as false, 0 or null by the configuration defaults.
				if (WarpConfig.WarpConfig.contains(args[0])) {
					Boolean oldwarpEnabled = WarpConfig.WarpConfig.getBoolean(args[0] + ".enabled");
					Double oldwarplocX = WarpConfig.WarpConfig.getDouble(args[0] + ".x");
					Double oldwarplocY = WarpConfig.WarpConfig.getDouble(args[0] + ".y");
					Double oldwarplocZ = WarpConfig.WarpConfig.getDouble(args[0] + ".z");
					Double oldwarplocYaw = WarpConfig.WarpConfig.getDouble(args[0] + ".yaw");
					Double oldwarplocPitch = WarpConfig.WarpConfig.getDouble(args[0] + ".pitch");
					String oldwarplocWorld = WarpConfig.WarpConfig.getString(args[0] + ".world");
	
					// The new entry is written before the old one is removed; when both names are
					// equal the write overwrites in place and the delete is skipped, since it
					// would otherwise erase the warp just written.
					Warps.editWarpLocation(args[1], oldwarpEnabled, oldwarplocX, oldwarplocY, oldwarplocZ, oldwarplocYaw, oldwarplocPitch, oldwarplocWorld);
					if (!args[1].equals(args[0])) {
						Warps.deleteWarpLocation(args[0]);
					}
					
					sender.sendMessage("Warp " + args[0] + " name changed to " + args[1] + ".");
				} else {
					sender.sendMessage("Warp " + args[0] + " does not exist.");
				}
			} else if (args.length > 2 || args.length < 2) {
				sender.sendMessage("Error!");
				sender.sendMessage("Usage: /" + commandLabel + " <old warp name> <new warp name>");
			}
			
			/** RETURN TRUE BECAUSE CONSOLE IS SENDER **/
			return true;
		}
	    
	    Player player = (Player) sender;

	    
	    // The player path mirrors the console path but adds the permission check and coloured
	    // messages.
	    if (cmd.getName().equalsIgnoreCase("editwarp")) {
	    	// Does player has permission to use this command?
	    	if (!player.hasPermission("pririrel_warps.editwarp")) {
	    		Permissions.noPermissionMessage(player);
	    		
	    		/** RETURN TRUE BECAUSE PLAYER DOES NOT HAVE PERMISSION TO USE THIS COMMAND **/
	    		return true;
	    	}
			
	    	if (args.length == 2) {
				if (WarpConfig.WarpConfig.contains(args[0])) {
					Boolean oldwarpEnabled = WarpConfig.WarpConfig.getBoolean(args[0] + ".enabled");
					Double oldwarplocX = WarpConfig.WarpConfig.getDouble(args[0] + ".x");
					Double oldwarplocY = WarpConfig.WarpConfig.getDouble(args[0] + ".y");
					Double oldwarplocZ = WarpConfig.WarpConfig.getDouble(args[0] + ".z");
					Double oldwarplocYaw = WarpConfig.WarpConfig.getDouble(args[0] + ".yaw");
					Double oldwarplocPitch = WarpConfig.WarpConfig.getDouble(args[0] + ".pitch");
					String oldwarplocWorld = WarpConfig.WarpConfig.getString(args[0] + ".world");
	
					Warps.editWarpLocation(args[1], oldwarpEnabled, oldwarplocX, oldwarplocY, oldwarplocZ, oldwarplocYaw, oldwarplocPitch, oldwarplocWorld);
					if (!args[1].equals(args[0])) {
						Warps.deleteWarpLocation(args[0]);
					}
					
					player.sendMessage(ChatColor.GRAY + "Warp " + ChatColor.AQUA + args[0] + ChatColor.GRAY + " name changed to " + ChatColor.AQUA + args[1] + ChatColor.GRAY + ".");
				} else {
					player.sendMessage(ChatColor.RED + "Warp " + ChatColor.AQUA + args[0] + ChatColor.RED + " does not exist.");
				}
			} else if (args.length > 2 || args.length < 2) {
				player.sendMessage(ChatColor.RED + "Error!");
				player.sendMessage(ChatColor.RED + "Usage: /" + commandLabel + " <old warp name> <new warp name>");
			}
	    }

		return true;
	}
}
