/*
 * Defines two integer constants, _all as 0 and mViewModel as 1.
 */
package com.velmenex.android;

public class BR {
  public static final int _all = 0;

  public static final int mViewModel = 1;
}
