/*
 * Reports when a player last logged in. The value is read as epoch milliseconds under "last login"
 * in that player's data file and formatted in the server's default time zone and locale. Console
 * callers must name a player. In-game callers see their own time with no argument, or another
 * player's if they hold pririrel.lastlogin.others on top of pririrel.lastlogin. Targets are
 * looked up as offline players, so they need not be online, but a name that has never joined is
 * refused.
 */
package com.pririrel.plugin.commands;

import com.pririrel.plugin.settings.Permissions;
import com.pririrel.plugin.settings.PlayerData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandLastlogin implements CommandExecutor {
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		
		if (!(sender instanceof Player)) {
			if (cmd.getName().equalsIgnoreCase("lastlogin")) {
				if (args.length == 1) {
					// Any exception during the lookup or formatting is reported as a player that
					// does not exist.
					try {
						OfflinePlayer targetplayer = sender.getServer().getOfflinePlayer(args[0]);
						// hasPlayedBefore filters out names the server has never seen, before any
						// data file is read.
						if (targetplayer.hasPlayedBefore()) {
							FileConfiguration config = PlayerData.getConfig(targetplayer.getUniqueId().toString());
							// A missing key yields 0, which formats as the epoch instant in the
							// server's time zone rather than failing.
							long lastlogintime = config.getLong("last login");
							Calendar lastlogintimeCal = Calendar.getInstance();
							lastlogintimeCal.setTimeInMillis(lastlogintime);
							Date date = lastlogintimeCal.getTime();
							// The pattern gives a two-digit day, the full month name, a four-digit
							// year and a 24-hour time.
							String lastlogindate = new SimpleDateFormat("dd MMMM yyyy, HH:mm:ss").format(date);
							sender.sendMessage(targetplayer.getName()+"'s last login was: " + lastlogindate);
						} else {
							sender.sendMessage("That player has never played on this server.");
						}
					}
					catch (Exception e) {
						sender.sendMessage("That player does not exist on the server.");
					}
				}
				else if (args.length != 1) {
					sender.sendMessage("Error!");
					sender.sendMessage("Usage: /" + commandLabel +" <player>");
				}
			}
			return true;
		}
		
		Player player = (Player) sender; //casting
		//COMMAND: lastlogin
		if (cmd.getName().equalsIgnoreCase("lastlogin")) {
			if (!player.hasPermission("pririrel.lastlogin")) { Permissions.noPermissionMessage(player); return true; }
			if (args.length == 0) {
				// The caller's own time needs no lookup because the sender is already the player.
				FileConfiguration config = PlayerData.getConfig(player.getUniqueId().toString());
				long lastlogintime = config.getLong("last login");
				Calendar lastlogintimeCal = Calendar.getInstance();
				lastlogintimeCal.setTimeInMillis(lastlogintime);
				Date date = lastlogintimeCal.getTime();
				String lastlogindate = new SimpleDateFormat("dd MMMM yyyy, HH:mm:ss").format(date);
				player.sendMessage(ChatColor.GRAY + "Your last login was: " + lastlogindate);
			}
			else if (args.length == 1) {
				if (!player.hasPermission("pririrel.lastlogin.others")) { Permissions.noPermissionMessage(player); return true; }
				try {
					OfflinePlayer targetplayer = player.getServer().getOfflinePlayer(args[0]);
					if (targetplayer.hasPlayedBefore()) {
						FileConfiguration config = PlayerData.getConfig(targetplayer.getUniqueId().toString());
						long lastlogintime = config.getLong("last login");
						Calendar lastlogintimeCal = Calendar.getInstance();
						lastlogintimeCal.setTimeInMillis(lastlogintime);
						Date date = lastlogintimeCal.getTime();
						String lastlogindate = new SimpleDateFormat("dd MMMM yyyy, HH:mm:ss").format(date);
						player.sendMessage(ChatColor.GRAY + targetplayer.getName()+"'s last login was: " + lastlogindate);
					} else {
						player.sendMessage(ChatColor.RED + "That player has never played on this server.");
					}
				}
				catch (Exception e) {
					player.sendMessage(ChatColor.RED + "That player does not exist on the server.");
				}
			}
			else if (args.length > 1) {
				player.sendMessage(ChatColor.RED + "Too many arguments!");
				player.sendMessage(ChatColor.RED + "Usage: /" + commandLabel + " [player]");
			}
		}
		return true;
	}
}
