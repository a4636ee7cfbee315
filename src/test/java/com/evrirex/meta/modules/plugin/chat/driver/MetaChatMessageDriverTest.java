package com.evrirex.meta.modules.plugin.chat.driver;

import android.view.View;
import android.widget.EditText;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.meta.base.live.framework.live.PluginRoomRule;
import com.evrirex.meta.base.live.framework.live.PluginTestRoom;
import com.evrirex.next.AppTestRunner;
import com.evrirex.next.TestHosts;
import com.evrirex.stub.server.ChatPeer;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The chat panel of the live room: a teacher's room message shows in the list, the student's typed message goes
 * out over IRC to the room and to Unity; a mute from the teacher (room data) greys the input and stops sending,
 * also after a switch of the lesson's mode.
 */
@RunWith(AppTestRunner.class)
public class MetaChatMessageDriverTest {
    @Rule
    public final PluginRoomRule entry = new PluginRoomRule();
    private PluginTestRoom room;

    @Before
    public void setUp() throws Exception {
        room = entry.enter();
    }

    private void typeAndSend(String text) {
        room.activity.findViewById(R.id.live_business_tv_msg_input).performClick();
        ((EditText) room.activity.findViewById(R.id.et_live_business_message_content)).setText(text);
        room.activity.findViewById(R.id.bt_live_business_message_send).performClick();
    }

    @Test
    public void messagesComeInAndGoOutThroughIrc() throws Exception {
        assertNotNull(room.driver(MetaChatMessageDriver.class));
        try (ChatPeer teacher = new ChatPeer(TestHosts.chat(), "t_20001")) {
            teacher.join("room_702");
            assertNotNull(teacher.await("onJoinRoomResponse", 5000));
            teacher.sendRoom("room_702", "{\"type\":\"130\",\"name\":\"王老师\",\"msg\":\"同学们好\"}");
            PluginTestRoom.waitFor(() -> room.chatMessages().contains("【主讲】王老师：同学们好"));

            int from = UnityPlayer.sent().size();
            typeAndSend("老师好");
            // other plugins may send their own room messages first
            String got = teacher.await("onRecvRoomMessage", 5000);
            while (got != null && !got.contains("老师好")) {
                got = teacher.await("onRecvRoomMessage", 5000);
            }
            assertNotNull(got);
            assertTrue(got.contains("\\\"msg\\\":\\\"老师好\\\"") || got.contains("\"msg\":\"老师好\""));
            PluginTestRoom.waitFor(() -> room.chatMessages().contains("我：老师好"));
            // and the shown message went to Unity
            assertTrue(PluginTestRoom.sentSince(from).contains("\"API\":\"sys.showChatMessage\",\"Result\":\"{\\\"message\\\":\\\"老师好\\\""));
            // the input closed after sending
            assertEquals(View.GONE, room.activity.findViewById(R.id.rl_live_business_message_content2).getVisibility());
        }
    }

    @Test
    public void teachersMuteStopsSending() throws Exception {
        try (ChatPeer teacher = new ChatPeer(TestHosts.chat(), "t_20001")) {
            teacher.join("room_702");
            assertNotNull(teacher.await("onJoinRoomResponse", 5000));
            teacher.setRoomData("room_702", "disable", "{\"disable\":{\"" + room.stuIrcId() + "\":1}}");
            PluginTestRoom.waitFor(() -> room.chatMessages().contains("你被老师禁言了"));
            // a switch of the lesson's mode rebuilds the chat views; the mute stays
            View input = room.activity.findViewById(R.id.live_business_tv_msg_input);
            teacher.setRoomData("room_702", "mode", "{\"mode\":\"in-training\"}");
            PluginTestRoom.waitFor(() -> room.activity.findViewById(R.id.live_business_tv_msg_input) != input);

            typeAndSend("还能说话吗");
            assertEquals("你已被禁言!", ShadowToast.getTextOfLatestToast());
            // other plugins may send their own room messages; none is the muted student's
            for (String got = teacher.await("onRecvRoomMessage", 1000); got != null; got = teacher.await("onRecvRoomMessage", 1000)) {
                assertFalse(got.contains("还能说话吗"));
            }
            assertFalse(room.chatMessages().contains("还能说话吗"));
        }
    }
}
