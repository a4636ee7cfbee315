/*
 * Keeps a single loading view on screen while several callers request it, each under its own class
 * key with a level and a parent container. Every request and removal is posted to the main thread
 * through LiveMainHandler, and a static map there records each outstanding request. The view sits
 * in the parent of the highest-level request. showLoading moves the view when a higher level
 * arrives. hideLoading either removes it when the map empties or moves it to the highest remaining
 * entry. clearLoadingView drops all requests and the view itself.
 */
package com.evrirex.meta.base.live.framework.liveloading;

import android.app.Activity;
import android.view.ViewGroup;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.meta.base.live.framework.utils.LiveMainHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一管理loading，不要每个loading都添加一个新的布局，维护loading的层次
 * */
public class LiveLoadingManager {

    private static final String Tag = "LiveLoadingManager";
    /**
     * One shared instance is created lazily by newInstance and reused afterwards.
     */
    private static LiveLoadingManager mLiveLoadingManager;
    private LiveLoadingPager liveLoadingPager;
    /**
     * Level of the request currently hosting the view; -1 means nothing is shown, so any request
     * at level 0 or above takes over.
     */
    private int CurrentLoadingLevel = -1;
    private LiveLoadingEntity CurrentLiveLoadingEntity;
    /**
     * Static, so requests outlive any one instance; a second request from the same class replaces
     * the first.
     */
    private static final Map<Class, LiveLoadingEntity> liveLoadingMap = new HashMap<>();//所有的层级、viewgroup
    Logger logger = LoggerFactory.getLogger(Tag);

    private LiveLoadingManager() {
    }

    public static LiveLoadingManager newInstance() {
        if (mLiveLoadingManager == null) {
            mLiveLoadingManager = new LiveLoadingManager();
        }
        return mLiveLoadingManager;
    }

    /**
     * Records the request even when it does not take over the view, so hideLoading can later
     * promote it; nothing is posted if the activity is already finishing.
     */
    public <T> void showLoading(Activity activity, Class<T> mClass, LiveLoadingEntity loadingEntity) {
        if (activity.isFinishing()) {
            return;
        }
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    liveLoadingMap.put(mClass, loadingEntity);
                    logger.d("添加类" + mClass + "当前层级" + CurrentLoadingLevel);
                    // Equal levels do not move the view: with the view at level 2, a new request
                    // at 2 stays queued in the map and the view keeps its current parent.
                    if (CurrentLoadingLevel >= loadingEntity.getLevel()) {
                        return;
                    }
                    // The view is inflated once from the first activity passed and then reused for
                    // every parent.
                    if (liveLoadingPager == null) {
                        liveLoadingPager = new LiveLoadingPager(activity);
                    }
                    // Detaches the view from its old parent before adding it to the new one,
                    // because an Android view can have only one parent at a time.
                    if (CurrentLoadingLevel > -1) {
                        if (CurrentLiveLoadingEntity != null) {
                            CurrentLiveLoadingEntity.getParentView().removeView(liveLoadingPager.getRootView());
                        }
                    }
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    loadingEntity.getParentView().addView(liveLoadingPager.getRootView(), layoutParams);
                    CurrentLoadingLevel = loadingEntity.getLevel();
                    CurrentLiveLoadingEntity = loadingEntity;
                    logger.d("显示loading类" + mClass + "层级" + CurrentLoadingLevel);
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.e(e.getMessage());
                }

            }
        });
    }

    /**
     * A class that never asked, or was already removed, changes nothing.
     */
    public <T> void hideLoading(Class<T> mClass) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!liveLoadingMap.containsKey(mClass)) {
                        return;
                    }
                    liveLoadingMap.remove(mClass);
                    logger.d("移除类" + mClass + "当前层级" + CurrentLoadingLevel);
                    // Last request gone: detach the view and reset the level to -1 so the next
                    // showLoading always attaches; the inflated view is kept for reuse.
                    if (liveLoadingMap.size() == 0) {
                        if (liveLoadingPager != null) {
                            if (CurrentLiveLoadingEntity != null) {
                                CurrentLiveLoadingEntity.getParentView().removeView(liveLoadingPager.getRootView());
                            }
                            CurrentLiveLoadingEntity = null;
                            CurrentLoadingLevel = -1;
                            logger.d("隐藏loading类" + mClass + "层级" + CurrentLoadingLevel);
                        }

                        return;
                    }
                    // Finds the highest-level remaining request; among equal levels the first one
                    // met in HashMap iteration order wins, so levels 1, 3, 3 pick either of the
                    // two 3s.
                    Class classMaxLevel = null;
                    for (Map.Entry<Class, LiveLoadingEntity> entry : liveLoadingMap.entrySet()) {
                        Class ownerClass = entry.getKey();
                        if (classMaxLevel == null) {
                            classMaxLevel = ownerClass;
                            continue;
                        }
                        if (entry.getValue().getLevel() > liveLoadingMap.get(classMaxLevel).getLevel()) {
                            classMaxLevel = ownerClass;
                        }
                    }
                    if (liveLoadingPager != null) {
                        // Nothing moves when the view already shows at that level in a parent still requested.
                        if (CurrentLoadingLevel == liveLoadingMap.get(classMaxLevel).getLevel()
                                && liveLoadingMap.containsValue(CurrentLiveLoadingEntity)) {
                            return;
                        }
                        // Otherwise moves the view from its current parent to the winner's parent
                        // and adopts the winner's level and entity.
                        if (CurrentLiveLoadingEntity != null) {
                            CurrentLiveLoadingEntity.getParentView().removeView(liveLoadingPager.getRootView());
                        }
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        liveLoadingMap.get(classMaxLevel).getParentView().addView(liveLoadingPager.getRootView(), layoutParams);
                        CurrentLoadingLevel = liveLoadingMap.get(classMaxLevel).getLevel();
                        CurrentLiveLoadingEntity = liveLoadingMap.get(classMaxLevel);
                        logger.d("遍历显示loading类" + classMaxLevel + "层级" + CurrentLoadingLevel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.e(e.getMessage());
                }
            }
        });
    }

    /**
     * Runs on the main thread like show and hide; it also drops the inflated view, so the next
     * showLoading inflates a new one from the activity it receives.
     */
    public void clearLoadingView() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                liveLoadingMap.clear();
                if (liveLoadingPager != null) {
                    if (CurrentLiveLoadingEntity != null) {
                        CurrentLiveLoadingEntity.getParentView().removeView(liveLoadingPager.getRootView());
                    }
                }
                liveLoadingPager = null;
                CurrentLoadingLevel = -1;
                logger.d("清除所有loading");
            }
        });
    }

    /**
     * Same effect as clearLoadingView, posted the same way.
     */
    public void destroy() {
        clearLoadingView();
    }

}
