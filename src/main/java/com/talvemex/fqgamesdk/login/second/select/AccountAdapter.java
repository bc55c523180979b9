/*
 * Feeds a list view from the given account list and forwards each row's two clicks to one listener
 * as a list position. The adapter keeps the caller's list itself, not a copy, so positions
 * reported to the listener index that same list.
 */
package com.talvemex.fqgamesdk.login.second.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

import java.util.List;

/**
 * Rows of the logged-in accounts popup: the account name selects the account, the icon deletes it.
 */
public class AccountAdapter extends BaseAdapter {

    /**
     * Callbacks receive the row position in the adapter's list, not the AccountInfo; getItem turns
     * one into the other.
     */
    public interface OnAccountListener {
        void onAccountSelected(int position);

        void onAccountDeleted(int position);
    }

    private final Context context;
    private final List<AccountInfo> accounts;
    final OnAccountListener listener;

    public AccountAdapter(Context context, List<AccountInfo> accounts, OnAccountListener listener) {
        this.context = context;
        this.accounts = accounts;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public AccountInfo getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when rows are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a fresh row and attaches new listeners.
        View row = LayoutInflater.from(context).inflate(ResourceUtils.getResourceId("item_account", "layout"), parent, false);
        TextView accountTv = row.findViewById(ResourceUtils.getResourceId("account_name_tv", "id"));
        accountTv.setText(getItem(position).getAccount());
        accountTv.setOnClickListener(new View.OnClickListener() {
            /**
             * Reports this row's position as selected.
             */
            @Override
            public void onClick(View v) {
                listener.onAccountSelected(position);
            }
        });
        row.findViewById(ResourceUtils.getResourceId("delete_iv", "id")).setOnClickListener(new View.OnClickListener() {
            /**
             * Reports this row's position as deleted.
             */
            @Override
            public void onClick(View v) {
                listener.onAccountDeleted(position);
            }
        });
        return row;
    }
}
