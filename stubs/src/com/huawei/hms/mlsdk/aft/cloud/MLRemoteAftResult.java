package com.huawei.hms.mlsdk.aft.cloud;

/**
 * Stand-in for ML Kit's transcription result: the text and whether the task is finished.
 */
public class MLRemoteAftResult {
    private final String text;
    private final boolean complete;

    MLRemoteAftResult(String text, boolean complete) {
        this.text = text;
        this.complete = complete;
    }

    public String getText() {
        return text;
    }

    public boolean isComplete() {
        return complete;
    }
}
