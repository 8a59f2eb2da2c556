// Stand-in for the game-center SDK (a sign-in and billing service, not rebuilt; not the real SDK).
// It logs each call under the tag "Matrix", reports init done (2091) from setActivity, and keeps
// the screen asked for last: whoever plays the user answers it through callback, with the JSON
// that the SDK would give, or raises an SDK event through matrixCallBack. Nothing is ever paid.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;

public class Matrix {
	public static CPCallBackMgr.MatrixCallBack matrixCallBack;
	public static Intent intent;
	public static IDispatcherCallback callback;

	private static void log(String call, Object arg) {
		Log.i("Matrix", call + " " + arg);
	}

	public static void initInApplication(Context application) {
		log("initInApplication", application);
	}

	public static void setActivity(Activity activity, CPCallBackMgr.MatrixCallBack callBack, boolean flag) {
		log("setActivity", activity);
		matrixCallBack = callBack;
		callBack.execute(activity, 2091, "");
	}

	private static void keep(String call, Intent screen, IDispatcherCallback screenCallback) {
		log(call, screen.getExtras());
		intent = screen;
		callback = screenCallback;
	}

	public static void execute(Context context, Intent screen, IDispatcherCallback screenCallback) {
		keep("execute", screen, screenCallback);
	}

	public static void invokeActivity(Context context, Intent screen, IDispatcherCallback screenCallback) {
		keep("invokeActivity", screen, screenCallback);
	}

	public static void statEventInfo(Context context, HashMap<String, String> params) {
		log("statEventInfo", params);
	}

	public static void onStart(Activity activity) { log("onStart", activity); }
	public static void onPause(Activity activity) { log("onPause", activity); }
	public static void onResume(Activity activity) { log("onResume", activity); }
	public static void onNewIntent(Activity activity, Intent newIntent) { log("onNewIntent", newIntent); }
	public static void onStop(Activity activity) { log("onStop", activity); }
	public static void destroy(Activity activity) { log("destroy", activity); }
	public static void onRestart(Activity activity) { log("onRestart", activity); }
}
