package app.webkit.compat;

import android.webkit.SafeBrowsingResponse;

import androidx.webkit.SafeBrowsingResponseCompat;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.chromium.support_lib_boundary.SafeBrowsingResponseBoundaryInterface;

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
        this.boundaryResponse = app.webkit.boundary.ReflectionBoundaryUtil.createBoundaryInterface(
                SafeBrowsingResponseBoundaryInterface.class, handler);
    }

    public SafeBrowsingResponseAdapter(SafeBrowsingResponse response) {
        this.frameworkResponse = response;
    }

    /**
     * Built from the boundary's invocation handler; only reached when the adapter was created with
     * a handler.
     */
    private SafeBrowsingResponse getFrameworkResponse() {
        if (frameworkResponse == null) {
            frameworkResponse = WebViewProviderFactory.getProviderFactory()
                                        .createSafeBrowsingResponse(
                                                Proxy.getInvocationHandler(boundaryResponse));
        }
        return frameworkResponse;
    }

    /**
     * Built from the framework response through the provider; only reached when the adapter was
     * created with one.
     */
    private SafeBrowsingResponseBoundaryInterface getBoundaryResponse() {
        if (boundaryResponse == null) {
            boundaryResponse =
                    app.webkit.boundary.ReflectionBoundaryUtil.createBoundaryInterface(
                            SafeBrowsingResponseBoundaryInterface.class,
                            WebViewProviderFactory.getProviderFactory().createSafeBrowsingResponseHandler(
                                    frameworkResponse));
        }
        return boundaryResponse;
    }

    @Override
    public void a(boolean proceed) {
        // The platform API is used from API 27. Below that, the boundary is used if the runtime
        // lists the feature; otherwise the call throws.
        WebFeature.Api27Feature feature = WebViewFeatures.safeBrowsingShowInterstitial;
        if (feature.isPlatformSupported()) {
            SafeBrowsingResponseFrameworkApi.showInterstitial(getFrameworkResponse(), proceed);
        } else if (feature.isListedInRuntime()) {
            // proceed is passed through unchanged on both paths.
            getBoundaryResponse().showInterstitial(proceed);
        } else {
            throw WebViewFeatures.unsupportedException();
        }
    }
}
