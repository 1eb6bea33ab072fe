// Stand-in for firebase-config's FirebaseRemoteConfig, under the name c_2 that perf.* uses; perf.* only
// passes it around as a type argument.
package com.google.firebase.remoteconfig;

public class c_2 {
}
