/*
 * Holds one immutable user id, read back through getId.
 */
package com.prilelor.qh.plugin;

/**
 * The game-center user.
 */
public class QihooUserInfo {
	private final String id;

	public QihooUserInfo(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
