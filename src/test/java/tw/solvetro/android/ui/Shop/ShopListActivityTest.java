/*
 * Robolectric tests of the commodity list screen for one type. They check paging by ten, with a
 * footer added when a page comes back short, and that a row tap adds the commodity to the cart.
 * They also check the sort bar: sales, price with its direction flipping, and a pop-up offering
 * distance, evaluation and newest. Each sort excludes the others and reloads from the server. The
 * third test checks the messages for a missing community and for an empty result.
 */
package tw.solvetro.android.ui.Shop;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tw.solvetro.android.bean.ShopBean;
import yh.cust.android.R;
import yh.cust.android.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopListActivityTest {

    @Rule
    public TestEnv env = new TestEnv();

    private ShopListActivity activity;

    private void start(int type) {
        // The Type extra chooses which commodity type the screen lists.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopListActivity.class).putExtra("Type", type);
        activity = Robolectric.buildActivity(ShopListActivity.class, intent).setup().get();
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.lv_shop);
    }

    /**
     * getCount includes footer views, so they are subtracted to count only commodity rows.
     */
    private int rows() {
        return list().getCount() - list().getFooterViewsCount();
    }

    private void waitFirst(String name) throws Exception {
        // A new sort still shows ten rows, so a changed first name is what shows its reload has
        // arrived.
        TestEnv.waitFor(() -> rows() > 0 && name.equals(((ShopBean) list().getItemAtPosition(0)).getResourcesName()));
    }

    /**
     * Compares the text colour with the resolved colour resource, and the arrow by the resource id
     * its drawable was created from.
     */
    private void assertLook(int textId, int color, int imageId, int image) {
        // The bar's views are the activity's, the tabs' are the pop-up's.
        View root = activity.findViewById(textId) != null ? activity.getWindow().getDecorView() : activity.popupWindow.getContentView();
        assertEquals(ContextCompat.getColor(activity, color), ((TextView) root.findViewById(textId)).getCurrentTextColor());
        assertEquals(image, shadowOf(((ImageView) root.findViewById(imageId)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pagesByTenWithTheFooterOnceAndATapFillsTheCart() throws Throwable {
        TestEnv.chooseCommunity("1001", "深圳");
        CartActivity.shops.clear();
        start(1);
        assertEquals(R.mipmap.shop_store_corp_logo,
                shadowOf(((ImageView) activity.findViewById(R.id.iv_store_logo)).getDrawable()).getCreatedFromResId());
        waitFirst("吹风机");
        // Type 1 holds eleven commodities: a full first page of ten adds no footer.
        assertEquals(10, rows());
        assertEquals(0, list().getFooterViewsCount());

        TestEnv.pull(list(), -1);
        // The second page brings one item, fewer than ten, so the footer is added.
        TestEnv.waitFor(() -> rows() == 11);
        assertEquals("空气净化器", ((ShopBean) list().getItemAtPosition(10)).getResourcesName());
        assertEquals(1, list().getFooterViewsCount());

        // Row 0 is added to the cart and confirmed by a toast.
        list().performItemClick(null, 0, 0);
        assertEquals("吹风机", CartActivity.shops.get(0).getResourcesName());
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());

        // A new sort starts at page one again and takes the footer away; the next short page adds it once.
        TestEnv.click(activity, R.id.ll_sales);
        // The sales sort starts again at page one, with ten rows and no footer.
        waitFirst("电水壶");
        assertEquals(10, rows());
        assertEquals(0, list().getFooterViewsCount());
        TestEnv.pull(list(), -1);
        TestEnv.waitFor(() -> rows() == 11);
        assertEquals(1, list().getFooterViewsCount());
    }

    @Test
    public void sortsCycleExcludeEachOtherAndAskTheServer() throws Throwable {
        TestEnv.chooseCommunity("1001", "深圳");
        start(1);
        waitFirst("吹风机");

        TestEnv.click(activity, R.id.ll_sales);
        waitFirst("电水壶");
        // The sort now in use turns yellow with a down arrow.
        assertLook(R.id.tv_sales, R.color.shopYellow, R.id.iv_sales, R.mipmap.drop_down_bottom);

        TestEnv.click(activity, R.id.ll_price);
        waitFirst("空气净化器");
        // Choosing price resets sales to black with the normal arrow.
        assertLook(R.id.tv_sales, R.color.black, R.id.iv_sales, R.mipmap.drop_down_nomal);
        assertLook(R.id.tv_price, R.color.shopYellow, R.id.iv_price, R.mipmap.drop_down_bottom);
        TestEnv.click(activity, R.id.ll_price);
        waitFirst("毛巾");
        // A second tap on price flips its arrow to point up and reloads in the other order.
        assertLook(R.id.tv_price, R.color.shopYellow, R.id.iv_price, R.mipmap.drop_down_top);

        TestEnv.click(activity, R.id.ll_compre);
        assertTrue(activity.popupWindow.isShowing());
        // Opening the pop-up marks its tab yellow with an up arrow.
        assertLook(R.id.tv_compre, R.color.shopYellow, R.id.iv_compre, R.mipmap.drop_up_yellow);
        activity.popupWindow.getContentView().findViewById(R.id.ll_distance).performClick();
        // Choosing an option closes the pop-up, then reloads.
        assertFalse(activity.popupWindow.isShowing());
        waitFirst("电饭煲");
        assertLook(R.id.tv_distance, R.color.shopYellow, R.id.iv_distance, R.mipmap.ic_distance_press);
        assertEquals(View.VISIBLE, activity.popupWindow.getContentView().findViewById(R.id.iv_distance_true).getVisibility());
        assertLook(R.id.tv_price, R.color.black, R.id.iv_price, R.mipmap.drop_down_nomal);
        // Distance is marked in the pop-up, price is reset, and the pop-up tab stays yellow with
        // its arrow down.
        assertLook(R.id.tv_compre, R.color.shopYellow, R.id.iv_compre, R.mipmap.drop_down);

        TestEnv.click(activity, R.id.ll_compre);
        activity.popupWindow.getContentView().findViewById(R.id.ll_eval).performClick();
        waitFirst("运动鞋");
        // Choosing evaluation clears the distance mark.
        assertLook(R.id.tv_distance, R.color.black, R.id.iv_distance, R.mipmap.ic_distance_nomal);
        assertEquals(View.VISIBLE, activity.popupWindow.getContentView().findViewById(R.id.iv_eval_true).getVisibility());

        TestEnv.click(activity, R.id.ll_compre);
        activity.popupWindow.getContentView().findViewById(R.id.ll_new_shop).performClick();
        waitFirst("吹风机");
        assertLook(R.id.tv_new_shop, R.color.shopYellow, R.id.iv_new_shop, R.mipmap.ic_new_shop_press);
    }

    @Test
    public void noCommunityAndAnEmptyPageSayWhy() throws Throwable {
        // Without a community the screen toasts at once on start, before any request.
        start(2);
        assertEquals("请先选择小区", ShadowToast.getTextOfLatestToast());

        TestEnv.chooseCommunity("2001", "广州");
        start(2);
        // Community 2001 has no type-2 commodities; the empty result toasts and still adds the
        // footer once.
        TestEnv.waitForToast("暂无数据!");
        assertEquals(1, list().getFooterViewsCount());
    }
}
