package yh.cust.android;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.rules.ExternalResource;
import org.xutils.x;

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
}
