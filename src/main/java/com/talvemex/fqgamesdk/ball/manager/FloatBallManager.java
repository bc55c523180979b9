package com.talvemex.fqgamesdk.ball.manager;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Holds the game activity's content frame that the float ball sits on.
 */
public class FloatBallManager {

    private static final FloatBallManager instance = new FloatBallManager();
    private ViewGroup container;

    public static FloatBallManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        container = activity.findViewById(android.R.id.content);
    }

    public ViewGroup getContainer() {
        return container;
    }
}
