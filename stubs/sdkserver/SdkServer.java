// Replacement for the SDK server (the real one cannot be had): a small working server on loopback.
// POST /login {cp_accesstoken}: each distinct game-center access token is one user, answered with
// its uid, account, session token and openid; a missing token is refused.
// POST /order {uid, token, ...}: only for a logged-in uid with its session token; a new order id
// each time, with this server's own payType and payTypeInfo (its channel list).
// Answers are JSON with code 0, or a refusal with another code and msg.
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer {
	public int payType = 1;
	public JSONArray payTypeInfo = new JSONArray();

	private final HttpServer server;
	private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private int orders = 0;

	/** Listens on loopback at the port of address, the JYSL_SDK_URL setting. */
	public SdkServer(String address) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(address).getPort()), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				JSONObject answer;
				try {
					JSONObject request = new JSONObject(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
					answer = exchange.getRequestURI().getPath().equals("/login") ? login(request) : order(request);
				} catch (Exception e) {
					answer = refuse(e.toString());
				}
				byte[] body = answer.toString().getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized JSONObject login(JSONObject request) throws JSONException {
		String accessToken = request.optString("cp_accesstoken");
		if (accessToken.isEmpty()) {
			return refuse("no access token");
		}
		JSONObject user = users.get(accessToken);
		if (user == null) {
			int n = users.size() + 1;
			user = new JSONObject().put("uid", "" + (10000 + n)).put("account", "player" + n)
					.put("token", UUID.randomUUID().toString()).put("openid", "qh" + n);
			users.put(accessToken, user);
			sessions.put(user.getString("token"), user.getString("uid"));
		}
		return new JSONObject().put("code", 0).put("data", user).put("openid", user.getString("openid"));
	}

	private synchronized JSONObject order(JSONObject request) throws JSONException {
		String uid = sessions.get(request.optString("token"));
		if (uid == null || !uid.equals(request.optString("uid"))) {
			return refuse("not logged in");
		}
		orders++;
		return new JSONObject().put("code", 0).put("orderId", "ORDER" + orders)
				.put("payType", payType).put("pay_type_info", payTypeInfo);
	}

	private static JSONObject refuse(String msg) {
		try {
			return new JSONObject().put("code", 1).put("msg", msg);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
