/*
 * Starts PayPalActivity only when the Braintree class is found on the classpath. That check runs
 * once, by reflection, when the class loads. Otherwise startPayPal returns without starting
 * anything and without telling the caller.
 */
package com.talvemex.fqgamesdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.paypal.PayPalActivity;

public class PayPalChecker {

    private static boolean sIsBraintreeAvailable = false;
    static {
        try {
            sIsBraintreeAvailable=Class.forName("com.braintreepayments.api.BraintreeFragment") != null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();

        }
        Log.e("sIsBraintreeReport", sIsBraintreeAvailable+"");
    }


    public static void startPayPal(Activity activity, PaymentInfo config) {
       if(!sIsBraintreeAvailable){

           return;
       }
        Intent intent = PayPalActivity.createIntent(activity, config);
        activity.startActivity(intent);
    }
}
