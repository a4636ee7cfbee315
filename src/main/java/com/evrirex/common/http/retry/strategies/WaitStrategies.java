package com.evrirex.common.http.retry.strategies;

import java.util.concurrent.TimeUnit;

/**
 * 两次尝试之间等多久。
 */
public final class WaitStrategies {

    public interface WaitStrategy {
        long waitMillis(int attempt);
    }

    private WaitStrategies() {
    }

    public static WaitStrategy fixedWait(long time, TimeUnit unit) {
        final long millis = unit.toMillis(time);
        return new WaitStrategy() {
            @Override
            public long waitMillis(int attempt) {
                return millis;
            }
        };
    }
}
