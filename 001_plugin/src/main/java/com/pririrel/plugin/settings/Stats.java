/*
 * Reports plugin start-up to a remote stats endpoint, but only when the "Plugin.Send Stats" config
 * option is true.
 */
package com.pririrel.plugin.settings;

import com.pririrel.plugin.Main;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

public class Stats {
	
	public static void sendStartUpStats(String name, String version){
		if(Main.plugin.getConfig().getBoolean("Plugin.Send Stats")){
			
			String url = null;
			try {
				// Name and version are URL-encoded into the query string, and the version gets a
				// "v" prefix, e.g. "1.2" is sent as v1.2.
				url = String.format("http://plugin-stats.example/stats/get.php?name=%s&version=v%s", URLEncoder.encode(name, "UTF-8"), URLEncoder.encode(version, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	        try {
				// Opening the input stream sends the request, and the response is closed unread; any
				// failure, including a null URL, only prints a warning.
				new URL(url).openConnection().getInputStream().close();
				System.out.println("[" + name + "] [STATS] Sent 'start up' stats");
			} catch (Exception e) {
				System.out.println("[" + name + "] [STATS] [WARNING] Could not send stats to plugin-stats.example/stats");
			}
		}
	}
	
}
