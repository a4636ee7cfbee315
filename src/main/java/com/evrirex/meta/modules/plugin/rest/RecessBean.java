/*
 * Gson target for a room_recess message, with field names matching the JSON keys. RecessDriver
 * reads only room_recess.endTime and room_recess.pub. sendTime, local_sender and init_topic are
 * parsed but never read in RecessDriver.
 */
package com.evrirex.meta.modules.plugin.rest;

public class RecessBean {

    private RoomRecessDTO room_recess;
    private String sendTime;
    private String local_sender;
    private Boolean init_topic;

    public RoomRecessDTO getRoom_recess() {
        return room_recess;
    }

    public void setRoom_recess(RoomRecessDTO room_recess) {
        this.room_recess = room_recess;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getLocal_sender() {
        return local_sender;
    }

    public void setLocal_sender(String local_sender) {
        this.local_sender = local_sender;
    }

    public Boolean getInit_topic() {
        return init_topic;
    }

    public void setInit_topic(Boolean init_topic) {
        this.init_topic = init_topic;
    }

    public static class RoomRecessDTO {

        /**
         * Unix time in seconds, sent as a string. RecessDriver parses it with Long.parseLong, and
         * a non-numeric value throws there and is caught.
         */
        private String endTime;
        /**
         * Boxed so that a missing key stays null. RecessDriver treats null like true and starts
         * the recess.
         */
        private Boolean pub;

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public Boolean getPub() {
            return pub;
        }

        public void setPub(Boolean pub) {
            this.pub = pub;
        }
    }

}
