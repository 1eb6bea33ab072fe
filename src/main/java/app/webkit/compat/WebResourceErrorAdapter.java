package app.webkit.compat;

import android.webkit.WebResourceError;

import androidx.webkit.WebResourceErrorCompat;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.chromium.support_lib_boundary.WebResourceErrorBoundaryInterface;

/**
 * Wraps either a framework error or a boundary handler. Whichever side is missing is built on
 * demand from the other.
 */
public class WebResourceErrorAdapter extends WebResourceErrorCompat {
    private WebResourceError mFrameworkObject;

    private WebResourceErrorBoundaryInterface mBoundaryInterface;

    public WebResourceErrorAdapter(WebResourceError object) {
        mFrameworkObject = object;
    }

    public WebResourceErrorAdapter(InvocationHandler invocationHandler) {
        mBoundaryInterface = app.webkit.boundary.ReflectionBoundaryUtil.createBoundaryInterface(WebResourceErrorBoundaryInterface.class,
                invocationHandler);
    }

    /**
     * Used when the platform lacks the feature; the provider builds a handler from the framework
     * object.
     */
    private WebResourceErrorBoundaryInterface getBoundaryInterface() {
        if (mBoundaryInterface == null) {
            mBoundaryInterface = app.webkit.boundary.ReflectionBoundaryUtil.createBoundaryInterface(
                    WebResourceErrorBoundaryInterface.class,
                    WebViewProviderFactory.getProviderFactory().createWebResourceErrorHandler(
                            mFrameworkObject));
        }
        return mBoundaryInterface;
    }

    /**
     * Used when built from a handler; the framework object is created from the boundary's
     * invocation handler.
     */
    private WebResourceError getFrameworkObject() {
        if (mFrameworkObject == null) {
            mFrameworkObject =
                    WebViewProviderFactory.getProviderFactory().createWebResourceError(
                            Proxy.getInvocationHandler(mBoundaryInterface));
        }
        return mFrameworkObject;
    }

    @Override
    public CharSequence getDescription() {
        // The platform API is preferred, then the runtime boundary. If neither has the feature,
        // the call throws instead of returning a default.
        final WebFeature.CoreSupportedFeature feature = WebViewFeatures.webResourceErrorGetDescription;
        if (feature.isPlatformSupported()) {
            return WebResourceErrorFrameworkApi.getDescription(getFrameworkObject());
        } else if (feature.isListedInRuntime()) {
            return getBoundaryInterface().getDescription();
        } else {
            throw WebViewFeatures.unsupportedException();
        }
    }

    @Override
    public int getErrorCode() {
        // Same order as getDescription: platform, then runtime, otherwise throw.
        final WebFeature.CoreSupportedFeature feature = WebViewFeatures.webResourceErrorGetCode;
        if (feature.isPlatformSupported()) {
            return WebResourceErrorFrameworkApi.getErrorCode(getFrameworkObject());
        } else if (feature.isListedInRuntime()) {
            return getBoundaryInterface().getErrorCode();
        } else {
            throw WebViewFeatures.unsupportedException();
        }
    }
}
