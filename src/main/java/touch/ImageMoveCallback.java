package touch;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import shop.adapter.ImageListAdapter;

/**
 * Lets the image grid's items be dragged in any direction to reorder them. Nothing is swiped
 * away, drags start only when asked for, and nothing moves onto the last ("+") slot.
 */
public class ImageMoveCallback extends ItemTouchHelper.Callback {

    private final ImageListAdapter adapter;

    public ImageMoveCallback(ImageListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int to = target.getAdapterPosition();
        if (to == adapter.getItemCount() - 1) {
            return false;
        }
        adapter.move(viewHolder.getAdapterPosition(), to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
