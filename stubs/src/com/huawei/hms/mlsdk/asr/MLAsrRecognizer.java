package com.huawei.hms.mlsdk.asr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for ML Kit's streaming speech recogniser. Like the SDK it captures the microphone itself
 * (android.media.AudioRecord, 16-bit mono at the intent's SAMPLE_RATE, read in real time) and hands every chunk to
 * onVoiceDataReceived. It recognises no words: a chunk louder than a speaking threshold counts as speech, and the
 * text it answers is computed from the speech it heard, its length ("语音N毫秒"), as a partial result while
 * listening and as the final result when the app ends the session (destroy). A session that heard only silence ends
 * with onError(ERR_NO_SOUND). Callbacks come on the main thread.
 */
public class MLAsrRecognizer {
    /** no speech was heard in the session */
    public static final int ERR_NO_SOUND = 259;
    private static final int SPEECH_AMPLITUDE = 2000;
    private static final int CHUNK_MS = 100;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile MLAsrListener listener;
    private volatile boolean listening;
    private Thread captureThread;
    private long speechMs;

    private MLAsrRecognizer() {
    }

    public static MLAsrRecognizer createAsrRecognizer(Context context) {
        return new MLAsrRecognizer();
    }

    public void setAsrListener(MLAsrListener listener) {
        this.listener = listener;
    }

    @SuppressLint("MissingPermission")
    public synchronized void startRecognizing(Intent intent) {
        if (listening) {
            return;
        }
        final int sampleRate = intent.getIntExtra("SAMPLE_RATE", 16000);
        final int chunkBytes = sampleRate * 2 * CHUNK_MS / 1000;
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(chunkBytes, AudioRecord.getMinBufferSize(sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)));
        record.startRecording();
        listening = true;
        speechMs = 0;
        deliver(new Delivery() {
            @Override
            public void to(MLAsrListener l) {
                l.onStartListening();
            }
        });
        captureThread = new Thread(new Runnable() {
            @Override
            public void run() {
                long begin = System.currentTimeMillis();
                long capturedMs = 0;
                boolean speaking = false;
                while (listening) {
                    // the microphone gives audio in real time
                    long wait = begin + capturedMs - System.currentTimeMillis();
                    if (wait > 0) {
                        try {
                            Thread.sleep(wait);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                    final byte[] chunk = new byte[chunkBytes];
                    int read = record.read(chunk, 0, chunk.length);
                    if (read <= 0) {
                        capturedMs += CHUNK_MS;
                        continue;
                    }
                    capturedMs += read * 1000L / (sampleRate * 2);
                    final float energy = amplitude(chunk, read);
                    final byte[] data = read == chunk.length ? chunk : java.util.Arrays.copyOf(chunk, read);
                    deliver(new Delivery() {
                        @Override
                        public void to(MLAsrListener l) {
                            l.onVoiceDataReceived(data, energy, new Bundle());
                        }
                    });
                    if (energy > SPEECH_AMPLITUDE) {
                        if (!speaking) {
                            speaking = true;
                            deliver(new Delivery() {
                                @Override
                                public void to(MLAsrListener l) {
                                    l.onStartingOfSpeech();
                                }
                            });
                        }
                        synchronized (MLAsrRecognizer.this) {
                            speechMs += read * 1000L / (sampleRate * 2);
                        }
                        final Bundle partial = new Bundle();
                        partial.putString("results_recognizing", text());
                        deliver(new Delivery() {
                            @Override
                            public void to(MLAsrListener l) {
                                l.onRecognizingResults(partial);
                            }
                        });
                    }
                }
                record.stop();
                record.release();
            }
        }, "MLAsrCapture");
        captureThread.start();
    }

    /** ends the session: the final text of the speech heard, or the no-sound error */
    public void destroy() {
        Thread thread;
        synchronized (this) {
            if (!listening) {
                return;
            }
            listening = false;
            thread = captureThread;
            captureThread = null;
        }
        try {
            thread.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        final long heard;
        synchronized (this) {
            heard = speechMs;
        }
        if (heard > 0) {
            final Bundle results = new Bundle();
            results.putString("results_recognized", text());
            deliver(new Delivery() {
                @Override
                public void to(MLAsrListener l) {
                    l.onResults(results);
                }
            });
        } else {
            deliver(new Delivery() {
                @Override
                public void to(MLAsrListener l) {
                    l.onError(ERR_NO_SOUND, "no sound");
                }
            });
        }
    }

    private synchronized String text() {
        return "语音" + speechMs + "毫秒";
    }

    private static float amplitude(byte[] pcm, int length) {
        int max = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            max = Math.max(max, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
        }
        return max;
    }

    private interface Delivery {
        void to(MLAsrListener listener);
    }

    /** on the main thread, to the listener set at that time */
    private void deliver(final Delivery delivery) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MLAsrListener l = listener;
                if (l != null) {
                    delivery.to(l);
                }
            }
        });
    }
}
