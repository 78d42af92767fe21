/*
 * Feeds a ListView of shops. Each row shows the name, the sale price, a label chosen by type code
 * and the first image from a comma-separated list. setShops replaces the backing list, addShops
 * and prependShops add to its ends, and each of them calls notifyDataSetChanged. Rows past the
 * furthest one shown so far slide in with an animation the first time they appear.
 */
package shop.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.utils.BaseUtils;

import yh.cust.android.R;

public class ShopListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list passed in is stored as it is, so addShops and prependShops change the caller's list
     * when one was given.
     */
    private List<ShopBean> shops;

    /**
     * Highest position animated so far; starting at 2 means positions 0 to 2 never animate.
     * Example: showing rows 0 to 5 animates 3, 4 and 5 and leaves this at 5, and scrolling back to
     * 4 does not animate again.
     */
    private int lastAnimatedPosition = 2;

    public ShopListAdapter(Context context) {
        this.context = context;
        this.shops = new ArrayList<>();
    }

    public ShopListAdapter(Context context, List<ShopBean> shops) {
        this.context = context;
        this.shops = null == shops ? new ArrayList<ShopBean>() : shops;
    }

    @Override
    public int getCount() {
        return null == shops ? 0 : shops.size();
    }

    @Override
    public Object getItem(int position) {
        return getShop(position);
    }

    public ShopBean getShop(int position) {
        // Out-of-range positions throw from List.get.
        return null == shops ? null : shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ShopViewHolder holder;

        // Holder fields are injected by xUtils from the annotations and cached in the view tag, so
        // reuse skips the lookup.
        if (null == convertView) {

            holder = new ShopViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop, null);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);

        } else {
            holder = (ShopViewHolder) convertView.getTag();
        }

        ShopBean shop = shops.get(position);

        // For a null bean nothing is rebound, so a recycled row keeps its previous content.
        if (null != shop) {

            holder.titleView.setText(shop.getResourcesName());
            holder.amountView.setText(String.valueOf(shop.getResourcesSalePrice()));

            // getTypename must not be null, because a switch on a null String throws
            // NullPointerException. Codes other than these clear the label.
            switch (shop.getTypename()) {

                case "101":
                    holder.typeView.setText("品牌店");
                    break;
                case "102":
                    holder.typeView.setText("生活馆");
                    break;
                case "103":
                    holder.typeView.setText("便利圈");
                    break;
                default:
                    holder.typeView.setText("");
                    break;

            }

            ImageOptions options = new ImageOptions.Builder()
                    .setLoadingDrawableId(R.mipmap.loading)
                    .setFailureDrawable(null)
                    .build();

            // Only the first of the comma-separated image addresses is shown: "a.jpg,b.jpg" binds
            // "a.jpg". An empty value binds an empty string.
            String[] imgs = BaseUtils.isEmpty(shop.getImg()) ? new String[]{""} : shop.getImg().split(",");
            x.image().bind(holder.imageView, imgs[0], options);

        }

        // Only positions past the furthest animated one start the animation, and the mark then
        // moves up to that position. setShops does not reset it.
        if (position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, position > lastAnimatedPosition ? R.anim.up_from_bottom : R.anim.down_from_top);
            convertView.startAnimation(animation);
            lastAnimatedPosition = position;
        }

        return convertView;
    }

    /**
     * Null becomes an empty list; the animation mark is kept.
     */
    public void setShops(List<ShopBean> shops) {
        this.shops = null == shops ? new ArrayList<ShopBean>() : shops;
        this.notifyDataSetChanged();
    }

    public void addShops(List<ShopBean> newShops) {
        List<ShopBean> addedShops = null == newShops ? new ArrayList<ShopBean>() : newShops;
        // Appends after the last item; a null argument adds nothing but still redraws.
        this.shops.addAll(addedShops);
        this.notifyDataSetChanged();
    }

    public void prependShops(List<ShopBean> newShops) {
        List<ShopBean> addedShops = null == newShops ? new ArrayList<ShopBean>() : newShops;
        // Inserts at index 0 in the given order, so existing items move down by the number added.
        this.shops.addAll(0, addedShops);
        this.notifyDataSetChanged();
    }

    static final class ShopViewHolder {

        @ViewInject(R.id.iv_img)
        private AppCompatImageView imageView;

        @ViewInject(R.id.tv_title)
        private AppCompatTextView titleView;

        @ViewInject(R.id.tv_amount)
        private AppCompatTextView amountView;

        @ViewInject(R.id.tv_shop_type)
        private AppCompatTextView typeView;

    }

}
