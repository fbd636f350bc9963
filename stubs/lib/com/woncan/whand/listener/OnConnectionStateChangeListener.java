/*
 * Stand-in for the WHand RTK receiver SDK (com.woncan.whand): hears the GATT connection state.
 */
package com.woncan.whand.listener;

public interface OnConnectionStateChangeListener {

    void onConnectionStateChange(int status, int newState);
}
