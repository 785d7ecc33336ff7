/*
 * Checks a project's newest file at the ServerMods files API (the URL in the system property
 * pririrel.servermods.url, the project id appended, the API key sent as X-API-Key) and logs it.
 */
package com.pririrel.plugin.settings;

import com.pririrel.plugin.Main;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class Update {
	
	public Update(int projectID, String apiKey) {
		try {
			URLConnection connection = new URL(System.getProperty("pririrel.servermods.url", "https://api.curseforge.com/servermods/files?projectIds=") + projectID).openConnection();
			connection.addRequestProperty("X-API-Key", apiKey);
			JSONArray files = (JSONArray) JSONValue.parse(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
			if (files.size() > 0) {
				// The files are listed oldest first.
				JSONObject latest = (JSONObject) files.get(files.size() - 1);
				Main.plugin.getLogger().info("[VERSION CHECKER] The latest version is " + latest.get("name") + " (" + latest.get("releaseType") + " for " + latest.get("gameVersion") + "): " + latest.get("downloadUrl"));
			} else {
				Main.plugin.getLogger().info("[VERSION CHECKER] There are no files for this project.");
			}
		} catch (Exception e) {
			Main.plugin.getLogger().warning("[VERSION CHECKER] Could not check for updates: " + e);
		}
	}
	
}
