/*
 * Holds a fixed debug flag, SDK version string and SDK name.
 */
package perf.lifecycle;

public final class PerfConstants {

  public static final Boolean DEBUG_ENABLED = Boolean.FALSE;
  public static final String SDK_VERSION = "20.2.0";
  public static final String SDK_NAME = "FIREPERF";
}
