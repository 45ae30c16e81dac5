/*
 * Runs the game's tests under Robolectric with a sandbox class loader that defines
 * javax.microedition classes inside the sandbox, reading their bytes from class-path resources,
 * while every other name goes through Robolectric's usual SDK sandbox loader. The runner's
 * constructor binds Builder as the sandbox builder. Robolectric injects the instrumentor and
 * shadow providers into Builder, and each sandbox it builds gets a fresh PortClassLoader.
 */
package com.belrotra.game;

import java.io.IOException;
import java.io.InputStream;
import javax.inject.Inject;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ResourcesMode;
import org.robolectric.annotation.SQLiteMode;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.SandboxManager;
import org.robolectric.internal.bytecode.ClassInstrumentor;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.ShadowProviders;
import org.robolectric.pluginapi.Sdk;

/**
 * Robolectric never loads a javax.* class into its sandbox, so the port layer
 * (javax.microedition.*) would see Android without Robolectric. This runner's class loader
 * loads the port layer into the sandbox like the game's other classes.
 */
public class GameRunner extends RobolectricTestRunner {
    public GameRunner(Class<?> testClass) throws InitializationError {
        // The binding replaces Robolectric's default SandboxBuilder, so every sandbox made for a
        // class run by this runner comes from Builder.
        super(testClass, defaultInjector().bind(SandboxManager.SandboxBuilder.class, Builder.class).build());
    }

    /** Builds each sandbox as Robolectric does, with the class loader below. */
    public static class Builder implements SandboxManager.SandboxBuilder {
        /**
         * Both collaborators come from Robolectric's injector and are handed unchanged to each
         * sandbox that build makes.
         */
        private final ClassInstrumentor instrumentor;
        private final ShadowProviders shadowProviders;

        @Inject
        public Builder(ClassInstrumentor instrumentor, ShadowProviders shadowProviders) {
            this.instrumentor = instrumentor;
            this.shadowProviders = shadowProviders;
        }

        @Override
        public AndroidSandbox build(InstrumentationConfiguration config, Sdk runtimeSdk, Sdk compileSdk,
                ResourcesMode.Mode resourcesMode, SQLiteMode.Mode sqliteMode) {
            return new AndroidSandbox(runtimeSdk, compileSdk, resourcesMode, new AndroidSandbox.TestEnvironmentSpec(),
                    new PortClassLoader(config, runtimeSdk, instrumentor), shadowProviders, sqliteMode);
        }
    }

    /**
     * Only the loadClass path for port-layer names differs from the SDK sandbox loader;
     * construction and all other loading are inherited.
     */
    static class PortClassLoader extends AndroidSandbox.SdkSandboxClassLoader {
        PortClassLoader(InstrumentationConfiguration config, Sdk sdk, ClassInstrumentor instrumentor) {
            super(config, sdk, instrumentor);
        }

        @Override
        public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            // The khronos subpackage is excluded, so a name such as
            // javax.microedition.khronos.opengles.GL10 goes to super along with all non-port
            // names.
            if (!name.startsWith("javax.microedition.") || name.startsWith("javax.microedition.khronos.")) {
                return super.loadClass(name, resolve);
            }
            // The per-name lock and the findLoadedClass check keep two threads from defining the
            // same class twice, which the JVM would reject with a LinkageError.
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    // A binary name maps to its resource path by dots becoming slashes, so a.b.C$D
                    // is read from a/b/C$D.class.
                    try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
                        if (in == null) {
                            throw new ClassNotFoundException(name);
                        }
                        byte[] bytes = in.readAllBytes();
                        // The bytes are defined exactly as read, and defineClass sets this loader
                        // as the class's loader.
                        loaded = defineClass(name, bytes, 0, bytes.length);
                    } catch (IOException e) {
                        // A read failure surfaces as ClassNotFoundException with the IOException
                        // as its cause, the same type as a missing resource.
                        throw new ClassNotFoundException(name, e);
                    }
                }
                return loaded;
            }
        }
    }
}
