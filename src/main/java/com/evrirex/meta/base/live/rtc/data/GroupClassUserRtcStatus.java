/*
 * Extends the base per-user RTC status with group-class speaking state: ready, speaking and
 * next-in-line flags, an integer link-mic state and an attached GroupHonorStudent. The two
 * teacher-mute checks read inherited fields, and reset clears only part of the added state after
 * the base reset.
 */
package com.evrirex.meta.base.live.rtc.data;

import com.evrirex.meta.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.meta.base.live.rtc.core.user.UserRTCStatus;

public class GroupClassUserRtcStatus extends UserRTCStatus {
    /**
     * 是否做好准备发言
     */
    private boolean isReadySpeak = false;
    /**
     * 是否在发言
     */
    private boolean isSpeak = false;

    /**
     * 是否是下一轮发言
     */
    private boolean isNextSpeak = false;

    /**
     * Raw link-mic state, 0 until set; only the value 2 makes isLinkMic return true, so 0, 1 or
     * any other number reads as not linked.
     */
    private int linkMic = 0;

    GroupHonorStudent groupHonorStudent;

    public GroupHonorStudent getGroupHonorStudent() {
        return groupHonorStudent;
    }

    public void setGroupHonorStudent(GroupHonorStudent groupHonorStudent) {
        this.groupHonorStudent = groupHonorStudent;
    }

    public boolean isNextSpeak() {
        return isNextSpeak;
    }

    public void setNextSpeak(boolean nextSpeak) {
        isNextSpeak = nextSpeak;
    }

    /**
     * 是否已经在发言中
     */
    public boolean isSpeak() {
        return isSpeak;
    }

    public void setSpeak(boolean speak) {
        isSpeak = speak;
    }

    public boolean isReadySpeak() {
        return isReadySpeak;
    }

    public void setReadySpeak(boolean readySpeak) {
        isReadySpeak = readySpeak;
    }

    public int getLinkMic() {
        return linkMic;
    }

    public boolean isLinkMic() {
        return linkMic == 2;
    }

    public void setLinkMic(int linkMic) {
        this.linkMic = linkMic;
    }

    /**
     * True when the inherited teacherMuteVideo value is 0, and the audio check below works the
     * same way; any nonzero value returns false.
     */
    public boolean isTeacherMuteVideo() {
        return teacherMuteVideo == 0;
    }

    public boolean isTeacherMuteAudio() {
        return teacherMuteAudio == 0;
    }

    /**
     * Clears only the speaking and next-speaker flags after the base state, so isReadySpeak,
     * linkMic and groupHonorStudent survive a reset.
     */
    @Override
    public void reset() {
        super.reset();
        isSpeak = false;
        isNextSpeak = false;
    }
}
