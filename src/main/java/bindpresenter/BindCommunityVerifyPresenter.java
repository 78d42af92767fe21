/*
 * Declares the verification step: reading the launch extras, checking a submitted mobile, toggling
 * its clear button and finishing after success.
 */
package bindpresenter;

import android.content.Intent;

/**
 * 绑定房屋验证页面业务逻辑抽象
 */
public interface BindCommunityVerifyPresenter {
    void init(Intent intent);

    void onSubmit(String mobile);

    void onMobileFilled();

    void onMobileEmpty();

    void onSubmitSuccess();
}
