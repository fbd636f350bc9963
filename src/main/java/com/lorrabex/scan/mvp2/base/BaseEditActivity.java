/*
 * Makes a touch outside the focused EditText dismiss the soft keyboard. The content root is made
 * focusable, and when it regains focus a listener hides the keyboard. dispatchTouchEvent hands
 * focus back to the root when a touch lands outside the focused EditText and outside every
 * registered exceptional view. The touch is still dispatched normally afterwards.
 */
package com.lorrabex.scan.mvp2.base;

import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.KeyboardUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 任何右编辑框的页面都可以继承，让软件盘随触随掉
 */
public abstract class BaseEditActivity<T extends IPresenter> extends BaseActivity<T> {

    /**
     * The content root, made focusable so it can take focus away from an EditText.
     */
    private View layout;
    /**
     * Weak references do not keep removed views alive, and entries whose view is gone are skipped.
     */
    private List<WeakReference<View>> exceptionalViews; // 特定控件，不处理，可让软键盘一直显示

    /**
     * onContentChanged runs after each setContentView, so the root is set up again whenever
     * content is replaced. The initial requestFocus also keeps any EditText from holding focus at
     * start.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        layout = findViewById(android.R.id.content);
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        layout.requestFocus();
        layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The keyboard is hidden only when focus is gained and only if it is currently
                // visible.
                if (hasFocus) {
                    if (KeyboardUtils.isSoftInputVisible(BaseEditActivity.this)) {
                        KeyboardUtils.hideSoftInput(BaseEditActivity.this);
                    }
                }
            }
        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();// 获取焦点
        // Focus moves only when all three checks pass, so a touch inside the EditText or inside an
        // exceptional view leaves the keyboard up.
        if (v instanceof EditText && isOutOfEditText(v, ev) && isOutOfExceptionToHideKeyboard(ev)) {
            layout.requestFocus();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch point with the view's window position. Example: a view at (40, 300) of
     * size 200 by 60 covers x strictly between 40 and 240 and y strictly between 300 and 360, so a
     * touch at x 240 counts as outside.
     */
    private boolean isOutOfEditText(View v, MotionEvent event) {
        int[] l = {0, 0};
        v.getLocationInWindow(l);
        int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
        return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
    }


    /**
     * Returns false as soon as the touch lies inside any live exceptional view, using the same
     * strict-edge test, and true when none are registered.
     */
    private boolean isOutOfExceptionToHideKeyboard(MotionEvent event) {
        if (exceptionalViews != null) {
            for (WeakReference<View> viewRef : exceptionalViews) {
                View view = viewRef.get();
                if (view == null) continue;
                int[] l = {0, 0};
                view.getLocationInWindow(l);
                int left = l[0], top = l[1], bottom = top + view.getHeight(), right = left + view.getWidth();
                if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom)
                    return false;
            }
        }
        return true;
    }

    /**
     * 添加不拦截软件盘的view
     */
    public void addViewsToHideKeyboardException(@NonNull View... views) {
        // On the first call the list is created and every argument is added as given, including
        // repeats within that call. Later calls skip any view already registered, compared by
        // identity.
        if (exceptionalViews == null) {
            exceptionalViews = new ArrayList<>();
            for (View view : views) {
                exceptionalViews.add(new WeakReference<>(view));
            }
        } else {
            for (View view : views) {
                boolean isNewExceptionView = true;
                for (WeakReference<View> exceptionalViewRef : exceptionalViews) {
                    if (exceptionalViewRef.get() == view) {
                        isNewExceptionView = false;
                        break;
                    }
                }
                if (isNewExceptionView) {
                    exceptionalViews.add(new WeakReference<>(view));
                }
            }
        }
    }
}
