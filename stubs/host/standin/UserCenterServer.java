/*
 * Stand-in for the user-center sign-in server, which is not part of this project: the JDK's
 * HttpServer on this machine, accounts in memory. It answers UserCenter's form posts with
 * {"code":0,"data":{...}} or {"code":N,"msg":"..."}.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterServer {
	private static class User {
		String identifier = UUID.randomUUID().toString();
		String userName, password;
		String userGameId = "", nickName = "";
	}

	private final Map<String, User> byIdentifier = new HashMap<>();
	private final Map<String, User> byName = new HashMap<>();
	private final Map<String, User> byToken = new HashMap<>();
	private final String base;
	private final HttpServer server;

	/** Serves at the address of the url, e.g. the app's user_center_url setting. */
	public UserCenterServer(String url) throws IOException {
		URI uri = URI.create(url);
		base = url;
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext(uri.getPath(), this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		String operation = exchange.getRequestURI().getPath().substring(URI.create(base).getPath().length());
		JSONObject answer;
		try {
			answer = answer(operation, form);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JSONObject answer(String operation, Map<String, String> form) throws JSONException {
		String name = form.getOrDefault("userName", ""), password = form.getOrDefault("password", "");
		User user;
		switch (operation) {
		case "registry":
			user = new User();
			byIdentifier.put(user.identifier, user);
			return loggedIn(user);
		case "login":
			user = byIdentifier.get(form.get("identifier"));
			return user == null ? error(10, "unknown identifier") : loggedIn(user);
		case "register":
			if (byName.containsKey(name))
				return error(11, "user name is taken");
			user = new User();
			user.userName = name;
			user.password = password;
			byIdentifier.put(user.identifier, user);
			byName.put(name, user);
			return loggedIn(user);
		case "loginByAccount":
			user = byName.get(name);
			if (user == null || !user.password.equals(password))
				return error(12, "wrong user name or password");
			return loggedIn(user);
		case "bind":
			user = byToken.get(form.get("token"));
			if (user == null)
				return error(13, "unknown token");
			if (user.userName != null)
				return error(14, "account is bound already");
			if (byName.containsKey(name))
				return error(11, "user name is taken");
			user.userName = name;
			user.password = password;
			byName.put(name, user);
			return ok(new JSONObject().put("userName", name));
		case "game":
			user = byToken.get(form.get("token"));
			if (user == null)
				return error(13, "unknown token");
			user.userGameId = form.getOrDefault("userGameId", "");
			user.nickName = form.getOrDefault("nickName", "");
			return ok(new JSONObject().put("userGameId", user.userGameId));
		default:
			return error(404, "unknown operation " + operation);
		}
	}

	private JSONObject loggedIn(User user) throws JSONException {
		String token = UUID.randomUUID().toString();
		byToken.put(token, user);
		return ok(new JSONObject().put("identifier", user.identifier).put("token", token)
				.put("entrance", base + "game").put("userGameId", user.userGameId));
	}

	private static JSONObject ok(JSONObject data) throws JSONException {
		return new JSONObject().put("code", 0).put("data", data);
	}

	private static JSONObject error(int code, String message) throws JSONException {
		return new JSONObject().put("code", code).put("msg", message);
	}
}
