package com.evrirex.next;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, which first starts the stand-in servers (TestHosts): it runs before the sandbox creates
 * the Application, so the app reads the host setting when it first loads AppConfig. The servers stay outside the
 * sandbox, so every test class shares them.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        TestHosts.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(TestHosts.class.getName())
                .doNotAcquirePackage("com.evrirex.stub.")
                .build();
    }
}
