/*
 * The item list and the label array share indices: setSingleChoiceItems builds both at once, and
 * show turns a tapped row's index back into the item for the listener.
 */
package tw.solvetro.android.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Single-choice list dialog. Each item is labelled with its public field or get-method of the
 * given name, or with the item itself when it has neither; a pick hands the item back.
 */
public class BaseItemDialog {

    private Context context;
    private final OnChoiceLintener listener;

    private List<Object> items = new ArrayList<>();
    private String[] labels = new String[0];

    public BaseItemDialog(Context context, OnChoiceLintener listener) {
        this.context = context;
        this.listener = listener;
    }

    public BaseItemDialog setSingleChoiceItems(Collection<?> items, String field) {
        // A copy, so later changes to the caller's collection can't shift items away from their
        // labels.
        this.items = new ArrayList<Object>(items);
        labels = new String[this.items.size()];
        for (int i = 0; i < labels.length; i++) {
            // For field "Name" a public field Name is tried, then getName(); "name" would look for
            // getname() and end at toString.
            labels[i] = label(this.items.get(i), field);
        }
        return this;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(labels, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes on the first tap, before the listener runs; there is
                        // no confirm button.
                        dialog.dismiss();
                        listener.onChoice(items.get(which));
                    }
                })
                .show();
    }

    private static String label(Object item, String field) {
        try {
            // getField finds public fields only, inherited ones included; a null value becomes
            // "null".
            return String.valueOf(item.getClass().getField(field).get(item));
        } catch (Exception e) {
            try {
                return String.valueOf(item.getClass().getMethod("get" + field).invoke(item));
            } catch (Exception ex) {
                // Used when neither lookup works, as for a plain String item.
                return String.valueOf(item);
            }
        }
    }

    public interface OnChoiceLintener {
        void onChoice(Object item);
    }
}
