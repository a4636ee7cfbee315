/*
 * Models a state-change message as a string type plus a body. The body's public fields carry the
 * student id, a numeric change type, a gold count, on/off status values and answer details, and
 * its toString renders them on one line.
 */
package com.evrirex.meta.base.live.rtc.data;

public class RtcStateChangeEntity {

    /**
     * Message kind as a string, separate from the numeric body.type that tells which state
     * changed.
     */
    public String type;
    public StateChangeData body;

    public class StateChangeData {
        /**
         * id :
         * type : 5
         * goldcount : 1
         * continueName :
         * status : 1
         * videoStatus : 1
         * answer :
         * answerStatus : 1
         * value :
         */
        public String id;//学生id
        public int type;//发生状态改变类型-===2-获取或取消下台上台权限，mic-===3-获取或取消下台上台权限，6-获取或取消上麦的权限，===4-开关摄像头，5-开关麦克风
        public int goldcount;
        public String continueName;
        public int status;
        /**
         * videoStatus is a String while status is an int, so compare it as text.
         */
        public String videoStatus;
        public String answer;
        public int answerStatus;
        public String value;//1-开启，0关闭

        @Override
        public String toString() {
            return "StateChangeData{" +
                    "id='" + id + '\'' +
                    ", type=" + type +
                    ", goldcount=" + goldcount +
                    ", continueName=" + continueName +
                    ", status=" + status +
                    ", videoStatus='" + videoStatus + '\'' +
                    ", answer='" + answer + '\'' +
                    ", answerStatus=" + answerStatus +
                    ", value='" + value + '\'' +
                    '}';
        }
    }
}
