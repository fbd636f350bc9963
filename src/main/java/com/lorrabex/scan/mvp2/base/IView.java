package com.lorrabex.scan.mvp2.base;

/**
 * What a presenter may call on any mvp2 view.
 */
public interface IView {

    void showMsg(String msg);
}
