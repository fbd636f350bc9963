/*
 * Thin wrappers over Glide that load a URL into an ImageView with default caching, with no
 * caching, or with placeholder and error images.
 */
package com.lorrabex.scan.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Glide 图片加载
 */
public class GlideUtils {

    public static void loadImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 不使用缓存（同一地址的图片会变化时）
     */
    public static void loadImageViewNoCache(Context context, String url, ImageView imageView) {
        // skipMemoryCache and DiskCacheStrategy.NONE together make each call fetch the URL again,
        // so a changed image at the same address is shown.
        Glide.with(context).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    /**
     * 加载中显示 placeholder，失败显示 error
     */
    public static void loadImageViewLoading(Context context, String url, ImageView imageView, int placeholder, int error) {
        // placeholder and error take drawable resource ids.
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(imageView);
    }
}
