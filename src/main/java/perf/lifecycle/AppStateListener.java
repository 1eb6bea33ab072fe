/*
 * Forwards the app-state callback a() to PerfCore.onForeground().
 */
package perf.lifecycle;

import com.google.firebase.perf.application.AppStateMonitor;

public final class AppStateListener implements AppStateMonitor.a_2 {
  @Override
  public void a() {
    PerfCore.onForeground();
  }
}
