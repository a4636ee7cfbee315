/*
 * Bound service that talks to its client through Android Messengers. onBind saves the bind intent
 * and returns the binder of a service-side Messenger. The client must then send a message of type
 * 1000 whose replyTo carries its own Messenger. Only then does the handler store that Messenger
 * and call onBindClient with the saved intent, so subclasses start their work there. sendProgress
 * and sendFailure push messages back through the stored Messenger, and drop them while none is
 * stored.
 */
package com.elbevio.meta.modules.metahome;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public class BaseLoadService extends Service {


    private Intent intent;
    private Messenger mMessenger;
    private static final int MSG_GET_CLIENT_MESSENGER = 1000;
    private static final int MSG_UPDATE_PROGRESS = 1001;
    private static final int MSG_UPDATE_FAILURE = 1002;

    /**
     * 保存客户端的Messenger
     */
    private Messenger clientMessenger;

    private MessengerHandler handler;

    /**
     * The handler is built with no looper argument, so it runs on the looper of the thread that
     * constructs the service.
     */
    public BaseLoadService() {
        this.handler = new MessengerHandler();
        this.mMessenger = new Messenger(handler);
    }

    public void onBindClient(Intent intent) {
    }

    /**
     * 向客户端发送进度，消息类型为1001
     *
     * @param progress 进度，放在message.arg1中
     * @param extra    附加值，放在message.arg2中
     */
    public void sendProgress(int progress, int extra) {
        //进度回调
        Log.v("sssssssssss", "向客户端发送progress===" + progress);
        Message msg = Message.obtain(null, MSG_UPDATE_PROGRESS);

        msg.arg1 = progress;
        msg.arg2 = extra;

        try {
            // Before the client has sent its Messenger this is null, and the progress update is
            // dropped without an error.
            if (clientMessenger != null) {
                clientMessenger.send(msg);

            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void sendFailure() {
        //失败回调无需传对象
        Message msgDownloadFailed = Message.obtain(null, MSG_UPDATE_FAILURE);
        try {
            if (clientMessenger != null) {
                clientMessenger.send(msgDownloadFailed);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        this.intent = intent;
        return mMessenger.getBinder();
    }

    class MessengerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_GET_CLIENT_MESSENGER:
                    Log.v("sssssssssss", "收到客户端发来的messenger");
                    clientMessenger = msg.replyTo;
                    onBindClient(intent);
                    break;
            }
        }
    }
}
