/*
 * Stand-in for the WHand RTK receiver SDK (com.woncan.whand), which no registry serves: the fix
 * that the receiver reports, with only the members the app reads.
 */
package com.woncan.whand;

public class WHandInfo {
    public double latitude;
    public double longitude;
    public double altitude;
}
