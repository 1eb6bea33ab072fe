/*
 * A held value with a reported size, which can be recycled when it is no longer needed.
 */
package engine;

public interface Resource<Z> {
  Z get();

  int getSize();

  void recycle();
}
