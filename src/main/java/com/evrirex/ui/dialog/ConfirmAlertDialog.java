package com.evrirex.ui.dialog;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.base.R;

/**
 * 标题、内容、确认和取消按钮的对话框；点按钮先关闭对话框再回调
 */
public class ConfirmAlertDialog {
    private final Dialog mDialog;
    private final TextView tvTitle;
    private final TextView tvMessage;
    private final TextView tvVerify;
    private final TextView tvCancel;
    private View.OnClickListener verifyListener;
    private View.OnClickListener cancelListener;

    /**
     * @param isSystem 是否系统级窗口（本应用都在页面内弹出）
     * @param type     对话框样式
     */
    public ConfirmAlertDialog(Context context, Application application, boolean isSystem, int type) {
        mDialog = new Dialog(context);
        mDialog.setContentView(R.layout.dialog_confirm_bg);
        mDialog.setCancelable(false);
        tvTitle = mDialog.findViewById(R.id.tv_dialog_title);
        tvMessage = mDialog.findViewById(R.id.tv_dialog_message);
        tvVerify = mDialog.findViewById(R.id.tv_dialog_verify);
        tvCancel = mDialog.findViewById(R.id.tv_dialog_cancel);
        tvVerify.setText("确定");
        tvCancel.setText("取消");
        tvVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
                if (verifyListener != null) {
                    verifyListener.onClick(v);
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
    }

    /** 空的标题或内容不显示 */
    public ConfirmAlertDialog initInfo(String title, String message) {
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvMessage.setText(message);
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ConfirmAlertDialog setVerifyShowText(String text) {
        tvVerify.setText(text);
        return this;
    }

    public ConfirmAlertDialog setContentTextColor(int color) {
        tvMessage.setTextColor(color);
        return this;
    }

    public ConfirmAlertDialog setVerifyBtnListener(View.OnClickListener listener) {
        verifyListener = listener;
        return this;
    }

    public void setCancelBtnListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    public void showDialog() {
        mDialog.show();
    }

    public void cancelDialog() {
        mDialog.dismiss();
    }

    /** 内容和样式 */
    public ConfirmAlertDialog initInfo(String message, int type) {
        return initInfo("", message);
    }

    public ConfirmAlertDialog setCancelShowText(String text) {
        tvCancel.setText(text);
        return this;
    }

    /** 深色样式：背后的页面压得更暗 */
    public ConfirmAlertDialog setDarkStyle() {
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setDimAmount(0.8f);
        }
        return this;
    }
}
