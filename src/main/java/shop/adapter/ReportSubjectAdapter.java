/*
 * Shows report subjects as a list of checkboxes and keeps a running selection across binds.
 * setSubjects swaps the displayed list, while selectedSubjects lives on by itself, so a subject
 * stays checked after a refresh if an equal bean is in the new list. Each bind restores a row's
 * checked state from the selection. It then installs a listener that edits the selection and hands
 * the whole list to the callback.
 */
package shop.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import tw.solvetro.android.bean.ReportSubjectBean;

import yh.cust.android.R;

public class ReportSubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Called on every check change without a null test, so it must be non-null.
     */
    private final OnCheckSubjectChangedListener listener;

    private List<ReportSubjectBean> reportSubjects = new ArrayList<>();
    /**
     * Membership is by equals, through List.contains and remove. The same list instance is passed
     * to the listener each time, so anyone holding it sees later changes.
     */
    private List<ReportSubjectBean> selectedSubjects = new ArrayList<>();

    public ReportSubjectAdapter(Context context, OnCheckSubjectChangedListener listener) {

        this.context = context;
        this.listener = listener;

    }

    public void setSubjects(List<ReportSubjectBean> subjects) {

        // A null argument becomes an empty list, so getItemCount returns 0 rather than throwing;
        // the current selection is kept.
        reportSubjects = subjects == null ? new ArrayList<ReportSubjectBean>() : subjects;
        this.notifyDataSetChanged();

    }

    public SubjectViewHolder inflateHolder(ViewGroup parent, int viewType) {
        return new SubjectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_subject, parent, false));
    }

    public void bindSubject(final SubjectViewHolder holder, final int position) {

        final ReportSubjectBean subject = reportSubjects.get(position);
        // A reused holder's previous listener is dropped first, so showing this subject's own state
        // leaves the earlier subject's selection alone.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Set while no listener is attached, so restoring the state does not fire
        // onCheckedChanged.
        holder.checkBox.setChecked(selectedSubjects.contains(subject));
        holder.checkBox.setText(subject.getTypeName());
        // The listener captures this position's bean, so a recycled holder always edits the
        // subject it currently shows.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    selectedSubjects.add(subject);
                } else if (null != selectedSubjects && selectedSubjects.size() > 0) {
                    selectedSubjects.remove(subject);
                }

                listener.onCheckSubjectChanged(selectedSubjects);
            }
        });

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSubject((SubjectViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return reportSubjects.size();
    }

    public static class SubjectViewHolder extends RecyclerView.ViewHolder {

        public final AppCompatCheckBox checkBox;

        public SubjectViewHolder(View itemView) {
            super(itemView);

            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.cb_subject);

        }

    }

    public interface OnCheckSubjectChangedListener {
        void onCheckSubjectChanged(List<ReportSubjectBean> selectedSubjects);
    }

}
