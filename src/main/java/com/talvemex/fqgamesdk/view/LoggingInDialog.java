/*
 * Builds a non-cancellable "logging in" dialog from layout, id and string resources found by name
 * through ResourceUtils. A click on its switch-account button closes the dialog and then passes it
 * to the caller's listener.
 */
package com.talvemex.fqgamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talvemex.fqgamesdk.utils.ResourceUtils;

/**
 * "Logging in…" with a switch-account button, shown while a delayed login waits.
 */
public class LoggingInDialog extends Dialog {

    public interface OnSwitchAccountListener {
        void onClick(LoggingInDialog dialog);
    }

    public LoggingInDialog(Context context, final OnSwitchAccountListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(ResourceUtils.getResId("dialog_logging_in", "layout"));
        ((TextView) findViewById(ResourceUtils.getResId("logging_in_tv", "id"))).setText(ResourceUtils.getResId("logging_in", "string"));
        findViewById(ResourceUtils.getResId("switch_account_btn", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The dialog is dismissed before the callback, so the listener gets a dialog that
                // is already closed. The listener is called without a null check, so a null
                // listener fails here on the first click.
                listener.onClick(LoggingInDialog.this);
            }
        });
    }
}
