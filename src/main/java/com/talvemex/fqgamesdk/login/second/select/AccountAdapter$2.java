package com.talvemex.fqgamesdk.login.second.select;

import android.view.View;

class AccountAdapter$2 implements View.OnClickListener {
    int position;
    AccountAdapter adapter;

    /**
     * Reports this row's position as deleted. Both fields must be set before the first click.
     */
    @Override
    public void onClick(View v) {
        adapter.listener.onAccountDeleted(position);
    }
}
