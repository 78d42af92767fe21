/*
 * Lists shop beans in a RecyclerView, each row showing the first image, the name and the sale
 * price, and reports a row tap to the listener. setShops replaces the backing list and redraws.
 * onCreateViewHolder and onBindViewHolder delegate to inflateHolder and bindShop, so those two
 * steps can also be called directly.
 */
package shop.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.utils.BaseUtils;

import yh.cust.android.R;

public class ShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * May be null; taps are then ignored.
     */
    private final OnShopClickListener listener;

    private List<ShopBean> shops = new ArrayList<>();

    private int selectedIndex = -1;

    public ShopAdapter(Context context, OnShopClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setShops(List<ShopBean> shops) {
        // Stores the caller's list itself, not a copy; null becomes an empty list so getItemCount
        // returns 0.
        this.shops = null == shops ? new ArrayList<ShopBean>() : shops;
        this.notifyDataSetChanged();
    }

    public ShopItemHolder inflateHolder(ViewGroup parent, int viewType) {
        return new ShopItemHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_shop, parent, false));
    }

    public void bindShop(ShopItemHolder holder, final int position) {
        final ShopBean shop = shops.get(position);

        // For a null bean nothing is rebound, so a recycled holder keeps the image, text and click
        // handler of the item it showed before.
        if (null != shop) {

            ImageOptions options = new ImageOptions.Builder()
                    .setLoadingDrawableId(R.mipmap.loading)
                    .setFailureDrawable(null)
                    .build();

            // getImg holds comma-separated image addresses and only the first is shown:
            // "a.jpg,b.jpg" binds "a.jpg". An empty value is not split, and an empty string is
            // bound instead.
            String[] imgs = BaseUtils.isEmpty(shop.getImg()) ? new String[]{""} : shop.getImg().split(",");
            x.image().bind(holder.imageView, imgs[0], options);

            holder.nameView.setText(shop.getResourcesName());
            // The price is shown through String.valueOf, with no currency or decimal formatting.
            holder.priceView.setText(String.valueOf(shop.getResourcesSalePrice()));

            // A new listener replaces the previous one on each bind, so a reused row reports the
            // shop at its current position.
            holder.container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (null != listener) {
                        listener.onShopClicked(shop);
                    }

                }

            });

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindShop((ShopItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return shops.size();
    }

    public class ShopItemHolder extends RecyclerView.ViewHolder {

        public final LinearLayoutCompat container;
        public final AppCompatImageView imageView;
        public final AppCompatTextView nameView;
        public final AppCompatTextView priceView;

        /**
         * Looks up the four row views once per inflation, so binding needs no findViewById calls.
         */
        public ShopItemHolder(View itemView) {
            super(itemView);

            container = (LinearLayoutCompat) itemView.findViewById(R.id.ll_view);
            imageView = (AppCompatImageView) itemView.findViewById(R.id.iv_img);
            nameView = (AppCompatTextView) itemView.findViewById(R.id.tv_title);
            priceView = (AppCompatTextView) itemView.findViewById(R.id.tv_amount);

        }
    }

    public interface OnShopClickListener {
        void onShopClicked(ShopBean shop);
    }

}
