/*
 * Drives a public-area report form: it reads the report category from the launching intent, keeps
 * the picked image paths, tracks the chosen house and report subject, checks the form and leaves
 * picking, uploading and sending to the view. handleIntent and onActivityResult keep imagePaths
 * ending in one add-image placeholder entry, and onImageClick, startDragHolder and submitContent
 * treat that last index specially. Submission runs in two steps. submitContent stores and checks
 * content and phone. submitReport then builds the request from those fields, the intent key, the
 * selected subject and the current house.
 */
package report.presenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

import shop.adapter.ImageListAdapter;
import app.report.presenter.PublicReportPresenter;
import app.report.view.PublicReportView;
import tw.solvetro.android.bean.BindCommunityBean;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.KeyValueBean;
import tw.solvetro.android.bean.PublicReportSubject;
import tw.solvetro.android.bean.UserBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.UserModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;
import tw.solvetro.android.model.impl.UserModelImpl;
import tw.solvetro.android.utils.BaseUtils;

import yh.cust.android.R;

public class PublicReportPresenterImpl implements PublicReportPresenter {
    private String content;
    private String phone;
    /**
     * Picked image paths followed by the add-image placeholder as the last element; for example,
     * two picks give [a, b, placeholder].
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Holds the Key and Value extras from the intent; the key is sent with the report in
     * submitReport, the value becomes the title.
     */
    private KeyValueBean keyValue = new KeyValueBean();
    /**
     * Set only by onSubjectSelected; submitContent will not go on while it is null.
     */
    private PublicReportSubject subject;

    private PublicReportView view;

    private UserModel userModel;
    private CommunityModel communityModel;

    public PublicReportPresenterImpl(PublicReportView view) {
        this.view = view;
        communityModel = new CommunityModelImpl();
        userModel = new UserModelImpl();
    }

