/*
 * Reads the label through x.app(), so it works only once that call returns the running
 * Application.
 */
package com.dcproxy.framework.util;

import com.dcproxy.framework.utils.x;

public class AppInfo {
	/**
	 * The app's label from its manifest.
	 */
	public static String getAppName() {
		return x.app().getApplicationInfo().loadLabel(x.app().getPackageManager()).toString();
	}
}
