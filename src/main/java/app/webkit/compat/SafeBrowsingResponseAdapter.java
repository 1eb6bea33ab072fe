/*
 * Wraps a Safe Browsing response so callers can show an interstitial, proceed or go back to
 * safety, whether the object came from the framework or from the support-library boundary. Each
 * constructor fills only one representation. The private getters build the other one on first use
 * through the WebView glue's compat converter and cache it. Every action checks its API 27
 * feature: it uses the framework object on API 27 or higher, the boundary object when the runtime
 * lists the feature, and otherwise throws UnsupportedOperationException.
 */
package app.webkit.compat;

import android.webkit.SafeBrowsingResponse;

import androidx.webkit.SafeBrowsingResponseCompat;
import androidx.webkit.internal.ApiHelperForOMR1;
import androidx.webkit.internal.WebViewFeatureInternal;
import androidx.webkit.internal.WebViewGlueCommunicator;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.chromium.support_lib_boundary.SafeBrowsingResponseBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

/**
 * Implementation of {@link SafeBrowsingResponseCompat} on top of either Framework APIs
 * or the Support Library boundary interface.
 */
public class SafeBrowsingResponseAdapter extends SafeBrowsingResponseCompat {

    // The framework SafeBrowsingResponse; lazily created from boundaryResponse.
    private SafeBrowsingResponse frameworkResponse;

    // The SafeBrowsingResponse support lib boundary interface.
    // This field is lazy initialised from frameworkResponse.
    private SafeBrowsingResponseBoundaryInterface boundaryResponse;

    public SafeBrowsingResponseAdapter(InvocationHandler handler) {
        // Casts the handler to the boundary interface; frameworkResponse stays null until
        // getFrameworkResponse needs it.
        this.boundaryResponse = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                SafeBrowsingResponseBoundaryInterface.class, handler);
    }

    public SafeBrowsingResponseAdapter(SafeBrowsingResponse response) {
        // boundaryResponse stays null here until a runtime-only path asks for it.
        this.frameworkResponse = response;
    }

    private SafeBrowsingResponse getFrameworkResponse() {
        if (frameworkResponse == null) {
            // The converter takes the invocation handler behind the boundary proxy and returns the
            // matching framework object, which is then cached.
            frameworkResponse = WebViewGlueCommunicator.getCompatConverter()
                                        .convertSafeBrowsingResponse(
                                                Proxy.getInvocationHandler(boundaryResponse));
        }
        return frameworkResponse;
    }

    private SafeBrowsingResponseBoundaryInterface getBoundaryResponse() {
        if (boundaryResponse == null) {
            // The reverse conversion yields an invocation handler, which is cast to the boundary
            // interface and cached for later calls.
            boundaryResponse =
                    BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                            SafeBrowsingResponseBoundaryInterface.class,
                            WebViewGlueCommunicator.getCompatConverter().convertSafeBrowsingResponse(
                                    frameworkResponse));
        }
        return boundaryResponse;
    }

    @Override
    public void showInterstitial(boolean proceed) {
        WebFeature.Api27Feature feature = WebViewFeatures.safeBrowsingShowInterstitial;
        if (feature.isPlatformSupported()) {
            // On API 27 and above the framework path is always taken, even for an adapter built
            // from a boundary handler, which then triggers the conversion.
            ApiHelperForOMR1.showInterstitial(getFrameworkResponse(), proceed);
        } else if (feature.isListedInRuntime()) {
            getBoundaryResponse().showInterstitial(proceed);
        } else {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
    }

    @Override
    public void proceed(boolean report) {
        // Same order as showInterstitial: platform, then runtime, otherwise throw.
        WebFeature.Api27Feature feature = WebViewFeatures.safeBrowsingProceed;
        if (feature.isPlatformSupported()) {
            ApiHelperForOMR1.proceed(getFrameworkResponse(), report);
        } else if (feature.isListedInRuntime()) {
            getBoundaryResponse().proceed(report);
        } else {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
    }

    @Override
    public void backToSafety(boolean report) {
        WebFeature.Api27Feature feature = WebViewFeatures.safeBrowsingBackToSafety;
        if (feature.isPlatformSupported()) {
            ApiHelperForOMR1.backToSafety(getFrameworkResponse(), report);
        } else if (feature.isListedInRuntime()) {
            getBoundaryResponse().backToSafety(report);
        } else {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
    }
}
