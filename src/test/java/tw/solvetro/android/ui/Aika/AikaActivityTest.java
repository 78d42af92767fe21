/*
 * Robolectric tests for the advice screen and its reply detail screen, each run inside the
 * environment that the TestEnv rule prepares. The first test registers a house verification, signs
 * in and chooses a community, then drives AikaActivity: it switches house, submits advice, checks
 * the server's advice list and opens a reply. The second test opens ReplyDetailActivity twice
 * through openReply. It rates the reply once, then checks that the reopened screen takes the
 * stored rating.
 */
package tw.solvetro.android.ui.Aika;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.time.Duration;

import api.ApiClient;
import yh.cust.android.R;
import yh.cust.android.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AikaActivityTest {

    @Rule
    public TestEnv env = new TestEnv();

    @Test
    public void sendsAdviceForTheChosenHouseAndListsTheReplies() throws Throwable {
        // The verification for community 1001, building 1, room 102 is sent before signing in, so
        // that room 102 can be picked from the house list further down.
        x.http().postSync(ApiClient.getInstance().submitVerify("1001", "1", "102", "13800000001"), String.class);
        TestEnv.login("13800000001");
        TestEnv.chooseCommunity("1001", "深圳");
        AikaActivity activity = Robolectric.buildActivity(AikaActivity.class).setup().get();
        // The first house is chosen after half a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ListView replies = (ListView) activity.findViewById(R.id.listview);
        // One reply is listed before anything is sent, so a count of two later shows that the new
        // advice reached the list.
        TestEnv.waitFor(() -> replies.getCount() == 1);

        // Old broadcasts are cleared first, so the broadcast at index 0 checked below can only
        // come from switching the house.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        TestEnv.click(activity, R.id.rl_city);
        TestEnv.choose("1栋1单元102");
        assertEquals("阳光花园1栋1单元102", TestEnv.text(activity, R.id.tv_city));
        assertEquals("tw.solvetro.android.NOTIFY_DATA",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        ((EditText) activity.findViewById(R.id.et_content)).setText("车位不够");
        TestEnv.click(activity, R.id.btn_submit);
        TestEnv.waitFor(() -> replies.getCount() == 2);
        String advice = x.http().getSync(ApiClient.getInstance().getAdviceList("1001", "13800000001"), String.class);
        // The advice must be stored under customer 6002 and room R102, which shows the submission
        // used the house picked above rather than the first one.
        assertTrue(advice.contains("\"CustId\":\"6002\",\"RoomId\":\"R102\""));

        TestEnv.click(activity, R.id.tv_advice_reply);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        // Clicking position 1 must start ReplyDetailActivity with ID A1.
        replies.performItemClick(replies, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReplyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("A1", detail.getStringExtra("ID"));
    }

    @Test
    public void ratesTheReplyOnce() throws Exception {
        ReplyDetailActivity activity = openReply();
        // The reply loads asynchronously, so the test waits for its content before touching the
        // rating.
        TestEnv.waitFor(() -> TestEnv.text(activity, R.id.tv_reply_content).equals("已安排保安夜间巡逻"));
        RatingBar rating = (RatingBar) activity.findViewById(R.id.ratingbar);
        // With no rating set, submitting only shows a prompt toast.
        TestEnv.click(activity, R.id.btn_submit);
        assertEquals("请选择评分!", ShadowToast.getTextOfLatestToast());
        rating.setRating(4);
        TestEnv.click(activity, R.id.btn_submit);
        TestEnv.waitForToast("评价成功!");
        // After a successful rating the submit button is hidden, so the reply cannot be rated
        // twice.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_submit).getVisibility());

        // Opened again with "not rated", the server's rating wins.
        RatingBar again = (RatingBar) openReply().findViewById(R.id.ratingbar);
        // The bar turns into an indicator once the server rating has been applied, even though the
        // intent still carries a rating of 0.
        TestEnv.waitFor(again::isIndicator);
        assertEquals(4f, again.getRating(), 0f);
    }

    /**
     * Both openings in ratesTheReplyOnce use this same intent: an advice reply with ID A1 and a
     * Rating extra of 0.
     */
    private static ReplyDetailActivity openReply() {
        Intent intent = new Intent().putExtra("Type", "建议").putExtra("ID", "A1").putExtra("Rating", 0);
        return Robolectric.buildActivity(ReplyDetailActivity.class, intent).setup().get();
    }
}
