/*
 * Backs an animated expandable shopping cart in which beans are grouped by shop name, and each
 * group carries an all-selected flag. setShops rebuilds the groups from the flat list, and the row
 * views bind to those groups. The select, toggle, group-check, count and delete actions change the
 * beans and flags, call notifyDataSetChanged and report every bean to OnSelectShopChangedListener.
 * The groups hold the same bean objects as shops, so a change made through either is seen by both.
 * Both constructors call setShops, so shopGroups is non-null from then on.
 */
package shop.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.uestcit.shopcartediter.CountEditerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.view.AnimatedExpandableListView;
import tw.solvetro.android.view.SliderView;

import yh.cust.android.R;

public class ShopCartAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter implements ExpandableListView.OnChildClickListener {

    private Context context;
    /**
     * The flat list as last passed to setShops; the delete action removes beans from it directly.
     */
    private List<ShopBean> shops;
    /**
     * Derived from shops by setShops. The group and child positions used by the view and click
     * methods index into this list.
     */
    private List<ShopGroup> shopGroups;
    private OnSelectShopChangedListener listener;

    public ShopCartAdapter(Context context, OnSelectShopChangedListener listener) {
        this.context = context;
        this.listener = listener;
        setShops(null);
    }

    public ShopCartAdapter(Context context, OnSelectShopChangedListener listener, List<ShopBean> shops) {
        this.context = context;
        this.listener = listener;
        setShops(shops);
    }

    public void setShops(List<ShopBean> shops) {

        // Null becomes an empty list, giving zero groups and an empty list for the listener.
        shops = null == shops ? new ArrayList<ShopBean>() : shops;

        if (null == shopGroups) {
            shopGroups = new ArrayList<>();
        } else {
            // Cleared in place rather than replaced; every group is rebuilt below.
            shopGroups.clear();
        }

        this.shops = shops;

        // A HashSet keeps each distinct shop name once, so group order follows the set's iteration
        // order, not the input order. getShop is dereferenced for equals below, so each bean needs
        // a non-null shop name.
        Set<String> shopNames = new HashSet<>();
        for (ShopBean shop : this.shops) {
            shopNames.add(shop.getShop());
        }

        for (String shopName : shopNames) {

            ShopGroup shopGroup = new ShopGroup();
            shopGroup.shopName = shopName;
            shopGroup.groupShops = new ArrayList<>();
            // Starts true and turns false at the first unselected bean. Every name came from some
            // bean, so no group is empty. Example: a shop with one selected and one unselected
            // bean gets allSelected false.
            boolean selectAll = true;

            for (ShopBean shop : this.shops) {
                if (shop.getShop().equals(shopName)) {

                    if (!shop.isSelect())
                        selectAll = false;

                    shopGroup.groupShops.add(shop);
                }
            }

            shopGroup.allSelected = selectAll;

            shopGroups.add(shopGroup);

        }

        if (null != listener) {
            // Reports the list in its input order, while the other actions report beans in group
            // order.
            listener.onSelectShopChanged(shops);
        }

        this.notifyDataSetChanged();

    }

    public List<ShopBean> getShops() {
        return this.shops;
    }

    @Override
    public int getGroupCount() {
        return null != shopGroups ? shopGroups.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object is just the shop name.
        return getGroupName(groupPosition);
    }

    public String getGroupName(int groupPosition) {
        // Returns null only when there are no groups; a bad index on a non-empty list throws from
        // List.get.
        return null == shopGroups || shopGroups.size() <= 0 ? null : shopGroups.get(groupPosition).shopName;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getShopAt(groupPosition, childPosition);
    }

