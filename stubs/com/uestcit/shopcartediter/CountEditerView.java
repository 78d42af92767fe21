// Stand-in for com.uestcit.shopcartediter.CountEditerView (shop cart count editor, not served):
// a "-", count, "+" row keeping the count between min and max and reporting each change.
package com.uestcit.shopcartediter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CountEditerView extends LinearLayout {

    public interface OnBuyCountChangeListener {
        void onBuyCountChange(int count);
    }

    private int minCount = 1;
    private int maxCount = Integer.MAX_VALUE;
    private int count = minCount;
    private OnBuyCountChangeListener listener;
    private Button btnMinus;
    private Button btnPlus;
    private TextView tvCount;

    public CountEditerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        btnMinus = new Button(context);
        btnMinus.setText("-");
        tvCount = new TextView(context);
        tvCount.setGravity(Gravity.CENTER);
        tvCount.setMinEms(2);
        btnPlus = new Button(context);
        btnPlus.setText("+");
        addView(btnMinus);
        addView(tvCount);
        addView(btnPlus);
        btnMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                change(count - 1);
            }
        });
        btnPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                change(count + 1);
            }
        });
        update();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        update();
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
        update();
    }

    /** Shows this count without reporting it as a change. */
    public void setCount(int count) {
        this.count = count;
        update();
    }

    public void setOnBuyCountChangeListener(OnBuyCountChangeListener listener) {
        this.listener = listener;
    }

    private void change(int newCount) {
        int old = count;
        count = newCount;
        update();
        if (count != old && listener != null) {
            listener.onBuyCountChange(count);
        }
    }

    /** Clamps the count to [min, max] (min wins) and shows it. */
    private void update() {
        count = Math.max(minCount, Math.min(count, maxCount));
        tvCount.setText(String.valueOf(count));
        btnMinus.setEnabled(count > minCount);
        btnPlus.setEnabled(count < maxCount);
    }
}
