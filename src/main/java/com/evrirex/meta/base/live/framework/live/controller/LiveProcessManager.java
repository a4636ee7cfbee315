/*
 * Queues callbacks by live-process stage and runs a stage's queue when onNextProcess names it,
 * reporting completion only if no callback blocked. addLiveProcess sorts each callback into one of
 * three lists by its type string. onNextProcess picks the matching list, and processCallback
 * removes and runs its callbacks in insertion order, each with the shared controller. A blocking
 * callback stops the run and leaves the rest queued for a later call with the same type. clear
 * empties all three queues.
 */
package com.evrirex.meta.base.live.framework.live.controller;

import com.evrirex.meta.base.live.framework.interfaces.ILiveProcessCallBack;

import java.util.LinkedList;

public class LiveProcessManager {

    private LinkedList<ILiveProcessCallBack> mEnterSuccessCallBacks = new LinkedList<>();
    private LinkedList<ILiveProcessCallBack> mInitModuleStartCallbacks = new LinkedList<>();
    private LinkedList<ILiveProcessCallBack> mInitModuleSuccessCallbacks = new LinkedList<>();

    private BaseLiveController mBaseLiveController;

    public LiveProcessManager(BaseLiveController baseLiveController){
        mBaseLiveController = baseLiveController;
    }

    /**
     * The type string must match a case exactly, including the capital M in "initModule_success"
     * versus "initmodule_start". Any other value does nothing and never calls managerCallback.
     */
    public void onNextProcess(String processType, LiveProcessManagerCallback managerCallback){
        switch (processType){
            case "enter_success":{
                if (processCallback(mEnterSuccessCallBacks)) {
                    managerCallback.onProcessComplete("enter_success");
                }
                break;
            }
            case "initmodule_start":{
                if (processCallback(mInitModuleStartCallbacks)) {
                    managerCallback.onProcessComplete("initmodule_start");
                }
                break;
            }
            case "initModule_success":{
                if (processCallback(mInitModuleSuccessCallbacks)){
                    managerCallback.onProcessComplete("initModule_success");
                }
                break;
            }
        }
    }

    /**
     * Each callback is removed before it runs, so a blocking one is not rerun. For the queue [A,
     * B(blocks), C], A and B run, false is returned and C stays queued; the next call runs C and
     * returns true. An empty list returns true at once.
     */
    private synchronized boolean processCallback(LinkedList<ILiveProcessCallBack> liveProcessCallBacks){
        boolean isComplete = true;
        while (!liveProcessCallBacks.isEmpty()){
            ILiveProcessCallBack callBack = liveProcessCallBacks.removeFirst();
            callBack.onCallBack(mBaseLiveController);
            if (callBack.isBlock()){
                isComplete = false;
                break;
            }
        }
        return isComplete;
    }

    public void clear(){
        mEnterSuccessCallBacks.clear();
        mInitModuleStartCallbacks.clear();
        mInitModuleSuccessCallbacks.clear();
    }

    /**
     * Null is ignored, and a callback whose type matches no case is dropped without being queued.
     */
    public void addLiveProcess(ILiveProcessCallBack liveProcessCallBack){
        if (liveProcessCallBack == null){
            return;
        }
        switch (liveProcessCallBack.getLiveProcessType()){
            case "enter_success":{
                mEnterSuccessCallBacks.add(liveProcessCallBack);
                break;
            }
            case "initmodule_start":{
                mInitModuleStartCallbacks.add(liveProcessCallBack);
                break;
            }
            case "initModule_success":{
                mInitModuleSuccessCallbacks.add(liveProcessCallBack);
                break;
            }
        }
    }
}
