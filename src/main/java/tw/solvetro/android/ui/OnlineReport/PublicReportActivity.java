/*
 * Collects a report from the user: a chosen house, a subject, up to six pictures, free text and a
 * mobile number. The activity keeps no report state of its own. Clicks, adapter events and
 * activity results go straight to a PublicReportPresenter, while the view-interface overrides fill
 * widgets and start xUtils requests. Submission runs as a chain: the uploadImage response is
 * handed to the presenter's submitReport, and the uploadContent response is handed to
 * onReportSubmitted. Each request overwrites the inherited cancelable field, so only the latest
 * request handle is kept.
 */
package tw.solvetro.android.ui.OnlineReport;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import touch.ImageMoveCallback;
import touch.OnRecyclerItemClickListener;
import touch.OnStartDragListener;

import http.HttpCallback;

import titlebar.TitleBar;

import titlebarimpl.DefaultTitleBar;

import api.ApiClient;

import shop.adapter.ImageListAdapter;
import adapter.ItemDivider;
import adapter.ReportSubjectAdapter;

import app.report.presenter.PublicReportPresenter;

import report.presenter.PublicReportPresenterImpl;

import app.report.view.PublicReportView;

import helper.ItemDragHelper;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.PublicReportSubject;
import tw.solvetro.android.ui.Helper.PictureViewActivity;
import tw.solvetro.android.utils.ProgressDialogUtils;
import tw.solvetro.android.utils.ToastUtils;
import tw.solvetro.android.view.BaseActivity;
import tw.solvetro.android.view.BaseItemDialog;

import yh.cust.android.R;

/**
 * The activity is its own image-adapter listener, subject-check listener, drag listener and
 * presenter view. That is why it passes itself several times to the ImageListAdapter and
 * ReportSubjectAdapter constructors.
 */
