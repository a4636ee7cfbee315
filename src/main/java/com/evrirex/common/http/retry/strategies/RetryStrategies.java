package com.evrirex.common.http.retry.strategies;

/**
 * 何时重试。
 */
public final class RetryStrategies {

    public interface RetryStrategy {
        /** failed: 网络错误、HTTP 错误码或应答不可解析 */
        boolean shouldRetry(boolean failed);
    }

    private RetryStrategies() {
    }

    /** 访问自己的后台：只有请求失败时重试，后台给出的业务错误不重试 */
    public static RetryStrategy xesOpRetry() {
        return new RetryStrategy() {
            @Override
            public boolean shouldRetry(boolean failed) {
                return failed;
            }
        };
    }
}
