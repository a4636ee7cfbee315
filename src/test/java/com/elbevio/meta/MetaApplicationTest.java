package com.elbevio.meta;

import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.are.RunningEnvironment;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.framework.utils.ThreadMap;
import com.evrirex.next.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class MetaApplicationTest {

    @Test
    public void startupChainRunsAndHostsFollowTheSetting() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MetaApplication);
        assertSame(RuntimeEnvironment.getApplication(), ContextManager.getContext());
        assertSame(RuntimeEnvironment.getApplication(), RunningEnvironment.sAppContext);
        assertEquals("少年创境", SDKInfo.appName);
        assertNotNull(ThreadMap.getInstance().getKey("methodTimeListEntity"));
        assertEquals(System.getProperty("next.host"), AppConfig.NEXT_HOST);
        assertEquals(System.getProperty("next.host") + "/next-api/v2/room/user/config", AppConfig.STUDENT_CONFIG_URL);
        assertEquals(System.getProperty("next.host"), AppConfig.HTTP_HOST_LOGIN);
    }
}