@ContentView(R.layout.layout_report_public)
public class PublicReportActivity extends BaseActivity
        implements ImageListAdapter.OnItemActionListener, ReportSubjectAdapter.OnSubjectCheckListener,
        OnStartDragListener, PublicReportView {

    private TitleBar titleBar;

    /**
     * Both adapters stay null until initRecyclerView and initPublicSubjectView create them.
     * setImageList and setSubjectList dereference them, so those two methods must not run earlier.
     */
    private ImageListAdapter imageAdapter;
    private ReportSubjectAdapter subjectAdapter;
    /**
     * Created in initRecyclerView. startDrag and onStartDrag both call it, so neither may run
     * before that method.
     */
    private ItemDragHelper itemTouchHelper;

    @ViewInject(R.id.et_mobile)
    private AppCompatEditText etMobile;

    @ViewInject(R.id.et_content)
    private AppCompatEditText etContent;

    @ViewInject(R.id.rv_report_subject)
    private RecyclerView rvReportSubject;

    @ViewInject(R.id.rv_image)
    private RecyclerView rvImage;

    @ViewInject(R.id.tv_city)
    private AppCompatTextView tvCity;

    /**
     * Assigned in onCreate. The callback and listener fields below are initialized before that, so
     * they read this field only when they fire, not when they are constructed.
     */
    private PublicReportPresenter reportPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenters();
    }

    private void initPresenters() {
        titleBar = new DefaultTitleBar(this);
        titleBar.setType(1);
        titleBar.setLeftVisible(true);
        titleBar.setTitle(true, getString(R.string.online_report_public));

        // titleBar is built first, so view methods such as setTitle already work if the presenter
        // calls them during handleIntent.
        reportPresenter = new PublicReportPresenterImpl(this);
        reportPresenter.handleIntent(getIntent());
    }

    @Override
    public void initRecyclerView(List<String> list) {
        // Three columns, so the selector's maximum of six images fits in two rows.
        rvImage.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new ImageListAdapter(this, this, this);
        rvImage.setHasFixedSize(true);
        rvImage.setAdapter(imageAdapter);
        rvImage.setItemAnimator(new DefaultItemAnimator());
        rvImage.addItemDecoration(new ItemDivider(PublicReportActivity.this));
        // A tap does nothing here. A long press goes to the presenter's startDragHolder rather
        // than directly to itemTouchHelper.
        rvImage.addOnItemTouchListener(new OnRecyclerItemClickListener(rvImage) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder itemHolder) {}
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder itemHolder) {
                reportPresenter.startDragHolder(itemHolder);
            }
        });

        // ImageMoveCallback receives the adapter so that drag moves reach it. The helper must be
        // attached before any startDrag call.
        ImageMoveCallback adapterCallback = new ImageMoveCallback(imageAdapter);
        itemTouchHelper = new ItemDragHelper(adapterCallback);
        itemTouchHelper.attachToRecyclerView(rvImage);
        // The list is set last, once the layout manager, adapter and drag helper are all in place.
        imageAdapter.setList(list);
    }

    /**
     * xUtils binds these three ids to this private method through the Event annotation. Any other
     * id falls through the switch without effect.
     */
    @Event({R.id.btn_submit, R.id.rl_city, R.id.iv_back})
    private void click(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                // Both fields are read raw, with no trimming or checking here. An empty field
                // arrives as an empty string.
                reportPresenter.submitContent(etContent.getText().toString(), etMobile.getText().toString());
                break;
            case R.id.rl_city:
                reportPresenter.loadHouseList();
                break;
        }
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder holder) {
        itemTouchHelper.startDrag(holder);
    }

    @Override
    public void setImageList(List<String> list) {
        imageAdapter.setList(list);
    }

    @Override
    public void toSelectImage(ArrayList<String> list) {
        // Opens the multi-image picker with the camera option, a cap of six and the current picks
        // preselected. Its result returns under request code 5 to onActivityResult.
        Intent intent = new Intent(PublicReportActivity.this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 6);
        intent.putExtra("select_count_mode", 1);
        // 默认选择列表
        intent.putStringArrayListExtra("default_list", list);
        startActivityForResult(intent, 5);
    }

    @Override
    public void toImageView(String url) {
        Intent intent = new Intent();
        intent.setClass(PublicReportActivity.this,PictureViewActivity.class);
        // SINGLE_TOP keeps a second viewer from stacking when one is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("Path", url);
        startActivity(intent);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.ToastShow(PublicReportActivity.this, msg);
    }

    @Override
    public void uploadImage(String communityId, List<String> files) {
        // The loading dialog shown here is destroyed in uploadImageCallback.doFinish.
        ProgressDialogUtils.getInstance(PublicReportActivity.this).show(getString(R.string.loading));
        cancelable = org.xutils.x.http().post(ApiClient.getInstance().uploadImage(communityId, files), uploadImageCallback);
    }


    @Override
    public void showHouseList(List<BindCommunityBean> houseList) {
        // The user's pick comes back through houseChoiceListener, not through a return value.
        BaseItemDialog houseDialog = new BaseItemDialog(PublicReportActivity.this, houseChoiceListener);
        houseDialog.setSingleChoiceItems(houseList, "RoomSign").show();
    }

    /**
     * The cast assumes the dialog returns an element of the BindCommunityBean list given to
     * setSingleChoiceItems. Any other type throws ClassCastException.
     */
    BaseItemDialog.OnChoiceLintener houseChoiceListener = new BaseItemDialog.OnChoiceLintener() {
        @Override
        public void onChoice(Object item) {
            BindCommunityBean communityBean = (BindCommunityBean) item;
            reportPresenter.onHouseSelected(communityBean);
        }
    };

    @Override
    public void setCurrHouseName(String name) {
        tvCity.setText(name);
    }

    @Override
    public void uploadContent(String communityId, String custId,
                              String content, String mobile, String imgPath,
                              String typeKey, String regionalId) {
        // Second step of submission: posts the form fields together with imgPath. The response is
        // handed to onReportSubmitted.
        ProgressDialogUtils.getInstance(PublicReportActivity.this).show(getString(R.string.loading));
        cancelable = org.xutils.x.http().post(ApiClient.getInstance().submitPublicReport(communityId, custId, content,
                mobile, imgPath, typeKey, regionalId), uploadContentCallback);
    }

    HttpCallback<String> uploadContentCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            reportPresenter.onReportSubmitted(result);
        }

        @Override
        protected void doFailure(String msg) {
            super.doFailure(msg);
            ToastUtils.ToastShow(PublicReportActivity.this.getApplicationContext(), msg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            // getInstance(null) reaches the dialog shown when the request started, without needing
            // a context.
            ProgressDialogUtils.getInstance(null).destory();
        }
    };


    @Override
    public void exit() {
        finish();
    }

    @Override
    public void initMobile(String mobile) {
        etMobile.setText(mobile);
    }

    @Override
    public void initPublicSubject(String communityId) {
        // Fetches the subjects for the given community. If the parsed list reaches setSubjectList,
        // initPublicSubjectView must already have created subjectAdapter.
        ProgressDialogUtils.getInstance(PublicReportActivity.this).show(getString(R.string.loading));
        cancelable = org.xutils.x.http().get(ApiClient.getInstance().getPublicReportSubjects(communityId), subjectCallback);
    }

    @Override
    public void setSubjectList(List<PublicReportSubject> list) {
        subjectAdapter.setList(list);
    }

    @Override
    public void initPublicSubjectView() {
        // Two columns of subjects. Passing this as listener routes check changes to
        // onCheckSubjectChanged.
        rvReportSubject.setLayoutManager(new GridLayoutManager(this, 2));
        subjectAdapter = new ReportSubjectAdapter(this, this);
        rvReportSubject.setHasFixedSize(true);
        rvReportSubject.setAdapter(subjectAdapter);
        rvReportSubject.setItemAnimator(new DefaultItemAnimator());
        rvReportSubject.addItemDecoration(new ItemDivider(PublicReportActivity.this));
    }

    @Override
    public void setTitle(String title) {
        titleBar.setTitle(true, title);
    }


    HttpCallback<String> subjectCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String data) {
            super.doSuccess(data);
            // The anonymous TypeToken keeps the element type that erasure would drop, so Gson
            // builds PublicReportSubject objects instead of maps. An empty body yields null, which
            // is passed on as is. Malformed JSON throws JsonSyntaxException, which is not caught
            // here.
            Gson gson = new Gson();
            List<PublicReportSubject> subjectList = gson.fromJson(data,
                    new TypeToken<List<PublicReportSubject>>() {
                    }.getType());
            reportPresenter.onSubjectsLoaded(subjectList);
        }

        @Override
        protected void doFailure(String msg) {
            super.doFailure(msg);
            ToastUtils.ToastShow(PublicReportActivity.this.getApplicationContext(), msg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            ProgressDialogUtils.getInstance(null).destory();
        }
    };
    HttpCallback<String> uploadImageCallback = new HttpCallback<String>() {
        @Override
        protected void doSuccess(String result) {
            super.doSuccess(result);
            // Only a successful image upload moves on to submitReport. On failure the chain stops
            // after the toast.
            reportPresenter.submitReport(result);
        }

        @Override
        protected void doFailure(String msg) {
            super.doFailure(msg);
            ToastUtils.ToastShow(PublicReportActivity.this.getApplicationContext(), msg);
        }

        @Override
        protected void doFinish() {
            super.doFinish();
            ProgressDialogUtils.getInstance(null).destory();
        }
    };


    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Same effect as startDrag above; this override serves the OnStartDragListener interface.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, not only the picker's code 5. The presenter receives the raw
        // codes, and data may be null, for example when the picker is cancelled.
        reportPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adapter events pass holder and position straight to the presenter. The activity keeps no
     * copy of the image list.
     */
    @Override
    public void onDel(ImageListAdapter.ImageViewHolder holder, int position) {
        reportPresenter.removeImage(holder, position);
    }

    @Override
    public void onImageClick(ImageListAdapter.ImageViewHolder holder, int position) {
        reportPresenter.onImageClick(holder, position);
    }

    @Override
    public void onCheckSubjectChanged(PublicReportSubject report) {
        // The checked subject is forwarded as is; this activity stores no selection.
        reportPresenter.onSubjectSelected(report);
    }
}
