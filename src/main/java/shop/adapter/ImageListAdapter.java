package shop.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

import touch.OnStartDragListener;

import yh.cust.android.R;

/**
 * Grid of the report's images. The last entry is the "+" tile, stored as the path "/<resource
 * id>": it shows that resource and has no delete button. Other entries are local image files.
 * The list is kept as given, so a drag reorders the caller's own list.
 */
public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {

    private Context context;
    private final OnItemActionListener listener;

    private List<String> list = new ArrayList<>();

    /**
     * Drags start from a long press through the caller, so the drag listener is not kept.
     */
    public ImageListAdapter(Context context, OnItemActionListener listener, OnStartDragListener dragListener) {
        this.context = context;
        this.listener = listener;
    }

    public void setList(List<String> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public void move(int from, int to) {
        list.add(to, list.remove(from));
        notifyItemMoved(from, to);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {
        String path = list.get(position);
        if (position == list.size() - 1) {
            holder.imageView.setImageResource(Integer.parseInt(path.substring(1)));
            holder.deleteView.setVisibility(View.GONE);
        } else {
            x.image().bind(holder.imageView, path);
            holder.deleteView.setVisibility(View.VISIBLE);
        }

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDel(holder, holder.getAdapterPosition());
            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageClick(holder, holder.getAdapterPosition());
            }
        });
        // A long press belongs to the drag, so releasing it is not also a tap.
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public final AppCompatImageView imageView;
        public final AppCompatImageView deleteView;

        public ImageViewHolder(View itemView) {
            super(itemView);

            imageView = (AppCompatImageView) itemView.findViewById(R.id.iv_image);
            deleteView = (AppCompatImageView) itemView.findViewById(R.id.iv_delete);

        }

    }

    public interface OnItemActionListener {

        void onDel(ImageViewHolder holder, int position);

        void onImageClick(ImageViewHolder holder, int position);

    }

}
