// Stand-in for the minified v7.a_2, the dependency-injection Provider (javax.inject.Provider, which is
// not on this build's compile class path) that perf.di's factories implement and perf.lifecycle reads.
package v7;

public interface a_2<T> {
    T get();
}
