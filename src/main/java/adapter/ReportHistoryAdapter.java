/*
 * Backs a ListView from one list that setList replaces and addList extends, each call notifying
 * the view. getView inflates a row only when no recycled view is passed in. It fills a holder once
 * through xUtils injection, keeps it as the view's tag and reads it back on reuse. So each row is
 * inflated and injected once, then only re-bound.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.ReportHistoryBean;

import yh.cust.android.R;

/**
 * ListView adapter for report history rows: date, place, content and state of each report.
 */
public class ReportHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<ReportHistoryBean> reports = new ArrayList<>();

    public ReportHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<ReportHistoryBean> list) {
        // The caller's list itself is kept, not copied: later changes to it show here, and addList
        // writes into it, so an unmodifiable list makes the next addList throw and a null one
        // makes getCount throw.
        this.reports = list;
        this.notifyDataSetChanged();
    }

    public void addList(List<ReportHistoryBean> list) {
        // Appends for paging; rows already shown keep their positions.
        this.reports.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * A position outside the list gives null.
     */
    public ReportHistoryBean getReportItem(int position) {
        // Bounds check so getItem never throws: with 3 reports, -1 and 3 both give null.
        return position >= 0 && position < reports.size() ? reports.get(position) : null;
    }

    @Override
    public int getCount() {
        return reports.size();
    }

    @Override
    public Object getItem(int position) {
        return getReportItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ReportViewHolder holder;

        if (null == convertView) {
            holder = new ReportViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_report_history, parent, false);
            // Fills the holder's @ViewInject fields from the row by id, so the row layout must
            // contain tv_date, tv_place, tv_content and tv_state.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReportViewHolder) convertView.getTag();
        }

        // Unchecked here, unlike getReportItem; the ListView asks only for positions below
        // getCount.
        ReportHistoryBean report = reports.get(position);
        holder.dateView.setText(report.getIncidentDate());
        holder.placeView.setText(report.getIncidentPlace());
        holder.contentView.setText(report.getIncidentContent());
        holder.stateView.setText(report.getState());

        return convertView;
    }

    static final class ReportViewHolder {

        @ViewInject(R.id.tv_date)
        private AppCompatTextView dateView;

        @ViewInject(R.id.tv_place)
        private AppCompatTextView placeView;

        @ViewInject(R.id.tv_content)
        private AppCompatTextView contentView;

        @ViewInject(R.id.tv_state)
        private AppCompatTextView stateView;

    }

}
