package com.evrirex.parentsmeeting.modules.launch.privacy;

public interface PrivacyDialogClickListener {
    void onCancel(int flag);

    void onConfirm(int flag);
}
