package com.lorrabex.scan.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * The plan of a site with its scan stations, scaled and dragged by hand: the plan view under the
 * name the site screen uses.
 */
public class ScaleView extends PlanOperationView {

    public ScaleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
