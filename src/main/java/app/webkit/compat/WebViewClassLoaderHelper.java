package app.webkit.compat;

import android.webkit.WebView;

/**
 * Utility class for access to the WebView ClassLoader.
 */
public class WebViewClassLoaderHelper {
    /**
     * Returns the ClassLoader used to load the WebView internals.
     */
    public static ClassLoader getWebViewClassLoader() {
        // Asks WebView on every call; nothing is cached here.
        return WebView.getWebViewClassLoader();
    }
}
