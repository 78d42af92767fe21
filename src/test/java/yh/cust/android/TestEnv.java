package yh.cust.android;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import api.ApiClient;
import stubserver.StubServer;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.DbDaoUtils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: a fresh stub server for each test, waiting for the server's answers on
 * the main looper, and a logged-in user in a chosen community.
 */
public class TestEnv extends ExternalResource {

    private StubServer server;

    @Override
    protected void before() throws Throwable {
        // The database outlives a test: each test starts with no user and no community.
        DbDaoUtils.getInstance().delUser();
        DbDaoUtils.getInstance().getDb().delete(CommunityBean.class);
        server = StubServer.start(8765);
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; callbacks of x.http() arrive there. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves the user the server holds for this mobile, as the app's login does. */
    public static UserBean login(String mobile) throws Throwable {
        String body = x.http().getSync(ApiClient.getInstance().getUserInfo(mobile), String.class);
        List<UserBean> users = new Gson().fromJson(body, new TypeToken<List<UserBean>>() {}.getType());
        new UserModelImpl().saveOrUpdate(users.get(0));
        return new UserModelImpl().getUser();
    }

    /** Makes the community with this id the current one, as the city picker does. */
    public static CommunityBean chooseCommunity(String id, String city) throws Throwable {
        String body = x.http().getSync(ApiClient.getInstance().getCommunities(city), String.class);
        for (CommunityBean community : new Gson().<List<CommunityBean>>fromJson(body, new TypeToken<List<CommunityBean>>() {}.getType())) {
            if (community.getId().equals(id)) {
                new CommunityModelImpl().saveOrUpdate(community);
            }
        }
        return new CommunityModelImpl().getCommunity();
    }

    /** Taps the view; xUtils drops a tap that comes within 300 ms (real time) of the last one. */
    public static void click(Activity activity, int id) throws InterruptedException {
        Thread.sleep(301);
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the showing list dialog that holds this label and taps that item. */
    public static void choose(String label) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && indexOf(label) >= 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, indexOf(label), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down at the first x, y, held, moved through the next and lifted at the last. */
    public static void touch(View view, long holdMillis, float... xy) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, xy[i], xy[i + 1], 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i == 0 ? holdMillis : 50));
        }
    }

    /** Pulls the list's refresh layout down from its top (1) or, scrolled to its end, up from its bottom (-1). */
    public static void pull(ListView list, int direction) {
        list.setSelection(direction > 0 ? 0 : list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        float d = direction * 100;
        touch((View) list.getParent(), 0, 100, 200, 100, 200 + d, 100, 200 + 2 * d, 100, 200 + 3 * d);
    }

    public static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The views' texts, joined by spaces. */
    public static String text(Activity activity, int... ids) {
        String text = "";
        for (int id : ids) {
            text += (text.isEmpty() ? "" : " ") + ((TextView) activity.findViewById(id)).getText();
        }
        return text;
    }

    private static int indexOf(String label) {
        ListAdapter adapter = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (label.equals(adapter.getItem(i).toString())) {
                return i;
            }
        }
        return -1;
    }
}