    @Override
    public void handleIntent(Intent intent) {
        String key = intent.getStringExtra("Key");
        String value = intent.getStringExtra("Value");
        // Both extras must be non-empty; otherwise only an error message is shown and none of the
        // setup below runs, so imagePaths gets no placeholder.
        if (!BaseUtils.isEmpty(key) && !BaseUtils.isEmpty(value)) {
            keyValue.setKey(key);
            keyValue.setValue(value);

            view.setTitle(value);

            // 设置 + 图标
            Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + x.app().getPackageName() + "/" + R.mipmap.ic_add_image);
            // The placeholder is the only entry at first, so a fresh form shows just the add icon.
            imagePaths.add(uri.getPath());

            view.initRecyclerView(imagePaths);
            view.initPublicSubjectView();

            UserBean userBean = userModel.getUser();
            CommunityBean communityBean = communityModel.getCommunity();
            // Picks a default house: the user's first bound entry for the current community; if
            // there is no user, community, list or first entry, the current selection is cleared
            // and the fallback label is shown.
            if (userBean == null || communityBean == null) {
                if (userBean != null) {
                    userBean.setCurrBindCommunityBean(null);
                }
                view.setCurrHouseName("请选择");
            } else {
                List<BindCommunityBean> list = userBean.getBindCommunity(communityBean);
                if (list == null || list.size() <= 0) {
                    userBean.setCurrBindCommunityBean(null);
                    view.setCurrHouseName("请选择");
                } else {
                    BindCommunityBean bind = list.get(0);
                    if (bind == null) {
                        userBean.setCurrBindCommunityBean(null);
                        view.setCurrHouseName("请选择");
                    } else {
                        userBean.setCurrBindCommunityBean(bind);
                        view.setCurrHouseName(bind.getCommName()+bind.getRoomSign());
                    }
                }
            }

            // Phone prefill and subject loading run whether or not a default house was found.
            if (userBean != null) {
                view.initMobile(userBean.getMobile());
            }
            if (communityBean != null) {
                view.initPublicSubject(communityBean.getId());
            }
        } else {
            view.showMsg("数据异常");
        }
    }

    @Override
    public void onImageClick(RecyclerView.ViewHolder viewHolder, int position) {
        // The last index is the add-image placeholder, and clicking it opens the picker with only
        // the real paths; with [a, b, placeholder], position 2 passes [a, b] and position 0
        // previews a.
        if (position == imagePaths.size() - 1) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < imagePaths.size() - 1; i++) {
                list.add(imagePaths.get(i));
            }
            view.toSelectImage(list);
        } else {
            view.toImageView(imagePaths.get(position));
        }
    }

    @Override
    public void startDragHolder(RecyclerView.ViewHolder viewHolder) {
        // A drag starts only when the adapter position differs from the last index, so the
        // trailing placeholder stays in place.
        if (viewHolder.getAdapterPosition() != imagePaths.size() - 1) {
            view.startDrag(viewHolder);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 5 carries the picker result; the returned list replaces all current
            // images.
            case 5: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra("select_result");
                    imagePaths.clear();
                    // 设置 + 图标
                    Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + x.app().getPackageName() + "/" + R.mipmap.ic_add_image);
                    imagePaths.add(uri.getPath());
                    // Inserting at index 0 puts the picks before the placeholder, so [placeholder]
                    // becomes [a, b, placeholder].
                    imagePaths.addAll(0, result);
                    view.setImageList(imagePaths);
                }
                break;
            }
        }
    }

    @Override
    public void removeImage(ImageListAdapter.ImageViewHolder holder, int position) {
        imagePaths.remove(position);
        view.setImageList(imagePaths);
    }

    @Override
    public void submitContent(String content, String phone) {
        this.content = content;
        this.phone = phone;

        if (subject == null) {
            view.showMsg("请选择报事区域");
        } else {
            if (BaseUtils.isEmpty(content)) {
                view.showMsg("报事内容不能为空");
            } else if (BaseUtils.isEmpty(phone)) {
                view.showMsg("联系电话不能为空");
            } else {
                // Works on a copy so that dropping the placeholder leaves imagePaths, and the list
                // the view shows, unchanged; [a, placeholder] gives [a], and [placeholder] gives
                // [].
                List<String> imageList = new ArrayList<>(imagePaths);
                //remove add image
                imageList.remove(imageList.size() - 1);
                CommunityBean communityBean = communityModel.getCommunity();
                if (communityBean == null) {
                    view.showMsg("小区不能为空");
                } else {
                    // With no real images the upload step is skipped and submitReport is called
                    // directly with an empty result.
                    if (imageList != null && imageList.size() > 0) {
                        view.uploadImage(communityBean.getId(), imageList);
                    } else {
                        submitReport("");
                    }
                }
            }
        }
    }

    @Override
    public void submitReport(String result) {
        CommunityBean communityBean = communityModel.getCommunity();
        if (communityBean == null) {
            view.showMsg("数据异常");
        } else {
            UserBean userBean = userModel.getUser();
            if (userBean == null) {
                view.showMsg("异常操作");
            } else {
                BindCommunityBean bindCommunityBean  = userBean.getCurrBindCommunityBean();
                if (bindCommunityBean == null) {
                    view.showMsg("请先选择房屋");
                } else {
                    // If custId is empty or "0" the hold id is sent instead; for example, custId
                    // "0" with hold id "H1" sends "H1".
                    String custID = bindCommunityBean.getCustId();
                    if (BaseUtils.isEmpty(custID) || custID.equals("0")) {
                        custID = bindCommunityBean.getCustHoldId();
                    }
                    // content and phone come from the last submitContent call, the key from
                    // handleIntent and the region from the subject set in onSubjectSelected.
                    view.uploadContent(communityBean.getId(), custID, content, phone, result, keyValue.getKey(), subject.getRegionalID());
                }
            }
        }
    }

    @Override
    public void loadHouseList() {
        UserBean userBean = userModel.getUser();
        CommunityBean communityBean = communityModel.getCommunity();
        if (userBean != null && communityBean != null) {
            List<BindCommunityBean> list = userBean.getBindCommunity(communityBean);
            if (list != null && list.size() > 0) {
                view.showHouseList(list);
            }
        }
    }

    @Override
    public void onHouseSelected(BindCommunityBean houseBean) {
        // A null house resets the label and also clears the user's current selection, after which
        // submitReport asks for a house first.
        if (houseBean != null) {
            view.setCurrHouseName(houseBean.getCommName()+houseBean.getRoomSign());
        } else {
            view.setCurrHouseName("请选择");
        }
        UserBean userBean = userModel.getUser();
        if (userBean != null) {
            userBean.setCurrBindCommunityBean(houseBean);
        }
    }

    @Override
    public void onReportSubmitted(String msg) {
        // Shows the returned message and then closes the screen.
        view.showMsg(msg);
        view.exit();
    }

    @Override
    public void onSubjectSelected(PublicReportSubject subject) {
        this.subject = subject;
    }

    @Override
    public void onSubjectsLoaded(List<PublicReportSubject> list) {
        // A null list becomes empty so the view always receives a list.
        if (list == null) {
            list = new ArrayList<>();
        }

        view.setSubjectList(list);
    }
}
