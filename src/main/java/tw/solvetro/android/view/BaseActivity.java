package tw.solvetro.android.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Base of every screen: injects the @ContentView layout, @ViewInject fields and @Event methods
 * inside onCreate, and cancels the last request kept in cancelable when the screen is destroyed.
 */
public class BaseActivity extends AppCompatActivity {

    protected Callback.Cancelable cancelable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
    }

    @Override
    protected void onDestroy() {
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
        super.onDestroy();
    }
}
