/*
 * Robolectric tests for MainActivity's bottom tabs, its version check and its index page tiles.
 * selected reports, as "index my", whether each of those two tabs shows the selected colour. The
 * version test compares a first launch against one where the installed versionCode is raised to 2.
 * The index test waits for the report types to load and then checks which activity each tile
 * starts.
 */
package tw.solvetro.android.ui.Main;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tw.solvetro.android.ui.Aika.AikaActivity;
import tw.solvetro.android.ui.Bind.BindCommunityActivity;
import tw.solvetro.android.ui.OnlineReport.PublicReportActivity;
import tw.solvetro.android.ui.OnlineReport.ReportHistoryActivity;
import yh.cust.android.R;
import yh.cust.android.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TestEnv env = new TestEnv();

    /** Whether the index and my tabs show the selected colour. */
    private static String selected(MainActivity activity) {
        // Prints true or false for each tab's text colour against main_selected_color, index
        // first, e.g. "false true" when only My is selected.
        int color = ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.main_selected_color);
        return (((TextView) activity.findViewById(R.id.tv_index)).getCurrentTextColor() == color) + " "
                + (((TextView) activity.findViewById(R.id.tv_my)).getCurrentTextColor() == color);
    }

    @Test
    public void tabsTurnThePagesButTheShopTabOnlyTellsItsNotice() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);

        activity.findViewById(R.id.ll_my).performClick();
        // The My tab shows page 3.
        assertEquals(3, pager.getCurrentItem());
        assertEquals("false true", selected(activity));

        activity.findViewById(R.id.ll_shop).performClick();
        assertEquals("商城功能即将上线，敬请期待", ShadowToast.getTextOfLatestToast());
        // The shop tab shows a toast but leaves the page and the tab colours unchanged.
        assertEquals(3, pager.getCurrentItem());
        assertEquals("false true", selected(activity));

        // A swipe to the mall page leaves the tabs; one to the index page paints its tab.
        pager.setCurrentItem(2);
        assertEquals("false true", selected(activity));
        pager.setCurrentItem(0);
        assertEquals("true false", selected(activity));
    }

    @Test
    public void onlyANewerServerVersionIsTold() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // With the default installed version, the server's version 1.1 counts as newer and is
        // announced.
        TestEnv.waitForToast("发现新版本1.1");

        ShadowToast.reset();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("yh.cust.android").versionCode = 2;
        Robolectric.buildActivity(MainActivity.class).setup();
        // A missing toast cannot be waited for, so the test sleeps and then drains the main looper
        // before asserting that none was shown.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void indexPageOpensTheReportTypesAndTheOtherScreens() throws Throwable {
        TestEnv.chooseCommunity("1001", "深圳");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView types = (RecyclerView) activity.findViewById(R.id.rv_type);
        TestEnv.waitFor(() -> types.getAdapter().getItemCount() == 3);

        // The report type at position 1 must start PublicReportActivity with Key 2 and its name as
        // Value.
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublicReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("2 环境卫生", report.getStringExtra("Key") + " " + report.getStringExtra("Value"));

        int[] tiles = {R.id.tv_report_history, R.id.tv_aika, R.id.tv_bind};
        Class<?>[] screens = {ReportHistoryActivity.class, AikaActivity.class, BindCommunityActivity.class};
        // The two arrays are parallel: each tile must start the screen at the same index.
        for (int i = 0; i < tiles.length; i++) {
            TestEnv.click(activity, tiles[i]);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
