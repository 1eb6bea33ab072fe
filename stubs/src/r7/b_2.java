// Stand-in for the minified r7.b_2, the dependency-injection library's Preconditions (Dagger's
// dagger.internal.Preconditions, not served in this build): c is its null check with a message, used
// by perf.di's @Provides factories.
package r7;

public final class b_2 {
    public static <T> T c(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }
}
