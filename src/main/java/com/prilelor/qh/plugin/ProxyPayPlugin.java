/*
 * Builds an order request from the game's pay parameters and the session token that the login
 * stored, then posts it to the server's order path; the answer reaches callback on the main
 * thread.
 */
package com.prilelor.qh.plugin;

import android.app.Activity;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.util.DcHttpUtil;

import java.util.SortedMap;
import java.util.TreeMap;

public class ProxyPayPlugin {
	/**
	 * Asks the SDK server for an order for the verified user. The answer (orderId, payType,
	 * pay_type_info) goes to onSuccess, a refusal to onFaile.
	 */
	public static void payOrderId(Activity activity, String uid, DcPayParam param, DcHttpUtil.SuccessCallback callback) {
		SortedMap<String, String> order = new TreeMap<String, String>();
		// uid comes from the caller and token from PrileLorConfig.sToken. The test server refuses
		// the order unless that token belongs to that same uid.
		order.put("uid", uid);
		order.put("token", PrileLorConfig.sToken);
		// Numbers go out as text: a price of 4.99f becomes "4.99", and an unset level becomes "0".
		order.put("price", String.valueOf(param.getPrice()));
		order.put("product_id", param.getProductId());
		order.put("product_name", param.getProductName());
		order.put("role_id", param.getRoleId());
		order.put("role_name", param.getRoleName());
		order.put("role_level", String.valueOf(param.getRoleLevel()));
		order.put("server_id", param.getServerId());
		order.put("server_name", param.getServerName());
		// The caller's callback receives the whole answer, including orderId, payType and
		// pay_type_info.
		DcHttpUtil.post("order", order, callback);
	}
}
