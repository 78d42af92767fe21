/*
 * Feeds a ListView one row per payment record, showing the fee name, amount paid, pay date and
 * order number. setData swaps in a new list and redraws. getCount, getItem and getView all read
 * that same list. getView reuses recycled rows through a holder whose text views xUtils injects
 * once per inflated row, then fills them from the record at that position.
 */
package shop.adapter;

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

import tw.solvetro.android.bean.PayMentHistoryBean;

import yh.cust.android.R;

/**
 * ListView adapter for payment history rows: what was paid, the amount, the date and the order.
 */
public class PaymentHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<PayMentHistoryBean> payments = new ArrayList<>();

    public PaymentHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes to it show only
     * after the next notifyDataSetChanged. data must not be null, since getCount calls size() on
     * it.
     */
    public void setData(List<PayMentHistoryBean> data) {
        this.payments = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return payments.size();
    }

    @Override
    public Object getItem(int position) {
        return payments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an id names a different record after setData changes the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PaymentViewHolder holder;

        // A null convertView means there is no row to reuse. The layout is inflated with
        // attachToRoot false because the ListView attaches the row itself.
        if (null == convertView) {
            holder = new PaymentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_payment_history, parent, false);
            // xUtils fills the holder's @ViewInject fields from the new row, and the tag keeps the
            // holder so recycled rows skip the lookup.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (PaymentViewHolder) convertView.getTag();
        }

        PayMentHistoryBean payment = payments.get(position);
        holder.costNameView.setText(payment.getCostName());
        holder.paidAmountView.setText(payment.getPaidAmount());
        holder.payDateView.setText(payment.getPayDate());
        holder.orderNoView.setText(payment.getOrderNo());

        return convertView;
    }

    static final class PaymentViewHolder {

        @ViewInject(R.id.tv_cost_name)
        private AppCompatTextView costNameView;

        @ViewInject(R.id.tv_paid_amount)
        private AppCompatTextView paidAmountView;

        @ViewInject(R.id.tv_pay_date)
        private AppCompatTextView payDateView;

        @ViewInject(R.id.tv_order_no)
        private AppCompatTextView orderNoView;

    }

}
