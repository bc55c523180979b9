// Stand-in for Unity's UnityPlayerActivity: a plain Activity the game's Unity activities extend.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
