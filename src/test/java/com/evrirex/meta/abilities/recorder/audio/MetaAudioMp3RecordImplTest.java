package com.evrirex.meta.abilities.recorder.audio;

import com.evrirex.next.AppTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class MetaAudioMp3RecordImplTest {

    @After
    public void tearDown() {
        TestMicrophone.silence();
    }

    @Test
    public void recordsTheMicrophoneIntoAnMp3File() throws Exception {
        TestMicrophone.say(1000);
        final String[] path = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        MetaAudioMp3Record recorder = new MetaAudioMp3RecordImpl();
        recorder.setRecordCallback(new MetaAudioRecordCallback() {
            @Override
            public void onSuccess(String filePath) {
                path[0] = filePath;
                done.countDown();
            }

            @Override
            public void onError(String errorMsg) {
                done.countDown();
            }
        });
        String taskId = recorder.start();
        Thread.sleep(300);
        recorder.stop();
        assertTrue(done.await(5, TimeUnit.SECONDS));

        File mp3 = new File(path[0]);
        assertEquals(taskId + ".mp3", mp3.getName());
        byte[] bytes = Files.readAllBytes(mp3.toPath());
        // MPEG-2 layer III frames (16 kHz): 0xFFF3 sync word, about 16 kB for one second at 128 kbit/s
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xF3, bytes[1]);
        assertTrue(String.valueOf(bytes.length), bytes.length > 12000);
    }
}
