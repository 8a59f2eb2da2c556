/*
 * Gives framework code the running Application without any Context being passed in; AppInfo and
 * PlatformConfig both depend on it.
 */
package com.dcproxy.framework.utils;

import android.app.ActivityThread;
import android.app.Application;

public final class x {
	private x() {}

	/**
	 * The running Application, as the process's ActivityThread holds it.
	 */
	public static Application app() {
		return ActivityThread.currentApplication();
	}
}
