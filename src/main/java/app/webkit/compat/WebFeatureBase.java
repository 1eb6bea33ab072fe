/*
 * Gives named features a support-library API name and records every instance in a static set when
 * it is constructed. PrimaryWebFeature and SecondaryWebFeature add no behavior of their own.
 */
package app.webkit.compat;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of {@link PrimaryWebFeature} and {@link SecondaryWebFeature}; every instance registers
 * itself on creation.
 */
public abstract class WebFeatureBase {

    // Storage for registered webfeatures.
    private static final Set<WebFeatureBase> registry = new HashSet<>();

    private final String name;

    private final String apiName;

    WebFeatureBase(String name, String supportLibApiName) {
        this.name = name;
        this.apiName = supportLibApiName;
        // The set compares by identity, so instances with equal names are each kept.
        registry.add(this);
    }

    public static class PrimaryWebFeature extends WebFeatureBase {

        PrimaryWebFeature(String name, String supportLibApiName) {
            super(name, supportLibApiName);
        }
    }

    public static class SecondaryWebFeature extends WebFeatureBase {

        SecondaryWebFeature(String name, String supportLibApiName) {
            super(name, supportLibApiName);
        }
    }
}
