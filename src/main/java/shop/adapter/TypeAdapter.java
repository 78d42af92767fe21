/*
 * Shows key-value types in a RecyclerView, each row an icon fetched from the service by key with
 * the value as its name, and reports a tap with the tapped entry. setTypes replaces the list and
 * redraws. onCreateViewHolder and onBindViewHolder delegate to inflateHolder and bindType.
 */
package shop.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import tw.solvetro.android.bean.KeyValueBean;

import yh.cust.android.R;

public class TypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * May be null; taps then do nothing.
     */
    private final OnTypeClickListener listener;

    private List<KeyValueBean> types = new ArrayList<>();
    private List<KeyValueBean> cachedTypes = new ArrayList<>();

    public TypeAdapter(Context context, OnTypeClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setTypes(List<KeyValueBean> types) {
        // Stores the caller's list itself; null becomes an empty list, so getItemCount returns 0.
        this.types = null == types ? new ArrayList<KeyValueBean>() : types;
        this.notifyDataSetChanged();
    }

    public TypeViewHolder inflateHolder(ViewGroup parent, int viewType) {
        return new TypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_type, parent, false));
    }

    public void bindType(TypeViewHolder holder, final int position) {
        // Position must be in range; List.get throws otherwise.
        final KeyValueBean type = types.get(position);

        //绑定图片
        ImageOptions options = new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.loading)
                .setFailureDrawableId(R.mipmap.load_fail)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .build();
        // The address is the SERVICE_URL string resource followed by a fixed path and the key: key
        // "12" gives SERVICE_URL + "Images/IncidentAccept/12.png". The options above set the
        // loading and failure drawables, and FIT_XY stretches the icon to the view bounds.
        x.image().bind(holder.imageView, context.getString(R.string.SERVICE_URL) + "Images/IncidentAccept/" + type.getKey() + ".png", options);

        //绑定名称
        holder.nameView.setText(type.getValue());

        //绑定点击事件
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != listener) {
                    // Reports the entry captured at bind time, so a reused row reports the type it
                    // shows now.
                    listener.onClick(type);
                }

            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindType((TypeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public static class TypeViewHolder extends RecyclerView.ViewHolder {

        public final RelativeLayout container;
        public final AppCompatImageView imageView;
        public final AppCompatTextView nameView;

        /**
         * Finds the three row views once per inflation, so binding needs no lookups.
         */
        public TypeViewHolder(View itemView) {
            super(itemView);

            container = (RelativeLayout) itemView.findViewById(R.id.rl_view);
            imageView = (AppCompatImageView) itemView.findViewById(R.id.iv_typeimage);
            nameView = (AppCompatTextView) itemView.findViewById(R.id.tv_typename);

        }

    }

    /**
     * Receives the KeyValueBean of the tapped row.
     */
    public interface OnTypeClickListener {

        void onClick(KeyValueBean type);

    }

}
