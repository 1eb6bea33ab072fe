/*
 * Describes WebView features that can come from the Android platform, from the WebView runtime, or
 * from both. Each nested subclass fixes isPlatformSupported to a constant or an API-level test.
 * isListedInRuntime checks the feature's support-library name against the features the runtime
 * advertises, and isSupported accepts either source. Every feature is added to a static registry
 * when it is constructed, and getAllFeatures exposes that registry.
 */
package app.webkit.compat;

import android.os.Build;

import androidx.webkit.internal.ConditionallySupportedFeature;
import androidx.webkit.internal.WebViewGlueCommunicator;

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

// Base class of the WebView feature flags; every instance registers itself on creation.
public abstract class WebFeature implements ConditionallySupportedFeature {
    /**
     * The Core, Base and plain Supported variants behave the same way: the platform check is fixed
     * to true, so isSupported returns true without consulting the runtime list.
     */
    public static class CoreSupportedFeature extends WebFeature {
        CoreSupportedFeature(String name, String supportLibApiName) {
            super(name, supportLibApiName);
        }
        @Override
        public final boolean isPlatformSupported() {
            // Always supported by the platform.
            return true;
        }
    }

    public static class BaseSupportedFeature extends WebFeature {
        BaseSupportedFeature(String name, String supportLibApiName) {
            super(name, supportLibApiName);
        }
        @Override
        public final boolean isPlatformSupported() {
            // Always supported by the platform.
            return true;
        }
    }

    public static class SupportedFeature extends WebFeature {
        SupportedFeature(String name, String supportLibApiName) {
            super(name, supportLibApiName);
        }
        @Override
        public final boolean isPlatformSupported() {
            // Always supported by the platform.
            return true;
        }
    }

    public static class Api27Feature extends WebFeature {
        Api27Feature(String name, String supportLibApiName) {
            super(name, supportLibApiName);
        }
        @Override
        public final boolean isPlatformSupported() {
            // O_MR1 is API level 27; older devices rely on isListedInRuntime.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
        }
    }

    public static class Api28Feature extends WebFeature {
        Api28Feature(String name, String supportLibApiName) {
            super(name, supportLibApiName);
        }
        @Override
        public final boolean isPlatformSupported() {
            // P is API level 28.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
        }
    }

    public static class Api29Feature extends WebFeature {
        Api29Feature(String name, String supportLibApiName) {
            super(name, supportLibApiName);
        }
        @Override
        public final boolean isPlatformSupported() {
            // Q is API level 29.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        }
    }

    public static class Api33Feature extends WebFeature {
        Api33Feature(String name, String supportLibApiName) {
            super(name, supportLibApiName);
        }
        @Override
        public final boolean isPlatformSupported() {
            // TIRAMISU is API level 33.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        }
    }

    /**
     * Support for these features depends only on the runtime list.
     */
    public static class UnsupportedFeature extends WebFeature {
        UnsupportedFeature(String name, String supportLibApiName) {
            super(name, supportLibApiName);
        }
        @Override
        public final boolean isPlatformSupported() {
            // Never supported by the platform.
            return false;
        }
    }

    // Storage for the values of all the WebFeatures, used in getAllFeatures.
    private static final Set<WebFeature> registry = new HashSet<>();

    // Lazy initialization "on demand holder" pattern.
    private static class FeatureNameHolder {
        /**
         * The set is built on the first access to FeatureNameHolder, which is the first
         * isListedInRuntime call. The runtime's feature list is therefore fetched once, and not
         * while features are being created.
         */
        static final Set<String> supportedNames =
                new HashSet<>(Arrays.asList(
                        WebViewGlueCommunicator.getFactory().getWebViewFeatures()));
    }

    /**
     * Returns an unmodifiable {@code Set} of all instances of {@code WebFeature}.
     */
    public static Set<WebFeature> getAllFeatures() {
        // The unmodifiable set is a view over the registry, so features created later also appear
        // in it.
        return Collections.unmodifiableSet(registry);
    }

    WebFeature(String name, String supportLibApiName) {
        featureName = name;
        apiName = supportLibApiName;
        // The constructor is package-private, so only code in this package adds to the registry.
        // WebFeature does not override equals, so two instances with the same names are both kept.
        registry.add(this);
    }

    private final String featureName;

    @Override
    public String getPublicFeatureName() {
        return featureName;
    }

    private final String apiName;

    public boolean isListedInRuntime() {
        // The API name, not the public feature name, is matched against the runtime list.
        return BoundaryInterfaceReflectionUtil.containsFeature(FeatureNameHolder.supportedNames, apiName);
    }

    public abstract boolean isPlatformSupported();

    @Override
    public boolean isSupported() {
        // The platform is checked first, so runtime names are loaded only when the platform test
        // fails.
        return isPlatformSupported() || isListedInRuntime();
    }
}
