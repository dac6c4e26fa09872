/*
 * Loads network images into ImageViews with Glide, as a circle or with rounded corners. Each
 * request carries the app's current token in a "Token" header. Both methods show the same default
 * drawable while loading and on failure. They also share the same cache settings: memory cache
 * skipped, all variants kept on disk.
 */
package cn.soldaro.minshcampus.common.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.soldaro.minshcampus.SoldaroApplication;
import cn.soldaro.minshcampus.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    /**
     * 显示圆形图片
     */
    public static void displayImageCircle(String url, ImageView imageView) {
        // An empty URL or a null view returns at once without starting a load, so whatever the
        // view already shows stays in place.
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        // Skipping the memory cache while keeping everything on disk means every display decodes
        // the image again from the disk cache or the network. Glide keys a GlideUrl by its URL
        // string, so a new token does not bypass the disk cache.
        RequestOptions requestOptions = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.mab_drawable_img_default)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.mab_drawable_img_default);
        // 请求头携带Token
        GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder().addHeader("Token", SoldaroApplication.getToken()).build());
        Glide.with(imageView.getContext()).load(glideUrl).apply(requestOptions).into(imageView);
    }

    /**
     * 显示圆角图片
     */
    public static void displayImageRect(String url, ImageView imageView) {
        // The same guard as the circle version applies, so an empty URL or a null view loads
        // nothing.
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        // Corners are rounded with a 12-pixel radius after scaling, with no crop applied first.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new RoundedCorners(12))
                .placeholder(R.drawable.mab_drawable_img_default)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.mab_drawable_img_default);
        // 请求头携带Token
        GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder().addHeader("Token", SoldaroApplication.getToken()).build());
        Glide.with(imageView.getContext()).load(glideUrl).apply(requestOptions).into(imageView);
    }

}
