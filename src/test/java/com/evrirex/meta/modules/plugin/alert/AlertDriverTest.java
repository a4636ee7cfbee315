package com.evrirex.meta.modules.plugin.alert;

import android.app.Dialog;
import android.widget.TextView;

import com.evrirex.meta.base.live.framework.live.PluginRoomRule;
import com.evrirex.meta.base.live.framework.live.PluginTestRoom;
import com.evrirex.next.AppTestRunner;
import com.evrirex.parentsmeeting.base.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Unity asks for a dialog; the student's button goes back to Unity with the dialog's tag. */
@RunWith(AppTestRunner.class)
public class AlertDriverTest {
    @Rule
    public final PluginRoomRule entry = new PluginRoomRule();
    private PluginTestRoom room;

    @Before
    public void setUp() throws Exception {
        room = entry.enter();
    }

    @Test
    public void unityDialogAnswersTheTappedButton() throws Exception {
        final int from = UnityPlayer.sent().size();
        UnityPlayer.engineCall(21, "api.dialog.show", "{\"title\":\"提示\",\"subTitle\":\"确定交卷吗？\",\"tag\":\"submit\","
                + "\"confirmText\":\"交卷\",\"cancelText\":\"再想想\"}");
        // the sign-in plugin's microphone dialog may show too: take the dialog that Unity asked for
        final Dialog[] shown = new Dialog[1];
        PluginTestRoom.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView message = d.findViewById(R.id.tv_dialog_message);
                if (d.isShowing() && message != null && "确定交卷吗？".contentEquals(message.getText())) {
                    shown[0] = d;
                }
            }
            return shown[0] != null;
        });
        Dialog dialog = shown[0];
        assertEquals("再想想", ((TextView) dialog.findViewById(R.id.tv_dialog_cancel)).getText().toString());
        TextView confirm = dialog.findViewById(R.id.tv_dialog_verify);
        assertEquals("交卷", confirm.getText().toString());
        confirm.performClick();
        PluginTestRoom.waitFor(() -> PluginTestRoom.sentSince(from).contains("api.dialog.show"));
        String sent = PluginTestRoom.sentSince(from);
        assertTrue(sent, sent.contains("\\\"status\\\":1") && sent.contains("\\\"tag\\\":\\\"submit\\\""));
    }
}
