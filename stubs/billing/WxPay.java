/*
 * Stand-in for the WeChat Pay SDK, a billing service that is not rebuilt here. WeChat counts as
 * installed when its package com.tencent.mm is on the device. Like the real channel, a payment
 * answers by starting the paying screen again with the extra PayResult (1 paid, 6 cancelled). It
 * answers 6 (unpaid) unless a test has called answerPaid(), which makes the next answer 1.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WxPay {

    private static boolean paid;

    public static void answerPaid() {
        paid = true;
    }

    public static boolean isInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** order is the prepared order the server sent for this payment. */
    public static void pay(Activity activity, Object order) {
        Intent intent = new Intent(activity, activity.getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("PayResult", paid ? 1 : 6);
        paid = false;
        activity.startActivity(intent);
    }
}
