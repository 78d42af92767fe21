package touch;

import android.support.v7.widget.RecyclerView;

/**
 * Asked to start dragging a holder.
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
