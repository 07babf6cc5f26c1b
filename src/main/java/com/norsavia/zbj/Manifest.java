/*
 * Holds two custom permission names as string constants, each prefixed with the app's package
 * name.
 */
package com.norsavia.zbj;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.norsavia.zbj.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.norsavia.zbj.permission.MIPUSH_RECEIVE";
    }
}
