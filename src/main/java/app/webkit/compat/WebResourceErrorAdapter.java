/*
 * Presents a WebView resource error's description and code through one type, whether it wraps a
 * framework WebResourceError or a support-library boundary handler. The chosen constructor fills
 * one field. The private getters convert to the other form through the WebView glue's compat
 * converter on first use and cache it.
 */
package app.webkit.compat;

import android.webkit.WebResourceError;

import androidx.webkit.WebResourceErrorCompat;
import androidx.webkit.internal.ApiHelperForM;
import androidx.webkit.internal.WebViewFeatureInternal;
import androidx.webkit.internal.WebViewGlueCommunicator;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.chromium.support_lib_boundary.WebResourceErrorBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

public class WebResourceErrorAdapter extends WebResourceErrorCompat {
    /**
     * Null when the adapter is built from a handler, until getFrameworkObject converts it.
     */
    private WebResourceError mFrameworkObject;

    /**
     * Null when the adapter is built from a framework error, until getBoundaryInterface converts
     * it.
     */
    private WebResourceErrorBoundaryInterface mBoundaryInterface;

    public WebResourceErrorAdapter(WebResourceError object) {
        mFrameworkObject = object;
    }

    public WebResourceErrorAdapter(InvocationHandler invocationHandler) {
        mBoundaryInterface = BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebResourceErrorBoundaryInterface.class,
                invocationHandler);
    }

    private WebResourceErrorBoundaryInterface getBoundaryInterface() {
        if (mBoundaryInterface == null) {
            mBoundaryInterface = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                    WebResourceErrorBoundaryInterface.class,
                    WebViewGlueCommunicator.getCompatConverter().convertWebResourceError(
                            mFrameworkObject));
        }
        return mBoundaryInterface;
    }

    private WebResourceError getFrameworkObject() {
        if (mFrameworkObject == null) {
            mFrameworkObject =
                    WebViewGlueCommunicator.getCompatConverter().convertWebResourceError(
                            Proxy.getInvocationHandler(mBoundaryInterface));
        }
        return mFrameworkObject;
    }

    @Override
    public CharSequence getDescription() {
        final WebFeature.CoreSupportedFeature feature = WebViewFeatures.webResourceErrorGetDescription;
        // CoreSupportedFeature's platform check always returns true, so this method always reads
        // from the framework object, converting a handler-built adapter on its first call.
        if (feature.isPlatformSupported()) {
            return ApiHelperForM.getDescription(getFrameworkObject());
        } else if (feature.isListedInRuntime()) {
            return getBoundaryInterface().getDescription();
        } else {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
    }

    @Override
    public int getErrorCode() {
        final WebFeature.CoreSupportedFeature feature = WebViewFeatures.webResourceErrorGetCode;
        // Takes the same path as getDescription: it returns the framework error code, converting
        // first if the adapter started from a handler.
        if (feature.isPlatformSupported()) {
            return ApiHelperForM.getErrorCode(getFrameworkObject());
        } else if (feature.isListedInRuntime()) {
            return getBoundaryInterface().getErrorCode();
        } else {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
    }
}
