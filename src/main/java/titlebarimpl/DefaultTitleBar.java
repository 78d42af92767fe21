package titlebarimpl;

import android.app.Activity;

import titlebar.TitleBar;

/**
 * The same title bar under the report screens' interface; setType is setLeftType.
 */
public class DefaultTitleBar extends presenterimpl.DefaultTitleBar implements TitleBar {

    public DefaultTitleBar(Activity activity) {
        super(activity);
    }

    @Override
    public void setType(int type) {
        setLeftType(type);
    }
}
