/*
 * Robolectric test of the public-report screen, run as one long scenario against the test server.
 * It covers the two validation toasts, picking two images, dragging the second image to the front,
 * viewing and deleting it, and reopening the picker. It then submits and reads the report back
 * through the history API, downloading its stored image to check which file was uploaded. The
 * helpers advance the main looper so the RecyclerViews are laid out before view holders are looked
 * up by adapter position.
 */
package tw.solvetro.android.ui.OnlineReport;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import api.ApiClient;
import tw.solvetro.android.ui.Helper.PictureViewActivity;
import yh.cust.android.R;
import yh.cust.android.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublicReportActivityTest {

    @Rule
    public TestEnv env = new TestEnv();

    private PublicReportActivity activity;

    @Test
    public void filesTheReportWithItsImages() throws Throwable {
        TestEnv.login("13800000001");
        TestEnv.chooseCommunity("1001", "深圳");
        Intent intent = new Intent().putExtra("Key", "1").putExtra("Value", "公共区域报事");
        activity = Robolectric.buildActivity(PublicReportActivity.class, intent).setup().get();
        // The three subjects arrive asynchronously; layout() then binds their view holders so
        // item() can find them.
        TestEnv.waitFor(() -> list(R.id.rv_report_subject).getAdapter().getItemCount() == 3);
        layout();
        assertEquals("阳光花园1栋1单元101", TestEnv.text(activity, R.id.tv_city));
        // The checks run in a fixed order: the region is checked first, and the content only once
        // a region is chosen.
        TestEnv.click(activity, R.id.btn_submit);
        assertEquals("请选择报事区域", ShadowToast.getTextOfLatestToast());
        // The subject at position 1 is the one the final RegionalID check of "2" expects.
        item(R.id.rv_report_subject, 1).performClick();
        TestEnv.click(activity, R.id.btn_submit);
        assertEquals("报事内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_content)).setText("电梯按钮失灵");
        // Each temp file's bytes are its own name, so the downloaded image can later be compared
        // with "one".
        String one = imageFile("one");
        String two = imageFile("two");

        // With no images picked, tile 0 is the "+" tile, so this tap opens the picker.
        image(0, R.id.iv_image).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        Intent picked = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(one, two)));
        // Hands the picker's result back with both paths under select_result, as a real picker
        // result would arrive.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, picked);
        layout();
        View first = item(R.id.rv_image, 0);
        // Centre of tile 0; for example, a tile at x 0 and 100 wide gives cx 50 and past 200, two
        // widths right of its left edge.
        float cx = first.getX() + first.getWidth() / 2f;
        float cy = first.getY() + first.getHeight() / 2f;
        float past = cx + first.getWidth() * 1.5f;
        // A long press starts the drag, which takes over at the first move.
        TestEnv.touch(list(R.id.rv_image), 1000, cx, cy, cx, cy, past, cy, past, cy);
        layout();
        image(0, R.id.iv_image).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the path of the tile tapped, which after the drag is the second file.
        assertEquals(two, viewer.getStringExtra("Path"));
        // Deleting tile 0 removes the second file, so "one" is left at 0 and the "+" tile moves to
        // position 1.
        image(0, R.id.iv_delete).performClick();
        layout();
        // The "+" tile reopens the picker with what is left.
        image(1, R.id.iv_image).performClick();
        assertEquals(Arrays.asList(one), shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("default_list"));

        TestEnv.click(activity, R.id.btn_submit);
        // A successful submit finishes the activity, which is what ends the wait.
        TestEnv.waitFor(activity::isFinishing);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        // Reads page 1 (ten per page) of this mobile's public reports for community 1001, and
        // takes the first one returned.
        String body = x.http().getSync(ApiClient.getInstance().getPublicReportHistory("1001", null, "13800000001", 1, 10), String.class);
        JsonObject report = JsonParser.parseString(body).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("2", report.get("RegionalID").getAsString());
        // Images holds a path relative to the service URL; fetching it returns the uploaded bytes.
        RequestParams image = new RequestParams(activity.getString(R.string.SERVICE_URL) + report.get("Images").getAsString());
        assertEquals("one", x.http().getSync(image, String.class));
    }

    /**
     * Runs main-looper tasks due within the next 100 ms, so pending layouts and posted updates are
     * done before views are read.
     */
    private static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private RecyclerView list(int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so callers
     * run layout() first.
     */
    private View item(int list, int position) {
        return list(list).findViewHolderForAdapterPosition(position).itemView;
    }

    private View image(int position, int id) {
        return item(R.id.rv_image, position).findViewById(id);
    }

    /**
     * File.createTempFile needs a prefix of at least three characters, which "one" and "two" meet.
     */
    private static String imageFile(String content) throws Exception {
        File file = File.createTempFile(content, ".jpg");
        Files.write(file.toPath(), content.getBytes());
        return file.getAbsolutePath();
    }
}
