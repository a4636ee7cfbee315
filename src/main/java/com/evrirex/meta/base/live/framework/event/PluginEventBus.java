/*
 * Keyed event bus on LiveData: register creates a StickLiveData per event key on first use and
 * attaches the caller's observer wrapped in a StickObserver, and onEvent sets a value only on an
 * existing entry. A version counter lets StickObserver drop LiveData's replay of an older value to
 * a newly attached observer, or pass the last value on when registered as sticky. Delivery happens
 * on the main thread, and a key's entry goes away when its last owner is destroyed.
 */
package com.evrirex.meta.base.live.framework.event;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginEventBus {
    private static Map<String, StickLiveData<PluginEventData>> eventMap = new ConcurrentHashMap<>();
    /**
     * Maps each caller observer to its wrapper and is keyed only by the caller's observer, so
     * registering the same observer again, even for another event, replaces the stored wrapper;
     * unregister can then remove only the newest one.
     */
    private static Map<Observer, Observer> observerObserverMap = new ConcurrentHashMap<>();

    /**
     * 注册监听
     *
     * @param lifecycleOwner Activity，Fragment...之类的，用于生命周期绑定
     * @param event 事件key
     * @param observer 监听事件的回调
     * @param sticky 上一次数据是否要抛给新注册的监听者
     */
    public static void register(@NonNull LifecycleOwner lifecycleOwner, String event, @NonNull Observer<PluginEventData> observer, boolean sticky) {
        StickLiveData<PluginEventData> stickLiveData = eventMap.get(event);
        if (stickLiveData == null) {
            stickLiveData = new StickLiveData<>(event);
            eventMap.put(event, stickLiveData);
        }
        stickLiveData.observe(lifecycleOwner, observer, sticky);
    }

    public static void register(@NonNull LifecycleOwner lifecycleOwner, String event, @NonNull Observer<PluginEventData> observer) {
        register(lifecycleOwner, event, observer, false);
    }

    /**
     * With no entry for the key, the event is dropped, not stored, so even a sticky observer
     * registered later never receives it.
     */
    public static void onEvent(@NonNull String event, PluginEventData data) {
        StickLiveData<PluginEventData> stickLiveData = eventMap.get(event);
        if (stickLiveData != null) {
            stickLiveData.setValue(data);
        }
    }

    public static void unregister(@NonNull String event, @NonNull Observer<PluginEventData> observer) {
        StickLiveData<PluginEventData> stickLiveData = eventMap.get(event);
        if (stickLiveData == null || observer == null) {
            return;
        }
        Observer removeObserver = observerObserverMap.remove(observer);
        if (removeObserver != null) {
            stickLiveData.removeObserver(removeObserver);
        }
    }

    /**
     * Clears both maps without detaching anything: StickLiveData instances already in use keep
     * their observers, but onEvent can no longer reach them.
     */
    public static void cleanObserver () {
        eventMap.clear();
        observerObserverMap.clear();
    }

    public static class StickLiveData<T> extends MutableLiveData<T> {

        private static class SetValueRunnable<T> implements Runnable {
            private final StickLiveData<T> liveData;
            private final T data;
            private SetValueRunnable(final StickLiveData<T> liveData, T data) {
                this.liveData = liveData;
                this.data = data;
            }

            @Override
            public void run() {
                // Since this runs on the main handler, setValue below takes its main-thread branch
                // and bumps mVersion again, so a background set advances it by two; StickObserver
                // compares only ordering, so the extra step does not change delivery.
                liveData.mVersion++;
                liveData.setValue(data);
            }

            public static <T> SetValueRunnable<T> create(final StickLiveData<T> liveData, T data) {
                return new SetValueRunnable<>(liveData, data);
            }
        }

        private static Handler sMainHandler;
        public int mVersion;
        /**
         * Last value set on the main thread, kept after delivery and passed on to sticky
         * observers.
         */
        public T data;
        private String eventKey;

        public StickLiveData(String eventKey) {
            this.eventKey = eventKey;
        }

        @Override
        public void postValue(T value) {
            // super.postValue later delivers through setValue on the main thread, which bumps
            // mVersion again and records data.
            mVersion++;
            super.postValue(value);
        }

        public static <T> void postSetValue(final StickLiveData<T> liveData, T data) {
            if (sMainHandler == null) {
                sMainHandler = new Handler(Looper.getMainLooper());
            }
            sMainHandler.post(SetValueRunnable.create(liveData, data));
        }

        @Override
        public void setValue(T value) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                mVersion++;
                this.data = value;
                super.setValue(value);
            } else {
                postSetValue(this, value);
            }
        }

        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer, boolean sticky) {
            owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    // LiveData has already dropped this owner's observers here (lifecycle observers
                    // hear ON_DESTROY newest first). The event key goes only with its last observer.
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        observerObserverMap.remove(observer);
                        if (!hasObservers()) {
                            // The two-argument remove drops the key only while it still maps to
                            // this instance, so a newer StickLiveData registered under the same
                            // key is kept.
                            eventMap.remove(eventKey, StickLiveData.this);
                        }
                    }
                }
            });
            // Keep addObserver above super.observe: that order makes LiveData's own lifecycle
            // wrapper the newer observer, which the destroy handler relies on.
            StickObserver stickObserver = new StickObserver(this, sticky, observer);
            observerObserverMap.put(observer, stickObserver);
            super.observe(owner, stickObserver);
        }
    }

    public static class StickObserver<T> implements Observer {
        private StickLiveData mLiveData;
        private boolean sticky;
        private Observer observer;
        private int lastVersion;

        public StickObserver(StickLiveData mLiveData, boolean sticky, Observer<T> observer) {
            this.mLiveData = mLiveData;
            this.sticky = sticky;
            this.observer = observer;
            // Taking the current version at wrap time makes any earlier value count as old. For
            // example, after two main-thread onEvent calls mVersion is 2, so a new observer starts
            // at lastVersion 2. LiveData's initial replay finds 2 >= 2 and is dropped, or passes
            // data on if sticky. The next onEvent makes it 3 and is forwarded.
            this.lastVersion = mLiveData.mVersion;
        }

        @Override
        public void onChanged(Object t) {
            if (lastVersion >= mLiveData.mVersion) {
                if (sticky && mLiveData.data != null) {
                    observer.onChanged(mLiveData.data);
                }
                return;
            }
            lastVersion = mLiveData.mVersion;
            observer.onChanged(t);
        }
    }
}
