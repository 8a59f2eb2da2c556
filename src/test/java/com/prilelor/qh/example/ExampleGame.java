package com.prilelor.qh.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.openapi.JyslSDK;
import com.prilelor.qh.ProxyPluginSDK;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import sdkserver.SdkServer;

/**
 * An example game that runs the plug-in with Robolectric as Android's host and the SDK server
 * replacement on this machine, playing the user on the SDK stand-in's screens.
 * Start it with: mvn -B test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleGame.GameApplication.class)
public class ExampleGame {
	public static class GameApplication extends Application {
		@Override
		public void onCreate() {
			super.onCreate();
			ShadowLog.stream = System.out; // the example prints Android's log, the SDK stand-in's calls among it
			// Robolectric calls this before GameActivity is built, so applicationOnCreate always
			// precedes initChannelSDK.
			ProxyPluginSDK.getInstance().applicationOnCreate(this);
		}
	}

	public static class GameActivity extends Activity implements JyslSDK.ResultCallback {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// init comes first so that the result from initChannelSDK already has onResult to go
			// to.
			JyslSDK.getInstance().init(this, this);
			ProxyPluginSDK.getInstance().initChannelSDK();
		}

		@Override
		public void onResult(int code, JSONObject data) {
			System.out.println("game got code " + code + " " + data);
		}

		@Override
		protected void onStart() { super.onStart(); ProxyPluginSDK.getInstance().onStart(); }
		@Override
		protected void onResume() { super.onResume(); ProxyPluginSDK.getInstance().onResume(); }
		@Override
		protected void onPause() { super.onPause(); ProxyPluginSDK.getInstance().onPause(); }
		@Override
		protected void onStop() { super.onStop(); ProxyPluginSDK.getInstance().onStop(); }
		@Override
		protected void onRestart() { super.onRestart(); ProxyPluginSDK.getInstance().onRestart(); }
		@Override
		protected void onDestroy() { super.onDestroy(); ProxyPluginSDK.getInstance().onDestroy(); }
		@Override
		protected void onNewIntent(Intent intent) { super.onNewIntent(intent); ProxyPluginSDK.getInstance().onNewIntent(intent); }
		@Override
		public void onBackPressed() {
			// The plug-in returns true when it has shown its own exit screen; only otherwise does
			// the activity handle the key.
			if (!ProxyPluginSDK.getInstance().onBackPressed()) {
				super.onBackPressed();
			}
		}
	}

	/** The user answers the screen that the SDK stand-in shows, and the game's looper runs. */
	private static void user(String answer) {
		System.out.println("user answers screen " + Matrix.intent.getIntExtra("function_code", 0) + " with " + answer);
		Matrix.callback.onFinished(answer);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void run() throws Exception {
		// The plug-in's server requests run in place, so each answer is back before the next step.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Must be listening on the configured port before the login answer makes its request.
		SdkServer server = new SdkServer(PlatformConfig.getInstance().getData("JYSL_SDK_URL", ""));
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		ProxyPluginSDK sdk = ProxyPluginSDK.getInstance();

		sdk.login();
		// The server answers in place, and the looper idle inside user delivers code 3.
		user("{errno:0,data:{access_token:'example-access-token'}}");

		// enterGame reads this role, so it is set first.
		PrileLorConfig.onEnterRoleInfo = new DcRoleParam("1", "Server 1", "r1", "Hero", "1");
		sdk.enterGame();

		DcPayParam param = new DcPayParam();
		param.setPrice(6.0f);
		param.setProductId("gems60");
		param.setProductName("60 gems");
		param.setRoleId("r1");
		param.setRoleName("Hero");
		param.setRoleLevel(1);
		param.setServerId("1");
		param.setServerName("Server 1");
		sdk.localpay(param);
		// Delivers the order answer, which leaves the pay screen's callback current; error_code -1
		// then gives code 11.
		shadowOf(Looper.getMainLooper()).idle();
		user("{error_code:-1}");

		sdk.logout();
		game.pause().stop().destroy();
		// Frees the port for any test that runs later in the same JVM.
		server.stop();
	}
}
