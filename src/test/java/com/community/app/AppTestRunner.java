package com.community.app;

import com.facebook.soloader.SoLoader;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/**
 * Runs a test in the app as Robolectric hosts it: before the real XApplication is created, the API
 * stand-in server is running and the app's hosts point at it, and Fresco's SoLoader is told the host
 * has no native libraries; and the app's own services answer its binds (told before it is created).
 */
public class AppTestRunner extends RobolectricTestRunner {
    static {
        // The application is created in connectServices, after Robolectric knows which binders answer.
        System.setProperty("robolectric.lazyApplication", "ON");
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        sandbox.bootstrappedClass(SoLoader.class).getMethod("setInTestMode").invoke(null);
        sandbox.bootstrappedClass(TestServer.class).getMethod("start").invoke(null);
        // As on a device, the manifest's content providers (the Facebook SDK's initializer among
        // them) are created with the application.
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
        sandbox.bootstrappedClass(TestServer.class).getMethod("connectServices").invoke(null);
    }

    /** The test's work ends before Robolectric tears its application down and resets the main looper. */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            Class.forName(TestServer.class.getName(), true, bootstrappedMethod.getDeclaringClass().getClassLoader())
                    .getMethod("endWork").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            super.afterTest(method, bootstrappedMethod);
        }
    }
}
