/*
 * Holds one custom permission name as a string constant.
 */
package com.renrinex.cnmb;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.renrinex.cnmb.permission.MAPS_RECEIVE";
    }
}
