/*
 * Stand-in for the WHand RTK receiver SDK (com.woncan.whand): hears the receiver's lines and the
 * NTRIP correction data, and their errors.
 */
package com.woncan.whand.listener;

public interface OnDataChangeListener {

    void onDataChange(String data);

    void onError(Exception e);
}
