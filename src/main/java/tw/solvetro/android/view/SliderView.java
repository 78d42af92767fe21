package tw.solvetro.android.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * Swipe-to-reveal row. The content view is a horizontal layout whose first child is the row,
 * made as wide as this view; what follows it (the delete pane) shows when the row is swiped left.
 * A released swipe snaps open or shut; shrink shuts it.
 */
public class SliderView extends HorizontalScrollView {

    public SliderView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
    }

    public void setContentView(View view) {
        removeAllViews();
        addView(view);
    }

    public void shrink() {
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) getChildAt(0);
            if (content.getChildCount() > 0) {
                content.getChildAt(0).getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int paneWidth = getChildAt(0).getWidth() - getWidth();
            smoothScrollTo(getScrollX() > paneWidth / 2 ? paneWidth : 0, 0);
        }
        return handled;
    }
}
