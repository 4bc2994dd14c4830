package com.zenvinex.controlicon;

/**
 * Holds the package-scoped C2D_MESSAGE permission name as a constant.
 */
public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.zenvinex.controlicon.permission.C2D_MESSAGE";
    }
}
