/*
 * Teleports an in-game player to an enabled warp, either at once or after a delay taken from the
 * host plugin's Warps.Teleport Delay setting. Players need pririrel_warps.warp plus either the
 * warp's own permission or pririrel_warps.warp.all. With a positive delay the player is added to
 * Warps.delaylist, and a scheduled task later teleports only if the name is still listed, so
 * clearing the entry in between cancels the trip.
 */
package com.pririrel.plugin.addons.warps.commands;

import com.pririrel.plugin.Main;
import com.pririrel.plugin.addons.warps.settings.Permissions;
import com.pririrel.plugin.addons.warps.settings.WarpConfig;
import com.pririrel.plugin.addons.warps.settings.Warps;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;

public class CommandWarp implements CommandExecutor {
	
	/**
	 * Read once when this executor is built during enable, so a later config change only applies
	 * to a new instance; the value is in seconds.
	 */
	int wtime = Main.plugin.getConfig().getInt("Warps.Teleport Delay");

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if(!(sender instanceof Player)) {
	        sender.sendMessage("This command can be only used in-game!");
	        
	        /** RETURN TRUE BECAUSE CONSOLE IS SENDER **/
	        return true;
	    }
	    
	    final Player player = (Player) sender;

	    
	    if (cmd.getName().equalsIgnoreCase("warp")) {
	    	// Does player has permission to use this command?
	    	if (!player.hasPermission("pririrel_warps.warp")) {
	    		Permissions.noPermissionMessage(player);
	    		
	    		/** RETURN TRUE BECAUSE PLAYER DOES NOT HAVE PERMISSION TO USE THIS COMMAND **/
	    		return true;
	    	}
	    	
	    	if (args.length == 1) {
	        	// getBoolean is false for unknown names as well as for disabled warps, so both get
	        	// the same message.
	        	if (WarpConfig.WarpConfig.getBoolean(args[0] + ".enabled")) {
	        		// Holders of the bypass permission teleport at once, whatever the delay.
	        		if (player.hasPermission("pririrel_warps.teleportbypass")) {
	    	  			if (player.hasPermission("pririrel_warps.warp." + args[0]) || player.hasPermission("pririrel_warps.warp.all")) {
	    		            player.teleport(Warps.teleportToWarp(player, args[0]), PlayerTeleportEvent.TeleportCause.COMMAND);

	    		        	player.sendMessage(ChatColor.GRAY + "Successfully teleported to warp " + ChatColor.AQUA + args[0]);
	    		        } else {
	    		        	Permissions.noPermissionMessage(player);
	    		        }
					} else if (wtime == 0 && !player.hasPermission("pririrel_warps.teleportbypass")) {
	    	  			if (player.hasPermission("pririrel_warps.warp." + args[0]) || player.hasPermission("pririrel_warps.warp.all")) {
	    		            player.teleport(Warps.teleportToWarp(player, args[0]), PlayerTeleportEvent.TeleportCause.COMMAND);

	    		        	player.sendMessage(ChatColor.GRAY + "Successfully teleported to warp " + ChatColor.AQUA + args[0]);
	    		        } else {
	    		        	Permissions.noPermissionMessage(player);
	    		        }
	    	        } else if (wtime > 0 && !player.hasPermission("pririrel_warps.teleportbypass")) {
	        		
		    	        if (player.hasPermission("pririrel_warps.warp." + args[0]) || player.hasPermission("pririrel_warps.warp.all")) {
		    	        	player.sendMessage(ChatColor.RED + "DO NOT MOVE! "  + ChatColor.GRAY + "You'll be teleported to " + ChatColor.AQUA + args[0] + ChatColor.GRAY + " in " + ChatColor.RED + wtime + ChatColor.GRAY + " second(s).");
		    	        	// Marks the pending teleport that the scheduled task checks for.
		    	        	Warps.enableDelay(player);
		                } else {
		                	Permissions.noPermissionMessage(player);
		                	// Clears any earlier pending entry so the task scheduled below does
		                	// nothing.
		                	Warps.disableDelay(player);
		                }
	        		}
	        		
	        		// Scheduled after every branch; its guard makes it do nothing for bypass
	        		// holders and for players not in the delay list. The delay is seconds times 20
	        		// ticks, so a setting of 3 gives 60 ticks.
	        		com.pririrel.plugin.addons.warps.Main.plugin.getServer().getScheduler().scheduleSyncDelayedTask(com.pririrel.plugin.addons.warps.Main.plugin, new Runnable() {
	        			@Override
	        			public void run() {
	        				if (!player.hasPermission("pririrel_warps.teleportbypass") && Warps.delaylist.containsKey(player.getName())) {
	        				    player.teleport(Warps.teleportToWarp(player, args[0]), PlayerTeleportEvent.TeleportCause.COMMAND);
	        				    
	        				    player.sendMessage(ChatColor.GRAY + "Successfully teleported to warp " + ChatColor.AQUA + args[0]);
	        				    // Removes the entry once it is used, so each request teleports at
	        				    // most once.
	        				    Warps.disableDelay(player);
	        				}
	        			}
	        		}, (wtime * 20L) );
	            } else {
	            	player.sendMessage(ChatColor.RED + "Warp " + ChatColor.AQUA + args[0] + ChatColor.RED + " does not exist/or isn't accessible!");
	            }
			} else if (args.length > 1 || args.length < 1) {
				player.sendMessage(ChatColor.RED + "Error!");
				player.sendMessage(ChatColor.RED + "Usage: /" + commandLabel + " <warp name>");
			}
	    }

		return true;
	}
}
