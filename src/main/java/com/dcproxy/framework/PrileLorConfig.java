/*
 * Keeps process-wide static state for the framework: the login result that DcHttpUtil.authLogin
 * writes, the role that the game sets, and three ids read from the settings when the class loads.
 * Nothing here is reset except by assignment, so it lasts as long as the process does.
 */
package com.dcproxy.framework;

import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.util.PlatformConfig;

/**
 * The framework's state: the user that the SDK server verified last (sUid stays null until then),
 * the game's current role, and the game's ids from the settings file.
 */
public class PrileLorConfig {
	private static PrileLorConfig instance = null;

	/**
	 * Written only on a successful login; a failed login leaves the previous value. The tests
	 * clear it themselves because static fields outlive each test.
	 */
	public static String sUid = null;
	public static String sAccount = null;
	public static String sToken = null;
	public static DcRoleParam onEnterRoleInfo = null;

	/**
	 * Read once at class load, so PlatformConfig and the Application must already exist by then. A
	 * key missing from the settings gives an empty string for the rest of the process.
	 */
	public static final String JYSL_GAMEID = PlatformConfig.getInstance().getData("JYSL_GAMEID", "");
	public static final String JYSL_PARTNERID = PlatformConfig.getInstance().getData("JYSL_PARTNERID", "");
	public static final String JYSL_CHANNEL_ID = PlatformConfig.getInstance().getData("JYSL_CHANNEL_ID", "");

	private boolean isInit = false;
	private boolean isLogin = false;

	public static PrileLorConfig getInstance() {
		if (instance == null) {
			instance = new PrileLorConfig();
		}
		return instance;
	}

	public void setIsInit(boolean isInit) {
		this.isInit = isInit;
	}

	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
}
