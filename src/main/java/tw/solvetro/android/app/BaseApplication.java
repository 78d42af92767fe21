package tw.solvetro.android.app;

import android.app.Application;

import org.xutils.x;

/**
 * Starts xUtils, which every screen uses for views, requests, images and the database.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }
}
