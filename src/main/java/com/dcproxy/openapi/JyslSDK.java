/*
 * A lazily made singleton that holds the game's activity and the one callback through which every
 * result code reaches the game, as "code plus JSON data".
 */
package com.dcproxy.openapi;

import android.app.Activity;

import org.json.JSONObject;

/**
 * The game's side of the framework: it hands in its activity and result callback once, and the
 * channel plug-in reads them back.
 */
public class JyslSDK {
	private static JyslSDK instance = null;

	private Activity mActivity;
	private ResultCallback mResultCallback;

	public interface ResultCallback {
		void onResult(int code, JSONObject data);
	}

	public static JyslSDK getInstance() {
		if (instance == null) {
			instance = new JyslSDK();
		}
		return instance;
	}

	/**
	 * Must run before any result is reported, because getResultCallback returns null until then. A
	 * second call replaces both values.
	 */
	public void init(Activity activity, ResultCallback resultCallback) {
		mActivity = activity;
		mResultCallback = resultCallback;
	}

	public Activity getActivity() {
		return mActivity;
	}

	public ResultCallback getResultCallback() {
		return mResultCallback;
	}
}
