/*
 * Robolectric tests of the cart screen, which shows the static CartActivity.shops list grouped by
 * shop. Before each test the list is cleared and refilled with three items from two shops, each at
 * count 1 and selected, for a total of 2 + 4.5 + 68 = 74.50. The tests tap the group, item,
 * select-all, count and remove controls and check the total, the select-all box and the list. One
 * test also follows the order button into OrderActivity.
 */
package tw.solvetro.android.ui.Shop;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import tw.solvetro.android.bean.ShopBean;
import yh.cust.android.R;
import yh.cust.android.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {

    @Rule
    public TestEnv env = new TestEnv();

    private CartActivity activity;

    /** Two shops' items in the cart, as taps on the mall page put them there. */
    @Before
    public void fillCart() {
        // shops is static and outlives both activities and tests, so without this call items from
        // earlier tests would stay in the cart.
        CartActivity.shops.clear();
        List<ShopBean> shops = new Gson().fromJson("["
                + "{\"Shop\":\"便利店\",\"ResourcesName\":\"矿泉水\",\"ResourcesSalePrice\":2,\"Inventory\":3},"
                + "{\"Shop\":\"便利店\",\"ResourcesName\":\"方便面\",\"ResourcesSalePrice\":4.5,\"Inventory\":10},"
                + "{\"Shop\":\"社区花店\",\"ResourcesName\":\"鲜花束\",\"ResourcesSalePrice\":68,\"Inventory\":5}]",
                new TypeToken<List<ShopBean>>() {}.getType());
        for (ShopBean shop : shops) {
            // Each add puts the item in at count 1 and selected, which gives the starting total of
            // 74.50 with select-all checked.
            CartActivity.add(RuntimeEnvironment.getApplication(), shop);
        }
        activity = Robolectric.buildActivity(CartActivity.class).setup().get();
    }

    private String total() {
        return TestEnv.text(activity, R.id.tv_total);
    }

    private boolean allChecked() {
        return ((CheckBox) activity.findViewById(R.id.cb_all)).isChecked();
    }

    /** The row (a group or an item) showing this name, once the list has been laid out again. */
    private View row(String name) {
        // Runs the pending adapter updates first, so the rows searched match the current data.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.lv_cart);
        // Only the list's attached children are searched, so this finds a row only while it is on
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_title);
            TextView group = (TextView) list.getChildAt(i).findViewById(R.id.tv_group_store_name);
            // && binds tighter than ||, so this matches either an item title or a group's shop
            // name.
            if (title != null && title.getText().toString().equals(name) || group != null && group.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void groupsByShopTotalsTheSelectedAndMakesAnOrder() throws Exception {
        assertEquals(2, ((ExpandableListView) activity.findViewById(R.id.lv_cart)).getExpandableListAdapter().getGroupCount());
        assertEquals("74.50元", total());
        assertTrue(allChecked());

        // Deselecting the group clears both of its items, and then the water alone is selected
        // again.
        row("便利店").findViewById(R.id.rb_group_store_select).performClick();
        row("矿泉水").findViewById(R.id.rb_item_select).performClick();
        ((ViewGroup) row("矿泉水").findViewById(R.id.cev_count)).getChildAt(2).performClick();
        // With the flowers (68 × 1) and the water (2 × 2) selected, the order shows 72.00 in all.
        TestEnv.click(activity, R.id.btn_order);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, next).setup().get();
        assertEquals("订单列表", TestEnv.text(order, R.id.tv_title));
        ViewGroup lines = (ViewGroup) order.findViewById(R.id.ll_orders);
        // The order screen's first three lines are each selected item, then the total; the flowers
        // come first.
        assertEquals("鲜花束 68.00元 ×1|矿泉水 2.00元 ×2|72.00元", ((TextView) lines.getChildAt(0)).getText() + "|"
                + ((TextView) lines.getChildAt(1)).getText() + "|" + ((TextView) lines.getChildAt(2)).getText());

        // The same commodity fetched again stays one row; a reopened cart shows the held count.
        CartActivity.add(activity, new Gson().fromJson("{\"Shop\":\"便利店\",\"ResourcesName\":\"矿泉水\"}", ShopBean.class));
        // Adding an existing shop and name pair adds no row, and the reopened cart shows that
        // item's count still at 2.
        assertEquals(3, CartActivity.shops.size());
        activity = Robolectric.buildActivity(CartActivity.class).setup().get();
        // Child 1 of the count view is its number; child 0 lowers it and child 2 raises it.
        assertEquals("2", ((TextView) ((ViewGroup) row("矿泉水").findViewById(R.id.cev_count)).getChildAt(1)).getText());
    }

    @Test
    public void itemGroupAndAllSelectionsSetTheTotal() throws Exception {
        row("矿泉水").findViewById(R.id.rb_item_select).performClick();
        // 74.50 − 2 for the water gives 72.50, and one unchecked item clears select-all.
        assertEquals("72.50元", total());
        assertFalse(allChecked());

        row("便利店").findViewById(R.id.rb_group_store_select).performClick();
        // Selecting the group turns both of its items back on (74.50), which makes every item
        // selected again.
        assertEquals("74.50元", total());
        assertTrue(allChecked());
        row("便利店").findViewById(R.id.rb_group_store_select).performClick();
        // Deselecting the group leaves only the flowers, at 68.00.
        assertEquals("68.00元", total());

        TestEnv.click(activity, R.id.cb_all);
        assertEquals("74.50元", total());
        assertTrue(allChecked());
        TestEnv.click(activity, R.id.cb_all);
        // A second tap on select-all clears every item, leaving 0.00.
        assertEquals("0.00元", total());
        assertFalse(allChecked());
    }

    @Test
    public void countStaysWithinTheInventoryAndARemovedItemLeavesTheTotal() throws Exception {
        ViewGroup count = (ViewGroup) row("矿泉水").findViewById(R.id.cev_count);
        // Lowering a count of 1 leaves it at 1, so the total does not change.
        count.getChildAt(0).performClick();
        assertEquals("74.50元", total());
        // With Inventory 3, the three raises go 1→2→3→3; the total becomes 3 × 2 + 4.5 + 68 =
        // 78.50.
        for (int i = 0; i < 3; i++) {
            count.getChildAt(2).performClick();
        }
        assertEquals(3, CartActivity.shops.get(0).getBuyCount());
        assertEquals("78.50元", total());

        // Removing the flowers drops 68 from the total (78.50 → 10.50) and removes their shop's
        // group along with them.
        row("鲜花束").findViewById(R.id.holder).performClick();
        assertEquals(2, CartActivity.shops.size());
        assertEquals("10.50元", total());
        assertEquals(1, ((ExpandableListView) activity.findViewById(R.id.lv_cart)).getExpandableListAdapter().getGroupCount());
    }
}
