/*
 * Loads key-value settings from the app's assets on first use and serves them by key with a
 * caller-supplied default. The other classes read the game ids and the server address through
 * getInstance().getData.
 */
package com.dcproxy.framework.util;

import com.dcproxy.framework.utils.x;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The game's settings, read once from assets/platform_config.properties.
 */
public class PlatformConfig {
	private static PlatformConfig instance = null;

	private final Properties data = new Properties();

	private PlatformConfig() {
		try {
			// x.app() must already return the Application when getInstance is first called.
			InputStream in = x.app().getAssets().open("platform_config.properties");
			data.load(in);
			in.close();
		} catch (IOException e) {
			// A missing or unreadable file is only logged; data then stays empty, and every
			// getData call returns its default.
			DcLogUtil.e("platform_config.properties: " + e);
		}
	}

	public static PlatformConfig getInstance() {
		if (instance == null) {
			instance = new PlatformConfig();
		}
		return instance;
	}

	public String getData(String key, String defaultValue) {
		return data.getProperty(key, defaultValue);
	}
}
