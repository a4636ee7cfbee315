package com.evrirex.parentsmeeting.modules.launch.dialog;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrirex.lib.framework.utils.listener.LinkMovementClickMethod;
import com.evrirex.parentsmeeting.modules.launch.R;

/**
 * 标题、可点击文案、确认和取消按钮的对话框
 */
public class ConfirmBgAlertDialog {
    /** 只有确认按钮 */
    public static final int ONE_BUTTON = 1;

    protected final Dialog mDialog;
    private final TextView tvTitle;
    private final TextView tvMessage;
    private final TextView tvVerify;
    private final TextView tvCancel;

    /**
     * @param isSystem 是否系统级窗口（本应用都在页面内弹出）
     * @param type     按钮个数，ONE_BUTTON 时隐藏取消按钮
     */
    public ConfirmBgAlertDialog(Context context, Application application, boolean isSystem, int type) {
        mDialog = new Dialog(context);
        mDialog.setContentView(R.layout.dialog_confirm_bg);
        mDialog.setCancelable(false);
        tvTitle = mDialog.findViewById(R.id.tv_dialog_title);
        tvMessage = mDialog.findViewById(R.id.tv_dialog_message);
        tvVerify = mDialog.findViewById(R.id.tv_dialog_verify);
        tvCancel = mDialog.findViewById(R.id.tv_dialog_cancel);
        tvMessage.setMovementMethod(LinkMovementClickMethod.getInstance());
        tvCancel.setVisibility(type == ONE_BUTTON ? View.GONE : View.VISIBLE);
    }

    public ConfirmBgAlertDialog initInfo(String title, CharSequence message) {
        tvTitle.setText(title);
        tvMessage.setText(message);
        return this;
    }

    public void setHighlightColor(int color) {
        tvMessage.setHighlightColor(color);
    }

    public void setVerifyShowText(String text) {
        tvVerify.setText(text);
    }

    public void setCancelShowText(String text) {
        tvCancel.setText(text);
    }

    public void setVerifyColor(int drawableRes) {
        tvVerify.setBackgroundResource(drawableRes);
    }

    public void setVerifyBtnListener(View.OnClickListener listener) {
        tvVerify.setOnClickListener(listener);
    }

    public void setCancelBtnListener(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
    }

    public void showDialog() {
        mDialog.show();
    }

    public void cancelDialog() {
        mDialog.dismiss();
    }
}
