/*
 * Abstract base for account-screen tests. It supplies the TestEnv rule and static helpers to fill
 * fields, confirm a finished login, run validation cases that each end in a toast, request a
 * verification code, and deliver an SMS broadcast. It declares no tests of its own.
 */
package tw.solvetro.android.ui.User;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.model.impl.UserModelImpl;
import yh.cust.android.R;
import yh.cust.android.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public abstract class AccountTest {

    @Rule
    public TestEnv env = new TestEnv();

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * A login counts as done only when the activity has finished with RESULT_OK, the login flag is
     * set and a user is stored; the stored mobile is returned so the caller can check which
     * account it is.
     */
    static String loggedIn(LoginActivity activity) throws Exception {
        TestEnv.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(AppPrefs.getInstance().isLogin());
        return new UserModelImpl().getUser().getMobile();
    }

    /** Types each case's values into the fields, clicks and waits for its last value as toast. */
    static void expectToasts(Activity activity, int button, int[] fields, String[]... cases) throws Exception {
        // Each case holds one value per field in fields order, then the expected toast last, so it
        // is one longer than fields.
        for (String[] c : cases) {
            for (int i = 0; i < fields.length; i++) {
                type(activity, fields[i], c[i]);
            }
            // Clearing earlier toasts keeps a toast left from an earlier case from satisfying this
            // case's wait.
            ShadowToast.reset();
            TestEnv.click(activity, button);
            TestEnv.waitForToast(c[c.length - 1]);
        }
    }

    /** The code sent to the mobile, once the countdown has started. */
    static String requestCode(Activity activity, String mobile) throws Exception {
        type(activity, R.id.et_mobile, mobile);
        TestEnv.click(activity, R.id.btn_vcode);
        // The code button is disabled once the countdown starts; the code the app saved in
        // AppPrefs is then read back.
        TestEnv.waitFor(() -> !activity.findViewById(R.id.btn_vcode).isEnabled());
        return AppPrefs.getInstance().getVCode();
    }

    /** An SMS with the text arrives, as the phone network delivers it (GSM PDU, UCS-2 text). */
    static void receiveSms(String text) throws Exception {
        // The fixed header bytes are followed by one byte holding the text's length, then the text
        // itself.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[]{0, 4, 4, (byte) 0x81, 0x01, 0x69, 0, 8, 0x42, 0x10, 0x10, 0, 0, 0, 0});
        byte[] body = text.getBytes("UTF-16BE");
        pdu.write(body.length);
        pdu.write(body);
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // The message goes in the pdus array, with its format named as 3gpp.
        sms.putExtra("pdus", new Object[]{pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // Runs the main looper so broadcast receivers have handled the SMS before the helper
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
