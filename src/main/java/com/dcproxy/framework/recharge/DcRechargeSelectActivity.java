/*
 * Builds a plain list of the channel names in DcPayChannelList when the dialog is constructed. A
 * tap dismisses the dialog and starts a VIEW intent for that channel's pay address, with order_id
 * taken from the order saved by setDcPayParam.
 */
package com.dcproxy.framework.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dcproxy.framework.bean.DcPayParam;

/**
 * A dialog that lists the server's pay channels by name. Choosing one opens that channel's pay
 * address for the order saved by setDcPayParam.
 */
public class DcRechargeSelectActivity extends Dialog {
	private static DcPayParam sDcPayParam;

	public DcRechargeSelectActivity(final Activity activity) {
		super(activity);
		ArrayAdapter<String> names = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
		// The names are copied once here; a list set afterwards does not appear until a new dialog
		// is built.
		for (DcPayChannelInfo info : DcPayChannelList.sServerPayList) {
			names.add(info.name);
		}
		ListView listView = new ListView(activity);
		listView.setAdapter(names);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Uri pay = Uri.parse(DcPayChannelList.sServerPayList.get(position).pay).buildUpon()
						.appendQueryParameter("order_id", sDcPayParam.getOrderID()).build();
				dismiss();
				activity.startActivity(new Intent(Intent.ACTION_VIEW, pay));
			}
		});
		setContentView(listView);
	}

	/**
	 * Static, so one order is shared by every dialog, and it must be set before any tap.
	 */
	public static void setDcPayParam(DcPayParam param) {
		sDcPayParam = param;
	}
}
