/*
 * ExpandableListView plus an adapter base whose standard child calls are routed to abstract "real"
 * methods that subclasses implement.
 */
package tw.solvetro.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView for adapters that supply their children through getRealChildView and
 * getRealChildrenCount. Groups open and close without animation.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * Subclasses build child rows here; the list reaches this only through getChildView.
         */
        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // The list asks for getChildView; every argument, convertView for reuse included, is
            // passed straight on.
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The count is routed the same way, so an expanded group shows exactly
            // getRealChildrenCount rows.
            return getRealChildrenCount(groupPosition);
        }
    }
}
