package com.rd.buildeducationxz;

/**
 * Holds this package's two custom permission names as string constants.
 */
public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.rd.buildeducationxz.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.rd.buildeducationxz.permission.MIPUSH_RECEIVE";
    }
}
