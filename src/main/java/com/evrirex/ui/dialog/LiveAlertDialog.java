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
public class LiveAlertDialog extends Dialog {
    private final Dialog mDialog;
    private final TextView tvMessage;
    private final TextView tvVerify;
    private View.OnClickListener verifyListener;
    private View.OnClickListener cancelListener;

    /**
     * @param isSystem 是否系统级窗口（本应用都在页面内弹出）
     * @param type     对话框样式
     */
    public LiveAlertDialog(Context context, Application application, boolean isSystem, int type) {
        super(context);
        mDialog = new Dialog(context);
        mDialog.setContentView(R.layout.dialog_confirm_bg);
        mDialog.setCancelable(false);
        mDialog.findViewById(R.id.tv_dialog_title).setVisibility(View.GONE);
        mDialog.findViewById(R.id.tv_dialog_cancel).setVisibility(View.GONE);
        tvMessage = mDialog.findViewById(R.id.tv_dialog_message);
        tvMessage.setVisibility(View.GONE);
        tvVerify = mDialog.findViewById(R.id.tv_dialog_verify);
        tvVerify.setText("确定");
        // 样式 1、2、5 带取消按钮
        if (type == 1 || type == 2 || type == 5) {
            setCancelShowText("取消");
        }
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

    /** 内容为空时不显示内容 */
    public LiveAlertDialog initInfo(String message) {
        tvMessage.setText(message);
        tvMessage.setVisibility(android.text.TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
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

    /** 取消按钮：文字为空时不显示 */
    public LiveAlertDialog setCancelShowText(String text) {
        TextView tvCancel = mDialog.findViewById(R.id.tv_dialog_cancel);
        tvCancel.setText(text);
        tvCancel.setVisibility(android.text.TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
        return this;
    }

    public LiveAlertDialog setCancelBtnListener(View.OnClickListener listener) {
        cancelListener = listener;
        return this;
    }

    /** 作为 Dialog 显示/关闭时即显示/关闭本对话框 */
    @Override
    public void show() {
        showDialog();
    }

    @Override
    public void dismiss() {
        cancelDialog();
    }

    @Override
    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
