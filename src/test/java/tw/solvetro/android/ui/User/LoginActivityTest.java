/*
 * Covers the login screen: mobile-and-password login, its input checks, and QQ login, where
 * Tencent.answerLogin sets what a tap on the QQ button gets back. A successful login must leave
 * the mobile as the logged-in user and as the push alias. An unknown QQ openid must lead to the
 * registration screen, carrying the QQ profile.
 */
package tw.solvetro.android.ui.User;

import android.content.Intent;
import android.view.View;

import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import yh.cust.android.R;
import yh.cust.android.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AccountTest {

    @Test
    public void mobileAndPasswordLogIn() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View clean = activity.findViewById(R.id.iv_mobile_clean);
        // One typed character is enough to show the clear icon; tapping the icon must hide it
        // again.
        type(activity, R.id.et_mobile, "1");
        assertEquals(View.VISIBLE, clean.getVisibility());
        TestEnv.click(activity, R.id.iv_mobile_clean);
        assertEquals(View.GONE, clean.getVisibility());

        type(activity, R.id.et_mobile, "13800000001");
        type(activity, R.id.et_pwd, "123456");
        TestEnv.click(activity, R.id.btn_login);
        assertEquals("13800000001", loggedIn(activity));
        // The alias is read back from the JPush class, which only keeps what the activity set on
        // it.
        assertEquals("13800000001", JPushInterface.getAlias());
    }

    @Test
    public void badInputAndWrongPasswordAreRefused() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each row fills the mobile and password fields in that order and ends with the toast
        // expected after tapping login; the ten-digit mobile is one digit short of the eleven the
        // valid one has.
        expectToasts(activity, R.id.btn_login, new int[]{R.id.et_mobile, R.id.et_pwd},
                new String[]{"", "123456", "请输入手机号!"},
                new String[]{"1380000000", "123456", "请输入正确的手机号!"},
                new String[]{"13800000001", "", "请输入密码!"},
                new String[]{"13800000001", "654321", "登录失败!"});
    }

    @Test
    public void qqTokenIsAskedAgainOn100030AndLogsInByOpenid() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Tencent.answerLogin("{\"ret\":100044}");
        TestEnv.click(activity, R.id.btn_qq);
        // A non-zero ret must be shown together with its code in the toast.
        assertEquals("QQ登录失败(100044)", ShadowToast.getTextOfLatestToast());

        // Both answers are set before a single tap: 100030 must make the activity ask for login
        // again, and the second answer's openid is the one the seeded user logs in by.
        Tencent.answerLogin("{\"ret\":100030}");
        Tencent.answerLogin("{\"ret\":0,\"openid\":\"QQ0001\"}");
        TestEnv.click(activity, R.id.btn_qq);
        assertEquals("13800000001", loggedIn(activity));
    }

    @Test
    public void unknownQQOpenidLeadsToRegistrationWithTheQQProfile() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Tencent.answerLogin("{\"ret\":0,\"openid\":\"QQ0009\"}");
        Tencent.setProfile("QQ0009", "{\"nickname\":\"小企鹅\",\"icon\":\"http://q/1.png\",\"gender\":\"1\"}");
        expectToasts(activity, R.id.btn_qq, new int[0], new String[]{"该QQ账号尚未注册!"});

        // The registration screen must receive the nickname from the QQ profile set for this
        // openid.
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals("小企鹅", register.getStringExtra("NickName"));
    }
}
