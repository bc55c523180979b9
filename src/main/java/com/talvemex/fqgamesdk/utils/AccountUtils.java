package com.talvemex.fqgamesdk.utils;

import game.sdk.common.config.GameConfig;

/**
 * Account bookkeeping kept beside the login state: registrations and the revenue paid.
 */
public class AccountUtils {

    /** A new account was registered: the cached server name list is stale. */
    public static void clearAccount() {
        GameConfig.userNames = null;
        markRegistered();
    }

    public static void markRegistered() {
        PrefsHelper.getInstance().putBoolean("registered", true);
    }

    public static void recordPurchase(double amount) {
        double total = Double.parseDouble(PrefsHelper.getInstance().getString("revenue", "0")) + amount;
        PrefsHelper.getInstance().putString("revenue", String.valueOf(total));
        LogUtil.logInfo("AccountUtils", "revenue: " + total);
    }
}
