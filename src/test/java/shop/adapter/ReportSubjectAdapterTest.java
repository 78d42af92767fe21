/*
 * Robolectric test of ReportSubjectAdapter's multiple choice: ticking and unticking rows changes
 * the list handed to the listener, and the ticks survive a rebind.
 */
package shop.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tw.solvetro.android.bean.ReportSubjectBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportSubjectAdapterTest {

    @Test
    public void reportsEveryTickedSubject() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        List<ReportSubjectBean> chosen = new ArrayList<>();
        // The listener gets the whole current selection each time, so chosen is replaced, not
        // appended to.
        ReportSubjectAdapter adapter = new ReportSubjectAdapter(activity, selected -> {
            chosen.clear();
            chosen.addAll(selected);
        });
        list.setAdapter(adapter);
        // Only TypeName is set; Gson's fromJson on a string reads leniently, so unquoted names and
        // single quotes are accepted.
        List<ReportSubjectBean> subjects = new Gson().fromJson("[{TypeName:'水电'},{TypeName:'门窗'},{TypeName:'墙面'}]",
                new TypeToken<List<ReportSubjectBean>>() {}.getType());
        adapter.setSubjects(subjects);
        // RecyclerView creates rows only on layout, so measure and layout must run before
        // getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);

        // Ticks rows 0 and 2, then row 0 is clicked again to untick it, leaving only the third
        // subject.
        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();
        assertEquals(Arrays.asList(subjects.get(0), subjects.get(2)), chosen);
        list.getChildAt(0).performClick();
        assertEquals(Arrays.asList(subjects.get(2)), chosen);

        // Rows bound again to reused holders keep the selection and show it.
        adapter.notifyDataSetChanged();
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        // Rebinding must not change the selection the listener last reported.
        assertEquals(Arrays.asList(subjects.get(2)), chosen);
        // The row view itself is the CheckBox, and its checked state must follow the adapter's
        // selection after rebinding.
        assertTrue(((CheckBox) list.getChildAt(2)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(0)).isChecked());
    }
}
