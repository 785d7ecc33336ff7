/*
 * Looks up the UUIDs of player names at the account-profiles API (the URL in the system property
 * pririrel.profiles.url). call() posts the names as a JSON array and maps each name in the answer, as
 * the API spells it, to its UUID. Failures are thrown to the caller.
 */
package com.pririrel.plugin.settings;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class UUIDFetcher implements Callable<Map<String, UUID>> {
	
	private final List<String> names;
	
	public UUIDFetcher(List<String> names) {
		this.names = names;
	}
	
	@Override
	public Map<String, UUID> call() throws Exception {
		Map<String, UUID> uuidMap = new HashMap<String, UUID>();
		HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("pririrel.profiles.url", "https://api.mojang.com/profiles/minecraft")).openConnection();
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/json");
		connection.setDoOutput(true);
		try (OutputStream stream = connection.getOutputStream()) {
			stream.write(JSONArray.toJSONString(names).getBytes(StandardCharsets.UTF_8));
		}
		JSONArray profiles = (JSONArray) new JSONParser().parse(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
		for (Object profile : profiles) {
			String id = (String) ((JSONObject) profile).get("id");
			// The API gives the 32 hex digits without dashes.
			uuidMap.put((String) ((JSONObject) profile).get("name"), UUID.fromString(id.replaceFirst("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5")));
		}
		return uuidMap;
	}
	
}