    public ShopBean getShopAt(int groupPosition, int childPosition) {
        if (null != shopGroups && shopGroups.size() > 0) {
            ShopGroup shopGroup = shopGroups.get(groupPosition);
            if (null != shopGroup) {
                List<ShopBean> shops = shopGroup.groupShops;
                if (null != shops && shops.size() > 0) {
                    return shops.get(childPosition);
                }
            }
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within a group, so the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder holder;

        if (null == convertView) {

            // Inflated without a parent. The holder fields are filled by xUtils annotation
            // injection and cached in the tag, so a reused view skips the lookup.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_store, null);

            holder = new GroupViewHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);

        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        ShopGroup shopGroup = shopGroups.get(groupPosition);

        if (null != shopGroup) {

            holder.nameView.setText(shopGroup.shopName);
            holder.checkBox.setChecked(shopGroup.allSelected);
            // A fresh listener carries this row's group index on every bind.
            holder.checkBox.setOnClickListener(new GroupCheckClickListener(groupPosition));

        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // This method creates only SliderViews, so a recycled view can be cast back. The item
        // layout is wrapped inside it, and the holder is injected against the wrapper.
        SliderView sliderView = (SliderView) convertView;
        ChildViewHolder holder;

        if (null == sliderView) {

            View contentView = LayoutInflater.from(context).inflate(R.layout.item_group_item_shop_cart, null);

            sliderView = new SliderView(context);
            sliderView.setContentView(contentView);

            holder = new ChildViewHolder();
            x.view().inject(holder, sliderView);
            sliderView.setTag(holder);

        } else {
            holder = (ChildViewHolder) sliderView.getTag();
        }

        // Called on every bind, new or reused, before the row is filled.
        sliderView.shrink();

        ShopGroup shopGroup = shopGroups.get(groupPosition);

        if (null != shopGroup) {

            List<ShopBean> shops = shopGroup.groupShops;

            if (null != shops && shops.size() > 0) {

                final ShopBean shop = shops.get(childPosition);

                holder.checkBox.setChecked(shop.isSelect());

                ImageOptions options = new ImageOptions.Builder()
                        .setLoadingDrawableId(R.mipmap.loading)
                        .setFailureDrawable(null)
                        .build();

                x.image().bind(holder.imageView, shop.getImg(), options);

                holder.titleView.setText(shop.getResourcesName());
                holder.priceView.setText(String.valueOf(shop.getResourcesSalePrice()));
                // Count bounds come from the bean: at least 1, at most getInventory(), starting at
                // getBuyCount().
                holder.countEditor.setMaxCount(shop.getInventory());
                holder.countEditor.setMinCount(1);
                holder.countEditor.setCount(shop.getBuyCount());

                holder.countEditor.setOnBuyCountChangeListener(new CountEditerView.OnBuyCountChangeListener() {

                    @Override
                    public void onBuyCountChange(int count) {

                        // The new count is written into the bean itself, and the listener then
                        // receives every bean in group order.
                        shop.setBuyCount(count);

                        List<ShopBean> shops = new ArrayList<>();
                        for (ShopGroup shopGroup : shopGroups) {
                            shops.addAll(shopGroup.groupShops);
                        }

                        if (null != listener) {
                            listener.onSelectShopChanged(shops);
                        }

                    }

                });

                // This checkbox click and a row click through onChildClick both end in
                // toggleShopSelect.
                holder.checkBox.setOnClickListener(new ChildCheckClickListener(groupPosition, childPosition));

                // Tapping the content deletes the bean. Each element equal to it is removed from
                // shops through the iterator. setShops then rebuilds the groups, reports the
                // shorter list and redraws. setShops only reads the list, so the loop can go on
                // after a match.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Iterator<ShopBean> s = ShopCartAdapter.this.shops.iterator();

                        while (s.hasNext()) {
                            ShopBean shopBean = s.next();
                            if (shop.equals(shopBean)) {
                                s.remove();
                                setShops(ShopCartAdapter.this.shops);
                            }
                        }

                    }
                });

            }

        }

