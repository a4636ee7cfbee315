package com.evrirex.meta.abilities.recorder.screen;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.List;

/**
 * 录屏用到的编码器查询
 */
public class ScreenRecordUtils {

    /** 系统里能编码 mimeType 的编码器 */
    public static MediaCodecInfo[] findEncodersByType(String mimeType) {
        List<MediaCodecInfo> infos = new ArrayList<>();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    infos.add(info);
                    break;
                }
            }
        }
        return infos.toArray(new MediaCodecInfo[0]);
    }
}
