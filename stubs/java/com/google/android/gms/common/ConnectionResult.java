/*
 * Stand-in for Play services' ConnectionResult: the status code that GoogleApiAvailability reports.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
