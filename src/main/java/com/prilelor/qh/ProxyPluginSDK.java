/*
 * Connects the game framework to the Matrix channel SDK as a lazily created singleton driven by
 * the host's lifecycle calls. initChannelSDK must run first, because it stores the activity that
 * login, pay, quit and most Matrix calls use. Login and account switch open the SDK container,
 * pull an access token from its JSON result and verify it with DcHttpUtil.authLogin, whose success
 * handler caches uid, account and the pay user id. Payment asks the server for an order and pay
 * type, then launches the SDK pay screen or a server channel list. Outcomes reach the game as
 * numeric codes on JyslSDK's result callback.
 */
package com.prilelor.qh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.recharge.DcPayChannelInfo;
import com.dcproxy.framework.recharge.DcPayChannelList;
import com.dcproxy.framework.recharge.DcRechargeSelectActivity;
import com.dcproxy.framework.util.AppInfo;
import com.dcproxy.framework.util.DcHttpUtil;
import com.dcproxy.framework.util.DcLogUtil;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.framework.util.StringUtil;
import com.dcproxy.framework.util.ToastUtil;
import com.dcproxy.framework.utils.x;
import com.dcproxy.openapi.JyslSDK;
import com.prilelor.qh.plugin.ProxyPayPlugin;
import com.prilelor.qh.plugin.QihooUserInfo;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProxyPluginSDK {
	/**
	 * Created on the first getInstance call and kept for the life of the process; the private
	 * constructor leaves getInstance as the only way to obtain it.
	 */
	private static ProxyPluginSDK instance = null;

	private ProxyPluginSDK() {}

	/**
	 * Both flags start true and are static, so they are shared by the class rather than tied to
	 * one session. SdkPay sets both back to true on pay result -2 and clears one of them when the
	 * pay result reports an expired login.
	 */
	protected static boolean isAccessTokenValid = true;
	protected static boolean isQTValid = true;

	/**
	 * Host activity captured by initChannelSDK. getAccountIntent, getPayIntent, doSdkQuit and
	 * getRealNameRegisterIntent dereference it without a null check, so they need initChannelSDK
	 * to have run first, while the lifecycle forwarders skip their Matrix call as long as it is
	 * null.
	 */
	private Activity mActivity;
	public void attachBaseContext(Context context) {

	}
	/**
	 * Initializes the Matrix SDK with the framework's application object from x.app() rather than
	 * with the context argument.
	 */
	public void applicationOnCreate(Context context) {
		Matrix.initInApplication(x.app());
	}

	public static ProxyPluginSDK getInstance() {
		if (instance == null) {
			instance = new ProxyPluginSDK();
		}
		return instance;
	}

	public void init() {}

	/**
	 * Session values filled by loginVerifyToken: mUid and mAccount are copied from PrileLorConfig
	 * and reported by logout, and qh360Id is the openid sent to the pay screen as the user id.
	 * They start empty, so a logout before any login reports empty strings.
	 */
	private String mUid = "";
	private String mAccount = "";
	private String mToken = "";
	private String qh360Id = "";

	/**
	 * Fetches the game activity from JyslSDK and registers mSDKCallback with Matrix, which later
	 * delivers the init and account-switch codes handled there; login, pay and quit depend on this
	 * having run.
	 */
	public void initChannelSDK() {
		mActivity = JyslSDK.getInstance().getActivity();
		Matrix.setActivity(mActivity, mSDKCallback, false);
	}

    
	/**
	 * Opens the SDK container with the login code from getAccountIntent(1); the outcome arrives
	 * asynchronously in mLoginCallback.
	 */
	public void login() {
		DcLogUtil.e("result开始login");
		Intent intent = getAccountIntent(1);
		Matrix.execute(mActivity, intent, mLoginCallback);
	}

	/**
	 * Most recent token parsed from a login or switch result; it is null when parsing failed and
	 * is overwritten on every result that is not a cancel.
	 */
	protected String mAccessToken = null;

	/**
	 * Handles the login result. A cancel (errno -1, see isCancelLogin) is ignored entirely, a
	 * parsed token goes to server verification, and an empty token reports code 4 to the game.
	 * Because h5 is the default Game_Type, a failed parse also restarts login when the key is
	 * unset, so such a game keeps reopening the login screen until a token arrives.
	 */
	private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {
		@Override
        public void onFinished(String data) {
			if (!isCancelLogin(data)) {
				mAccessToken = parseAccessTokenFromLoginResult(data);
				if (!TextUtils.isEmpty(mAccessToken)) {
					//登陆游戏服务器
					SortedMap<String, String> loginParams = new TreeMap<String, String>();
					// The token is sent under cp_accesstoken in a TreeMap, which keeps the
					// parameters ordered by key when passed to authLogin.
					loginParams.put("cp_accesstoken", mAccessToken);
					loginVerifyToken(loginParams);
				} else {
					JyslSDK.getInstance().getResultCallback().onResult(4, StringUtil.toJSON("{msg:'登录失败'}"));
					if (PlatformConfig.getInstance().getData("Game_Type", "h5").equals("h5")) {
						login();
					}
				}
			}
		}
	};

	/**
	 * Same flow as mLoginCallback but for the account switch screen; on success the new token goes
	 * through loginVerifyToken, which overwrites mUid, mAccount and qh360Id with the new session.
	 */
	private IDispatcherCallback mAccountSwitchCallback = new IDispatcherCallback() {

		@Override
        public void onFinished(String data) {
			if (!isCancelLogin(data)) {
				mAccessToken = parseAccessTokenFromLoginResult(data);
				if (!TextUtils.isEmpty(mAccessToken)) {
					SortedMap<String, String> loginParams = new TreeMap<String, String>();
					loginParams.put("cp_accesstoken", mAccessToken);
					loginVerifyToken(loginParams);
				} else {
					DcLogUtil.d("login fail!");
					JyslSDK.getInstance().getResultCallback().onResult(4, StringUtil.toJSON("{msg:'登录失败'}"));
					if (PlatformConfig.getInstance().getData("Game_Type", "h5").equals("h5")) {
						login();
					}
				}
			} 
			
		}
	}; 
	/**
	 * Receives events the SDK raises on its own. Code 258, the same code getAccountIntent(2)
	 * sends, opens the account switch screen; code 2091 marks the framework initialized and
	 * reports result 1 with the game, partner, channel and package ids. Any other code is ignored.
	 */
	protected CPCallBackMgr.MatrixCallBack mSDKCallback = new CPCallBackMgr.MatrixCallBack() {
		@Override
		public void execute(Context context, int functionCode, String data) {
            switch (functionCode) {
            case 258:
				doSdkSwitchAccount();
			break;
            case 2091:
                PrileLorConfig.getInstance().setIsInit(true);
                JSONObject initInfo=new JSONObject();
                try {
                    initInfo.put("game_id", PrileLorConfig.JYSL_GAMEID);
                    initInfo.put("partner_id", PrileLorConfig.JYSL_PARTNERID);
                    initInfo.put("channel_id", PrileLorConfig.JYSL_CHANNEL_ID);
                    initInfo.put("game_pkg", PlatformConfig.getInstance().getData("JYSL_GAME_PKG", ""));
                    // isInit is already true at this point, so if a put throws, the catch only
                    // prints the trace and the game never receives the result 1 callback.
                    JyslSDK.getInstance().getResultCallback().onResult(1,initInfo );
                }catch (JSONException e){
                    e.printStackTrace();
                }
                break;
            }

		}
	};

	/**
	 * Unlike login, which uses Matrix.execute, the switch screen is opened with invokeActivity,
	 * and its result goes to mAccountSwitchCallback.
	 */
	protected void doSdkSwitchAccount() {
		Intent intent = getAccountIntent(2);
		Matrix.invokeActivity(mActivity, intent, mAccountSwitchCallback);
	}
    
	/**
	 * Counts the result as a cancel only when it parses as JSON and errno is missing or -1, since
	 * optInt defaults to -1. Input that fails to parse falls through to false, so the caller then
	 * tries to read a token and takes the failure path.
	 */
	private boolean isCancelLogin(String data) {
		try {
			JSONObject json = new JSONObject(data);
			int errno = json.optInt("errno", -1);
			if (-1 == errno) return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Builds the login or switch intent for ContainerActivity. funcInt 1 maps to 257 and 2 to 258,
	 * and any other value falls back to 257; for example getAccountIntent(2) in portrait yields
	 * screen_orientation false and function_code 258.
	 */
	private Intent getAccountIntent(int funcInt) {
		Intent intent = new Intent(mActivity, ContainerActivity.class);
        
		// Orientation is read from the live configuration on each call, so the SDK screen follows
		// the game's orientation at the moment it opens.
		Configuration configuration = mActivity.getResources().getConfiguration();
		//根据当前设备的Activity的显示方向设置进入SDK的Activity显示方向。
		boolean landscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
		if (landscape) {
			intent.putExtra("screen_orientation", true);
		} else {
			intent.putExtra("screen_orientation", false);
		}
        
		switch (funcInt) {
			case 1:
				intent.putExtra("function_code", 257);
				break;
			case 2:
				intent.putExtra("function_code", 258);
				break;
			default:
				intent.putExtra("function_code", 257);
				break;
		}
        
		//是否显示关闭按钮
		intent.putExtra("login_show_close_icon", true);
		// 支持游戏账号离线登录
		intent.putExtra("support_offline", false);
		//是否显示欢迎界面
		intent.putExtra("hide_wellcom", false);
		return intent;
	}

	/**
	 * Sends the sorted params to the backend through DcHttpUtil.authLogin. On success it refreshes
	 * the cached session and sets the login flag; on failure it only logs and, for h5 games,
	 * reopens login, so the game receives no failure result from this path.
	 */
	public void loginVerifyToken(SortedMap<String, String> loginParams){
		DcHttpUtil.authLogin(loginParams, new DcHttpUtil.SuccessCallback() {
			@Override
			public void onSuccess(JSONObject data) {
				try {
					if (data.has("data")) {
						JSONObject userInfo = data.getJSONObject("data");
					}

					// After authLogin reports success, these are read back from PrileLorConfig's
					// static fields. openid becomes the user id passed to pay, or "" if it is
					// absent.
					mUid = PrileLorConfig.sUid;
					mAccount = PrileLorConfig.sAccount;
					qh360Id = data.has("openid") ? data.getString("openid") : "";
					PrileLorConfig.getInstance().setIsLogin(true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFaile(String msg) {
                DcLogUtil.e("error", "360 登录失败");

				if (PlatformConfig.getInstance().getData("Game_Type", "h5").equals("h5")) {
					login();
				}
			}
		});

	}

	/**
	 * Logs out of the SDK, clears the login flag and reports result 7 with the cached uid and
	 * account. Those fields are not reset here, so they keep the last session's values until the
	 * next verified login; for h5 games a new login starts right away.
	 */
	public void logout(){
		doSdkLogout();
        PrileLorConfig.getInstance().setIsLogin(false);
		JSONObject js= new JSONObject();
		try{
			js.put("uid", mUid);
			js.put("account", mAccount);
		}catch (JSONException e){
			e.printStackTrace();
		}
        JyslSDK.getInstance().getResultCallback().onResult(7, js);

		if (PlatformConfig.getInstance().getData("Game_Type", "h5").equals("h5")) {
			login();
		}


	}



	/**
	 * Unlike the other intents in this class, it names no ContainerActivity and sets no
	 * orientation; it carries only function code 265.
	 */
	private Intent getLogoutIntent() {
		Intent intent = new Intent();
		intent.putExtra("function_code", 265);
		return intent;
	}

	/**
	 * The SDK's logout result is discarded, and logout reports to the game without waiting for it.
	 */
	protected void doSdkLogout() {
		Intent intent = getLogoutIntent();
		Matrix.execute(mActivity, intent, new IDispatcherCallback() {
			@Override
            public void onFinished(String data) {
			}
		});
	}

    
	/**
	 * Payment needs a session: if PrileLorConfig has no uid or an empty token, login starts
	 * instead and this payment is dropped, so the game must call localpay again after logging in.
	 * Otherwise ProxyPayPlugin.payOrderId creates the server order and the response's payType
	 * chooses the path.
	 */
	public void localpay(final DcPayParam param) {
		if (PrileLorConfig.sUid != null && !TextUtils.isEmpty(PrileLorConfig.sToken)) {
			ProxyPayPlugin.payOrderId(mActivity, PrileLorConfig.sUid, param, new DcHttpUtil.SuccessCallback() {
				@Override
				public void onSuccess(JSONObject data) {
					try {
						String orderid;
						// A missing orderId becomes an empty string and payment still proceeds;
						// the value ends up in app_ext_1 and app_order_id of the pay intent.
						if (data.has("orderId")){
							orderid = data.getString("orderId");
						}else{
							orderid = "";
						}
						param.setOrderID(orderid);
						// payType defaults to 1. Type 1 and any unknown value launch the SDK pay
						// screen, 2 shows the server channel list, and 3 does nothing; for example
						// {"orderId":"A1"} sets order A1 and calls SdkPay.
						int payType;
						if (data.has("payType")){
							payType = data.getInt("payType");
						}else{
							payType = 1;
						}
						switch (payType){
							case 1:
								SdkPay(param);
								break;
							case 2:
								DcLogUtil.d(data.toString());

								ArrayList<DcPayChannelInfo> payList = new ArrayList<>();
								JSONArray payChannels;
								try{
									if (data.has("pay_type_info")){
										payChannels = data.getJSONArray("pay_type_info");
									}else{
										payChannels = new JSONArray();
									}
									// An empty or absent pay_type_info only shows a toast, and no
									// result callback is sent to the game.
									if (payChannels.length() == 0) {
										ToastUtil.showToast(mActivity, "获取支付渠道失败！");
									} else {
										for(int i=0; i<payChannels.length(); i++){
											JSONObject jsonObject = payChannels.getJSONObject(i);
											//注意 这里创建对象不能放在外边 不然每次都是修改的同一个对象
											DcPayChannelInfo channelInfo = new DcPayChannelInfo();
											// getString throws for a channel missing name, ico or
											// pay, which drops the whole list into the inner
											// catch, so no dialog is shown.
											channelInfo.name = jsonObject.getString("name");
											channelInfo.ico = jsonObject.getString("ico");
											channelInfo.pay = jsonObject.getString("pay");
											// Inserting at index i on a list that grows by one
											// each pass appends, so the server's order is kept.
											payList.add(i,channelInfo);
										}
										DcPayChannelList.setServerPayList(payList, mActivity);

										// 显示服务端返回支付列表
										DcRechargeSelectActivity rechargeDlg = new DcRechargeSelectActivity(mActivity);

										// 服务端返回支付列表时,必须把 DcPayParam 保存
										DcRechargeSelectActivity.setDcPayParam(param);
										rechargeDlg.show();
									}
								}catch (JSONException e) {
									DcLogUtil.d("PayChannels is null");
									e.printStackTrace();
								}
								break;
							case 3:
								break;
							default:
								SdkPay(param);
								break;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					

				}

				@Override
				public void onFaile(String msg) {
					// A failure to create the order reports result 11 with a pay-failed message.
					JyslSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'支付失败'}"));
				}
			});
		} else {
			login();
		}
	}


	/**
	 * Assembles the SDK pay bundle from the DcPayParam, the cached qh360Id and PlatformConfig
	 * values; qh360Id stays empty until a verified login has returned an openid.
	 */
	protected Intent getPayIntent(DcPayParam param) {
		Intent intent = new Intent(mActivity, ContainerActivity.class);
        
		Bundle bundle = new Bundle();
		//根据当前设备的Activity的显示方向设置进入SDK的Activity显示方向。
		boolean landscape = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		if (landscape) {
			bundle.putBoolean("screen_orientation", true);
		} else {
			bundle.putBoolean("screen_orientation", false);
		}
        
		bundle.putString("qihoo_user_id", qh360Id);
        
		// The price is scaled by 100 and rounded to the nearest cent, then sent as a string. For
		// example, a price of 6.0 gives "600".
		int amount = Math.round(param.getPrice() * 100);
		bundle.putString("amount", "" + amount);
		bundle.putString("product_name", param.getProductName());
		bundle.putString("product_id", param.getProductId());
		// The notify path ends with JYSL_PARTNERID and JYSL_GAME_PKG; when either key is unset its
		// segment is empty, leaving two slashes in a row.
		String notifyUri = "http://sdk.example/partner/pay/" + PlatformConfig.getInstance().getData("JYSL_PARTNERID", "")  + "/" + PlatformConfig.getInstance().getData("JYSL_GAME_PKG", "") ;
		bundle.putString("notify_uri", notifyUri);
		bundle.putString("app_name", AppInfo.getAppName());
		bundle.putString("app_user_name", param.getRoleName());
		bundle.putString("app_user_id", param.getRoleId());

		// The server order id is sent twice, as app_ext_1 and app_order_id, and the configured
		// appId goes in app_ext_2.
		bundle.putString("app_ext_1", param.getOrderID());
		String appId = PlatformConfig.getInstance().getData("appId", "");
		bundle.putString("app_ext_2", appId);
		bundle.putString("app_order_id", param.getOrderID());

		bundle.putInt("function_code", 1025);

		//用户所购买的商品数量
		final int product_count = 1;
		bundle.putInt("PRODUCT_COUNT", product_count);

		bundle.putString("SERVER_ID", param.getServerId());
		bundle.putString("SERVER_NAME", param.getServerName());
		// 兑换比例格式错误时，使用默认的充值比例10
		String virtualCurrencyRate = PlatformConfig.getInstance().getData("JYSL_VIRTUALCURRENCY_RATE", "10");
		try {
			// For example a configured "20" parses to 20, while "ten" lands in the catch below.
			int lVirtualCurrencyRate = Integer.parseInt(virtualCurrencyRate);
			bundle.putInt("EXCHANGE_RATE", lVirtualCurrencyRate);
		} catch (NumberFormatException e) {
			bundle.putInt("EXCHANGE_RATE", 10);
			e.printStackTrace();
		}
		// ROLE_BALANCE, ROLE_VIP and ROLE_USERPARTY are constant 0 and empty strings whatever the
		// param holds, and the product name also fills GAMEMONEY_NAME.
		bundle.putString("GAMEMONEY_NAME", param.getProductName());
		bundle.putString("ROLE_ID", param.getRoleId());
		bundle.putString("ROLE_NAME", param.getRoleName());
		bundle.putInt("ROLE_GRADE", param.getRoleLevel());

		bundle.putInt("ROLE_BALANCE", 0);
		bundle.putString("ROLE_VIP", "");
		bundle.putString("ROLE_USERPARTY", "");

		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Opens the pay screen and maps its error_code to game results: 0 reports 9 with a success
	 * message, -1 and 1 report 11, -2 resets both validity flags, and the two expired-login codes
	 * log out and clear one flag. A non-empty result without error_code reads as 0, because optInt
	 * defaults to 0, and is reported as success.
	 */
	public void SdkPay(DcPayParam param) {
		Intent intent = getPayIntent(param);
		intent.putExtra("function_code", 1025);


		System.out.println("--------------------start pay------- ");
		Matrix.invokeActivity(mActivity, intent, new IDispatcherCallback() {
			@Override
            public void onFinished(String data) {
				try {
					// Empty or null data skips the switch, so no result reaches the game.
					if (!TextUtils.isEmpty(data)) {
						JSONObject jsonRes = new JSONObject(data);
						int errorCode = jsonRes.optInt("error_code");

						System.out.println("--------------------pay code------- " + errorCode);
						switch (errorCode) {
							case 0:
								JyslSDK.getInstance().getResultCallback().onResult(9, StringUtil.toJSON("{msg:'支付成功'}"));
								break;
							case -1:
							case 1:
								JyslSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'支付失败'}"));
								break;
							case -2:
								isAccessTokenValid = true;
								isQTValid = true;
								String errorMsg = jsonRes.optString("error_msg");
								break;
							case 4009911: // 登录过期（QT未登录或QT过期），注销后重新走登录流程
								logout();
								// logout runs before the flag is cleared, and for h5 games it has
								// already restarted login by the time the flag changes.
								isQTValid = false;
								break;
							case 4010201: // 登录过期（access_token未登录或access_token过期），注销后重新走登录流程
								logout();
								isAccessTokenValid = false;
								break;
							default:
								break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	// 界面的生命周期对应接入

	public void onStart() {
		// Each lifecycle forwarder does nothing until initChannelSDK has stored an activity, so
		// calls made before then are skipped without error.
		if (mActivity != null) {
			Matrix.onStart(mActivity);
		}
	}

	public void onPause() {
		if (mActivity != null) {
			Matrix.onPause(mActivity);
		}
	}

	public void onResume() {
		if (mActivity != null) {
			Matrix.onResume(mActivity);
		}
	}

	public void onNewIntent(Intent newIntent) {
		if (mActivity != null) {
			Matrix.onNewIntent(mActivity, newIntent);
		}
	}

	public void onStop() {
		if (mActivity != null) {
			Matrix.onStop(mActivity);
		}
	}

	public void onDestroy() {
		if (mActivity != null) {
			Matrix.destroy(mActivity);
		}
	}

	public void onRestart(){

		if (mActivity != null) {
			Matrix.onRestart(mActivity);
		}

	}

    
	/**
	 * Always consumes the back press and opens the SDK quit screen; whether the app exits is
	 * decided in mQuitCallback.
	 */
	public boolean onBackPressed() {
		doSdkQuit();
		return true;
	}


	/**
	 * Expects {"data":{"access_token":...}}. A missing data object or token, or input that fails
	 * to parse, is caught and returns null, which the callers treat as a failed login through
	 * TextUtils.isEmpty.
	 */
	private String parseAccessTokenFromLoginResult(String loginRes) {
		String accessToken = null;
		try {
			JSONObject jsonRes = new JSONObject(loginRes);
			JSONObject dataJson = jsonRes.getJSONObject("data");
			accessToken = dataJson.getString("access_token");
		} catch (Exception e) {
			e.printStackTrace();
		}
        
		return accessToken;
	}


	/**
	 * Builds the quit intent inline with function code 2050 and the current orientation;
	 * mQuitCallback handles the user's choice.
	 */
	protected void doSdkQuit() {
		Bundle bundle = new Bundle();
		//根据当前设备的Activity的显示方向设置进入SDK的Activity显示方向。
		boolean landscape = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		if (landscape) {
			bundle.putBoolean("screen_orientation", true);
		} else {
			bundle.putBoolean("screen_orientation", false);
		}
		bundle.putInt("function_code", 2050);
		bundle.putString("ui_background_pictrue", "");        //SDK界面背景图片
		Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtras(bundle);
		Matrix.invokeActivity(mActivity, intent, mQuitCallback);
	}

	/**
	 * Opens the real-name screen for the given user's id, or a null id when usrinfo is null; the
	 * screen's result is discarded.
	 */
	protected void doSdkRealNameRegister(QihooUserInfo usrinfo, boolean isLandScape) {
		Intent intent = getRealNameRegisterIntent(isLandScape, usrinfo != null ? usrinfo.getId() : null);

		IDispatcherCallback callback = new IDispatcherCallback() {
			@Override
            public void onFinished(String data) {
			}
		};

        
		Matrix.invokeActivity(mActivity, intent, callback);
	}

	/**
	 * Reads which from the quit screen's JSON, defaulting to -1. Value 0 reports result 14 when no
	 * session exists and otherwise does nothing; -1 and any other value send an exitServer stat,
	 * finish the activity and kill the process. Data that fails to parse is caught, and the app
	 * keeps running.
	 */
	private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {
		@Override
        public void onFinished(String data) {
			try {
				JSONObject json = new JSONObject(data);
				int which = json.optInt("which", -1);
				json.optString("label");
				switch (which) {
					case 0:
						if (PrileLorConfig.sUid != null && !TextUtils.isEmpty(PrileLorConfig.sToken)){

						}else{
							JyslSDK.getInstance().getResultCallback().onResult(14, null);
						}

						break;
					case -1:
				default:
					// The exit stat is sent only when the framework has recorded entered role
					// info; the shutdown below runs either way.
					if (PrileLorConfig.onEnterRoleInfo != null) {
						HashMap<String, String> paramsMap = new HashMap<String, String>();
						paramsMap.put("zoneid", PrileLorConfig.onEnterRoleInfo.getServerId());    //大区id
						paramsMap.put("zonename", PrileLorConfig.onEnterRoleInfo.getServerName());//大区名
						paramsMap.put("roleid", PrileLorConfig.onEnterRoleInfo.getRoleId());    //角色id
						paramsMap.put("rolename", PrileLorConfig.onEnterRoleInfo.getRoleName());//角色名
						paramsMap.put("rolelevel", PrileLorConfig.onEnterRoleInfo.getRoleLevel());//角色等级
						paramsMap.put("type", "exitServer");    //进入服务器(enterServer)，创建角色(createRole)，升级(levelUp),退出服务器(exitServer)
						paramsMap.put("professionid", PrileLorConfig.onEnterRoleInfo.getRoleId());    //职业id
						paramsMap.put("profession", "");// 职业名
						paramsMap.put("gender", "男");// 性别
						paramsMap.put("professionroleid", "0");// 角色职业Id
						paramsMap.put("professionrolename", "无");//  角色职业名
						paramsMap.put("power", "0");//战力
						paramsMap.put("vip", "0");//VIP等级
						paramsMap.put("balance", "0");//游戏币
						paramsMap.put("partyid", "0"); //工会,帮会id
						paramsMap.put("partyname", "");//   工会名字
						paramsMap.put("partyroleid", "0");//工会角色id，如族长
						paramsMap.put("partyrolename", "");//工会角色名
						paramsMap.put("friendlist", "");//朋友角色列表
						paramsMap.put("ranking", "");//排行榜
						Matrix.statEventInfo(JyslSDK.getInstance().getActivity(), paramsMap);
					}

					if (mActivity != null) {
						mActivity.finish();
					}
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Orientation is taken from the activity's current configuration, as in the other intent
	 * builders in this class.
	 */
	private Intent getRealNameRegisterIntent(boolean isLandScape, String qihooUserId) {
		Bundle bundle = new Bundle();
		//根据当前设备的Activity的显示方向设置进入SDK的Activity显示方向。
		boolean landscape = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		if (landscape) {
			bundle.putBoolean("screen_orientation", true);
		} else {
			bundle.putBoolean("screen_orientation", false);
		}
		bundle.putString("qihoo_user_id", qihooUserId);
		//SDK界面背景图片
		bundle.putString("ui_background_pictrue", "");
		bundle.putInt("function_code", 260);
        
		Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Reports a createRole stat from PrileLorConfig.onEnterRoleInfo, so the framework must store
	 * the role before this call; with no role info nothing is sent. Only zone and role fields come
	 * from the role, professionid repeats the role id, and the rest are constants.
	 */
	public void createRole(){
		if (PrileLorConfig.onEnterRoleInfo != null) {
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("zoneid", PrileLorConfig.onEnterRoleInfo.getServerId());    //大区id
			paramsMap.put("zonename", PrileLorConfig.onEnterRoleInfo.getServerName());//大区名
			paramsMap.put("roleid", PrileLorConfig.onEnterRoleInfo.getRoleId());    //角色id
			paramsMap.put("rolename", PrileLorConfig.onEnterRoleInfo.getRoleName());//角色名
			paramsMap.put("rolelevel", PrileLorConfig.onEnterRoleInfo.getRoleLevel());//角色等级
			paramsMap.put("type", "createRole");    //进入服务器(enterServer)，创建角色(createRole)，升级(levelUp),退出服务器(exitServer)
			paramsMap.put("professionid", PrileLorConfig.onEnterRoleInfo.getRoleId());    //职业id
			paramsMap.put("profession", "");// 职业名
			paramsMap.put("gender", "男");// 性别
			paramsMap.put("professionroleid", "0");// 角色职业Id
			paramsMap.put("professionrolename", "无");//  角色职业名
			paramsMap.put("power", "0");//战力
			paramsMap.put("vip", "0");//VIP等级
			paramsMap.put("balance", "0");//游戏币
			paramsMap.put("partyid", "0"); //工会,帮会id
			paramsMap.put("partyname", "");//   工会名字
			paramsMap.put("partyroleid", "0");//工会角色id，如族长
			paramsMap.put("partyrolename", "");//工会角色名
			paramsMap.put("friendlist", "");//朋友角色列表
			paramsMap.put("ranking", "");//排行榜
			Matrix.statEventInfo(JyslSDK.getInstance().getActivity(), paramsMap);
		}
	}

	/**
	 * Sends the same map as createRole with type enterServer, but passes mActivity to Matrix
	 * instead of JyslSDK's activity.
	 */
	public void enterGame(){
		if (PrileLorConfig.onEnterRoleInfo != null) {
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("zoneid", PrileLorConfig.onEnterRoleInfo.getServerId());    //大区id
			paramsMap.put("zonename", PrileLorConfig.onEnterRoleInfo.getServerName());//大区名
			paramsMap.put("roleid", PrileLorConfig.onEnterRoleInfo.getRoleId());    //角色id
			paramsMap.put("rolename", PrileLorConfig.onEnterRoleInfo.getRoleName());//角色名
			paramsMap.put("rolelevel", PrileLorConfig.onEnterRoleInfo.getRoleLevel());//角色等级
			paramsMap.put("type", "enterServer");    //进入服务器(enterServer)，创建角色(createRole)，升级(levelUp),退出服务器(exitServer)
			paramsMap.put("professionid", PrileLorConfig.onEnterRoleInfo.getRoleId());    //职业id
			paramsMap.put("profession", "");// 职业名
			paramsMap.put("gender", "男");// 性别
			paramsMap.put("professionroleid", "0");// 角色职业Id
			paramsMap.put("professionrolename", "无");//  角色职业名
			paramsMap.put("power", "0");//战力
			paramsMap.put("vip", "0");//VIP等级
			paramsMap.put("balance", "0");//游戏币
			paramsMap.put("partyid", "0"); //工会,帮会id
			paramsMap.put("partyname", "");//   工会名字
			paramsMap.put("partyroleid", "0");//工会角色id，如族长
			paramsMap.put("partyrolename", "");//工会角色名
			paramsMap.put("friendlist", "");//朋友角色列表
			paramsMap.put("ranking", "");//排行榜
			Matrix.statEventInfo(mActivity, paramsMap);
		}
	}

	/**
	 * Sends the same map with type levelUp, also passing mActivity, which is null until
	 * initChannelSDK has run.
	 */
	public void roleUpLevel(){
		if (PrileLorConfig.onEnterRoleInfo != null) {
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("zoneid", PrileLorConfig.onEnterRoleInfo.getServerId());    //大区id
			paramsMap.put("zonename", PrileLorConfig.onEnterRoleInfo.getServerName());//大区名
			paramsMap.put("roleid", PrileLorConfig.onEnterRoleInfo.getRoleId());    //角色id
			paramsMap.put("rolename", PrileLorConfig.onEnterRoleInfo.getRoleName());//角色名
			paramsMap.put("rolelevel", PrileLorConfig.onEnterRoleInfo.getRoleLevel());//角色等级
			paramsMap.put("type", "levelUp");    //进入服务器(enterServer)，创建角色(createRole)，升级(levelUp),退出服务器(exitServer)
			paramsMap.put("professionid", PrileLorConfig.onEnterRoleInfo.getRoleId());    //职业id
			paramsMap.put("profession", "");// 职业名
			paramsMap.put("gender", "男");// 性别
			paramsMap.put("professionroleid", "0");// 角色职业Id
			paramsMap.put("professionrolename", "无");//  角色职业名
			paramsMap.put("power", "0");//战力
			paramsMap.put("vip", "0");//VIP等级
			paramsMap.put("balance", "0");//游戏币
			paramsMap.put("partyid", "0"); //工会,帮会id
			paramsMap.put("partyname", "");//   工会名字
			paramsMap.put("partyroleid", "0");//工会角色id，如族长
			paramsMap.put("partyrolename", "");//工会角色名
			paramsMap.put("friendlist", "");//朋友角色列表
			paramsMap.put("ranking", "");//排行榜
			Matrix.statEventInfo(mActivity, paramsMap);
		}
	}

}
