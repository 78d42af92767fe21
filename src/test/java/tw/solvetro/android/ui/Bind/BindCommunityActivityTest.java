package tw.solvetro.android.ui.Bind;

import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import yh.cust.android.R;
import yh.cust.android.TestEnv;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BindCommunityActivityTest {

    @Rule
    public TestEnv env = new TestEnv();

    @Test
    public void cityListComesBackFromTheServer() throws Exception {
        BindCommunityActivity activity = Robolectric.buildActivity(BindCommunityActivity.class).setup().get();

        activity.findViewById(R.id.rl_city).performClick();
        TestEnv.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog
                        && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null;
            }
        });

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        assertEquals("深圳", dialog.getListView().getAdapter().getItem(0).toString());
        assertEquals("请选择", ((TextView) activity.findViewById(R.id.tv_city)).getText().toString());
    }
}
