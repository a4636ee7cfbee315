package com.huawei.hms.mlsdk.aft.cloud;

/**
 * Stand-in for ML Kit's transcription settings; the stand-in engine adds no punctuation or time offsets, so the
 * flags are only kept.
 */
public class MLRemoteAftSetting {
    private final boolean punctuation;
    private final boolean wordTimeOffset;
    private final boolean sentenceTimeOffset;

    private MLRemoteAftSetting(Factory factory) {
        punctuation = factory.punctuation;
        wordTimeOffset = factory.wordTimeOffset;
        sentenceTimeOffset = factory.sentenceTimeOffset;
    }

    public static class Factory {
        private boolean punctuation;
        private boolean wordTimeOffset;
        private boolean sentenceTimeOffset;

        public Factory enablePunctuation(boolean enable) {
            punctuation = enable;
            return this;
        }

        public Factory enableWordTimeOffset(boolean enable) {
            wordTimeOffset = enable;
            return this;
        }

        public Factory enableSentenceTimeOffset(boolean enable) {
            sentenceTimeOffset = enable;
            return this;
        }

        public MLRemoteAftSetting create() {
            return new MLRemoteAftSetting(this);
        }
    }
}
