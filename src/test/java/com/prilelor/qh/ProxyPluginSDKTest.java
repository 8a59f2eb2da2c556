/*
 * Drives ProxyPluginSDK end to end under Robolectric. The Matrix stub keeps the last screen and
 * its callback, the local SdkServer answers login and order requests, and every result sent to the
 * game is collected as "code data". Before each test the singleton and the static login state are
 * reset, since both survive between tests in one JVM. Server calls are made synchronous, and the
 * helpers answer a screen and then idle the main looper, so onPostExecute has run before the next
 * assertion.
 */
package com.prilelor.qh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.openapi.JyslSDK;
import com.prilelor.qh.plugin.QihooUserInfo;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ProxyPluginSDKTest {
	private final List<String> results = new ArrayList<>();
	private Activity activity;
	private SdkServer server;
	private ProxyPluginSDK sdk;

	@Before
	public void setUp() throws Exception {
		// Clears the singleton by reflection so that each test gets a fresh ProxyPluginSDK,
		// including any flags it holds.
		ReflectionHelpers.setStaticField(ProxyPluginSDK.class, "instance", null);
		PrileLorConfig.sUid = null;
		PrileLorConfig.sToken = null;
		PrileLorConfig.onEnterRoleInfo = null;
		// Server requests run in place; their answers still come back through the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Every result is recorded as text, such as "3 {...}", so the tests compare strings.
		JyslSDK.getInstance().init(activity, (code, data) -> results.add(code + " " + data));
		// Binds to the port of the configured URL so the plug-in's requests reach this server;
		// tearDown stops it so the next test can bind the port again.
		server = new SdkServer(PlatformConfig.getInstance().getData("JYSL_SDK_URL", ""));
		sdk = ProxyPluginSDK.getInstance();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Returns the latest result, and throws if no result has arrived yet.
	 */
	private String last() {
		return results.get(results.size() - 1);
	}

	private int screen() {
		return Matrix.intent.getIntExtra("function_code", 0);
	}

	private String matrixLog() {
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Matrix")) {
			log.append(item.msg).append('\n');
		}
		return log.toString();
	}

	/** Answers the screen that the SDK stand-in shows, as the user would, and lets its work finish. */
	private void answer(String json) {
		Matrix.callback.onFinished(json);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * SdkServer gives each new access token the next user, so the first token in a test,
	 * "token-a", becomes uid 10001, player1 and openid qh1.
	 */
	private void login(String accessToken) {
		sdk.login();
		answer("{errno:0,data:{access_token:'" + accessToken + "'}}");
	}

	/** Asks to pay 4.99 for one product, and lets the server's answer arrive. */
	private void pay() {
		// The role and server fields stay null and the level stays 0.
		DcPayParam param = new DcPayParam();
		param.setPrice(4.99f);
		param.setProductId("gems60");
		param.setProductName("60 gems");
		sdk.localpay(param);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void applicationOnCreateHandsTheRunningApplicationToMatrix() {
		sdk.applicationOnCreate(activity);
		assertTrue(matrixLog().contains("initInApplication " + RuntimeEnvironment.getApplication()));
	}

	@Test
	public void initDoneGivesTheGameItsIds() {
		// init alone must produce exactly one result: code 1 with the game's ids and package.
		sdk.initChannelSDK();
		assertEquals("[1 {\"game_id\":\"1001\",\"partner_id\":\"36\",\"channel_id\":\"12\",\"game_pkg\":\"com.prilelor.game\"}]",
				results.toString());
	}

	@Test
	public void loginVerifiesTheTokenAtTheServer() {
		sdk.initChannelSDK();
		login("token-a");
		// Login leaves screen 257 shown, and the verified user 10001 reaches both the game and
		// PrileLorConfig.
		assertEquals(257, screen());
		assertTrue(last().startsWith("3 {\"uid\":\"10001\",\"account\":\"player1\",\"token\":\""));
		assertEquals("10001", PrileLorConfig.sUid);
	}

	@Test
	public void loginCancelledWithoutTokenOrRefused() {
		sdk.initChannelSDK();
		sdk.login();
		Intent shown = Matrix.intent;
		// errno -1 changes no screen and adds no result; the single result is still the code 1
		// from init.
		answer("{errno:-1}");
		assertSame(shown, Matrix.intent);
		assertEquals(1, results.size());

		// errno 0 without an access_token gives code 4 and reopens login.
		answer("{errno:0,data:{}}");
		assertEquals("4 {\"msg\":\"登录失败\"}", last());
		assertTrue(shown != Matrix.intent && screen() == 257);

		// With the server stopped the request fails with ConnectException, the game gets code 4,
		// login reopens, and sUid stays null.
		server.stop();
		shown = Matrix.intent;
		answer("{errno:0,data:{access_token:'token-a'}}");
		assertTrue(last().startsWith("4 {\"msg\":\"java.net.ConnectException"));
		assertTrue(shown != Matrix.intent && screen() == 257);
		assertEquals(null, PrileLorConfig.sUid);
	}

	@Test
	public void accountSwitchVerifiesTheNewUser() {
		sdk.initChannelSDK();
		login("token-a");
		// Raising event 258 through the callback that setActivity kept shows screen 258. The new
		// token "token-b" is a second user, so uid 10002 and player2.
		Matrix.matrixCallBack.execute(activity, 258, "");
		assertEquals(258, screen());
		answer("{errno:0,data:{access_token:'token-b'}}");
		assertTrue(last().startsWith("3 {\"uid\":\"10002\",\"account\":\"player2\""));
	}

	@Test
	public void logoutTellsTheGameAndOpensLoginAgain() {
		sdk.initChannelSDK();
		login("token-a");
		// Logout reports code 7 with the old uid and account, calls execute with function code
		// 265, and then reopens screen 257.
		sdk.logout();
		assertEquals("7 {\"uid\":\"10001\",\"account\":\"player1\"}", last());
		assertTrue(matrixLog().contains("execute Bundle[{function_code=265}]"));
		assertEquals(257, screen());
	}

	@Test
	public void payWithoutLoginOpensLogin() {
		sdk.initChannelSDK();
		// No login yet, so sUid is null and paying shows login instead.
		pay();
		assertEquals(257, screen());
	}

	@Test
	public void payTypeOneOpensThePayScreenForTheServersOrder() {
		sdk.initChannelSDK();
		login("token-a");
		pay();
		// With payType 1 the pay screen gets the price in hundredths ("499" for 4.99), ORDER1 as
		// both ext and order id, openid qh1 from the login, and a rate of 10.
		assertEquals(1025, screen());
		assertEquals("499", Matrix.intent.getStringExtra("amount"));
		assertEquals("ORDER1", Matrix.intent.getStringExtra("app_ext_1"));
		assertEquals("ORDER1", Matrix.intent.getStringExtra("app_order_id"));
		assertEquals("qh1", Matrix.intent.getStringExtra("qihoo_user_id"));
		assertEquals(10, Matrix.intent.getIntExtra("EXCHANGE_RATE", 0));
	}

	@Test
	public void payTypeTwoListsTheServersChannelsAndOpensTheChosenOne() throws Exception {
		server.payType = 2;
		server.payTypeInfo = new JSONArray("[{name:'Card',ico:'',pay:'http://pay.test/card'},{name:'Wallet',ico:'',pay:'http://pay.test/wallet'}]");
		sdk.initChannelSDK();
		login("token-a");
		pay();
		// The dialog's content view holds the ListView as its only child.
		ListView list = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Wallet", list.getAdapter().getItem(1));
		// Tapping the second row opens Wallet's address with the first order's id appended.
		list.performItemClick(null, 1, 1);
		assertEquals("http://pay.test/wallet?order_id=ORDER1", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void payTypeThreeOrNoChannelsOpensNothing() {
		// payType 3 changes no screen.
		server.payType = 3;
		sdk.initChannelSDK();
		login("token-a");
		Intent shown = Matrix.intent;
		pay();
		assertSame(shown, Matrix.intent);

		// payType 2 with the server's default empty channel list shows a toast and no dialog.
		server.payType = 2;
		pay();
		assertEquals("获取支付渠道失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowDialog.getLatestDialog());
		assertSame(shown, Matrix.intent);
	}

	@Test
	public void payResultCodes() {
		sdk.initChannelSDK();
		login("token-a");
		pay();
		// One pay callback is reused for every answer below. error_code 0 gives code 9, and -1 and
		// 1 both give code 11.
		IDispatcherCallback pay = Matrix.callback;
		pay.onFinished("{error_code:0}");
		assertEquals("9 {\"msg\":\"支付成功\"}", last());
		pay.onFinished("{error_code:-1}");
		assertEquals("11 {\"msg\":\"支付失败\"}", last());
		results.clear();
		pay.onFinished("{error_code:1}");
		assertEquals("11 {\"msg\":\"支付失败\"}", last());

		// 4009911 logs out (code 7, login reopened) and clears isQTValid; 4010201 clears
		// isAccessTokenValid; after -2 both are true again.
		pay.onFinished("{error_code:4009911}");
		assertTrue(last().startsWith("7 ") && screen() == 257);
		assertFalse(ProxyPluginSDK.isQTValid);
		pay.onFinished("{error_code:4010201}");
		assertFalse(ProxyPluginSDK.isAccessTokenValid);
		pay.onFinished("{error_code:-2}");
		assertTrue(ProxyPluginSDK.isQTValid && ProxyPluginSDK.isAccessTokenValid);
	}

	@Test
	public void lifecycleReachesMatrixOnlyAfterInit() {
		// Before initChannelSDK the lifecycle calls reach nothing; after it each one logs its
		// Matrix method, with onDestroy logged as destroy.
		sdk.onStart();
		sdk.onDestroy();
		assertEquals("", matrixLog());
		sdk.initChannelSDK();
		sdk.onStart();
		sdk.onPause();
		sdk.onResume();
		sdk.onNewIntent(new Intent("next"));
		sdk.onStop();
		sdk.onDestroy();
		sdk.onRestart();
		String log = matrixLog();
		for (String call : new String[] {"onStart", "onPause", "onResume", "onNewIntent Intent { act=next }", "onStop", "destroy", "onRestart"}) {
			assertTrue(call, log.contains(call));
		}
	}

	@Test
	public void backKeyStaysOnZeroAndQuitsOtherwise() {
		sdk.initChannelSDK();
		// onBackPressed returns true and shows screen 2050. which 0 without a login gives code 14
		// with null data.
		assertTrue(sdk.onBackPressed());
		assertEquals(2050, screen());
		answer("{which:0}");
		assertEquals("14 null", last());
		// With sUid and sToken set, which 0 adds no result and leaves the activity running.
		PrileLorConfig.sUid = "10001";
		PrileLorConfig.sToken = "session";
		answer("{which:0}");
		assertEquals(2, results.size());
		assertFalse(activity.isFinishing());

		PrileLorConfig.onEnterRoleInfo = new DcRoleParam("s1", "Server 1", "r1", "Hero", "12");
		final List<Integer> exits = new ArrayList<>();
		// Records System.exit and blocks it so the test JVM survives. checkPermission allows
		// everything else, and the manager is removed in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {}

			@Override
			public void checkExit(int status) {
				exits.add(status);
				throw new SecurityException("exit " + status);
			}
		});
		try {
			answer("{which:1}");
		} finally {
			System.setSecurityManager(null);
		}
		// which 1 with a role sends an exitServer event, finishes the activity, kills the process
		// and calls exit with status 0 exactly once.
		assertTrue(matrixLog().contains("type=exitServer"));
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertEquals("[0]", exits.toString());
	}

	@Test
	public void realNameOpensItsScreenForTheUser() {
		sdk.initChannelSDK();
		// Screen 260 must carry the given user's id as qihoo_user_id.
		sdk.doSdkRealNameRegister(new QihooUserInfo("qh7"), false);
		assertEquals(260, screen());
		assertEquals("qh7", Matrix.intent.getStringExtra("qihoo_user_id"));
	}

	@Test
	public void roleEventsSendTheGamesRole() {
		sdk.initChannelSDK();
		// Without onEnterRoleInfo, createRole sends no event.
		sdk.createRole();
		assertFalse(matrixLog().contains("statEventInfo"));
		PrileLorConfig.onEnterRoleInfo = new DcRoleParam("s1", "Server 1", "r1", "Hero", "12");
		sdk.createRole();
		sdk.enterGame();
		sdk.roleUpLevel();
		String log = matrixLog();
		for (String type : new String[] {"createRole", "enterServer", "levelUp"}) {
			assertTrue(type, log.contains("type=" + type));
		}
		// Each event carries the role's id and level, and zonename comes from the server name.
		assertTrue(log.contains("roleid=r1") && log.contains("rolelevel=12") && log.contains("zonename=Server 1"));
	}
}
