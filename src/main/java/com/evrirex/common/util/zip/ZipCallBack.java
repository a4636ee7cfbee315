package com.evrirex.common.util.zip;

/**
 * 解压回调，都在主线程
 */
public interface ZipCallBack {
    /** values[0]：本包已解压的字节数（按压缩后大小累计） */
    void onProgressUpdate(Integer... values);

    void onDataSucess();

    void onDataFail(int errCode, String errMsg);
}
