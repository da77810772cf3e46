package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;
import shaded.coroutines.android.HandlerMainDispatcherFactory;

/**
 * Each loader returns a fixed one-element list built in code, so adding a provider means editing
 * the list here rather than registering it elsewhere.
 */
public final class CoroutineServiceLoader {

    /**
     * Returns an iterator over all the {@link CoroutineExceptionHandler} services.
     *
     * @return iterator of {@link CoroutineExceptionHandler} services.
     * @throws java.util.ServiceConfigurationError if a service cannot be created.
     */
    public static Iterator<CoroutineExceptionHandler> loadExceptionHandlers() {
        try {
            return Arrays.<CoroutineExceptionHandler>asList(new AndroidExceptionPreHandler()).iterator();
        } catch (Throwable e) {
            // Any Throwable from the constructor, including Errors, is rethrown as the documented
            // ServiceConfigurationError, so callers need only catch that type.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    /**
     * Returns an iterator over all the {@link MainDispatcherFactory} services.
     *
     * @return iterator of {@link MainDispatcherFactory} services.
     * @throws java.util.ServiceConfigurationError if a service cannot be created.
     */
    public static Iterator<MainDispatcherFactory> loadMainDispatcherFactories() {
        try {
            // A new factory instance is created on every call.
            return Arrays.<MainDispatcherFactory>asList(new HandlerMainDispatcherFactory()).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}
