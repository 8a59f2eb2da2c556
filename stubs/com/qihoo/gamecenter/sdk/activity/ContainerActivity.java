// Stand-in for the game-center SDK's screen host (not the real SDK): only named as an intent's target.
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
