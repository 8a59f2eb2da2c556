// Stand-in for the game-center SDK's screen callback (not the real SDK): the JSON that a screen answers.
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}
