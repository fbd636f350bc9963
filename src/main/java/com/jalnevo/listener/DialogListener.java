package com.jalnevo.listener;

/**
 * The two answers of a choice dialog.
 */
public interface DialogListener {
    void okListener();

    void cancelListener();
}
