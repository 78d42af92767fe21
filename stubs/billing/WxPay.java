/*
 * Stand-in for the WeChat Pay SDK, a billing service that is not rebuilt here. WeChat counts as
 * installed when its package com.tencent.mm is on the device. Like the real channel, a payment
 * answers by starting the paying screen again with the extra PayResult, always 6 (cancelled).
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WxPay {

    public static boolean isInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void pay(Activity activity, Object order) {
        activity.startActivity(new Intent(activity, activity.getClass()).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("PayResult", 6));
    }
}
