/*
 * Robolectric tests for PayActivity and PayResultActivity. enter signs in, chooses a community and
 * builds BillActivity, waiting until that screen has stored the user's permissions. The pay screen
 * is then built from the fees intent and kept in controller. Each payment channel is chosen, Pay
 * is clicked, and the channel's answer is fed back. resultType then reads the result type from the
 * PayResultActivity intent that gets started. payChecksTheIntentAndTheChannel covers the refusals,
 * and the last test checks the result screen.
 */
package tw.solvetro.android.ui.Fees;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import billing.UnionPayActivity;
import tw.solvetro.android.model.impl.PermissionModelImpl;
import yh.cust.android.R;
import yh.cust.android.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @Rule
    public TestEnv env = new TestEnv();

    private ActivityController<PayActivity> controller;

    /** The seed user in the community, whose permissions the bills screen has fetched. */
    private void enter(String communityId) throws Throwable {
        TestEnv.login("13800000001");
        TestEnv.chooseCommunity(communityId, "深圳");
        Robolectric.buildActivity(BillActivity.class).setup();
        // The permissions are stored asynchronously by the bills screen, and PayActivity needs
        // them, so the test waits for them.
        TestEnv.waitFor(() -> new PermissionModelImpl().getPermission() != null);
    }

    /** The pay screen as the fees page opens it for fee F2. */
    private PayActivity pay(Intent intent) {
        // The controller is kept so the WeChat test can deliver a new intent to this same
        // activity.
        controller = Robolectric.buildActivity(PayActivity.class, intent).setup();
        return controller.get();
    }

    private static Intent fees() {
        // The intent carries fee F2 for room R101 and customer 5001, with an amount of 150.
        return new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("Subject", "物业缴费")
                .putExtra("FeesID", "F2").putExtra("RoomID", "R101").putExtra("CustID", "5001").putExtra("Amount", 150f);
    }

    private static int resultType(PayActivity activity) throws Exception {
        // The result screen is started asynchronously; its type extra defaults to 0 when absent.
        TestEnv.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        return result.getIntExtra("type", 0);
    }

    @Test
    public void alipayAnswersUnpaidAndTheResultOpens() throws Throwable {
        enter("1001");
        PayActivity activity = pay(fees());
        assertEquals("150.00元", TestEnv.text(activity, R.id.tv_amount));
        TestEnv.click(activity, R.id.rl_alipay);
        // Index 2 of the compound drawables is the right-hand one, which appears on the chosen
        // channel.
        assertNotNull(((TextView) activity.findViewById(R.id.rl_alipay)).getCompoundDrawables()[2]);
        TestEnv.click(activity, R.id.btn_pay);
        // Type 6 is the one the result screen shows as cancelled, with red text, as the last test
        // checks.
        assertEquals(6, resultType(activity));
    }

    @Test
    public void wechatAnswersThroughOnNewIntent() throws Throwable {
        enter("1001");
        PayActivity activity = pay(fees());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm lets the WeChat channel pass its installed-app
        // check, which fails in payChecksTheIntentAndTheChannel.
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        TestEnv.click(activity, R.id.rl_wchat_pay);
        TestEnv.click(activity, R.id.btn_pay);
        TestEnv.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The activity started for WeChat is passed back through newIntent as the payment answer.
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        assertEquals(6, resultType(activity));
    }

    @Test
    public void unionPayAnswersThroughRequestCode10() throws Throwable {
        enter("1001");
        PayActivity activity = pay(fees());
        UnionPayActivity.answerPaid();
        TestEnv.click(activity, R.id.rl_union_pay);
        TestEnv.click(activity, R.id.btn_pay);
        TestEnv.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // Request code 10 is how PayActivity recognizes the plugin's result, which is then passed
        // back with the plugin's result code and intent.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10, started.requestCode);
        UnionPayActivity plugin = Robolectric.buildActivity(UnionPayActivity.class, started.intent).setup().get();
        shadowOf(activity).receiveResult(started.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        assertEquals(1, resultType(activity));
    }

    @Test
    public void payChecksTheIntentAndTheChannel() throws Throwable {
        enter("1001");
        PayActivity activity = pay(fees());
        // With no channel chosen, Pay only shows a toast.
        TestEnv.click(activity, R.id.btn_pay);
        assertEquals("请选择支付方式！", ShadowToast.getTextOfLatestToast());
        TestEnv.click(activity, R.id.rl_wchat_pay);
        TestEnv.click(activity, R.id.btn_pay);
        assertEquals("当前设备未安装微信,请更换支付方式!", ShadowToast.getTextOfLatestToast());

        Intent noSubject = fees();
        noSubject.removeExtra("Subject");
        // A missing Subject makes the screen finish at once.
        assertTrue(pay(noSubject).isFinishing());
        assertEquals("缺少缴费项目!", ShadowToast.getTextOfLatestToast());
        pay(fees().putExtra("Amount", 0f));
        assertEquals("缴费金额错误!", ShadowToast.getTextOfLatestToast());

        // Entering community 1002 refuses online payment when the pay screen opens.
        enter("1002");
        pay(fees());
        assertEquals("该小区还未开通在线缴费!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultShowsTheTypeTipPhoneAndTime() throws Throwable {
        TestEnv.chooseCommunity("1001", "深圳");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayResultActivity.class);
        PayResultActivity paid = Robolectric.buildActivity(PayResultActivity.class, intent.putExtra("type", 1)).setup().get();
        assertEquals("支付成功", TestEnv.text(paid, R.id.tv_result));
        assertEquals(paid.getResources().getColor(R.color.styleBg), ((TextView) paid.findViewById(R.id.tv_result)).getCurrentTextColor());
        assertEquals("缴费成功，感谢您的支持!", TestEnv.text(paid, R.id.tv_tips));
        assertEquals("物业电话: 0755-86000001", TestEnv.text(paid, R.id.tv_tel));
        // The time varies per run, so only its length of 19 characters is checked.
        assertEquals(19, TestEnv.text(paid, R.id.tv_time).length());

        // The same intent is reused with type overwritten to 6.
        PayResultActivity cancelled = Robolectric.buildActivity(PayResultActivity.class, intent.putExtra("type", 6)).setup().get();
        assertEquals("支付取消", TestEnv.text(cancelled, R.id.tv_result));
        assertEquals(cancelled.getResources().getColor(R.color.red), ((TextView) cancelled.findViewById(R.id.tv_result)).getCurrentTextColor());
    }
}
