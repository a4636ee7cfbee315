package com.evrirex.common.http.retry;

import com.evrirex.common.http.retry.strategies.RetryStrategies;
import com.evrirex.common.http.retry.strategies.StopStrategies;
import com.evrirex.common.http.retry.strategies.WaitStrategies;

/**
 * 构建 RetryerParams，三个策略都要设置。
 */
public class RetryerParamsBuilder {

    private RetryStrategies.RetryStrategy retryStrategy;
    private WaitStrategies.WaitStrategy waitStrategy;
    private StopStrategies.StopStrategy stopStrategy;

    public static RetryerParamsBuilder newBuilder() {
        return new RetryerParamsBuilder();
    }

    public RetryerParamsBuilder withRetryStrategy(RetryStrategies.RetryStrategy retryStrategy) {
        this.retryStrategy = retryStrategy;
        return this;
    }

    public RetryerParamsBuilder withWaitStrategy(WaitStrategies.WaitStrategy waitStrategy) {
        this.waitStrategy = waitStrategy;
        return this;
    }

    public RetryerParamsBuilder withStopStrategy(StopStrategies.StopStrategy stopStrategy) {
        this.stopStrategy = stopStrategy;
        return this;
    }

    public RetryerParams build() {
        return new RetryerParams(retryStrategy, waitStrategy, stopStrategy);
    }
}
