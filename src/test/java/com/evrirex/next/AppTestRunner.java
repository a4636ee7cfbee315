package com.evrirex.next;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric's runner, which first starts the stand-in servers (TestHosts): it runs before the sandbox creates
 * the Application, so the app reads the host setting when it first loads AppConfig.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        TestHosts.start();
    }
}
