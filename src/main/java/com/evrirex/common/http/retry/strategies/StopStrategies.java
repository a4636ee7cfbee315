package com.evrirex.common.http.retry.strategies;

import java.util.concurrent.TimeUnit;

/**
 * 何时不再尝试。
 */
public final class StopStrategies {

    public interface StopStrategy {
        /** attempts: 已经尝试的次数；elapsedMillis: 从第一次尝试开始过去的时间 */
        boolean shouldStop(int attempts, long elapsedMillis);
    }

    private StopStrategies() {
    }

    /** 尝试满 maxAttempts 次，或已过 delay 时，停止 */
    public static StopStrategy stopAfterDelayAndAttempt(final int maxAttempts, long delay, TimeUnit unit) {
        final long delayMillis = unit.toMillis(delay);
        return new StopStrategy() {
            @Override
            public boolean shouldStop(int attempts, long elapsedMillis) {
                return attempts >= maxAttempts || elapsedMillis >= delayMillis;
            }
        };
    }
}
