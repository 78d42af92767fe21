/*
 * Stand-in for the UnionPay payment plug-in, a billing service that is not rebuilt here. Started
 * for request code 10, it answers with the result extra "pay_result": "cancel" (unpaid) unless a
 * test has called answerPaid(), which makes the next answer "success".
 */
package billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UnionPayActivity extends Activity {

    private static boolean paid;

    public static void answerPaid() {
        paid = true;
    }

    public static void startPay(Activity activity, String tn) {
        activity.startActivityForResult(new Intent(activity, UnionPayActivity.class).putExtra("tn", tn), 10);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", paid ? "success" : "cancel"));
        paid = false;
        finish();
    }
}
