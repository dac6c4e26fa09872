/*
 * Loads images into ImageView instances through Glide, with each request bound to the view's
 * context. load applies whatever RequestOptions the caller passes. Both displayImg overloads build
 * the same fixed options for byte-array or URL sources: fit-centre scaling, the default drawable
 * as placeholder and error image, no memory or disk caching, and a cross-fade when the image
 * arrives.
 */
package cn.soldaro.lib_common.soldaro_base.util;

import android.widget.ImageView;

import cn.soldaro.lib_common.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide图片加载工具类
 */

public class Glides {

    public static void load(String url, ImageView view, RequestOptions options) {
        Glide.with(view.getContext()).load(url).apply(options).into(view);
    }

    /**
     * 显示字节数组图片
     */
    public static void displayImg(byte[] bs, ImageView imageView) {
        // Caching is off at both levels, so every call decodes the bytes again instead of reusing
        // an earlier result.
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.mab_drawable_img_default)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.mab_drawable_img_default);

        Glide.with(imageView.getContext()).load(bs)
                .apply(requestOptions)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(imageView);

    }

    /**
     * 显示地址字符串指向的图片
     */
    public static void displayImg(String url, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.mab_drawable_img_default)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.mab_drawable_img_default);

        // The URL is fetched anew on each call because nothing is cached; a failed load leaves the
        // default drawable on screen.
        Glide.with(imageView.getContext()).load(url)
                .apply(requestOptions)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(imageView);
    }

}
