/*
 * Drains a shared list of recorded PCM sample blocks on a background thread, writing each block as
 * MP3 through LameUtil and, when asked, as raw little-endian PCM. The constructor reads the output
 * path and the PCM flag from the params map and opens the files through the nested FileUtils,
 * which owns the output streams. Producers add EncodeTask items to the same list while
 * synchronizing on it, and run takes them first in, first out; each block also goes to the
 * EncodeListener as bytes. After stopEncode the loop ends once the list is empty, and run then
 * flushes the encoder, closes the streams and calls onComplete.
 */
package com.evrirex.meta.abilities.recorder.audio;

import android.text.TextUtils;

import com.czt.mp3recorder.util.LameUtil;
import com.evrirex.lib.log.Loger;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PcmDataEncodeThread extends Thread {
    public static final String EXTRA_AUDIO_PATH = "audio_path";
    public static final String IS_SAVE_PCM_FILE = "is_save_pcm_file";
    private static final String TAG = "PcmDataEncodeThread";
    private EncodeListener mEncodeListener;
    private List<EncodeTask> mTasks;
    private byte[] mMp3Buffer;
    private byte[] mMp3Total;
    /**
     * Volatile because stopEncode sets it from another thread while run reads it in its loop
     * condition.
     */
    private volatile boolean isStop = false;
    /**
     * Holds the raw flag value, and only the exact string "0" keeps a PCM copy. It stays empty
     * when no path is given, so savePcmToFile then returns at once.
     */
    private String isSavePcmFile = "";
    private FileUtils mFileUtils;

    public PcmDataEncodeThread(Map<String, String> params, List<EncodeTask> tasks, Object lock, EncodeListener listener, int mBufferSize) {
        super("SpeechRecognizerThread");
        mTasks = tasks;
        mEncodeListener = listener;
        String path = params.get(EXTRA_AUDIO_PATH);
        if (!TextUtils.isEmpty(path)) {
            isSavePcmFile = params.get(IS_SAVE_PCM_FILE);
            if (TextUtils.equals(isSavePcmFile, "0")) {
                // The PCM file sits beside the MP3 with its extension swapped, e.g. "/rec/a.mp3"
                // becomes "/rec/a.pcm".
                String mPcmRecorderFile = path.substring(0, path.lastIndexOf(".")) + ".pcm";
                mFileUtils = new FileUtils(path, mPcmRecorderFile);
            } else {
                mFileUtils = new FileUtils(path);
            }
            // The encoder is set up only when a path is given; saveMp3ToFile skips encoding while
            // mFileUtils is null. The recorders give mono: one channel (16 is CHANNEL_IN_MONO, no count).
            LameUtil.init(MetaAudioConstant.DEFAULT_SAMPLING_RATE, 1, MetaAudioConstant.DEFAULT_SAMPLING_RATE, MetaAudioConstant.DEFAULT_LAME_MP3_BIT_RATE, MetaAudioConstant.DEFAULT_LAME_MP3_QUALITY);
            // Worked sizes for an mBufferSize of 2048: totalSize is 2048*2*1.25 = 5120, so
            // mMp3Buffer holds 12320 bytes and mMp3Total holds 19520.
            double totalSize = mBufferSize * 2 * 1.25;
            mMp3Buffer = new byte[(int) (7200 + (totalSize))];
            mMp3Total = new byte[(int) (14400 + (totalSize))];
        }
    }

    @Override
    public void run() {
        // This loop polls the list under its own monitor, so producers must synchronize on the
        // same list object. After stopEncode it runs on until what is queued is encoded.
        while (!isStop || !mTasks.isEmpty()) {
            // Taking and encoding a block both happen under the list's monitor, so producers wait
            // until that block is written.
            synchronized (mTasks) {
                Iterator<EncodeTask> iterator = mTasks.iterator();
                if (iterator.hasNext()) {
                    EncodeTask task;
                    try {
                        // Taking index 0 keeps blocks in arrival order; a failing remove skips
                        // this pass and the loop tries again.
                        task = mTasks.remove(0);
                    } catch (Exception e) {
                        continue;
                    }
                    short[] datas = task.getData();
                    if (datas != null && datas.length > 0) {
                        //保存mp3文件
                        saveMp3ToFile(datas, task.getReadSize(), task.isEof());
                        // The whole array is converted, not only readSize samples, so the PCM copy
                        // and the listener get data.length*2 bytes.
                        byte[] bytes = shortToBytes(datas);
                        //保存pcm数据
                        savePcmToFile(bytes, task.isEof());
                        mEncodeListener.onEncode(bytes, bytes.length);
                    } else {
                        Loger.e(TAG, "获取录音 buffer 出现异常 ");
                    }

                }
            }
        }
        if (mFileUtils != null) {
            // LAME holds the last samples back: the flush writes the last frame before the close
            int flushResult = LameUtil.flush(mMp3Buffer);
            if (flushResult > 0) {
                mFileUtils.saveMp3File(mMp3Buffer, flushResult, false);
            }
            mFileUtils.release();
        }
        mEncodeListener.onComplete();
        Loger.d(TAG, "PcmDataEncodeThread 线程停止 资源释放");
    }

    @Override
    public synchronized void start() {
        // A call while the thread is already alive does nothing; isStop is cleared only on a real
        // start.
        if (!isAlive()) {
            super.start();
            isStop = false;
        }
    }

    /**
     * Pending tasks are still encoded once stop is requested; then the thread ends.
     */
    public synchronized void stopEncode() {
        isStop = true;
    }

    /**
     * Each sample becomes two bytes, low byte first, so 0x1234 is stored as 0x34, 0x12.
     */
    private byte[] shortToBytes(short[] data) {
        if (data == null) {
            return null;
        }
        byte[] bytes = new byte[data.length * 2];
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(data);
        return bytes;
    }

    /**
     * 如果要保存Mp3格式音频，调用此方法，音频数据将编码为mp3格式在子线程中保存到文件
     *
     * @param datas    数据
     * @param readSize 数据大小
     * @param eof      是否结束录音
     */
    private void saveMp3ToFile(short[] datas, int readSize, boolean eof) {
        if (mFileUtils == null) {
            return;
        }
        // The same array goes in as both the left and the right input. The result is the number of
        // MP3 bytes produced, and zero or less means nothing is written.
        int encResult = LameUtil.encode(datas, datas, readSize, mMp3Buffer);
        if (encResult > 0) {
            System.arraycopy(mMp3Buffer, 0, mMp3Total, 0, encResult);
            // When eof is true, this write also closes the MP3 stream.
            mFileUtils.saveMp3File(mMp3Total, encResult, eof);
        }
    }

    private void savePcmToFile(byte[] bytes, boolean eof) {
        if (!TextUtils.equals(isSavePcmFile, "0")) {
            return;
        }
        if (bytes.length > 0) {
            mFileUtils.savePcmFile(bytes, bytes.length, eof);
        }
    }

    /**
     * Closes the streams directly, without the LAME flush that run does at its end.
     */
    public void release() {
        if (mFileUtils != null) {
            mFileUtils.release();
        }
    }

    /**
     * Owns the output streams. If a file fails to open, the error is printed and that stream stays
     * null, so later writes to it are skipped.
     */
    static class FileUtils {
        private FileOutputStream mMp3FileOutputStream;
        private FileOutputStream mPcmFileOutputStream;

        public FileUtils(String originPath) {
            try {
                mMp3FileOutputStream = new FileOutputStream(originPath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        public FileUtils(String mp3FilePath, String pcmFilePath) {
            try {
                mMp3FileOutputStream = new FileOutputStream(mp3FilePath);
                mPcmFileOutputStream = new FileOutputStream(pcmFilePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        /**
         * The finally block closes the stream on eof even when the write threw.
         */
        public void saveMp3File(byte[] datas, int readSize, boolean eof) {
            try {
                if (mMp3FileOutputStream != null) {
                    mMp3FileOutputStream.write(datas, 0, readSize);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (eof) {
                    Loger.d(TAG, "保存mp3释放资源");
                    try {
                        if (mMp3FileOutputStream != null) {
                            mMp3FileOutputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        public void savePcmFile(byte[] datas, int readSize, boolean eof) {
            try {
                if (mPcmFileOutputStream != null) {
                    mPcmFileOutputStream.write(datas, 0, readSize);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (eof) {
                        if (mPcmFileOutputStream != null) {
                            mPcmFileOutputStream.close();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Closes whichever streams were opened; each close error is printed separately, so the
         * second close still runs.
         */
        public void release() {
            if (mMp3FileOutputStream != null) {
                try {
                    Loger.d(TAG, "mp3释放资源");
                    mMp3FileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (mPcmFileOutputStream != null) {
                try {
                    mPcmFileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
