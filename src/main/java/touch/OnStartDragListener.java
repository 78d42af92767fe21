/*
 * Lets a view ask for a drag of an item's holder to start.
 */
package touch;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
