/*
 * Holds the channel list as one static reference that DcRechargeSelectActivity reads directly; the
 * last call to setServerPayList wins.
 */
package com.dcproxy.framework.recharge;

import android.content.Context;

import java.util.ArrayList;

/**
 * The pay channels of the last order, as the SDK server listed them.
 */
public class DcPayChannelList {
	static ArrayList<DcPayChannelInfo> sServerPayList = new ArrayList<DcPayChannelInfo>();

	public static void setServerPayList(ArrayList<DcPayChannelInfo> payList, Context context) {
		// Keeps the caller's list itself, so later changes the caller makes to that list show
		// through.
		sServerPayList = payList;
	}
}
