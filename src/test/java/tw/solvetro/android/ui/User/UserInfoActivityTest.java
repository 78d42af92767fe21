/*
 * Covers the profile screen for the logged-in seeded user: showing the saved profile, editing
 * nickname, gender and birthday and saving them, uploading a newly picked picture, and refusing
 * bad nicknames. Each test logs in first through TestEnv.login, which saves the server's user to
 * the local database the screen reads from.
 */
package tw.solvetro.android.ui.User;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.UserModelImpl;
import yh.cust.android.R;
import yh.cust.android.TestEnv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoActivityTest extends AccountTest {

    /**
     * Logging in must come before the build, because the fields are checked for the saved profile
     * right after setup.
     */
    private UserInfoActivity start() throws Throwable {
        TestEnv.login("13800000001");
        return Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    @Test
    public void profileIsShownEditedAndSaved() throws Throwable {
        UserInfoActivity activity = start();
        assertEquals("张三", TestEnv.text(activity, R.id.et_nickname));
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_man)).isChecked());
        assertEquals("zhangsan@example.com", TestEnv.text(activity, R.id.et_email));
        assertEquals("1990年01月01日", TestEnv.text(activity, R.id.et_birthday));

        type(activity, R.id.et_nickname, "张小三");
        activity.findViewById(R.id.rb_woman).performClick();
        activity.findViewById(R.id.et_birthday).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 1 is February: the field shows 2000年02月03日
        // and the saved birthday is 2000-02-03.
        dialog.updateDate(2000, 1, 3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date callback reaches the field only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2000年02月03日", TestEnv.text(activity, R.id.et_birthday));
        TestEnv.click(activity, R.id.btn_save);
        TestEnv.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        UserBean user = new UserModelImpl().getUser();
        assertEquals("张小三", user.getNickName());
        // Choosing the woman button must save sex 0.
        assertEquals(0, user.getSex());
        assertEquals("2000-02-03", user.getBirthday());
    }

    @Test
    public void pickedImageBecomesTheUsersPicture() throws Throwable {
        UserInfoActivity activity = start();
        TestEnv.click(activity, R.id.iv_head);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The picker is started for request code 5, and the result below is matched to that
        // request through its intent.
        assertEquals(5, picker.requestCode);

        File image = File.createTempFile("head", ".png");
        // Four bytes are written to a temp file and later compared with what the server returns
        // for the saved picture.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G'};
        new FileOutputStream(image).write(bytes);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singleton(image.getPath()))));
        // The picture field stays empty until the upload's answer is saved, so waiting for it
        // waits for the upload.
        TestEnv.waitFor(() -> !new UserModelImpl().getUser().getUserPic().isEmpty());
        // Downloading the saved picture URL must give back exactly the bytes that were picked.
        assertArrayEquals(bytes, x.http().getSync(new RequestParams(new UserModelImpl().getUser().getUserPic()), byte[].class));
    }

    @Test
    public void badNicknamesAreRefused() throws Throwable {
        UserInfoActivity activity = start();
        // The second nickname has 17 characters, one past the limit of 16.
        expectToasts(activity, R.id.btn_save, new int[]{R.id.et_nickname},
                new String[]{"", "昵称不能为空!"},
                new String[]{"12345678901234567", "昵称长度不能大于16个字符!"});
    }
}
