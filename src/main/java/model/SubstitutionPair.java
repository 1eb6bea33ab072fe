package model;

/**
 * A substitution rule of DynamicCipher: oldValueOf is replaced by newValueOf.
 */
public class SubstitutionPair {
    private final String oldValueOf;
    private final String newValueOf;

    public SubstitutionPair(String oldValueOf, String newValueOf) {
        this.oldValueOf = oldValueOf;
        this.newValueOf = newValueOf;
    }

    public String getOldValueOf() {
        return oldValueOf;
    }

    public String getNewValueOf() {
        return newValueOf;
    }
}
