package com.example.pathtrack;

/**
 * Provides easy access to a single resource ID.
 */
public final class SingleResourceId {
  public static final int resourceId = 2131165953;
}
