/*
 * Declares what the drawing presenter pushes to its view: a bitmap, pixel and size texts, dialog
 * text, and the selected scale, with life() binding requests to the screen.
 */
package com.lorrabex.scan.mvp.contract;

import android.graphics.Bitmap;

import com.jess.arms.mvp.IView;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface DrawXyNewContract {
    interface View extends IView {
        void setBitmap(Bitmap bitmap);

        void setPxText(String px);

        void setWhText(String wh);

        void setDialogStr(String str);

        <T> LifecycleTransformer<T> life();

        /**
         * Selects the scale entry of this px/m value (100, 50, 20, 10, 5 or 1).
         */
        void changeUi(int pxPerMetre);
    }
}
