package com.elbevio.meta;

import com.evrirex.common.config.AppConfig;
import com.evrirex.next.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class MetaApplicationTest {

    @Test
    public void startupChainRunsAndHostsFollowTheSetting() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MetaApplication);
        assertEquals(System.getProperty("next.host"), AppConfig.NEXT_HOST);
        assertEquals(System.getProperty("next.host") + "/next-api/v2/room/user/config", AppConfig.STUDENT_CONFIG_URL);
        assertEquals(System.getProperty("next.host"), AppConfig.HTTP_HOST_LOGIN);
    }
}
