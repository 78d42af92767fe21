/*
 * Robolectric tests for BillActivity's tabbed pages: current fees, month bill, payment history and
 * prepayment. open signs in the seed user, chooses the community and lets the screen pick its
 * first house. page then finds a tab's fragment view by its class. Fee selection is checked
 * through the totals label and the extras of the intent that starts PayActivity. Community 1001
 * has bound houses, while 1002 has none, which drives the "choose a house first" paths. Dates are
 * chosen through the DatePickerDialog or typed straight into the date fields.
 */
package tw.solvetro.android.ui.Fees;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.billing.ui.PaymentHistoryFragment;
import tw.solvetro.android.view.MyViewPager;
import yh.cust.android.R;
import yh.cust.android.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillActivityTest {

    @Rule
    public TestEnv env = new TestEnv();

    private BillActivity activity;

    /** Opens the bills screen in the community as the seed user, past the house choice. */
    private void open(String communityId) throws Throwable {
        TestEnv.login("13800000001");
        TestEnv.chooseCommunity(communityId, "深圳");
        activity = Robolectric.buildActivity(BillActivity.class).setup().get();
        // The first house is chosen on a delay, so the main looper is advanced before any test
        // reads the house label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Walks the support fragment manager's fragments and returns the view of the first one of the
     * given class, or null if none matches.
     */
    private View page(Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    @Test
    public void firstHouseIsChosenAndTabsShowTheirPages() throws Throwable {
        open("1001");
        assertEquals("阳光花园1栋1单元101", TestEnv.text(activity, R.id.tv_city));

        TestEnv.click(activity, R.id.tv_payment_history);
        // The payment history tab is page 2; the selected tab's text turns white and the others
        // use styleBg.
        assertEquals(2, ((MyViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(activity.getResources().getColor(R.color.white), ((TextView) activity.findViewById(R.id.tv_payment_history)).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.styleBg), ((TextView) activity.findViewById(R.id.tv_current_fees)).getCurrentTextColor());

        TestEnv.click(activity, R.id.rl_city);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("阳光花园1栋1单元101", TestEnv.text(activity, R.id.tv_city));
    }

    @Test
    public void withoutBoundHouseThePagesAskForOne() throws Throwable {
        open("1002");
        // The seed user has no bound house in community 1002, so the label keeps its placeholder.
        assertEquals("请选择", TestEnv.text(activity, R.id.tv_city));
        ((MaterialRefreshLayout) page(PaymentFeesFragment.class).findViewById(R.id.refresh)).autoRefresh();
        TestEnv.waitForToast("请先选择房屋!");
        // The toast is reset so that the next assertion sees only the toast from the search
        // button.
        ShadowToast.reset();
        TestEnv.click(activity, R.id.btn_search);
        assertEquals("请先选择房屋!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feesAreTickedTotalledAndPaid() throws Throwable {
        open("1001");
        View page = page(PaymentFeesFragment.class);
        ListView fees = (ListView) page.findViewById(R.id.listview);
        TestEnv.waitFor(() -> fees.getAdapter().getCount() == 4);

        TestEnv.click(activity, R.id.btn_pay);
        assertEquals("没有选择缴费的项目哦！", ShadowToast.getTextOfLatestToast());
        // Ticking only the fee at position 3 makes Pay refuse the amount; ticking it again below
        // clears it.
        fees.performItemClick(null, 3, 3);
        TestEnv.click(activity, R.id.btn_pay);
        assertEquals("缴费金额不正确！", ShadowToast.getTextOfLatestToast());

        fees.performItemClick(null, 3, 3);
        fees.performItemClick(null, 0, 0);
        // The fee at position 0 alone gives 150.00 due and 0.00 off.
        assertEquals("应缴: 150.00元 减免: 0.00元", TestEnv.text(activity, R.id.tv_total));
        page.findViewById(R.id.cb_select_all).performClick();
        // Select all gives 346.50 due and 30.00 off; the amount passed to PayActivity is 346.50 -
        // 30.00 = 316.50.
        assertEquals("应缴: 346.50元 减免: 30.00元", TestEnv.text(activity, R.id.tv_total));

        TestEnv.click(activity, R.id.btn_pay);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The fee IDs are joined with commas in the order F2, F4, F3, F5.
        assertEquals("F2,F4,F3,F5", pay.getStringExtra("FeesID"));
        assertEquals(316.5f, pay.getFloatExtra("Amount", 0), 0.001f);
        assertEquals("R101", pay.getStringExtra("RoomID"));
    }

    /**
     * Opens the month field's date picker, sets the date and confirms; DatePicker months are
     * zero-based, so month 2 is March.
     */
    private void pickMonth(View page, int year, int month) {
        page.findViewById(R.id.et_month).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void monthBillTotalsThePickedMonth() throws Throwable {
        open("1001");
        View page = page(MonthBillFragment.class);
        pickMonth(page, 2024, 2);
        TestEnv.waitForToast("2024年3月（186.5元）");
        assertEquals(2, ((ListView) page.findViewById(R.id.listview)).getCount());
        // Month 0 of 2023 is January 2023, which has no bills.
        pickMonth(page, 2023, 0);
        TestEnv.waitForToast("没有查询到相关的账单!");
    }

    @Test
    public void paymentHistoryListsThePaymentsInTheRange() throws Throwable {
        open("1001");
        View page = page(PaymentHistoryFragment.class);
        ((TextView) page.findViewById(R.id.et_begindate)).setText("2024年1月01日");
        ((TextView) page.findViewById(R.id.et_enddate)).setText("2024年2月28日");
        TestEnv.click(activity, R.id.btn_search);
        ListView list = (ListView) page.findViewById(R.id.listview);
        TestEnv.waitFor(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void prepaymentShowsBalancesChecksAndOpensPay() throws Throwable {
        open("1001");
        View page = page(PrepayFragment.class);
        Spinner subjects = (Spinner) page.findViewById(R.id.sp_subject);
        ViewGroup balances = (ViewGroup) page.findViewById(R.id.ll_prec);
        // The spinner's first entry is a prompt, so four entries mean three subjects; the balances
        // area must show two rows.
        TestEnv.waitFor(() -> subjects.getCount() == 4 && balances.getChildCount() == 2);
        assertEquals("请选择预缴费项", subjects.getItemAtPosition(0).toString());
        assertEquals("300.00元", TestEnv.text(activity, R.id.tv_subject_value));

        TextView amount = (TextView) page.findViewById(R.id.et_amount);
        amount.setText("50");
        TestEnv.click(activity, R.id.btn_submit);
        // The subject is checked before the amount, so a valid amount with no subject still fails.
        assertEquals("请先选择费项!", ShadowToast.getTextOfLatestToast());
        subjects.setSelection(1);
        // 0.001 is below the 0.01 minimum.
        amount.setText("0.001");
        TestEnv.click(activity, R.id.btn_submit);
        assertEquals("缴费金额最低为0.01元!", ShadowToast.getTextOfLatestToast());

        amount.setText("50");
        TestEnv.click(activity, R.id.btn_submit);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        // Spinner entry 1 is the subject with cost ID C01.
        assertEquals("C01", pay.getStringExtra("CostID"));
        assertEquals("物业管理费", pay.getStringExtra("Subject"));
        assertEquals(50f, pay.getFloatExtra("Amount", 0), 0.001f);
    }
}
