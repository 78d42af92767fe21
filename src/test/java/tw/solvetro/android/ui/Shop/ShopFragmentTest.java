/*
 * Robolectric tests of the main screen's mall page, which shows commodities in three RecyclerViews
 * by type. With a community chosen, the test checks each list's count, that a tap adds the
 * commodity to the static cart, and that the type header and cart links start their screens.
 * Without a community the page requests nothing, and a retry after choosing one loads the lists
 * and hides the types that came back empty.
 */
package tw.solvetro.android.ui.Shop;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import tw.solvetro.android.ui.Main.MainActivity;
import yh.cust.android.R;
import yh.cust.android.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {

    @Rule
    public TestEnv env = new TestEnv();

    private MainActivity host;

    /** The main screen's mall page. */
    private View show() {
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The mall page is the third fragment the main screen registers.
        return host.getSupportFragmentManager().getFragments().get(2).getView();
    }

    private static RecyclerView list(View page, int id) {
        return (RecyclerView) page.findViewById(id);
    }

    /**
     * Used as a waitFor condition: true once the list's adapter holds any loaded item.
     */
    private static Callable<Boolean> shown(RecyclerView list) {
        return () -> list.getAdapter().getItemCount() > 0;
    }

    @Test
    public void commoditiesShowByTypeAndOpenTheirListsAndTheCart() throws Throwable {
        TestEnv.chooseCommunity("1001", "深圳");
        // The cart is static, so it is cleared to make the tapped commodity its first entry.
        CartActivity.shops.clear();
        View page = show();
        TestEnv.waitFor(shown(list(page, R.id.rv_first)));

        // These counts are what the test server returns for community 1001.
        assertEquals(11, list(page, R.id.rv_first).getAdapter().getItemCount());
        assertEquals(2, list(page, R.id.rv_second).getAdapter().getItemCount());
        assertEquals(2, list(page, R.id.rv_third).getAdapter().getItemCount());

        // A tap on a commodity puts it in the cart at count 1 and selected.
        list(page, R.id.rv_first).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("吹风机", CartActivity.shops.get(0).getResourcesName());
        assertEquals(1, CartActivity.shops.get(0).getBuyCount());
        assertTrue(CartActivity.shops.get(0).isSelect());

        page.findViewById(R.id.tv_third).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ShopListActivity.class.getName(), next.getComponent().getClassName());
        // The third type's header opens the list screen with Type 3.
        assertEquals(3, next.getIntExtra("Type", 0));
        page.findViewById(R.id.tv_cart).performClick();
        assertEquals(CartActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noCommunityNoRequestThenRetryHidesEmptyTypes() throws Throwable {
        View page = show();
        // The pause gives a reply time to arrive if any request had been sent, so the empty list
        // shows that none was made.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list(page, R.id.rv_second).getAdapter().getItemCount());

        // Community 1002 has items of the second type only, so the other two lists are hidden.
        TestEnv.chooseCommunity("1002", "深圳");
        page.findViewById(R.id.tv_retry).performClick();
        TestEnv.waitFor(shown(list(page, R.id.rv_second)));
        assertEquals("全麦面包", ((TextView) list(page, R.id.rv_second).getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, list(page, R.id.rv_first).getVisibility());
        assertEquals(View.VISIBLE, list(page, R.id.rv_second).getVisibility());
        assertEquals(View.GONE, list(page, R.id.rv_third).getVisibility());
    }
}
