/*
 * Shows each subject as a check box and keeps the single choice in selectedIndex rather than in
 * the views. Binding sets each box from that index. A user toggle updates the index, tells the
 * listener, then rebinds every row, which unchecks the box that held the previous choice.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.PublicReportSubject;

import yh.cust.android.R;

/**
 * Lists public report subjects as check boxes of which at most one is checked. Each change sends
 * the listener the checked subject, or null when it is unchecked.
 */
public class ReportSubjectAdapter extends RecyclerView.Adapter<ReportSubjectAdapter.SubjectViewHolder> {

    private Context context;
    private final OnSubjectCheckListener listener;

    private List<PublicReportSubject> subjects = new ArrayList<>();
    /**
     * Adapter position of the checked subject, -1 when none; holders are reused, so the choice is
     * kept only here.
     */
    private int selectedIndex = -1;

    public ReportSubjectAdapter(Context context, OnSubjectCheckListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setList(List<PublicReportSubject> list) {
        subjects = list;
        // Old positions mean nothing in a new list, so the choice is cleared without calling the
        // listener.
        selectedIndex = -1;
        this.notifyDataSetChanged();
    }

    @Override
    public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubjectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_subject, parent, false));
    }

    @Override
    public void onBindViewHolder(final SubjectViewHolder holder, int position) {
        // The old listener is removed first, so setting the state of a reused holder reports
        // nothing.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(position == selectedIndex);
        holder.checkBox.setText(subjects.get(position).getRegionalPlace());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Read at click time rather than taken from the bind argument, since the holder
                // may have been rebound to another position since.
                int position = holder.getAdapterPosition();
                // Example: with row 2 checked, checking row 5 sets 5; unchecking row 5 then sets
                // -1.
                selectedIndex = isChecked ? position : -1;
                listener.onCheckSubjectChanged(isChecked ? subjects.get(position) : null);
                // Rebinds every row, so row 2 now shows unchecked; each bind clears its listener
                // first, so these rebinds fire no further callbacks.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    public static class SubjectViewHolder extends RecyclerView.ViewHolder {

        public final AppCompatCheckBox checkBox;

        public SubjectViewHolder(View itemView) {
            super(itemView);

            // The cast needs cb_subject in the row layout to be an AppCompatCheckBox.
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.cb_subject);

        }

    }

    public interface OnSubjectCheckListener {
        /**
         * report is null when the user unchecks the selected subject.
         */
        void onCheckSubjectChanged(PublicReportSubject report);
    }

}
