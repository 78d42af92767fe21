/*
 * Robolectric tests of the report history list and its detail screen, run against the test server.
 * The first test seeds ten public reports and a second house for the mobile. It then checks the
 * indoor tab, paging on the public tab, opening and urging one report, and switching to the second
 * house, which has no reports. The second test rates a finished indoor report, then opens it again
 * to see the rating held and the submit row hidden.
 */
package tw.solvetro.android.ui.OnlineReport;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import api.ApiClient;
import tw.solvetro.android.bean.ReportHistoryBean;
import yh.cust.android.R;
import yh.cust.android.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportHistoryActivityTest {

    @Rule
    public TestEnv env = new TestEnv();

    @Test
    public void listsReportsInPagesOfTenAndOpensOne() throws Throwable {
        // Together with what the server already holds, these make the eleven public reports the
        // list expects: one page of ten, then one more.
        for (int i = 0; i < 10; i++) {
            x.http().postSync(ApiClient.getInstance().submitPublicReport("1001", "5001", "报事" + i, "13800000001", "", "1", "1"), String.class);
        }
        // Binds house 102 to the mobile, so the house chooser offers it later.
        x.http().postSync(ApiClient.getInstance().submitVerify("1001", "1", "102", "13800000001"), String.class);
        ReportHistoryActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.lv_list);
        // The screen opens on the indoor tab, which holds two reports.
        TestEnv.waitFor(() -> list.getCount() == 2);
        TestEnv.click(activity, R.id.tv_public);
        TestEnv.waitFor(() -> list.getCount() == 10);
        // pull with -1 loads the next page; the second such pull finds nothing and only toasts,
        // and pull with 1 reloads from page one.
        TestEnv.pull(list, -1);
        TestEnv.waitFor(() -> list.getCount() == 11);
        TestEnv.pull(list, -1);
        TestEnv.waitForToast("没有更多数据了!");
        TestEnv.pull(list, 1);
        TestEnv.waitFor(() -> list.getCount() == 10);

        list.performItemClick(list, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The detail screen is built from the intent the list click started, so it shows the bean
        // the list passed on.
        ReportHistoryDetailActivity report = Robolectric.buildActivity(ReportHistoryDetailActivity.class, detail).setup().get();
        assertEquals(((ReportHistoryBean) list.getItemAtPosition(0)).getIncidentContent(), TestEnv.text(report, R.id.tv_report_content));
        TestEnv.click(report, R.id.btn_report_toast);
        assertEquals("已收到您的催促,正在加急处理!", ShadowToast.getTextOfLatestToast());

        // The second house is asked for by its holder id.
        TestEnv.click(activity, R.id.tv_indoor);
        // Switching back to the indoor tab reloads the first house's two reports before the house
        // change.
        TestEnv.waitFor(() -> list.getCount() == 2);
        TestEnv.click(activity, R.id.rl_city);
        // The second house has no reports, so the list empties and the empty-data toast shows.
        TestEnv.choose("1栋1单元102");
        TestEnv.waitFor(() -> list.getCount() == 0);
        assertEquals("暂无数据!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratesAFinishedIndoorReportOnce() throws Throwable {
        ReportHistoryDetailActivity activity = openFirstIndoorReport();
        assertEquals("2024-03-01 09:30:00", TestEnv.text(activity, R.id.tv_report_date));
        assertEquals("阳光花园-1栋-1栋1单元101", TestEnv.text(activity, R.id.tv_report_roomsign));
        assertEquals("已完结 50.00元", TestEnv.text(activity, R.id.tv_report_state, R.id.tv_report_amount));
        // A rating alone is not enough; submitting without comments gets the comment-missing
        // toast.
        activity.findViewById(R.id.rb_good).performClick();
        TestEnv.click(activity, R.id.btn_submit);
        assertEquals("评价内容不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_report_comments)).setText("修好了");
        TestEnv.click(activity, R.id.btn_submit);
        TestEnv.waitFor(activity::isFinishing);
        assertEquals("评价成功!", ShadowToast.getTextOfLatestToast());

        // Opened again, the rating shows locked.
        activity = openFirstIndoorReport();
        // The rating was stored on the server, since the detail screen is built again from a
        // freshly loaded list item.
        assertTrue(((CompoundButton) activity.findViewById(R.id.rb_good)).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_submit).getVisibility());
    }

    /**
     * Login and community come before the activity is built, because it loads its list when
     * created.
     */
    private static ReportHistoryActivity open() throws Throwable {
        TestEnv.login("13800000001");
        TestEnv.chooseCommunity("1001", "深圳");
        return Robolectric.buildActivity(ReportHistoryActivity.class).setup().get();
    }

    /**
     * Opens the detail screen straight from item 0's bean, without a list click; each call loads
     * the list again.
     */
    private static ReportHistoryDetailActivity openFirstIndoorReport() throws Throwable {
        ListView list = (ListView) open().findViewById(R.id.lv_list);
        TestEnv.waitFor(() -> list.getCount() == 2);
        Intent intent = new Intent().putExtra("ReportHistoryBean", (ReportHistoryBean) list.getItemAtPosition(0));
        return Robolectric.buildActivity(ReportHistoryDetailActivity.class, intent).setup().get();
    }
}
