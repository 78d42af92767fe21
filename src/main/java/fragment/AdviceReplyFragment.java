/*
 * Lists the user's advice entries for the chosen house and opens a detail page for one of them.
 * initData builds an ArrayAdapter with a custom row, wires item clicks and registers receiver for
 * the data broadcast. Each broadcast empties the list and, when the stored user has a current
 * house, requests that community's advice list for the user's mobile. listCallback parses the JSON
 * array into the adapter, or shows the error as a toast.
 */
package fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.ListViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import api.ApiClient;
import http.HttpCallback;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tw.solvetro.android.bean.AikaReplyBean;
import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.ui.Aika.ReplyDetailActivity;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseFragment;

import yh.cust.android.R;

/**
 * 建议回复: the user's advice for the current house with the replies. Reloads whenever a house is
 * chosen (the "tw.solvetro.android.NOTIFY_DATA" broadcast); a tap opens the reply detail.
 */
@ContentView(R.layout.fragment_advice_reply)
public class AdviceReplyFragment extends BaseFragment {

    @ViewInject(R.id.listview)
    private ListViewCompat listView;

    private ArrayAdapter<AikaReplyBean> adapter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Overriding getView replaces ArrayAdapter's default text binding, so AikaReplyBean's
        // toString is not used for the rows.
        adapter = new ArrayAdapter<AikaReplyBean>(getContext(), R.layout.item_advice_reply) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is reused when the list offers one, so only new rows are inflated;
                // the findViewById lookups still run on every bind.
                View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.item_advice_reply, parent, false);
                AikaReplyBean bean = getItem(position);
                ((TextView) view.findViewById(R.id.tv_content)).setText(bean.getContent());
                ((TextView) view.findViewById(R.id.tv_submit_date)).setText(bean.getSubmitDate());
                ((TextView) view.findViewById(R.id.tv_reply_state)).setText(bean.getReplyState());
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ReplyDetailPresenterImpl reads Type, ID and Rating from these extras; a Rating
                // of 0 means not yet rated there.
                AikaReplyBean bean = adapter.getItem(position);
                Intent intent = new Intent(getActivity(), ReplyDetailActivity.class);
                intent.putExtra("Type", bean.getType());
                intent.putExtra("ID", bean.getID());
                intent.putExtra("Rating", bean.getRating());
                startActivity(intent);
            }
        });
        // Registered last, after the adapter and the click listener exist, because onReceive uses
        // adapter.
        registerNotifyData(receiver);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UserBean user = new UserModelImpl().getUser();
            BindCommunityBean house = user == null ? null : user.getCurrBindCommunityBean();
            // Cleared before the request so entries of the old house do not stay while loading,
            // and so the list is empty when no house is chosen.
            adapter.clear();
            if (house != null) {
                // The list is keyed by community id and mobile, not by room.
                cancelable = x.http().get(ApiClient.getInstance().getAdviceList(house.getCommunityId(),
                        user.getMobile()), listCallback);
            }
        }
    };

    HttpCallback<String> listCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String s) {
            super.doSuccess(s);
            List<AikaReplyBean> list = new Gson().fromJson(s, new TypeToken<List<AikaReplyBean>>() {
            }.getType());
            // Clearing here means the reply that arrives last is the only content; a null parse
            // result leaves the list empty.
            adapter.clear();
            if (list != null) {
                adapter.addAll(list);
            }
        }

        @Override
        protected void doFailure(String message) {
            super.doFailure(message);
            // On failure the list stays as it was cleared in onReceive.
            ToastUtils.ToastShow(getContext(), message);
        }
    };
}
