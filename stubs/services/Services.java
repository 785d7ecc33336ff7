/*
 * Stand-in for three outside web services (see the README's section "Stand-ins"), run from source:
 *   java stubs/services/Services.java [port]
 * POST /profiles/minecraft       the account-profiles API, answered from accounts.txt
 * GET  /servermods/files?projectIds=<id>   the ServerMods files API, answered from servermods-<id>.json
 * GET  /stats/get.php?name=..&version=..   the start-up stats endpoint: prints what it received
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Services {

	public static void main(String[] args) throws Exception {
		Path dir = Path.of(Services.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/profiles/minecraft", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			List<String> found = new ArrayList<>();
			// Takes every quoted string in the body as a name, with no limit, where the
			// account-profiles API rejects a request of more than ten names.
			Matcher name = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(body);
			while (name.find()) {
				for (String account : Files.readAllLines(dir.resolve("accounts.txt"))) {
					String[] parts = account.trim().split("\\s+");
					if (parts.length == 2 && parts[0].equalsIgnoreCase(name.group(1))) {
						found.add("{\"id\": \"" + parts[1].replace("-", "") + "\", \"name\": \"" + parts[0] + "\"}");
					}
				}
			}
			answer(exchange, 200, "[" + String.join(", ", found) + "]");
		});
		server.createContext("/servermods/files", exchange -> {
			if (exchange.getRequestHeaders().getFirst("X-API-Key") == null) {
				answer(exchange, 403, "{\"error\": \"an X-API-Key header is needed\"}");
				return;
			}
			Path files = dir.resolve("servermods-" + query(exchange, "projectIds").replaceAll("\\D", "") + ".json");
			answer(exchange, 200, Files.exists(files) ? Files.readString(files) : "[]");
		});
		server.createContext("/stats/get.php", exchange -> {
			System.out.println("stats: name=" + query(exchange, "name") + " version=" + query(exchange, "version"));
			answer(exchange, 200, "OK");
		});
		server.start();
		System.out.println("Services stand-in listening on 127.0.0.1:" + port);
	}

	private static String query(HttpExchange exchange, String key) {
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : (query == null ? "" : query).split("&")) {
			if (pair.startsWith(key + "=")) {
				return URLDecoder.decode(pair.substring(key.length() + 1), StandardCharsets.UTF_8);
			}
		}
		return "";
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
