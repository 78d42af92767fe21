/*
 * Starts the app: sets the logo, checks the permissions in PERMISSIONS and asks only for those not
 * granted yet, then opens the main screen. presenter.enterMain runs at once when nothing is
 * missing. Otherwise it runs after the permission dialog answers.
 */
package tw.solvetro.android.ui.Main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.contract.SplashContract;
import app.presenter.SplashPresenter;
import app.view.SplashView;

import tw.solvetro.android.view.BaseActivity;

import yh.cust.android.R;

/**
 * The launcher: asks for the permissions not granted yet, then opens the main screen.
 */
@ContentView(R.layout.layout_splash)
public class SplashActivity extends BaseActivity implements SplashView {

    /** Camera and images for the report pictures, location for the city picker. */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    @ViewInject(R.id.iv_logo)
    private ImageView logoView;

    private SplashContract presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SplashPresenter(this);
        presenter.initSplash();
    }

    @Override
    public void setLogo() {
        logoView.setImageResource(R.mipmap.ic_launcher);
    }

    @Override
    public void checkPermission() {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            // Each permission is checked on its own, so the dialog asks only for the missing ones.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            presenter.enterMain();
        } else {
            // The request code 1 is not looked at when the result comes back.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Proceeds whatever the answers are, so the app opens even with permissions denied, and
        // each later use must cope without them.
        presenter.enterMain();
    }

    @Override
    public void toMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing the launcher means that back from the main screen leaves the app instead of
        // returning here.
        finish();
    }
}
