/*
 * A Unity host activity that only adds getUUID, which returns an id persisted by
 * SharedPreferencesUtils.
 */
package com.game.tmgp;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public String getUUID() {
        return SharedPreferencesUtils.getUUID(this);
    }
}
