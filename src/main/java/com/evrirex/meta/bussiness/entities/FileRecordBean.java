/*
 * Plain data holder with public fields for a file record tied to room, course and plan ids, plus a
 * nested FileInfo holding the file's name, size, type, dimensions and durations.
 */
package com.evrirex.meta.bussiness.entities;

public class FileRecordBean {

    public long room_id;
    public long course_id;
    public long plan_id;
    public String mod_id;
    public String file_path;
    public long file_type;
    public FileInfo file_info;

    public static class FileInfo {

        public String file_name;
        public long size;
        public String file_type;
        public int width;
        public int height;
        public String video_ratio;
        public long video_time;
        public long audio_time;
    }
}
