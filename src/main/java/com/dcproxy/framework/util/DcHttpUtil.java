/*
 * Sends requests to the SDK server on a background thread and turns each reply into exactly one
 * callback call on the main thread. authLogin sits on top of post: it stores the verified user in
 * PrileLorConfig and reports to the game through JyslSDK's result callback before passing the
 * reply on to its own caller. A network error, a reply that is not JSON, a missing code and a
 * nonzero code all end in onFaile.
 */
package com.dcproxy.framework.util;

import android.os.AsyncTask;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.openapi.JyslSDK;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the SDK server at JYSL_SDK_URL from the settings file. Its answers are JSON objects
 * whose code is 0 on success; any other code carries the refusal in msg.
 */
public class DcHttpUtil {
	/**
	 * post calls exactly one of these two methods per request, and always on the main thread.
	 */
	public interface SuccessCallback {
		void onSuccess(JSONObject data);

		void onFaile(String msg);
	}

	/**
	 * Verifies a game-center login. On success the user in the answer's data is stored in
	 * PrileLorConfig and the game gets code 3; otherwise it gets code 4 with the message.
	 */
	public static void authLogin(Map<String, String> params, final SuccessCallback callback) {
		post("login", params, new SuccessCallback() {
			@Override
			public void onSuccess(JSONObject data) {
				// Reads the user object from data; a field that is absent becomes an empty string
				// through optString.
				JSONObject user = data.optJSONObject("data");
				PrileLorConfig.sUid = user.optString("uid");
				PrileLorConfig.sAccount = user.optString("account");
				PrileLorConfig.sToken = user.optString("token");
				JSONObject js = new JSONObject();
				try {
					js.put("uid", PrileLorConfig.sUid);
					js.put("account", PrileLorConfig.sAccount);
					js.put("token", PrileLorConfig.sToken);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The game receives code 3 with uid, account and token before the caller's
				// callback runs. JyslSDK.init must already have set the result callback.
				JyslSDK.getInstance().getResultCallback().onResult(3, js);
				callback.onSuccess(data);
			}

			@Override
			public void onFaile(String msg) {
				JSONObject js = new JSONObject();
				try {
					js.put("msg", msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Code 4 carries the failure text: either the server's msg or, on a network error,
				// the exception's text, such as a ConnectException when the server is down. The
				// stored user fields are left unchanged.
				JyslSDK.getInstance().getResultCallback().onResult(4, js);
				callback.onFaile(msg);
			}
		});
	}

	/**
	 * Posts params as a JSON object to the server's path off the main thread, and hands the
	 * answer back on the main thread.
	 */
	public static void post(final String path, final Map<String, String> params, final SuccessCallback callback) {
		new AsyncTask<Void, Void, JSONObject>() {
			// Set only on the path where doInBackground returns null, so onPostExecute reads it
			// only in that case.
			private String error;

			@Override
			protected JSONObject doInBackground(Void... voids) {
				try {
					// path is appended without a separator, so the setting must end with "/" for
					// "login" to reach /login on the server.
					URL url = new URL(PlatformConfig.getInstance().getData("JYSL_SDK_URL", "") + path);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setDoOutput(true);
					// setDoOutput makes the request a POST; its body is the params map as one JSON
					// object in UTF-8.
					conn.getOutputStream().write(new JSONObject(params).toString().getBytes("UTF-8"));
					// getInputStream throws on an HTTP error status, and that lands in the catch
					// below like any other failure.
					InputStream in = conn.getInputStream();
					// The \A delimiter makes next() return the whole body. An empty body throws
					// NoSuchElementException, which is also caught.
					JSONObject answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
					in.close();
					return answer;
				} catch (Exception e) {
					error = e.toString();
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject answer) {
				// Null means the request itself failed, so error holds the exception text.
				if (answer == null) {
					callback.onFaile(error);
				} else if (answer.optInt("code", -1) != 0) {
					// For example, {code:1,msg:"not logged in"} from the test server gives
					// onFaile("not logged in"). A reply without any code counts as -1 and fails
					// with its msg, which is empty if absent.
					callback.onFaile(answer.optString("msg"));
				} else {
					callback.onSuccess(answer);
				}
			}
		}.execute();
	}
}
