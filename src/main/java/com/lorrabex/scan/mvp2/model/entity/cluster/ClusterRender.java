/*
 * ClusterOverlay converts the returned view into a bitmap icon, once for every cluster on each
 * regrouping.
 */
package com.lorrabex.scan.mvp2.model.entity.cluster;

import android.content.Context;
import android.view.View;

/**
 * 聚合点的样式；在后台线程调用，返回 null 时用默认图标
 */
public interface ClusterRender {
    View getRenderedView(Context context, Cluster cluster);
}
