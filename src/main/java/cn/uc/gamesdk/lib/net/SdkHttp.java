/*
 * Builds a JSON body from a service name, a data string and a version, posts it to the chosen
 * address, and turns the reply into an SdkResponse. request and requestWithBaseUrl both serialize
 * an SdkRequest's data and differ only in the address. requestAsync runs request on a new thread.
 * Callers branch on isSuccess and the message instead of catching exceptions.
 */
package cn.uc.gamesdk.lib.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import cn.uc.gamesdk.lib.log.SdkLogger;
import cn.uc.gamesdk.lib.net.request.SdkRequest;

/**
 * Calls SDK server services: posts {"service", "data", "version"} as JSON and reads an SdkResponse.
 * A connection or format error becomes a failure response.
 */
public class SdkHttp {
	private static final String TAG = "SdkHttp";
	/**
	 * Used for both the connect and the read timeout, in milliseconds.
	 */
	private static final int TIMEOUT_MS = 15000;

	/** Calls a service at baseUrl, or at the default server when baseUrl is null. */
	public static SdkResponse callService(String baseUrl, String service, String data,
			String version) {
		if (baseUrl == null) {
			// ServerUrls reads the server property on every call, so a change to it applies from
			// the next request on.
			baseUrl = ServerUrls.getUrl("sdk");
		}
		HttpURLConnection conn = null;
		try {
			JSONObject body = new JSONObject();
			body.put("service", service);
			// data is parsed so that the server gets a nested object rather than a string. A data
			// string that is not a JSON object throws JSONException and ends in the data-error
			// failure below.
			body.put("data", new JSONObject(data));
			body.put("version", version);
			conn = (HttpURLConnection) new URL(baseUrl).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			// Closing the stream ends the request body before getResponseCode sends the request
			// and waits for the reply.
			out.close();
			// Any status other than 200, such as 404, becomes a failure carrying that status, and
			// the reply body is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return SdkResponse.failure("服务器错误：" + conn.getResponseCode());
			}
			// A 200 reply whose body lacks an integer code makes parse throw JSONException, which
			// the catch below turns into a failure.
			return SdkResponse.parse(read(conn.getInputStream()));
		} catch (IOException e) {
			SdkLogger.warn(TAG, "callService", service + ": " + e);
			return SdkResponse.failure("网络连接失败，请稍后再试！");
		} catch (JSONException e) {
			SdkLogger.warn(TAG, "callService", service + ": " + e);
			return SdkResponse.failure("服务器数据错误！");
		} finally {
			if (conn != null) {
				// Runs on every path, including the early return for a non-200 status.
				conn.disconnect();
			}
		}
	}

	public static SdkResponse request(String service, SdkRequest req, String version) {
		return callService(null, service, req.toJson().toString(), version);
	}

	public static SdkResponse requestWithBaseUrl(String baseUrl, String service, SdkRequest req,
			String version) {
		return callService(baseUrl, service, req.toJson().toString(), version);
	}

	/** Sends the request on a worker thread and answers the listener there. */
	public static void requestAsync(final String service, final SdkRequest req,
			final ResponseListener listener, final String version) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The listener runs on this worker thread, so any UI work inside it has to be
				// posted to the main thread, for example through GlobalVars.globalHandler.
				listener.onResponse(request(service, req, version));
			}
		}).start();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		// The bytes are collected first and decoded once, so a multi-byte character split across
		// two reads stays whole.
		return bytes.toString("UTF-8");
	}
}
