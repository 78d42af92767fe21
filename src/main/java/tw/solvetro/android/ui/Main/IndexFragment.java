/*
 * Builds the first page of the main screen: a four-column grid of report types for the stored
 * community, plus fixed tiles for report history, AikaActivity, bills and community binding. The
 * types are fetched once in initData and handed to TypeAdapter. Tapping one opens the public
 * report screen for that type.
 */
package tw.solvetro.android.ui.Main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import api.ApiClient;
import http.HttpCallback;
import shop.adapter.TypeAdapter;

import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.KeyValueBean;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.ui.Aika.AikaActivity;
import tw.solvetro.android.ui.Bind.BindCommunityActivity;
import tw.solvetro.android.ui.Fees.BillActivity;
import tw.solvetro.android.ui.OnlineReport.PublicReportActivity;
import tw.solvetro.android.ui.OnlineReport.ReportHistoryActivity;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseFragment;

import yh.cust.android.R;

/**
 * The main screen's first page: the community's report types and tiles to the other jobs.
 */
@ContentView(R.layout.fragment_index)
public class IndexFragment extends BaseFragment implements TypeAdapter.OnTypeClickListener {

    @ViewInject(R.id.rv_type)
    private RecyclerView typeList;

    private TypeAdapter typeAdapter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Four types per row. The adapter stays empty until the reply arrives.
        typeList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        typeAdapter = new TypeAdapter(getContext(), this);
        typeList.setAdapter(typeAdapter);
        CommunityBean community = new CommunityModelImpl().getCommunity();
        // With no stored community no request is made, and the grid stays empty.
        if (community != null) {
            cancelable = x.http().get(ApiClient.getInstance().getReportTypes(community.getId()), new HttpCallback<String>() {
                @Override
                protected void doSuccess(String body) {
                    // The body is read as a JSON array of KeyValueBean, one per report type.
                    typeAdapter.setTypes(new Gson().fromJson(body, new TypeToken<List<KeyValueBean>>() {
                    }.getType()));
                }

                @Override
                protected void doFailure(String msg) {
                    // The application context is used, so the toast does not depend on the
                    // fragment still being attached when the reply comes.
                    ToastUtils.ToastShow(x.app(), msg);
                }
            });
        }
    }

    @Override
    public void onClick(KeyValueBean type) {
        // Both the key and the value of the tapped type go along, under "Key" and "Value".
        startActivity(new Intent(getContext(), PublicReportActivity.class).putExtra("Key", type.getKey())
                .putExtra("Value", type.getValue()));
    }

    @Event({R.id.tv_report_history, R.id.tv_aika, R.id.tv_bill, R.id.tv_bind})
    private void click(View view) {
        // Each tile opens its screen with no extras. An id outside the four cases does nothing.
        switch (view.getId()) {
            case R.id.tv_report_history:
                startActivity(new Intent(getContext(), ReportHistoryActivity.class));
                break;
            case R.id.tv_aika:
                startActivity(new Intent(getContext(), AikaActivity.class));
                break;
            case R.id.tv_bill:
                startActivity(new Intent(getContext(), BillActivity.class));
                break;
            case R.id.tv_bind:
                startActivity(new Intent(getContext(), BindCommunityActivity.class));
                break;
        }
    }
}
