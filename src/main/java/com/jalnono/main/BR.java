package com.jalnono.main;

/**
 * Ids of the variables declared in the app's binding layouts, in name order; 0 is "_all".
 */
public class BR {
  public static final int _all = 0;

  public static final int presenter = 1;

  public static final int userLoginData = 2;

  public static final int viewModel = 3;
}
