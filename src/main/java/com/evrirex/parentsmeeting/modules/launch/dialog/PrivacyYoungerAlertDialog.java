package com.evrirex.parentsmeeting.modules.launch.dialog;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.parentsmeeting.modules.launch.R;
import com.evrirex.parentsmeeting.modules.launch.privacy.PrivacyDialogClickListener;

/**
 * 青少年（儿童）个人信息保护提示。flag 0：首次提示；flag 1：拒绝后的再次确认。
 */
public class PrivacyYoungerAlertDialog extends ConfirmBgAlertDialog {
    private final Context mContext;
    private int flag;
    private PrivacyDialogClickListener listener;

    public PrivacyYoungerAlertDialog(Context context, Application application, boolean isSystem,
                                     ShareDataManager shareDataManager) {
        super(context, application, isSystem, 2);
        mContext = context;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setListener(PrivacyDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void showDialog() {
        initInfo(mContext.getString(R.string.privacy_younger_title), mContext.getString(
                flag == 0 ? R.string.privacy_younger_message : R.string.privacy_younger_message_again));
        setVerifyShowText(mContext.getString(R.string.privacy_younger_confirm));
        setCancelShowText(mContext.getString(flag == 0 ? R.string.privacy_younger_cancel : R.string.privacy_younger_exit));
        setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
                if (listener != null) {
                    listener.onConfirm(flag);
                }
            }
        });
        setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
                if (listener != null) {
                    listener.onCancel(flag);
                }
            }
        });
        super.showDialog();
    }
}