        return sliderView;

    }

    @Override
    public int getRealChildrenCount(int groupPosition) {

        // Returns 0 when there are no groups or the group's list is empty; a bad groupPosition on
        // a non-empty list throws.
        if (null != shopGroups && shopGroups.size() > 0) {
            ShopGroup shopGroup = shopGroups.get(groupPosition);
            if (null != shopGroup) {
                List<ShopBean> shops = shopGroup.groupShops;
                if (null != shops && shops.size() > 0) {
                    return shops.size();
                }
            }
        }

        return 0;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        // toggleShopSelect takes the child position first and the group position second.
        toggleShopSelect(childPosition, groupPosition);

        // Returning true marks the click as handled.
        return true;
    }

    /**
     * Sets every bean and every group flag to the same value, then redraws and reports all beans
     * in group order.
     */
    public void selectAll(boolean select) {

        if (null != shopGroups && shopGroups.size() > 0) {

            for (ShopGroup shopGroup : shopGroups) {

                if (null != shopGroup) {

                    List<ShopBean> shops = shopGroup.groupShops;

                    if (null != shops && shops.size() > 0) {

                        for (ShopBean shop : shops) {
                            shop.setSelect(select);
                        }

                    }

                    shopGroup.allSelected = select;

                }
            }

        }

        this.notifyDataSetChanged();

        List<ShopBean> shops = new ArrayList<>();
        for (ShopGroup shopGroup : shopGroups) {
            shops.addAll(shopGroup.groupShops);
        }
        if (null != listener) {
            listener.onSelectShopChanged(shops);
        }

    }

    /**
     * Flips one bean, then rescans its group to recompute allSelected. Example: in a group of
     * three with two selected, toggling the third selects all three and sets the flag true;
     * toggling it again sets it false.
     */
    public void toggleShopSelect(int childPosition, int groupPosition) {

        // Both positions must be valid; List.get throws otherwise.
        List<ShopBean> shops = shopGroups.get(groupPosition).groupShops;
        ShopBean shop = shops.get(childPosition);
        shop.setSelect(!shop.isSelect());

        int count = shops.size();
        boolean selectAll = true;

        for (int i = 0; i < count; i++) {
            if (!shops.get(i).isSelect()) {
                selectAll = false;
            }
        }

        shopGroups.get(groupPosition).allSelected = selectAll;

        this.notifyDataSetChanged();

        List<ShopBean> groupShops = new ArrayList<>();
        for (ShopGroup shopGroup : shopGroups) {
            groupShops.addAll(shopGroup.groupShops);
        }
        if (null != listener) {
            listener.onSelectShopChanged(groupShops);
        }

    }

    /**
     * One shop's beans; groupShops shares its bean objects with shops.
     */
    class ShopGroup {
        String shopName;
        List<ShopBean> groupShops;
        /**
         * True when every bean in the group is selected; the group checkbox shows this value.
         */
        boolean allSelected;
    }

    static final class GroupViewHolder {

        @ViewInject(R.id.tv_group_store_name)
        private AppCompatTextView nameView;

        @ViewInject(R.id.rb_group_store_select)
        private AppCompatRadioButton checkBox;

    }

    static final class ChildViewHolder {

        @ViewInject(R.id.iv_img)
        private AppCompatImageView imageView;

        @ViewInject(R.id.tv_title)
        private AppCompatTextView titleView;

        @ViewInject(R.id.tv_amount)
        private AppCompatTextView priceView;

        @ViewInject(R.id.cev_count)
        private CountEditerView countEditor;

        @ViewInject(R.id.holder)
        private ViewGroup container;

        @ViewInject(R.id.rb_item_select)
        private AppCompatRadioButton checkBox;

    }

    /**
     * Receives every bean in the cart after each change; the selection flags and buy counts are
     * read from the beans.
     */
    public interface OnSelectShopChangedListener {
        void onSelectShopChanged(List<ShopBean> shops);
    }

    /**
     * Group checkbox handler tied to one group position.
     */
    class GroupCheckClickListener implements View.OnClickListener {

        private int groupIndex;

        GroupCheckClickListener(int groupIndex) {
            this.groupIndex = groupIndex;
        }

        @Override
        public void onClick(View v) {

            ShopGroup shopGroup = shopGroups.get(groupIndex);
            // The flag flips first and each bean is then forced to match it. Example: a group with
            // 1 of 2 beans selected has flag false, so a click selects both.
            shopGroup.allSelected = !shopGroup.allSelected;

            int count = shopGroup.groupShops.size();
            boolean selected = shopGroup.allSelected;

            for (int i = 0; i < count; i++) {
                ShopBean shop = shopGroup.groupShops.get(i);
                shop.setSelect(selected);
            }

            ShopCartAdapter.this.notifyDataSetChanged();

            List<ShopBean> shops = new ArrayList<>();
            for (ShopGroup shopGroup1 : shopGroups) {
                shops.addAll(shopGroup1.groupShops);
            }
            if (null != listener) {
                listener.onSelectShopChanged(shops);
            }

        }
    }

    /**
     * Per-row checkbox handler; its indices are fixed at bind time and stay until the row is bound
     * again.
     */
    class ChildCheckClickListener implements View.OnClickListener {

        private int childIndex;
        private int groupIndex;

        ChildCheckClickListener(int groupIndex, int childIndex) {
            this.childIndex = childIndex;
            this.groupIndex = groupIndex;
        }

        @Override
        public void onClick(View v) {
            toggleShopSelect(childIndex, groupIndex);
        }

    }

}
