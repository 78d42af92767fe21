/*
 * Covers registration: reaching it from a WeChat login with an unknown openid, the resend
 * countdown of the code button, filling the code from an SMS, and every refusal of the register
 * button. After registering, the result is handed back to the login screen by hand. The login
 * screen must then log the new user in with the WeChat profile's nickname, picture and gender. The
 * code and its time kept in AppPrefs are changed directly to test expiry and a code left over from
 * another screen.
 */
package tw.solvetro.android.ui.User;

import android.os.Looper;

import com.tencent.mm.opensdk.WXApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import tw.solvetro.android.app.AppPrefs;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.UserModelImpl;
import yh.cust.android.R;
import yh.cust.android.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AccountTest {

    @Test
    public void unknownWechatUserRegistersWithTheSmsCodeAndIsLoggedIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WXApi.answerLogin("{\"openid\":\"WX0009\",\"access_token\":\"t\"}");
        WXApi.setProfile("WX0009", "{\"nickname\":\"微信用户\",\"icon\":\"http://w/1.png\",\"gender\":\"0\"}");
        expectToasts(login, R.id.btn_wechat, new int[0], new String[]{"该微信账号尚未注册!"});
        // The login screen started registration for a result, and its intent carries the WeChat
        // profile.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();

        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, request.intent).setup().get();
        String code = requestCode(activity, "13900000009");
        // Virtual time on the main looper drives the resend countdown: one second after the
        // request the button reads 59 seconds, and sixty seconds later it is back to its plain
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重新获取", TestEnv.text(activity, R.id.btn_vcode));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", TestEnv.text(activity, R.id.btn_vcode));
        // The code sits inside a longer message, and the screen must copy just the code into its
        // field.
        receiveSms("您的验证码是" + code + "，10分钟内有效。");
        assertEquals(code, TestEnv.text(activity, R.id.et_vcode));
        type(activity, R.id.et_pwd, "abc123");
        type(activity, R.id.et_re_pwd, "abc123");
        TestEnv.click(activity, R.id.btn_register);
        TestEnv.waitFor(activity::isFinishing);

        // Robolectric does not hand a finished activity's result back to its caller, so the login
        // screen gets it directly, with the original request code.
        login.onActivityResult(request.requestCode, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertEquals("13900000009", loggedIn(login));
        UserBean user = new UserModelImpl().getUser();
        assertEquals("微信用户", user.getNickName());
        assertEquals("http://w/1.png", user.getUserPic());
        // The profile's gender "0" must be saved as sex 0.
        assertEquals(0, user.getSex());
    }

    @Test
    public void everyCheckOfRegisterIncludingTheCodeExpiry() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String code = requestCode(activity, "13900000009");
        // Any six-digit value that differs from the real code: if the code is 000000 the wrong one
        // is 111111, otherwise it is 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        // Each row fills these four fields in this order and ends with the expected toast.
        int[] fields = {R.id.et_mobile, R.id.et_pwd, R.id.et_re_pwd, R.id.et_vcode};
        // A five-digit code fails the format check; the right code typed with another mobile is
        // treated as expired, since it was sent to a different number.
        expectToasts(activity, R.id.btn_register, fields,
                new String[]{"", "a", "a", code, "请输入手机号!"},
                new String[]{"1390000000", "a", "a", code, "请输入正确的手机号!"},
                new String[]{"13900000009", "", "a", code, "请输入密码!"},
                new String[]{"13900000009", "a", "b", code, "两次输入的密码不一致!"},
                new String[]{"13900000009", "a", "a", "", "请输入验证码!"},
                new String[]{"13900000009", "a", "a", "12345", "验证码格式错误!"},
                new String[]{"13900000009", "a", "a", wrong, "验证码错误!"},
                new String[]{"13900000008", "a", "a", code, "验证码已失效，请重新获取!"});

        // With the code time one millisecond in the past, the refusal must also clear the stored
        // code and leave the screen open.
        AppPrefs.getInstance().setVCodeTime(System.currentTimeMillis() - 1);
        expectToasts(activity, R.id.btn_register, fields, new String[]{"13900000009", "a", "a", code, "验证码已失效，请重新获取!"});
        assertEquals("", AppPrefs.getInstance().getVCode());
        assertFalse(activity.isFinishing());

        // A code still kept from an earlier screen was not sent to this one's mobile.
        AppPrefs.getInstance().setVCode(code);
        // A minute ahead, so the refusal can only come from the code belonging to an earlier
        // screen.
        AppPrefs.getInstance().setVCodeTime(System.currentTimeMillis() + 60000);
        expectToasts(Robolectric.buildActivity(RegisterActivity.class).setup().get(), R.id.btn_register, fields,
                new String[]{"13900000009", "a", "a", code, "验证码已失效，请重新获取!"});
    }
}
