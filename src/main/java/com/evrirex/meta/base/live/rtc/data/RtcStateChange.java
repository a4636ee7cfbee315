/*
 * Models a state-change payload whose public fields are named after the JSON keys in the sample
 * below: the team_mate id list, live_id, and a nested data object carrying one user's id, change
 * type, enable flags and gold count. Both toString methods only format the fields into text.
 */
package com.evrirex.meta.base.live.rtc.data;

import java.util.List;

public class RtcStateChange {

    /**
     * team_mate : [11111,22222]
     * live_id : rec2626
     * data : {"id":"11111","type":1,"enable":1,"videoEnable":1,"goldcount":1}
     */

    public List<String> team_mate;
    public String live_id;
    public AudioStateChangeData data;

    public class AudioStateChangeData {
        /**
         * videoEnable : 1
         * id : 11111
         * type : 1
         * enable : 1
         * goldcount : 1
         */

        public String id;
        public int type;
        public int enable;
        /**
         * videoEnable is held as a String while enable and type are ints, so compare it as text.
         */
        public String videoEnable;
        public int goldcount;


        @Override
        public String toString() {
            return "AudioStateChangeData{" +
                    "id='" + id + '\'' +
                    ", type=" + type +
                    ", enable=" + enable +
                    ", videoEnable=" + videoEnable +
                    ", goldcount=" + goldcount +
                    '}';
        }
    }

    @Override
    public String toString() {
        // The text is labeled TcpAudioStateChange rather than with this class name, so look for
        // that label in output.
        return "TcpAudioStateChange{" +
                "team_mate=" + team_mate +
                ", live_id='" + live_id + '\'' +
                ", data=" + data +
                '}';
    }
}
