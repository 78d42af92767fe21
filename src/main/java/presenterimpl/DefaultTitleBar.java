package presenterimpl;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import presenter.TitleBar;

import yh.cust.android.R;

/**
 * Drives the include_title_bar views of an activity. Clicks on iv_back stay with the activity's
 * own @Event handler.
 */
public class DefaultTitleBar implements TitleBar {
    private ImageView backView;
    private TextView titleView;
    private TextView rightView;

    public DefaultTitleBar(Activity activity) {
        backView = (ImageView) activity.findViewById(R.id.iv_back);
        titleView = (TextView) activity.findViewById(R.id.tv_title);
        rightView = (TextView) activity.findViewById(R.id.tv_right);
    }

    @Override
    public void setLeftType(int type) {
        // Type 1 is the back arrow, the only type the screens use.
        if (type == 1) {
            backView.setImageResource(R.drawable.ic_back);
        }
    }

    @Override
    public void setLeftVisible(boolean visible) {
        backView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(boolean visible, String title) {
        titleView.setText(title);
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRightVisible(boolean visible) {
        rightView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
