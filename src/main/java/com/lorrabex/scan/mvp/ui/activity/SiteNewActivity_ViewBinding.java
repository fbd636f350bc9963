/*
 * Finds the SiteNewActivity views by id in a source hierarchy, casts each to its declared type and
 * writes it into the activity's fields, while keeping every view that gets a listener in one of
 * the private view fields below. Thirteen views get listeners: twelve click targets and the auto
 * check box. Lookups run in the order written, and the first missing or wrong-typed view aborts
 * the constructor with an exception, leaving earlier fields already set. The three mode check
 * views are looked up twice, once as click targets and once for the mCheckedTextViews array at the
 * end. unbind() must run at most once and only after the constructor has finished.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;
import com.lorrabex.scan.widget.ScaleView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

/**
 * Binds SiteNewActivity's fields. Clicks go to onClick(View) and the auto check box goes to
 * OnCheckedChanged. unbind() undoes both.
 */
public class SiteNewActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; null after unbind(), which is the check against a second call.
     */
    private SiteNewActivity target;

    /**
     * One field per view that received a listener; unbind() reads each to remove its listener,
     * including the check box stored in view2131821319.
     */
    private View view2131821314;
    private View view2131821170;
    private View view2131821326;
    private View view2131821316;
    private View view2131821319;
    private View view2131821327;
    private View view2131821321;
    private View view2131821322;
    private View view2131821323;
    private View view2131821315;
    private View view2131821048;
    private View view2131821317;
    private View view2131821329;

    @UiThread
    public SiteNewActivity_ViewBinding(SiteNewActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's layout must already
        // be inflated or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SiteNewActivity_ViewBinding(final SiteNewActivity target, View source) {
        this.target = target;

        View view;
        // Plain field bindings like this throw if the id is missing or the view is not the
        // requested type; the string argument only names the field in that message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_id, "field 'mToolbar'", Toolbar.class);
        target.mScaleView = Utils.findRequiredViewAsType(source, R.id.scaleView, "field 'mScaleView'", ScaleView.class);
        target.allStandingTv = Utils.findRequiredViewAsType(source, R.id.all_standing_tv, "field 'allStandingTv'", TextView.class);
        // refresh_img is both a field and a click target, so it is found once with
        // findRequiredView, cast into the field, and the same object is stored for unbind().
        view = Utils.findRequiredView(source, R.id.refresh_img, "field 'refreshImg' and method 'onClick'");
        target.refreshImg = Utils.castView(view, R.id.refresh_img, "field 'refreshImg'", ImageView.class);
        view2131821314 = view;
        // Debounced: a second click pending in the same frame is dropped. Every clickable view
        // here funnels into onClick, which must branch on v.getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.plan_img, "field 'planImg' and method 'onClick'");
        target.planImg = Utils.castView(view, R.id.plan_img, "field 'planImg'", ImageView.class);
        view2131821170 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Among the floating action views only deleteFab gets a listener with a field; the two
        // menus are plain fields, and cancel_fab and fab_cross_picture are bound below without any
        // field.
        target.fabMenu = Utils.findRequiredViewAsType(source, R.id.fab_menu_, "field 'fabMenu'", FloatingActionMenu.class);
        view = Utils.findRequiredView(source, R.id.delete_fab, "field 'deleteFab' and method 'onClick'");
        target.deleteFab = Utils.castView(view, R.id.delete_fab, "field 'deleteFab'", FloatingActionButton.class);
        view2131821326 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.title_progress, "field 'mProgressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.test_text, "field 'testTv' and method 'onClick'");
        target.testTv = Utils.castView(view, R.id.test_text, "field 'testTv'", TextView.class);
        view2131821316 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mIvLineMode = Utils.findRequiredViewAsType(source, R.id.iv_line_mode, "field 'mIvLineMode'", ImageView.class);
        // The check box is the one view wired through OnCheckedChangeListener instead of a click
        // listener, so it has no debouncing: every state change, including one made from code with
        // setChecked, reaches OnCheckedChanged with the new state.
        view = Utils.findRequiredView(source, R.id.cb_auto, "field 'mCbAuto' and method 'OnCheckedChanged'");
        target.mCbAuto = Utils.castView(view, R.id.cb_auto, "field 'mCbAuto'", CheckBox.class);
        view2131821319 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.OnCheckedChanged(buttonView, isChecked);
            }
        });
        target.mFabMenuLineMode = Utils.findRequiredViewAsType(source, R.id.fab_menu_line_mode, "field 'mFabMenuLineMode'", FloatingActionMenu.class);
        // From here on the click targets have no activity field; the reference stored for unbind()
        // is the only one held for each of them.
        view = Utils.findRequiredView(source, R.id.cancel_fab, "method 'onClick'");
        view2131821327 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // faro_check, theta_check and camera_check get click listeners here and are found again
        // for mCheckedTextViews below, so the same three objects appear in both places.
        view = Utils.findRequiredView(source, R.id.faro_check, "method 'onClick'");
        view2131821321 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.theta_check, "method 'onClick'");
        view2131821322 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.camera_check, "method 'onClick'");
        view2131821323 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.into_faro_text, "method 'onClick'");
        view2131821315 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.down_img, "method 'onClick'");
        view2131821048 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_show_file_name, "method 'onClick'");
        view2131821317 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_cross_picture, "method 'onClick'");
        view2131821329 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Utils.arrayOf keeps argument order: index 0 is faro_check, 1 theta_check, 2
        // camera_check, and code that indexes mCheckedTextViews depends on this order. Since it
        // runs last, a missing one of these ids has already failed at the click bindings above.
        target.mCheckedTextViews = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.faro_check, "field 'mCheckedTextViews'", CheckedTextView.class), Utils.findRequiredViewAsType(source, R.id.theta_check, "field 'mCheckedTextViews'", CheckedTextView.class), Utils.findRequiredViewAsType(source, R.id.camera_check, "field 'mCheckedTextViews'", CheckedTextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        SiteNewActivity target = this.target;
        // Guards against a second unbind(): the view fields below would already be null then and
        // setOnClickListener would throw a NullPointerException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's fields, including the mCheckedTextViews array, are cleared before the
        // listeners so no view stays reachable through the activity object.
        target.mToolbar = null;
        target.mScaleView = null;
        target.allStandingTv = null;
        target.refreshImg = null;
        target.planImg = null;
        target.fabMenu = null;
        target.deleteFab = null;
        target.mProgressBar = null;
        target.testTv = null;
        target.mIvLineMode = null;
        target.mCbAuto = null;
        target.mFabMenuLineMode = null;
        target.mCheckedTextViews = null;

        view2131821314.setOnClickListener(null);
        view2131821314 = null;
        view2131821170.setOnClickListener(null);
        view2131821170 = null;
        view2131821326.setOnClickListener(null);
        view2131821326 = null;
        view2131821316.setOnClickListener(null);
        view2131821316 = null;
        ((CompoundButton) view2131821319).setOnCheckedChangeListener(null);
        view2131821319 = null;
        view2131821327.setOnClickListener(null);
        view2131821327 = null;
        view2131821321.setOnClickListener(null);
        view2131821321 = null;
        view2131821322.setOnClickListener(null);
        view2131821322 = null;
        view2131821323.setOnClickListener(null);
        view2131821323 = null;
        view2131821315.setOnClickListener(null);
        view2131821315 = null;
        view2131821048.setOnClickListener(null);
        view2131821048 = null;
        view2131821317.setOnClickListener(null);
        view2131821317 = null;
        view2131821329.setOnClickListener(null);
        view2131821329 = null;
    }
}
