package com.evrirex.ui.dialog;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.base.R;

/**
 * 一句提示加确认、取消按钮的对话框；点按钮先关闭对话框再回调
 */
public class VerifyCancelAlertDialog {
    private final Dialog mDialog;
    private final TextView tvTitle;
    private View.OnClickListener verifyListener;
    private View.OnClickListener cancelListener;

    /**
     * @param isSystem 是否系统级窗口（本应用都在页面内弹出）
     */
    public VerifyCancelAlertDialog(Context context, Application application, boolean isSystem) {
        mDialog = new Dialog(context);
        mDialog.setContentView(R.layout.dialog_confirm_bg);
        mDialog.setCancelable(false);
        tvTitle = mDialog.findViewById(R.id.tv_dialog_title);
        mDialog.findViewById(R.id.tv_dialog_message).setVisibility(View.GONE);
        TextView tvVerify = mDialog.findViewById(R.id.tv_dialog_verify);
        TextView tvCancel = mDialog.findViewById(R.id.tv_dialog_cancel);
        tvVerify.setText("确定");
        tvCancel.setText("取消");
        tvVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (verifyListener != null) {
                    verifyListener.onClick(v);
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
    }

    /**
     * @param type 对话框样式
     */
    public VerifyCancelAlertDialog initInfo(String title, int type) {
        tvTitle.setText(title);
        return this;
    }

    public void setVerifyBtnListener(View.OnClickListener listener) {
        verifyListener = listener;
    }

    public void setCancelBtnListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    public void showDialog() {
        mDialog.show();
    }
}
