/*
 * Builds a panel of buttons for driving live-room features by hand. The constructor stores the
 * room provider and wires the buttons in initListener. Most handlers wrap a JSON string in a
 * BridgeRequestParams and pass it, with an action name, to the business event listener held by the
 * UnityApiBridge singleton. The three message buttons go through the provider's IRC controller
 * instead, and the end-course button posts on PluginEventBus. addRtcTest adds toggle buttons whose
 * state lives in the boolean fields, plus a lottie trigger.
 */
package com.evrirex.meta.modules.plugin.test;

import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.elbevio.meta.modules.metaunity.bridges.BridgeRequestParams;
import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.meta.modules.plugin.bridge.bll.VibrateBll;
import com.evrirex.meta.modules.plugin.chat.entity.AudioMsgEntity;
import com.evrirex.meta.modules.plugin.heartbeat.UserOnlineDriver;
import com.evrirex.meta.modules.plugin.lotties.LottieRaramsBean;
import com.evrirex.meta.modules.plugin.menu.bll.AudioFileAsrBll;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TestView extends BaseLivePluginView {
    /**
     * Room provider saved by the constructor; the three IRC buttons reach the message controller
     * through it on each click.
     */
    ILiveRoomProvider mLiveRoomProvider;
    /**
     * View references filled by initViews; msg supplies the text for the three IRC send buttons,
     * and the rest are the panel and record buttons.
     */
    private Button sendRooms;
    private Button sendTeacher;
    private Button sendServer;
    private EditText msg;
    private Button showAudioRecordPanelBtn;
    private Button hideAudioRecordPanelBtn;
    private Button recessBtn;

    /**
     * Stores the provider before calling initListener so that the IRC handlers can reach it.
     * initListener dereferences the button fields at once, so they must already be resolved when
     * it runs.
     */
    public TestView(Context context,ILiveRoomProvider liveRoomProvider) {
        super(context);
        mLiveRoomProvider = liveRoomProvider;
        initListener();
    }

    /**
     * Toggle states for the RTC test buttons. Field initializers run after super(context) returns
     * and before the constructor body calls initListener, so addRtcTest labels the buttons with
     * these starting values.
     */
    boolean videoEnable = true;
    boolean audioEnable = true;
    boolean muteAllVideo = false;
    boolean muteAllAudio = false;
    boolean showView = false;

    /**
     * Returns the layout resource for this panel; every id looked up in this class is expected to
     * exist in it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.test_irc;
    }

    /**
     * Runs the base setup first, then caches the views that initListener uses by field; the other
     * buttons are looked up directly where their listeners are attached.
     */
    @Override
    public void initViews() {
        super.initViews();

        sendRooms=findViewById(R.id.irc_room);
        sendTeacher=findViewById(R.id.irc_teacher);
        sendServer=findViewById(R.id.irc_server);
        showAudioRecordPanelBtn = findViewById(R.id.showAudioRecordPanel);
        hideAudioRecordPanelBtn = findViewById(R.id.hideAudioRecordPanel);
        recessBtn = findViewById(R.id.recess);
        msg=findViewById(R.id.edit);
    }

    /**
     * Fills api, index and datas in one step, for a request that must carry its own action name
     * and position.
     */
    private BridgeRequestParams createBridgeRequestParams(String api,int index,String datas) {
        BridgeRequestParams bridgeRequestParams = new BridgeRequestParams();
        bridgeRequestParams.api = api;
        bridgeRequestParams.index = index;
        bridgeRequestParams.datas = datas;
        return bridgeRequestParams;
    }

    /**
     * Sets only datas, so api and index keep the BridgeRequestParams defaults; the action name
     * travels separately as the first argument of onUnityAction. Callers pass an empty string when
     * an action needs no payload.
     */
    private BridgeRequestParams createBridgeRequestParams(String datas) {
        BridgeRequestParams bridgeRequestParams = new BridgeRequestParams();
        bridgeRequestParams.datas = datas;
        return bridgeRequestParams;
    }

    /**
     * Attaches a handler to each test button and calls addRtcTest last. The Unity-bound handlers
     * fetch the bridge listener at click time rather than caching it, so they use whatever
     * listener is installed when the button is pressed.
     */
    public void initListener() {
        sendRooms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit box is read at click time, so whatever is typed when the button is
                // pressed is sent; an empty box sends an empty string.
                mLiveRoomProvider.getIrcControllerProvider().sendMessage(msg.getText().toString());
            }
        });
        sendTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same text source as the room button, routed to sendNoticeToMain.
                mLiveRoomProvider.getIrcControllerProvider().sendNoticeToMain(msg.getText().toString());
            }
        });
        sendServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same text source again, routed to sendNoticeToServer.
                mLiveRoomProvider.getIrcControllerProvider().sendNoticeToServer(msg.getText().toString());
            }
        });

        // Opens the recording panel with a fixed JSON literal that turns auto upload on.
        showAudioRecordPanelBtn.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                BridgeRequestParams bridge = new BridgeRequestParams();
                UnityApiBridge.getInstance().getUnityBusinessEventListener().onUnityAction("plugin.audiorecord.show",
                    createBridgeRequestParams("{\"isAutoUpload\":true}"));
            }
        });

        // Sends the hide action with the same payload as the show button.
        hideAudioRecordPanelBtn.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                UnityApiBridge.getInstance().getUnityBusinessEventListener().onUnityAction("plugin.audiorecord.hide",
                    createBridgeRequestParams("{\"isAutoUpload\":true}"));
            }
        });

        // This action name uses underscores, unlike the dotted names elsewhere, and it carries an
        // empty payload.
        recessBtn.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                UnityApiBridge.getInstance().getUnityBusinessEventListener().onUnityAction("plugin_recess_show",
                    createBridgeRequestParams(""));
            }
        });

        // Hides the whole inflated panel. GONE also gives up its layout space, unlike INVISIBLE.
        findViewById(R.id.exitTest).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                getInflateView().setVisibility(View.GONE);
            }
        });

        findViewById(R.id.startSR_btn).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                JSONObject jsonObject = new JSONObject();
                // JSONObject.put throws only for a null key or a non-finite number, and neither
                // occurs here. The send sits after this block, so a throw would still send
                // whatever keys had been added before it.
                try {
                    jsonObject.put("unityWidth",0);
                    jsonObject.put("unityHeight",0);
                    jsonObject.put("removeLeft",0.2f);
                    jsonObject.put("removeTop",0.2f);
                    jsonObject.put("removeRight",0.2f);
                    jsonObject.put("removeBottom",0.2f);
                    jsonObject.put("removeWidthRatio",0);
                    jsonObject.put("removeheightRatio",0.2f);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UnityApiBridge.getInstance().getUnityBusinessEventListener().onUnityAction("plugin.screenrecord.start",
                    createBridgeRequestParams(jsonObject.toString()));
            }
        });

        // Stops the recording and asks for upload, album save and submit in the same request.
        findViewById(R.id.stopSR_btn).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("needUpload",true);
                    jsonObject.put("needSaveAlbum",true);
                    jsonObject.put("needSubmit",true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // As with the start button, the send happens after the catch, so it runs even if a
                // put fails.
                UnityApiBridge.getInstance().getUnityBusinessEventListener().onUnityAction("plugin.screenrecord.stop",
                    createBridgeRequestParams(jsonObject.toString()));
            }
        });

        findViewById(R.id.restartSR_btn).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                // Sends two actions in order: first restart the screen recording, then play a
                // lottie once. The second call does not wait for any result from the first.
                UnityApiBridge.getInstance().getUnityBusinessEventListener().onUnityAction("plugin.screenrecord.restart",
                    createBridgeRequestParams(""));
                // Only the name and the loop count are set; the bean is serialized with its class
                // given explicitly to GsonUtils.
                LottieRaramsBean lottieRaramsBean = new LottieRaramsBean();
                lottieRaramsBean.lottieName = "playCheerAnimation";
                lottieRaramsBean.loopTime = 1;
                UnityApiBridge.getInstance().getUnityBusinessEventListener().onUnityAction("plugin.lotties.play",
                    createBridgeRequestParams(GsonUtils.toJson(lottieRaramsBean, LottieRaramsBean.class)));
            }
        });

        findViewById(R.id.byteIRCBtn).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                // Calls the bridge's IRC entry point directly with a fixed string, without going
                // through the business listener.
                UnityApiBridge.getInstance().ircNativeCallUnity("testuser_byte");
            }
        });

        findViewById(R.id.byteIRCBtn1).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                JSONObject jsonObject = new JSONObject();
                byte[] s = new byte[100];
                Arrays.fill(s, (byte) 2);
                try {
                    // NO_WRAP keeps the Base64 output on one line. The 100 bytes form 34 groups of
                    // three, the last one padded, so the encoded string is 34 × 4 = 136
                    // characters.
                    jsonObject.put("data", Base64.encodeToString(s, Base64.NO_WRAP));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.endCourse_btn).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                // Posts the end-of-course event under the event_course key instead of going
                // through Unity. The event data is built for UserOnlineDriver.class with the
                // string end_course.
                PluginEventBus.onEvent("event_course", PluginEventData.obtainData(UserOnlineDriver.class, "end_course"));

            }
        });

        findViewById(R.id.pushRtc_btn).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                // An empty JSONObject serializes to {}, so the show action gets a payload with no
                // fields.
                JSONObject jsonObject = new JSONObject();
                UnityApiBridge.getInstance().getUnityBusinessEventListener()
                    .onUnityAction("api.rtc.showView", createBridgeRequestParams(jsonObject.toString()));
            }
        });
        findViewById(R.id.endPushRtc_btn).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                // Counterpart of the push button, also sent with an empty object.
                JSONObject jsonObject = new JSONObject();
                UnityApiBridge.getInstance().getUnityBusinessEventListener()
                    .onUnityAction("api.rtc.hideView", createBridgeRequestParams(jsonObject.toString()));
            }
        });

        findViewById(R.id.startRecord_btn).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                // The three record buttons share the buss.menu.audiochat action and differ only in
                // the action field: press_down here, press_up and cancel below. The send is inside
                // the try, so a failed put would skip it.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("action", "press_down");
                    UnityApiBridge.getInstance().getUnityBusinessEventListener()
                        .onUnityAction("buss.menu.audiochat", createBridgeRequestParams(jsonObject.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        findViewById(R.id.endRecord_btn).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                // Sends press_up, the step that follows press_down from the start button.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("action", "press_up");
                    UnityApiBridge.getInstance().getUnityBusinessEventListener()
                        .onUnityAction("buss.menu.audiochat", createBridgeRequestParams(jsonObject.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.cancelRecord_btn).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                // Sends cancel on the same action, the third of the three record states.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("action", "cancel");
                    UnityApiBridge.getInstance().getUnityBusinessEventListener()
                        .onUnityAction("buss.menu.audiochat", createBridgeRequestParams(jsonObject.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.vibrate_btn).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                // Wall-clock millis are non-negative, so clickTime % 3 is always 0, 1 or 2 and the
                // default branch never runs; for example 1000 % 3 = 1 selects case 1.
                long clickTime = System.currentTimeMillis();
                // The OS info request goes out on every click, before the vibration case is chosen
                // and whichever case it is.
                UnityApiBridge.getInstance().getUnityBusinessEventListener()
                    .onUnityAction("api.os.info", createBridgeRequestParams(""));
                // Cycles through three vibration patterns depending on the click time
                switch ((int) (clickTime % 3)) {
                    // Only this case sets type 1, and it leaves the data list unset.
                    case 0: {
                        XesToastUtils.showToast("短震动.");
                        VibrateBll.VibrateRequestParam vibrateRequestParam = new VibrateBll.VibrateRequestParam();
                        vibrateRequestParam.type = 1;
                        UnityApiBridge.getInstance().getUnityBusinessEventListener()
                            .onUnityAction("api.vibrate.start", createBridgeRequestParams(GsonUtils.toJson(vibrateRequestParam)));
                        break;
                    }
                    // Cases 1 and 2 both use type 0 with a one-entry data list. They differ only
                    // in the first DataBean argument, 1 here and 10 below, and both pass 1000 as
                    // the second.
                    case 1: {
                        XesToastUtils.showToast("强度1，时长1秒");
                        VibrateBll.VibrateRequestParam vibrateRequestParam = new VibrateBll.VibrateRequestParam();
                        vibrateRequestParam.type = 0;
                        vibrateRequestParam.data = new ArrayList<>();
                        vibrateRequestParam.data.add(new VibrateBll.VibrateRequestParam.DataBean(1, 1000));
                        UnityApiBridge.getInstance().getUnityBusinessEventListener()
                            .onUnityAction("api.vibrate.start", createBridgeRequestParams(GsonUtils.toJson(vibrateRequestParam)));
                        break;
                    }
                    case 2: {
                        XesToastUtils.showToast("最大强度震动1秒");
                        VibrateBll.VibrateRequestParam vibrateRequestParam = new VibrateBll.VibrateRequestParam();
                        vibrateRequestParam.type = 0;
                        vibrateRequestParam.data = new ArrayList<>();
                        vibrateRequestParam.data.add(new VibrateBll.VibrateRequestParam.DataBean(10, 1000));
                        UnityApiBridge.getInstance().getUnityBusinessEventListener()
                            .onUnityAction("api.vibrate.start", createBridgeRequestParams(GsonUtils.toJson(vibrateRequestParam)));
                        break;
                    }
                    default:break;
                }
            }
        });

        findViewById(R.id.asr_btn).setOnClickListener(new OnUnDoubleClickListener() {
            String preTaskId;
            AudioFileAsrBll asrBll;
            int index=0;
            @Override
            public void onUnDoubleClick(View v) {
                // Each click builds a new three-entry list, the first with its flag set to true
                // and the other two false, and sends it serialized as the recordinglist payload.
                List<AudioMsgEntity> list = new ArrayList<>();
                list.add(new AudioMsgEntity(true, "我"));
                list.add(new AudioMsgEntity(false, "张三"));
                list.add(new AudioMsgEntity(false, "ABCDEFGHIJ"));
                UnityApiBridge.getInstance().getUnityBusinessEventListener()
                    .onUnityAction("buss.menu.recordinglist", createBridgeRequestParams(GsonUtils.toJson(list)));
            }
        });

        // The RTC controls are attached after all the other listeners.
        addRtcTest();
    }

    /**
     * Makes the RTC panel visible and wires the toggle buttons plus a lottie button. Each toggle
     * flips its field, relabels the button from the new value, then sends that value with a fixed
     * uid literal, so the label and the sent value match after every click. For example, with
     * videoEnable starting true, the first click labels the button enableVideo-false and sends
     * mute:false.
     */
    void addRtcTest(){
        findViewById(R.id.rtc_test_pannel).setVisibility(View.VISIBLE);
        Button btn = findViewById(R.id.enable_video);
        btn.setText("enableVideo-"+(videoEnable?"true":"false"));
        btn.setOnClickListener(v-> {
            videoEnable=!videoEnable;
            btn.setText("enableVideo-"+(videoEnable?"true":"false"));
            // The payload is built by string concatenation. A boolean concatenates as the bare
            // token true or false, so mute arrives without quotes and JSON reads it as a boolean.
            UnityApiBridge.getInstance().getUnityBusinessEventListener()
                    .onUnityAction("api.rtc.enableVideo", createBridgeRequestParams(
                            "{" +
                                    "    \"uid\":1234546," +
                                    "    \"mute\":"+videoEnable +
                                    "}"
                    ));
        });
        // Same pattern as the video toggle, driven by audioEnable, which also starts true.
        Button audioBtn = findViewById(R.id.enable_audio);
        audioBtn.setText("enableAudio-"+(audioEnable?"true":"false"));
        audioBtn.setOnClickListener(v-> {
            audioEnable=!audioEnable;
            audioBtn.setText("enableAudio-"+(audioEnable?"true":"false"));
            UnityApiBridge.getInstance().getUnityBusinessEventListener()
                    .onUnityAction("api.rtc.enableAudio", createBridgeRequestParams(
                            "{" +
                                    "    \"uid\":1234546," +
                                    "    \"mute\":"+audioEnable +
                                    "}"
                    ));
        });
        // muteAllVideo starts false, so the first click labels the button muteAllVideo-true and
        // sends mute:true.
        Button muteAllVideoBtn = findViewById(R.id.muteAll_video);
        muteAllVideoBtn.setText("muteAllVideo-"+(muteAllVideo?"true":"false"));
        muteAllVideoBtn.setOnClickListener(v-> {
            muteAllVideo=!muteAllVideo;
            muteAllVideoBtn.setText("muteAllVideo-"+(muteAllVideo?"true":"false"));
            UnityApiBridge.getInstance().getUnityBusinessEventListener()
                    .onUnityAction("api.rtc.muteAllVideo", createBridgeRequestParams(
                            "{" +
                                    "    \"uid\":1234546," +
                                    "    \"mute\":"+muteAllVideo +
                                    "}"
                    ));
        });
        // Same pattern for muteAllAudio, which also starts false, so the first click sends
        // mute:true.
        Button muteAllAudioBtn = findViewById(R.id.muteAll_audio);
        muteAllAudioBtn.setText("muteAllAudio-"+(muteAllAudio?"true":"false"));
        muteAllAudioBtn.setOnClickListener(v-> {
            muteAllAudio=!muteAllAudio;
            muteAllAudioBtn.setText("muteAllAudio-"+(muteAllAudio?"true":"false"));
            UnityApiBridge.getInstance().getUnityBusinessEventListener()
                    .onUnityAction("api.rtc.muteAllAudio", createBridgeRequestParams(
                            "{" +
                                    "    \"uid\":1234546," +
                                    "    \"mute\":"+muteAllAudio +
                                    "}"
                    ));
        });
        Button showViewBtn = findViewById(R.id.showView);
        // The inverted test gives the same label as the form used in the click handler,
        // showView-false at start.
        showViewBtn.setText("showView-"+(!showView?"false":"true"));
        showViewBtn.setOnClickListener(v-> {
            showView=!showView;
            showViewBtn.setText("showView-"+(showView?"true":"false"));
            // Unlike the other toggles, this flag chooses between two actions: showView with the
            // full payload at position 0,0, or hideView with only uid and isTeacher.
            if(showView)
                UnityApiBridge.getInstance().getUnityBusinessEventListener()
                        .onUnityAction("api.rtc.showView", createBridgeRequestParams(
                                "{" +
                                        "    \"uid\":1234546," +
                                        "    \"isTeacher\":true," +
                                        "    \"videoActive\":true," +
                                        "    \"audioActive\":true," +
                                        "    \"x\":0," +
                                        "    \"y\":0" +
                                        "}"
                        ));
            else
                UnityApiBridge.getInstance().getUnityBusinessEventListener()
                        .onUnityAction("api.rtc.hideView", createBridgeRequestParams(
                                "{" +
                                "    \"uid\":1234546," +
                                "    \"isTeacher\":true" +
                                "}"
                        ));

        });

        findViewById(R.id.lottie_btn).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                // Plays the cheer lottie five times with level -1, xPercent and yPercent 0, and
                // wPercent and hPercent 1.
                LottieRaramsBean lottieRaramsBean  = new LottieRaramsBean();
                lottieRaramsBean.lottieName = "playCheerAnimation";
                lottieRaramsBean.loopTime = 5;
                lottieRaramsBean.level=-1;
                lottieRaramsBean.xPercent = 0;
                lottieRaramsBean.yPercent = 0;
                lottieRaramsBean.wPercent = 1;
                lottieRaramsBean.hPercent = 1;

                // The params are built by hand because this request also sets key, which neither
                // helper does. Here api and index travel inside the params, and the action name
                // passed to onUnityAction is plugin.lottie.play rather than the api value.
                BridgeRequestParams bridgeRequestParams = new BridgeRequestParams();
                bridgeRequestParams.key="play";
                bridgeRequestParams.api="api.lottie.play";
                bridgeRequestParams.index=-1;
                bridgeRequestParams.datas=GsonUtils.toJson(lottieRaramsBean);
                UnityApiBridge.getInstance().getUnityBusinessEventListener()
                        .onUnityAction("plugin.lottie.play", bridgeRequestParams);
            }
        });
    }
}
