/*
 * Stand-in for the SDK server, not the real one: a small HTTP server on this machine that the
 * tests start in-process. It takes the SDK's posts {"service", "data", "version"} and answers
 * {"code", "message", "data"} for the four services the core calls, from what it was sent.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer implements HttpHandler {
	private final HttpServer server;
	/** Every request received, in order: {"path", "service", "data", "version"}. */
	private final List<JSONObject> received = new ArrayList<JSONObject>();
	/** Submitted feedback by account token. */
	private final Map<String, JSONArray> feedback = new HashMap<String, JSONArray>();

	/** Starts on a free port of the loopback address. */
	public SdkServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public String getUrl() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Each request received for service, in order. */
	public synchronized List<JSONObject> received(String service) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject request : received) {
			if (service.equals(request.optString("service"))) {
				list.add(request);
			}
		}
		return list;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String answer;
		try {
			JSONObject request = new JSONObject(read(exchange.getRequestBody()));
			request.put("path", exchange.getRequestURI().getPath());
			answer = answer(request).toString();
		} catch (JSONException e) {
			answer = "{\"code\":400,\"message\":\"请求格式错误\"}";
		}
		byte[] body = answer.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private synchronized JSONObject answer(JSONObject request) throws JSONException {
		received.add(request);
		String service = request.optString("service");
		JSONObject data = request.optJSONObject("data");
		if (data == null || data.optString("sid").isEmpty()) {
			return result(401, "未登录或登录已失效", null);
		}
		String token = data.optString("token");
		if (service.equals("ucid.game.gameData") || service.equals("ucid.user.keepalive")) {
			return result(0, "", null);
		} else if (service.equals("account.sogouFeedbackSubmit")) {
			if (data.optString("content").isEmpty()) {
				return result(402, "反馈内容为空", null);
			}
			if (!feedback.containsKey(token)) {
				feedback.put(token, new JSONArray());
			}
			feedback.get(token).put(new JSONObject().put("content", data.optString("content"))
					.put("contact", data.optString("contact")));
			return result(0, "", null);
		} else if (service.equals("account.sogouFeedbackList")) {
			JSONArray list = feedback.containsKey(token) ? feedback.get(token) : new JSONArray();
			return result(0, "", new JSONObject().put("feedbackList", list));
		}
		return result(404, "未知服务：" + service, null);
	}

	private static JSONObject result(int code, String message, Object data) throws JSONException {
		return new JSONObject().put("code", code).put("message", message).putOpt("data", data);
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toString("UTF-8");
	}
}
