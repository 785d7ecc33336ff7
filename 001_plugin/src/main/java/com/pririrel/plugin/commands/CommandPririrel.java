/*
 * Prints the plugin's version and a fixed block of credit and link lines to whoever runs
 * /pririrel, with no permission check. Console output is plain text, players get the same lines
 * with chat colours, and any argument gets a usage reply.
 */
package com.pririrel.plugin.commands;

import com.pririrel.plugin.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;

public class CommandPririrel implements CommandExecutor {
	
    /**
     * Read once when the executor is constructed, so Main.plugin must already be assigned by then.
     * The version shown comes from the plugin's description.
     */
    PluginDescriptionFile pdfFile = Main.plugin.getDescription(); 
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		
		// The console branch sends the same lines without ChatColor codes.
		if (!(sender instanceof Player)) {
			if (cmd.getName().equalsIgnoreCase("pririrel")) {
				if (args.length == 0) {
					sender.sendMessage("pririRel v" + pdfFile.getVersion());
					sender.sendMessage("Useful commands for a server");
					sender.sendMessage(" ");
					sender.sendMessage("Made by ExampleAuthor");
					sender.sendMessage("Twitters: @example_author & @ExampleAuthorDev");
					sender.sendMessage("Author's website: http://www.author.example/");
					sender.sendMessage("Plugin website: http://www.plugin.example/");
					sender.sendMessage("http://dev.bukkit.org/bukkit-plugins/pririrel/");
					sender.sendMessage("Sponsor: http://sponsor.example/");
				}
				else if (args.length > 0) {
					sender.sendMessage("Too many arguments!");
					sender.sendMessage("Usage: /"+commandLabel);
				}
			}
			return true;
		}
		
		Player player = (Player) sender; //casting
		//COMMAND: pririRel
		if (cmd.getName().equalsIgnoreCase("pririrel")) {
			if (args.length == 0) {
				// Colour codes are joined as strings, so the version part shows aqua and italic
				// while the name before it keeps the default style.
				player.sendMessage("pririRel"+ChatColor.AQUA+ChatColor.ITALIC+" v" + pdfFile.getVersion());
				player.sendMessage("Useful commands for a server");
				player.sendMessage(" ");
				player.sendMessage("Made by ExampleAuthor");
				// Switching back to WHITE stops the ampersand from carrying on the aqua of the
				// first handle.
				player.sendMessage("Twitters: " + ChatColor.AQUA + "@example_author" + ChatColor.WHITE + " & " + ChatColor.AQUA + "@ExampleAuthorDev");
				player.sendMessage("Author's website: " + ChatColor.AQUA + "http://www.author.example/");
				player.sendMessage("Plugin website: " + ChatColor.AQUA + "http://www.plugin.example/");
				player.sendMessage("BukkitDev: " + ChatColor.AQUA + "http://dev.bukkit.org/bukkit-plugins/pririrel/");
				player.sendMessage("Sponsor: " + ChatColor.AQUA + "http://sponsor.example/");
			}
			else if (args.length > 0) {
				player.sendMessage(ChatColor.RED + "Too many arguments!");
				player.sendMessage(ChatColor.RED + "Usage: /" + commandLabel);
			}
		}
		return true;
	}
}
