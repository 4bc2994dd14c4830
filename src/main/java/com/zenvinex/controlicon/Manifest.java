/*
 * Two permission names scoped under this app's package, kept as String constants reachable as
 * Manifest.permission.NAME.
 */
package com.zenvinex.controlicon;

/**
 * Holds the package-scoped permission names as constants.
 */
public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.zenvinex.controlicon.permission.C2D_MESSAGE";
        public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION = "com.zenvinex.controlicon.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
    }
}
