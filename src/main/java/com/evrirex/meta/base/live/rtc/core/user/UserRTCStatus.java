/*
 * Holds one user's media and session flags: camera and mic availability, user-chosen and
 * teacher-set audio and video states, readiness, join, selection and sync flags, and a volume. The
 * hasCamera and hasMic setters report whether the value actually changed, while the other setters
 * store blindly. reset restores most fields to their initial values but keeps the identity and
 * role fields.
 */
package com.evrirex.meta.base.live.rtc.core.user;

public class UserRTCStatus {

    /**
     * Stays -1 until an id is assigned; StatusCenter sets it from the user id when it creates an
     * instance.
     */
    private int stuId = -1;
    /** 是否开启摄像头*/
    private boolean hasCamera = true;
    /** 是否开启麦克风*/
    private boolean hasMic = true;
    /** 摄像头是否被占用 */
    private boolean cameraOccupy = false;
    /** 用户设置的音频状态*/
    private int userAudioState = -1;
    /** 用户设置的视频状态*/
    private int userVideoState = -1;
    /** 用户贴纸配置状态 */
    private int userStickerState = -1;
    /** 老师配置的音频状态，用于禁麦*/
    protected int teacherMuteAudio = -1;
    /** 老师配置的视频状态，用于禁视频*/
    protected int teacherMuteVideo = -1;
    /** 视频准备完成标记 */
    private boolean videoPrepared = false;
    /** 音频准备完成标记 */
    private boolean audioPrepared = false;
    /** 是否加入*/
    private boolean isJoined = false;
    /** 是否被选中 */
    private boolean choosed = false;
    /** 是否是调研用户 */
    private boolean isMonitor = false;
    /** 音量 0-100 */
    private int volume = 100;
    /** 用户状态是否同步过 */
    private boolean isSyncStatus = false;

    public boolean hasCamera() {
        return hasCamera;
    }

    /**
     * Returns true only when the stored value flips; for example, calling with true on a fresh
     * object returns false, since hasCamera starts as true.
     */
    public boolean setHasCamera(boolean hasCamera) {
        if(this.hasCamera != hasCamera) {
            this.hasCamera = hasCamera;
            return true;
        }
        return false;
    }

    public boolean hasMic() {
        return hasMic;
    }

    /**
     * Same change-reporting contract as setHasCamera: a repeated call with the same value returns
     * false and leaves the field alone.
     */
    public boolean setHasMic(boolean hasMic) {
        if(this.hasMic != hasMic) {
            this.hasMic = hasMic;
            return true;
        }
        return false;
    }

    public boolean isCameraOccupy() {
        return cameraOccupy;
    }

    /**
     * Plain setter with no change report, unlike the camera and mic flags.
     */
    public void setCameraOccupy(boolean cameraOccupy) {
        this.cameraOccupy = cameraOccupy;
    }

    public int getVolume() {
        return volume;
    }

    @Deprecated
    public void setVolume(int volume) {
        this.volume = volume;
    }

    public boolean isVideoPrepared() {
        return videoPrepared;
    }

    @Deprecated
    public void setVideoPrepared(boolean videoPrepared) {
        this.videoPrepared = videoPrepared;
    }

    public boolean isAudioPrepared() {
        return audioPrepared;
    }

    @Deprecated
    public void setAudioPrepared(boolean audioPrepared) {
        this.audioPrepared = audioPrepared;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    /** 是否是机器人*/
    public boolean isRobot() {
        // True only for id 0; the initial -1 does not count as a robot.
        return stuId == 0;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public boolean isMonitor() {
        return isMonitor;
    }

    public void setMonitor(boolean monitor) {
        isMonitor = monitor;
    }

    public boolean isJoined() {
        return isJoined;
    }

    @Deprecated
    public void setJoined(boolean joined) {
        isJoined = joined;
    }

    public int getUserAudioState() {
        return userAudioState;
    }

    public void setUserAudioState(int userAudioState) {
        this.userAudioState = userAudioState;
    }

    public int getUserStickerState() {
        return userStickerState;
    }

    public void setUserStickerState(int userStickerState) {
        this.userStickerState = userStickerState;
    }

    public int getUserVideoState() {
        return userVideoState;
    }

    public void setUserVideoState(int userVideoState) {
        this.userVideoState = userVideoState;
    }

    public int getTeacherMuteAudio() {
        return teacherMuteAudio;
    }

    /**
     * Public setter for the protected field; there is no range check, so any int is stored.
     */
    public void setTeacherMuteAudio(int teacherMuteAudio) {
        this.teacherMuteAudio = teacherMuteAudio;
    }

    public int getTeacherMuteVideo() {
        return teacherMuteVideo;
    }

    public void setTeacherMuteVideo(int teacherMuteVideo) {
        this.teacherMuteVideo = teacherMuteVideo;
    }

    @Override
    public String toString(){
        // Lists every field except cameraOccupy and userStickerState.
        return "UserRTCStatus{" +
                "stuId=" + stuId +
                ", hasCamera=" + hasCamera +
                ", hasMic=" + hasMic +
                ", userAudioState=" + userAudioState +
                ", userVideoState=" + userVideoState +
                ", teacherMuteAudio=" + teacherMuteAudio +
                ", teacherMuteVideo=" + teacherMuteVideo +
                ", videoPrepared=" + videoPrepared +
                ", audioPrepared=" + audioPrepared +
                ", isJoined=" + isJoined +
                ", choosed=" + choosed +
                ", isMonitor=" + isMonitor +
                ", volume=" + volume +
                ", isSyncStatus=" + isSyncStatus +
                '}';
    }

    public boolean isSyncStatus() {
        return isSyncStatus;
    }

    public void setSyncStatus(boolean syncStatus) {
        isSyncStatus = syncStatus;
    }

    /**
     * Leaves stuId, isMonitor, cameraOccupy and userStickerState untouched; a reset object keeps
     * its id, so isRobot answers the same afterwards.
     */
    public void reset() {
        hasCamera = true;
        hasMic = true;

        // 状态
        userAudioState = -1;
        // -1 matches the field initializers, so these fields read the same after reset as on a
        // freshly built object.
        userVideoState = -1;

        // Teacher mute values also return to their initial -1.
        teacherMuteAudio = -1;
        teacherMuteVideo = -1;

        videoPrepared = false;
        audioPrepared = false;

        isJoined = false;
        // 是否被选中
        choosed = false;
        isSyncStatus = false;
        // Volume goes back to its initial 100.
        volume = 100;
    }
}
