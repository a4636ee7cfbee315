/*
 * Implements the remote speech-recognition interface and relays recognizer events (speech start,
 * volume, PCM samples) from local EvaluatorListener objects to the remote IRecogCallback stored in
 * mListener. Failures are delivered as a ResultEntity with status ERROR and are also logged as
 * string maps through SpeechUmsAgent. The listener callbacks and failRequest read mListener and
 * mParam, so checkRecogCPUPerformance must run first, and mParam must be non-null. Runnables are
 * queued on one worker thread, so they run one at a time in submission order.
 */
package com.garrora.speech.service;

import android.os.RemoteException;

import com.garrora.speech.speechrecognizer.EvaluatorListener;
import com.garrora.speech.speechrecognizer.EvaluatorListenerWithPCM;
import com.garrora.speech.speechrecognizer.IOnFileDownloadProgress;
import com.garrora.speech.speechrecognizer.IOnFileSuccess;
import com.garrora.speech.speechrecognizer.IRecogCallback;
import com.garrora.speech.speechrecognizer.ISpeechRecogInterface;
import com.garrora.speech.speechrecognizer.ResultEntity;
import com.garrora.speech.speechrecognizer.SpeechParamEntity;
import com.garrora.speech.speechrecognizer.SpeechUmsAgent;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class SpeechRecogBinder extends ISpeechRecogInterface.Stub {
    /**
     * Used both as the logger tag and as the tag passed with every SpeechUmsAgent log map.
     */
    String TAG = "SpeechRecogBinder";
    private IRecogCallback mListener;
    /**
     * Static, so it is shared by every binder instance in the process, and the last listener set
     * replaces any earlier one.
     */
    public static IOnFileDownloadProgress progressListener;
    private EvaluatorListener mEvaCallback;
    private SpeechParamEntity mParam;
    private int language;
    private boolean isInitSuccess;
    private boolean isOnlineAndOffline;
    /**
     * Type codes handed to SpeechRunable; execute in BaseListener always passes EVALUATE_ONLINE.
     */
    private final int EVALUATE_OFFLINE = 0, EVALUATE_ONLINE = 1, RECOGNITION_OFFLINE = 2, RECOGNITION_ONLINE = 3;
    private boolean isFirstInit = true;
    protected Logger logger;
    /**
     * Single-threaded, so queued SpeechRunable tasks never overlap and run in the order they were
     * submitted.
     */
    ExecutorService workThread = Executors.newSingleThreadExecutor();
    public final static String RECOG_TIME = "check_cpu_recog_time";
    public final static String RECOG_RESULT = "check_cpu_recog_result";

    public SpeechRecogBinder() {
        logger = LoggerFactory.getLogger(TAG);
    }


    @Override
    public void initLanguage(int languageTemp, String userID, IOnFileSuccess
            successListener) throws RemoteException {
        // Binder calls can arrive on several binder threads at once, so locking on the binder
        // keeps two initLanguage calls from running init at the same time.
        synchronized (this) {
            init(languageTemp, userID, successListener);
        }
    }

    @Override
    public void setProgressListener(IOnFileDownloadProgress progressListener) throws RemoteException {
        // Writes the static field, so the listener applies to all binders, not only this one.
        SpeechRecogBinder.progressListener = progressListener;
    }

    @Override
    public void transferData(byte[] ZipContentsJSON, int length) {

    }

    private void init(int languageTemp, String userID, IOnFileSuccess iOnFileSuccess) {
        logger.d("new speech init:language=" + languageTemp);
    }



    @Override
    public void startRecog(SpeechParamEntity param, IRecogCallback listener) throws RemoteException {
    }

    /**
     * Reports a failure to a local listener as an ERROR result with an empty curString, then logs
     * it as "recogfail1". Exceptions from onResult are not caught here, so they skip the logging.
     * Exceptions during logging, including a null mParam, go to XrsCrashReport.
     */
    private void failRequest(EvaluatorListener listener, int errornNo) {
        ResultEntity resultEntity = new ResultEntity();
        resultEntity.setStatus(ResultEntity.ERROR);
        resultEntity.setErrorNo(errornNo);
        resultEntity.setCurString("");
        listener.onResult(resultEntity);
        try {
            Map<String, String> umsMap = new HashMap<>();
            umsMap.put("logtype", "recogfail1");
            // Converts the number with string concatenation, so error 3 is logged as "3".
            umsMap.put("errorno", errornNo + "");
            umsMap.put("type", mParam.getRecogType() + "");
            JSONObject extraJson = mParam.getExtraJson();
            if (extraJson != null) {
                umsMap.put("extra", extraJson + "");
            }
            SpeechUmsAgent.umsAgentDebugOffline(umsMap, TAG);
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    /**
     * Remote variant: a RemoteException from the callback is caught, and the call flag records
     * whether delivery succeeded. The "call" entry is "true" or "false" in the "recogfail2" log,
     * which keeps it apart from the local variant.
     */
    private void failRequest(IRecogCallback listener, int errornNo) {
        boolean call = false;
        try {
            ResultEntity resultEntity = new ResultEntity();
            resultEntity.setStatus(ResultEntity.ERROR);
            resultEntity.setErrorNo(errornNo);
            resultEntity.setCurString("");
            listener.onResult(resultEntity);
            call = true;
        } catch (RemoteException e) {
            call = false;
            e.printStackTrace();
        }
        try {
            Map<String, String> umsMap = new HashMap<>();
            umsMap.put("logtype", "recogfail2");
            umsMap.put("errorno", errornNo + "");
            umsMap.put("call", call + "");
            umsMap.put("type", mParam.getRecogType() + "");
            JSONObject extraJson = mParam.getExtraJson();
            if (extraJson != null) {
                umsMap.put("extra", extraJson + "");
            }
            SpeechUmsAgent.umsAgentDebugOffline(umsMap, TAG);
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }


    /**
     * Captures type, param and listener when it is built, so a queued task keeps those references
     * even if mParam or mEvaCallback change before it runs.
     */
    class SpeechRunable implements Runnable {
        int type;
        SpeechParamEntity param;
        EvaluatorListener evaluatorListener;

        public SpeechRunable(int type, SpeechParamEntity param, EvaluatorListener evaluatorListener) {
            this.type = type;
            this.param = param;
            this.evaluatorListener = evaluatorListener;
        }

        @Override
        public void run() {
        }
    }


    @Override
    public void cancel() throws RemoteException {
        logger.d("cancel");
    }

    @Override
    public void stop() throws RemoteException {
        logger.d("stop");
    }

    @Override
    public boolean isRecogOfflineSuccess() throws RemoteException {
        logger.d("isRecogOfflineSuccess");
        return false;
    }

    @Override
    public boolean isOfflineFail() throws RemoteException {
        logger.d("isOfflineFail");
        // Always the exact negation of isOfflineSuccess, since both read the same flag.
        return !isInitSuccess;
    }

    @Override
    public boolean isOfflineSuccess() throws RemoteException {
        logger.d("isOfflineSuccess");
        return isInitSuccess;
    }

    @Override
    public void setPause(boolean isPause) throws RemoteException {
        logger.d("setIsPause");
    }

    @Override
    public void reSubmit() throws RemoteException {
        logger.d("reSubmit");
    }


    /**
     * Stores the remote callback that BaseListener forwards to, and points mEvaCallback at the
     * shared evaluatorListener. That field is initialised during construction, so it is non-null
     * here.
     */
    @Override
    public void checkRecogCPUPerformance(IRecogCallback listener) throws RemoteException {
        mListener = listener;
        mEvaCallback = evaluatorListener;
    }

    /**
     * True only when the requested language matches the stored one and the init flag is set; with
     * language 2 and the flag true, a request for 1 returns false.
     */
    private boolean isInitSuccess(int languageType) {
        return languageType == language && isInitSuccess;

    }

    /**
     * Widens each 16-bit sample to int with its sign kept, so -32768 stays -32768; the remote
     * callback takes an int array.
     */
    private int[] toIntArray(short[] rawData) {
        int[] intArray = new int[rawData.length];
        for (int i = 0; i < rawData.length; i++) {
            intArray[i] = rawData[i];
        }
        return intArray;
    }

    /**
     * Logs a "changeOnline" entry with the recognition type, pid and the binder's current
     * language; param must be non-null.
     */
    private void changeOnlineLog(SpeechParamEntity param) {
        Map<String, String> umsMap = new HashMap<>();
        umsMap.put("logtype", "changeOnline");
        umsMap.put("type", param.getRecogType() + "");
        umsMap.put("pid", param.getPid());
        umsMap.put("lang", language + "");
        SpeechUmsAgent.umsAgentDebugOffline(umsMap, TAG);
    }

    /**
     * Forwards recognizer events to mListener, which must already be set by
     * checkRecogCPUPerformance or the calls throw NullPointerException.
     */
    private class BaseListener implements EvaluatorListener {
        long before;

        @Override
        public void onResult(ResultEntity result) {

        }

        @Override
        public void onBeginOfSpeech() {
            boolean call;
            try {
                mListener.onBeginOfSpeech();
                call = true;
            } catch (RemoteException e) {
                call = false;
                e.printStackTrace();
            }
            // The start time is taken after the remote call returns and is kept in before so it
            // outlives this call.
            Map<String, String> umsMap = new HashMap<>();
            umsMap.put("logtype", "recogstart");
            before = System.currentTimeMillis();
            umsMap.put("startTime", before + "");
            umsMap.put("call", call + "");
            umsMap.put("type", mParam.getRecogType() + "");
            JSONObject extraJson = mParam.getExtraJson();
            if (extraJson != null) {
                umsMap.put("extra", extraJson + "");
            }
            SpeechUmsAgent.umsAgentDebugOffline(umsMap, TAG);
        }

        /**
         * Queues an EVALUATE_ONLINE task on the worker thread, using whatever mParam and
         * mEvaCallback hold at this moment.
         */
        protected void execute() {
            workThread.execute(new SpeechRunable(EVALUATE_ONLINE, mParam, mEvaCallback));
        }

        @Override
        public void onVolumeUpdate(int volume) {
            // A RemoteException is swallowed, so volume updates never throw back into the
            // recognizer.
            try {
                mListener.onVolumeUpdate(volume);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both listeners are created once per binder as field initialisers; PcmListener is an inner
     * class and needs this enclosing instance.
     */
    private EvaluatorListener evaluatorListener = new BaseListener();
    private EvaluatorListenerWithPCM evaluatorListenerWithPCM = new PcmListener();

    /**
     * Adds PCM forwarding on top of BaseListener's speech-start and volume relaying.
     */
    class PcmListener extends BaseListener implements EvaluatorListenerWithPCM {
        @Override
        public void onRecordPCMData(short[] bytes, int length) {
            try {
                // The sample count is passed through unchanged next to the widened array.
                mListener.onRecordPCMData(toIntArray(bytes), length);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void execute() {
        }

    }
}
