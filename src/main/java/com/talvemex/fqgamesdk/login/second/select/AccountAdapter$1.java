package com.talvemex.fqgamesdk.login.second.select;

import android.view.View;

class AccountAdapter$1 implements View.OnClickListener {
    int position;
    AccountAdapter adapter;

    /**
     * Reports this row's position as selected. Both fields must be set before the first click.
     */
    @Override
    public void onClick(View v) {
        adapter.listener.onAccountSelected(position);
    }
}
