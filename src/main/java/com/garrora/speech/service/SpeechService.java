/*
 * Android Service that exposes one SpeechRecogBinder, created in the constructor, to bound
 * clients. onBind returns that binder only for the "START_SPEECH_RECOG_SERVICE" action; any other
 * action gets null, so such a bind yields no interface.
 */
package com.garrora.speech.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import com.garrora.speech.speechrecognizer.EvaluatorListener;
import com.garrora.speech.speechrecognizer.IRecogCallback;
import com.garrora.speech.utils.SpeechEvaluatorUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

/**
 * 语音识别服务类,将aidl接入SpeechRecogBinder转换为service进行实现
 */
public class SpeechService extends Service {
    private SpeechRecogBinder speechRecogBinder;
    private SpeechEvaluatorUtils speechEvaluatorUtils;
    /**
     * 访问远程服务的传递句柄
     */
    IRecogCallback mListener;
    private EvaluatorListener mEvaCallback;
    private RemoteCallbackList<IRecogCallback> mRcblist = new RemoteCallbackList<>();
    protected Logger logger;


    public SpeechService() {
        // Created once per service instance, so every matching bind receives the same binder and
        // shares its state.
        speechRecogBinder = new SpeechRecogBinder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        if ("START_SPEECH_RECOG_SERVICE".equals(intent.getAction())) {
            return speechRecogBinder;
        }
        return null;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // logger is assigned in onCreate, which the system runs before onStartCommand, so it is
        // set here.
        logger.d("onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The tag here is fixed and separate from the binder's own logger tag.
        logger = LoggerFactory.getLogger("SpeechService");
        logger.d("onCreate");
    }


}
