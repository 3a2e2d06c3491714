/*
 * Holds the name of the custom JPush message permission as a constant.
 */
package com.garbetix.mmsm;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.garbetix.mmsm.permission.JPUSH_MESSAGE";
    }
}
