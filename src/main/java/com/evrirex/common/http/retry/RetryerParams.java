package com.evrirex.common.http.retry;

import com.evrirex.common.http.retry.strategies.RetryStrategies;
import com.evrirex.common.http.retry.strategies.StopStrategies;
import com.evrirex.common.http.retry.strategies.WaitStrategies;

/**
 * 请求的重试策略，由 RetryerParamsBuilder 创建。
 */
public class RetryerParams {

    final RetryStrategies.RetryStrategy retryStrategy;
    final WaitStrategies.WaitStrategy waitStrategy;
    final StopStrategies.StopStrategy stopStrategy;

    RetryerParams(RetryStrategies.RetryStrategy retryStrategy, WaitStrategies.WaitStrategy waitStrategy,
                  StopStrategies.StopStrategy stopStrategy) {
        this.retryStrategy = retryStrategy;
        this.waitStrategy = waitStrategy;
        this.stopStrategy = stopStrategy;
    }

    /**
     * 第 attempts 次尝试结束后是否再试；再试前先等 waitMillis。
     *
     * @param failed        这次是否失败（网络错误等）
     * @param elapsedMillis 从第一次尝试开始过去的时间
     */
    public boolean shouldRetry(boolean failed, int attempts, long elapsedMillis) {
        return retryStrategy.shouldRetry(failed) && !stopStrategy.shouldStop(attempts, elapsedMillis);
    }

    public long waitMillis(int attempts) {
        return waitStrategy.waitMillis(attempts);
    }
}
