// Stand-in for firebase-perf's config resolver (com.google.firebase.perf.config.ConfigResolver), under
// the name a_2 and the getInstance name g() that perf.di uses: the process-wide instance.
package com.google.firebase.perf.config;

public class a_2 {
    private static final a_2 instance = new a_2();

    private a_2() {
    }

    public static a_2 g() {
        return instance;
    }
}
