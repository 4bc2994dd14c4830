/*
 * Holds one flag, set at class load, that is true on API 23 or later.
 */
package com.zenvinex.controlicon;

import android.os.Build;

public class Utils {
  public static final boolean IS_AT_LEAST_MARSHMALLOW = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
}
