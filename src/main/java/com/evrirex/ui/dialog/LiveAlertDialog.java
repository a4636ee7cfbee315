package com.evrirex.ui.dialog;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.base.R;

/**
 * 直播间内的提示对话框：内容和确认按钮；点按钮先关闭对话框再回调
 */
public class LiveAlertDialog {
    private final Dialog mDialog;
    private final TextView tvMessage;
    private final TextView tvVerify;
    private View.OnClickListener verifyListener;

    /**
     * @param isSystem 是否系统级窗口（本应用都在页面内弹出）
     * @param type     对话框样式
     */
    public LiveAlertDialog(Context context, Application application, boolean isSystem, int type) {
        mDialog = new Dialog(context);
        mDialog.setContentView(R.layout.dialog_confirm_bg);
        mDialog.setCancelable(false);
        mDialog.findViewById(R.id.tv_dialog_title).setVisibility(View.GONE);
        mDialog.findViewById(R.id.tv_dialog_cancel).setVisibility(View.GONE);
        tvMessage = mDialog.findViewById(R.id.tv_dialog_message);
        tvVerify = mDialog.findViewById(R.id.tv_dialog_verify);
        tvVerify.setText("确定");
        tvVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
                if (verifyListener != null) {
                    verifyListener.onClick(v);
                }
            }
        });
    }

    public LiveAlertDialog initInfo(String message) {
        tvMessage.setText(message);
        return this;
    }

    public LiveAlertDialog setVerifyShowText(String text) {
        tvVerify.setText(text);
        return this;
    }

    public LiveAlertDialog setVerifyBtnListener(View.OnClickListener listener) {
        verifyListener = listener;
        return this;
    }

    public void showDialog() {
        mDialog.show();
    }

    public void cancelDialog() {
        mDialog.dismiss();
    }

    /** 标题为空时不显示标题 */
    public LiveAlertDialog initInfo(String title, String message) {
        TextView tvTitle = mDialog.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(title);
        tvTitle.setVisibility(android.text.TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return initInfo(message);
    }
}
