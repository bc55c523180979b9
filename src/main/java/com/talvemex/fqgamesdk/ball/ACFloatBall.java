/*
 * Builds an image view from the float_ball drawable and adds it, in the constructor, to the
 * container that FloatBallManager holds. FloatBallManager.init must therefore run first, or
 * getContainer returns null. show and setVisibility toggle the view in place, and destroy removes
 * it from that same container.
 */
package com.talvemex.fqgamesdk.ball;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvemex.fqgamesdk.ball.manager.FloatBallManager;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

/**
 * The float ball: a small round view over the top left corner of the game, shown once created.
 */
public class ACFloatBall {

    private final ImageView ballView;

    public ACFloatBall(Activity activity) {
        ballView = new ImageView(activity);
        ballView.setImageResource(ResourceUtils.getResId("float_ball", "drawable"));
        // The cast cuts the dimen value to whole pixels, e.g. 48.75 becomes 48; width and height
        // are equal.
        int size = (int) ResourceUtils.getDimension(ResourceUtils.getResId("float_ball_size", "dimen"));
        // FrameLayout params without a gravity place the view at the top left.
        FloatBallManager.getInstance().getContainer().addView(ballView, new FrameLayout.LayoutParams(size, size));
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void setVisibility(int visibility) {
        ballView.setVisibility(visibility);
    }

    public void destroy() {
        FloatBallManager.getInstance().getContainer().removeView(ballView);
    }
}
