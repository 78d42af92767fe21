/*
 * Robolectric tests of the main screen's user page. The first test logs in and picks a community,
 * checks the shown profile, then taps each entry in turn and checks which screen or address it
 * starts, ending on logout. The second test stores a user directly, then checks that
 * pull-to-refresh and a profile-screen result each re-read the stored user into the page. Both
 * tests read the page's texts through TestEnv.text.
 */
package tw.solvetro.android.ui.Main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.ui.Bind.BindCommunityActivity;
import tw.solvetro.android.ui.City.CityActivity;
import tw.solvetro.android.ui.User.LoginActivity;
import tw.solvetro.android.ui.User.UserInfoActivity;
import yh.cust.android.R;
import yh.cust.android.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    @Rule
    public TestEnv env = new TestEnv();

    /**
     * Stores a user parsed from JSON with unquoted keys and single quotes, which Gson's fromJson
     * accepts, through the same model the page reads on creation.
     */
    private static void saveUser(String json) {
        new UserModelImpl().saveOrUpdate(new Gson().fromJson(json, UserBean.class));
    }

    @Test
    public void userEntriesAndLogout() throws Throwable {
        TestEnv.login("13800000001");
        TestEnv.chooseCommunity("1001", "深圳");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The four fields read as one string joined by single spaces, so an empty field leaves a
        // double space (see the guest check below).
        assertEquals("张三 男 13800000001 阳光花园", TestEnv.text(activity, R.id.tv_nickname, R.id.tv_gender, R.id.tv_mobile, R.id.tv_community));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_logout).getVisibility());

        // Entries and opened pair up index by index, and the order matters: logout comes before
        // ll_user, so the header tap that follows finds no user and opens LoginActivity.
        int[] entries = {R.id.rl_switch_community, R.id.rl_bind, R.id.rl_community_intro, R.id.rl_user_info, R.id.btn_logout, R.id.ll_user};
        // null marks the logout entry, which starts no screen; the intro page has no component and
        // is matched by its data string instead.
        String[] opened = {CityActivity.class.getName(), BindCommunityActivity.class.getName(),
                "http://localhost:8765/web/CommunityInfo/CommunityIntroduce?CommunityId=1001", UserInfoActivity.class.getName(), null, LoginActivity.class.getName()};
        for (int i = 0; i < entries.length; i++) {
            TestEnv.click(activity, entries[i]);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Reduces the started intent to its component class, or else its data URI, or null
            // when nothing was started.
            assertEquals(opened[i], next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString());
        }
        assertNull(new UserModelImpl().getUser());
        // With no user, the page falls back to the guest name and an empty mobile, which leaves
        // the double space before the community name.
        assertEquals("游客 男  阳光花园", TestEnv.text(activity, R.id.tv_nickname, R.id.tv_gender, R.id.tv_mobile, R.id.tv_community));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_logout).getVisibility());
    }

    @Test
    public void pullToRefreshAndTheProfileResultShowTheUserAnew() throws Exception {
        // An empty NickName with Sex 2 makes the page show the mobile in the nickname slot and the
        // female label.
        saveUser("{Id:'U1',Mobile:'13800000001',NickName:'',Sex:2}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("13800000001 女", TestEnv.text(activity, R.id.tv_nickname, R.id.tv_gender));

        ((MaterialRefreshLayout) activity.findViewById(R.id.refresh)).autoRefresh();
        // The refresh fetches the profile from the server, which returns a nickname and the male
        // label; waitFor polls until the reply has been shown.
        TestEnv.waitFor(() -> TestEnv.text(activity, R.id.tv_nickname, R.id.tv_gender).equals("张三 男"));
        // The refresh also overwrote the stored user, not just the views.
        assertEquals("张三", new UserModelImpl().getUser().getNickName());

        // Only request code 2 with RESULT_OK (the profile screen's) shows the user anew.
        Fragment page = activity.getSupportFragmentManager().getFragments().get(3);
        // A different user is stored first, so a re-read shows up as a changed name while a
        // skipped re-read keeps the old one.
        saveUser("{Id:'U1',Mobile:'13800000001',NickName:'李四',Sex:1}");
        // The wrong result code and then the wrong request code both leave the shown name as it
        // was.
        page.onActivityResult(2, Activity.RESULT_CANCELED, null);
        page.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals("张三", TestEnv.text(activity, R.id.tv_nickname));
        page.onActivityResult(2, Activity.RESULT_OK, null);
        assertEquals("李四", TestEnv.text(activity, R.id.tv_nickname));
    }
}
