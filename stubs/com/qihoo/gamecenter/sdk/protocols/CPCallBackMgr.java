// Stand-in for the game-center SDK's event callback holder (not the real SDK).
package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;

public class CPCallBackMgr {
	public interface MatrixCallBack {
		void execute(Context context, int functionCode, String data);
	}
}
