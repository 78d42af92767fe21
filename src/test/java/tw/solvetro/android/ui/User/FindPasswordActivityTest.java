/*
 * Drives the password-reset screen under Robolectric against the test server: a code is requested
 * for a mobile and entered, and it is checked before the new-password section opens. The happy
 * path proves the change on the server by logging in with both the old and the new password. The
 * second test shows that an expired code, or one kept from another screen, is refused and keeps
 * the new-password section hidden.
 */
package tw.solvetro.android.ui.User;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import api.ApiClient;
import tw.solvetro.android.app.AppPrefs;
import yh.cust.android.R;
import yh.cust.android.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FindPasswordActivityTest extends AccountTest {

    @Test
    public void verifiedMobileGetsANewPassword() throws Throwable {
        FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        // The SMS text carries the code after a prefix, so the screen must pick the code out of
        // the message before the next tap verifies it.
        receiveSms("验证码" + requestCode(activity, "13800000001"));
        TestEnv.click(activity, R.id.btn_next);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_verify).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_submit).getVisibility());
        // Any dialog shown while the code was checked must be closed again once the submit section
        // opens.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        type(activity, R.id.et_pwd, "654321");
        type(activity, R.id.et_re_pwd, "654321");
        TestEnv.click(activity, R.id.btn_submit);
        // TestEnv.waitFor runs the main looper until the screen finishes, so the server's answer
        // to the submit has been handled before the toast is read.
        TestEnv.waitFor(activity::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The old password now gets an empty list back while the new one returns the seeded user,
        // which shows the change reached the server.
        assertEquals("[]", x.http().postSync(ApiClient.getInstance().login("13800000001", "123456"), String.class));
        assertTrue(x.http().postSync(ApiClient.getInstance().login("13800000001", "654321"), String.class).contains("张三"));
    }

    @Test
    public void anExpiredCodeIsRefused() throws Exception {
        FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        String code = requestCode(activity, "13800000001");
        // Puts the stored code time one millisecond in the past, so the code just requested counts
        // as expired.
        AppPrefs.getInstance().setVCodeTime(System.currentTimeMillis() - 1);
        expectToasts(activity, R.id.btn_next, new int[]{R.id.et_vcode}, new String[]{code, "验证码已失效，请重新获取!"});
        assertEquals(View.GONE, activity.findViewById(R.id.ll_submit).getVisibility());

        // A code still kept from an earlier screen was not sent to this one's mobile.
        AppPrefs.getInstance().setVCode(code);
        // The time is a minute ahead, so only the fresh screen, not expiry, can make it refuse the
        // code.
        AppPrefs.getInstance().setVCodeTime(System.currentTimeMillis() + 60000);
        expectToasts(Robolectric.buildActivity(FindPasswordActivity.class).setup().get(), R.id.btn_next,
                new int[]{R.id.et_mobile, R.id.et_vcode}, new String[]{"13800000001", code, "验证码已失效，请重新获取!"});
    }
}
