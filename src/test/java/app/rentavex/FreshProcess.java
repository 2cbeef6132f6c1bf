/*
 * Loads a test body through a new class loader that defines its own copies of the listed packages,
 * so each body meets singletons and engine state as though no build had run. Every other class,
 * such as JUnit, Robolectric, Android and the JDK, comes from the parent loader. That is why the
 * body can be cast to the shared Callable.
 */
package app.rentavex;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

/**
 * Runs a test body in its own copy of the engine's classes and stand-ins, as a new process would:
 * the factory allows one build per process, and the engine keeps process-wide state.
 */
final class FreshProcess extends ClassLoader {
    /**
     * Prefixes of the class names this loader defines itself; the last one matches any class whose
     * name starts with unet.
     */
    private static final String[] OWN = {"app.rentavex.", "app.log.", "com.alibaba.mbg.", "unet"};

    private FreshProcess() {
        super(FreshProcess.class.getClassLoader());
    }

    static void run(Class<? extends Callable<?>> body) throws Exception {
        // Loading the body through the new loader makes every own-prefixed class it touches
        // resolve through this loader as well.
        Object copy = new FreshProcess().loadClass(body.getName()).getDeclaredConstructor().newInstance();
        ((Callable<?>) copy).call();
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        boolean own = false;
        for (String prefix : OWN) {
            own |= name.startsWith(prefix);
        }
        if (!own) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            // Checked under the class's loading lock, since defining the same name twice in one
            // loader throws.
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) {
                return loaded;
            }
            // The bytes come from the parent's class path, so the copy is the same class defined
            // again.
            try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) {
                    throw new ClassNotFoundException(name);
                }
                byte[] bytes = in.readAllBytes();
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }
}
