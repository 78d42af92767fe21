/*
 * Robolectric tests for binding a room to a user, through BindCommunityActivity's chain of pickers
 * and BindCommunityVerifyActivity's mobile check. pickRoom clicks each picker section in order and
 * chooses an entry. The first test binds a room while signed in and reads it back from the stored
 * user. The second test binds without signing in, where only the room's registered mobile is
 * accepted. The third checks that the pickers must be used in order and that changing an earlier
 * one resets the later ones.
 */
package tw.solvetro.android.ui.Bind;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.model.impl.UserModelImpl;
import yh.cust.android.R;
import yh.cust.android.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindCommunityActivityTest {

    @Rule
    public TestEnv env = new TestEnv();

    @Test
    public void bindsTheChosenRoomToTheUser() throws Throwable {
        TestEnv.login("13800000001");
        BindCommunityActivity activity = Robolectric.buildActivity(BindCommunityActivity.class).setup().get();
        pickRoom(activity, "1栋1单元102");
        TestEnv.click(activity, R.id.btn_next);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindCommunityVerifyActivity.class.getName(), next.getComponent().getClassName());

        // The verify screen is built from the exact intent the bind screen started, so it gets
        // whatever room details that screen passed on.
        BindCommunityVerifyActivity verify = Robolectric.buildActivity(BindCommunityVerifyActivity.class, next).setup().get();
        ((EditText) verify.findViewById(R.id.et_mobile)).setText("13800000001");
        TestEnv.click(verify, R.id.btn_submit);
        // The bind request is asynchronous, and the verify screen finishing is what marks it done.
        TestEnv.waitFor(verify::isFinishing);
        assertEquals("绑定成功!", ShadowToast.getTextOfLatestToast());
        // The last bound house of the stored user, for the community returned by chooseCommunity,
        // must be the newly bound room R102.
        List<BindCommunityBean> houses = new UserModelImpl().getUser().getBindCommunity(TestEnv.chooseCommunity("1001", "深圳"));
        assertEquals("R102", houses.get(houses.size() - 1).getRoomId());
    }

    @Test
    public void withoutSignInOnlyTheRoomsOwnMobileBindsIt() throws Exception {
        // With no signed-in user, the intent alone names the community, building and room.
        Intent intent = new Intent().putExtra("CommID", "1001").putExtra("BuildSNum", "1").putExtra("RmSN", "201");
        BindCommunityVerifyActivity verify = Robolectric.buildActivity(BindCommunityVerifyActivity.class, intent).setup().get();
        EditText mobile = (EditText) verify.findViewById(R.id.et_mobile);
        mobile.setText("13800000001");
        TestEnv.click(verify, R.id.btn_submit);
        // The first mobile does not match the room's registered mobile and is refused; the second
        // one binds.
        TestEnv.waitForToast("手机号与房屋登记的手机号不一致!");
        mobile.setText("13900000002");
        TestEnv.click(verify, R.id.btn_submit);
        TestEnv.waitFor(verify::isFinishing);
        assertEquals("绑定成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void picksGoInOrderAndAnEarlierPickClearsTheLaterOnes() throws Exception {
        BindCommunityActivity activity = Robolectric.buildActivity(BindCommunityActivity.class).setup().get();
        // The building picker refuses to open before a community is chosen.
        TestEnv.click(activity, R.id.rl_build);
        assertEquals("请先选择小区!", ShadowToast.getTextOfLatestToast());

        pickRoom(activity, "1栋2单元201");
        // Changing the city after a full pick puts the community and house labels back to the
        // placeholder, and Next then refuses to go on.
        TestEnv.click(activity, R.id.rl_city);
        TestEnv.choose("广州");
        assertEquals("请选择", TestEnv.text(activity, R.id.tv_community));
        assertEquals("请选择", TestEnv.text(activity, R.id.tv_house_num));
        TestEnv.click(activity, R.id.btn_next);
        assertEquals("请先选择小区!", ShadowToast.getTextOfLatestToast());
    }

    /** Picks 深圳, 阳光花园, 1栋, the room's unit (from the building's rooms) and the room. */
    private static void pickRoom(BindCommunityActivity activity, String room) throws Exception {
        // The unit pick is the room label's third character, e.g. "1栋2单元201".substring(2, 3) is
        // "2".
        String[] picks = {"深圳", "阳光花园", "1栋", room.substring(2, 3), room};
        int[] sections = {R.id.rl_city, R.id.rl_community, R.id.rl_build, R.id.rl_unit, R.id.rl_house};
        for (int i = 0; i < picks.length; i++) {
            TestEnv.click(activity, sections[i]);
            TestEnv.choose(picks[i]);
        }
        // The unit label must be characters 2 to 4 of the room, e.g. "1单元" for "1栋1单元102".
        assertEquals(room.substring(2, 5), TestEnv.text(activity, R.id.tv_unit));
        assertEquals(room, TestEnv.text(activity, R.id.tv_house_num));
    }
}
