/*
 * Robolectric tests for CityActivity, the city and community chooser. The located city is supplied
 * through the system property baidu.location.city, which noLocation clears after every test, so
 * location fails unless a test sets it. waitForItems polls a list until its adapter reaches a
 * count, and sideBar reads the index letters. The first test follows the located city to a
 * community and checks what is saved before the main screen opens. The second test checks the
 * letters, a failed and then retried location, and switching back to the cities.
 */
package tw.solvetro.android.ui.City;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.presenter.CityPresenter;
import tw.solvetro.android.bean.CityBean;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.ui.Main.MainActivity;
import yh.cust.android.R;
import yh.cust.android.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityActivityTest {

    @Rule
    public TestEnv env = new TestEnv();

    private CityActivity activity;

    @After
    public void noLocation() {
        // The second test relies on location failing, which it does only when this property is
        // unset.
        System.clearProperty("baidu.location.city");
    }

    private ListView waitForItems(int id, int count) throws Exception {
        ListView list = (ListView) activity.findViewById(id);
        // The lists fill asynchronously, so the test polls until the adapter reaches the expected
        // count.
        TestEnv.waitFor(() -> list.getAdapter().getCount() == count);
        return list;
    }

    private String sideBar() {
        LinearLayout bar = (LinearLayout) activity.findViewById(R.id.ll_sidebar);
        String letters = "";
        for (int i = 0; i < bar.getChildCount(); i++) {
            // The letters are joined with no separator, so "GS" means one G entry followed by one
            // S entry.
            letters += ((TextView) bar.getChildAt(i)).getText();
        }
        return letters;
    }

    @Test
    public void locatedCityLeadsToACommunityThatIsSavedBeforeMainOpens() throws Exception {
        System.setProperty("baidu.location.city", "深圳");
        activity = Robolectric.buildActivity(CityActivity.class).setup().get();
        waitForItems(R.id.lv_city, 2);
        assertEquals("GS", sideBar());
        // The texts of the three views are expected joined by single spaces.
        assertEquals("选择城市 重新加载 定位城市: 深圳", TestEnv.text(activity, R.id.tv_title, R.id.tv_right, R.id.tv_location));

        TestEnv.click(activity, R.id.tv_location);
        ListView communities = waitForItems(R.id.lv_community, 2);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_city).getVisibility());
        assertEquals("深圳 切换城市", TestEnv.text(activity, R.id.tv_title, R.id.tv_right));

        // Choosing the first community must set the push tags and save the community, then start
        // MainActivity and finish the chooser.
        communities.performItemClick(null, 0, 0);
        assertEquals(new HashSet<>(Arrays.asList("1", "C1001", "深圳", "广东省", "南山区")), JPushInterface.getTags());
        assertEquals("阳光花园", new CommunityModelImpl().getCommunity().getCommName());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lettersFailedLocationAndSwitchingBackToTheCities() throws Exception {
        activity = Robolectric.buildActivity(CityActivity.class).setup().get();
        ListView cities = waitForItems(R.id.lv_city, 2);
        // Four cities are fed straight to the presenter: the sidebar gets three letters, and the
        // list keeps all four with 上海 at position 0.
        new CityPresenter(activity).buildCityList(new Gson().<List<CityBean>>fromJson(
                "[{City:'上海'},{City:'重庆'},{City:'北京'},{City:'3城'}]", new TypeToken<List<CityBean>>() {}.getType()));
        assertEquals("BCS", sideBar());
        assertEquals(4, cities.getAdapter().getCount());
        assertEquals("上海", cities.getAdapter().getItem(0));

        // No city property was set, so location failed; setting it and clicking the label retries.
        assertEquals("定位失败，点击重试", TestEnv.text(activity, R.id.tv_location));
        System.setProperty("baidu.location.city", "广州");
        TestEnv.click(activity, R.id.tv_location);
        TestEnv.waitFor(() -> TestEnv.text(activity, R.id.tv_location).equals("定位城市: 广州"));

        cities.performItemClick(null, 0, 0);
        // After a city is picked, the right-hand title button switches back, hiding the community
        // list and restoring the original titles.
        TestEnv.click(activity, R.id.tv_right);
        assertEquals(View.GONE, activity.findViewById(R.id.lv_community).getVisibility());
        assertEquals("选择城市 重新加载", TestEnv.text(activity, R.id.tv_title, R.id.tv_right));
    }
}
