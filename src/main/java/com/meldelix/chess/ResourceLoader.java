/*
 * Opens a resource by path through this class's class loader, falling back to the system class
 * loader when that is null. A missing resource gives null. A found one is opened through a
 * URLConnection with caching turned off, so the stream reads current content. Any exception is
 * passed on unwrapped through rethrow.
 */
package com.meldelix.chess;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class ResourceLoader {

    public final InputStream openResource(String path) {
        try {
            ClassLoader classLoader = ResourceLoader.class.getClassLoader();
            if (classLoader == null) {
                return ClassLoader.getSystemResourceAsStream(path);
            } else {
                URL url = classLoader.getResource(path);
                if (url == null) {
                    return null;
                } else {
                    URLConnection connection = url.openConnection();
                    // Turning off caching keeps a reused connection from returning a stale or
                    // already-closed stream for the same resource.
                    connection.setUseCaches(false);
                    return connection.getInputStream();
                }
            }
        } catch (Throwable e) {
            // An IOException from getInputStream leaves as the same IOException, unwrapped. The
            // outer throw only ends the path, since rethrow never returns.
            throw rethrow(e);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so it never fails and the original throwable propagates
        // unchanged.
        throw (T) thrown;
    }
}
