/*
 * Business tag strings for RTC use; the audio call and collective speech tags hold the same value
 * as the team room tag.
 */
package com.evrirex.meta.modules.plugin.player.rtcbase;

public class RtcBusinessTags {
    //多人语音通话使用的标签
   public final static String META_TEAM_ROOM = "meta_team_room";
    public final static String META_AUDIO_CALL = "meta_team_room";
    public final static String META_COLLECTIVE_SPEECH = "meta_team_room";
    public final static String META_TEACHER_PLAYER = "meta_teacher_player";
}
