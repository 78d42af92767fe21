/*
 * Shows one local picture, whose path comes in the extra "Path", under a title bar with a back
 * button. A tap on the back button closes the screen.
 */
package tw.solvetro.android.ui.Helper;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import presenterimpl.DefaultTitleBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.view.BaseActivity;

import yh.cust.android.R;

/**
 * Shows one picture, the local file path in the extra "Path".
 */
@ContentView(R.layout.layout_picture_view)
public class PictureViewActivity extends BaseActivity {

    @ViewInject(R.id.iv_picture)
    private AppCompatImageView pictureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new DefaultTitleBar(this).setTitle(true, getString(R.string.picture_view));
        // xUtils loads the file in the background and sets it on the view once it is ready. The
        // extra is read only here, at creation.
        x.image().bind(pictureView, getIntent().getStringExtra("Path"));
    }

    @Event(R.id.iv_back)
    private void click(View view) {
        finish();
    }
}
