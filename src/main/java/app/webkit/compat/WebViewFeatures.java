/*
 * Groups five WebView feature constants. Each one pairs the androidx WebViewFeature name that
 * callers check with the Features name from the support library boundary. The two resource-error
 * features are CoreSupportedFeature instances, and the three safe browsing response actions are
 * Api27Feature instances.
 */
package app.webkit.compat;

import androidx.webkit.WebViewFeature;

import org.chromium.support_lib_boundary.util.Features;

/**
 * The WebView features the adapters of this package check, each under its public name and the
 * name the WebView runtime lists it by.
 */
public class WebViewFeatures {
    /**
     * Shared by any adapter that reads the description of a resource error.
     */
    public static final WebFeature.CoreSupportedFeature webResourceErrorGetDescription =
            new WebFeature.CoreSupportedFeature(WebViewFeature.WEB_RESOURCE_ERROR_GET_DESCRIPTION,
                    Features.WEB_RESOURCE_ERROR_GET_DESCRIPTION);

    public static final WebFeature.CoreSupportedFeature webResourceErrorGetCode =
            new WebFeature.CoreSupportedFeature(WebViewFeature.WEB_RESOURCE_ERROR_GET_CODE,
                    Features.WEB_RESOURCE_ERROR_GET_CODE);

    public static final WebFeature.Api27Feature safeBrowsingShowInterstitial =
            new WebFeature.Api27Feature(WebViewFeature.SAFE_BROWSING_RESPONSE_SHOW_INTERSTITIAL,
                    Features.SAFE_BROWSING_RESPONSE_SHOW_INTERSTITIAL);

    /**
     * Like safeBrowsingShowInterstitial and safeBrowsingBackToSafety, this is one of the three
     * safe browsing response actions.
     */
    public static final WebFeature.Api27Feature safeBrowsingProceed =
            new WebFeature.Api27Feature(WebViewFeature.SAFE_BROWSING_RESPONSE_PROCEED,
                    Features.SAFE_BROWSING_RESPONSE_PROCEED);

    public static final WebFeature.Api27Feature safeBrowsingBackToSafety =
            new WebFeature.Api27Feature(WebViewFeature.SAFE_BROWSING_RESPONSE_BACK_TO_SAFETY,
                    Features.SAFE_BROWSING_RESPONSE_BACK_TO_SAFETY);
}
