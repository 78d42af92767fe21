package tw.solvetro.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker that writes the picked date into an EditText, formatted with a pattern. It starts
 * at the date the field shows, or today when the field can't be read with the pattern.
 */
public class DatePickDialogView {

    private Activity activity;

    public DatePickDialogView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only a date is picked; the two flags (date, time) are kept for the callers' signature.
     */
    public AlertDialog dateTimePicKDialog(final EditText target, boolean showDate, boolean showTime, String pattern) {
        final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        final Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(target.getText().toString()));
        } catch (Exception e) {
            // Not readable with the pattern: start at today.
        }
        return new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                target.setText(format.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
}
