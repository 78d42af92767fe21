/*
 * Subclasses ItemTouchHelper without changes, passing the callback straight through.
 */
package helper;

import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemDragHelper extends ItemTouchHelper {

    public ItemDragHelper(ItemTouchHelper.Callback callback) {
        super(callback);
    }

}
