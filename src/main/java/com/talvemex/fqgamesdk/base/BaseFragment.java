package com.talvemex.fqgamesdk.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A page shown over another: its root view swallows touches so the page below gets none.
 */
public class BaseFragment extends Fragment implements View.OnTouchListener {

    protected Activity activity;
    protected Handler handler = new Handler(Looper.getMainLooper());
    /** True while a delayed login is pending. */
    protected boolean waiting;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    protected void startWaiting() {
        waiting = true;
    }

    protected void stopWaiting() {
        waiting = false;
    }
}
