/*
 * Recycles resources on the main thread without letting recycle calls nest. A recycle requested
 * while another one is running is posted to a handler on the main looper, and RecycleCallback
 * performs it later.
 */
package engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import d2.Util;

class ResourceRecycler {
  private final Handler handler = new Handler(Looper.getMainLooper(), new RecycleCallback());
  private boolean isRecycling;

  public void recycle(Resource<?> resource) {
    Util.assertMainThread();
    // A recycle started while another one runs is posted to the main looper instead of nesting.
    if (isRecycling) {
      handler.obtainMessage(1, resource).sendToTarget();
    } else {
      isRecycling = true;
      resource.recycle();
      isRecycling = false;
    }
  }

  private static class RecycleCallback implements Handler.Callback {
    @Override
    public boolean handleMessage(Message message) {
      // Only code 1, the code that recycle posts, is handled; returning false for any other code
      // leaves that message unconsumed.
      if (message.what == 1) {
        Resource<?> resource = (Resource<?>) message.obj;
        resource.recycle();
        return true;
      }
      return false;
    }
  }
}
