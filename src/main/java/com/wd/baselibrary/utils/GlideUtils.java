/*
 * Loads images into an ImageView through Glide from a File, a String, a drawable resource id or
 * any other model Glide accepts. Every request fades in with a cross-fade, leaves memory caching
 * on, and uses DiskCacheStrategy.ALL, which caches both the fetched data and the transformed
 * result on disk. The variants differ only in their transform: none, rounded corners of 10 px or
 * 20 px, or a circle crop. The public overloads funnel into the private glide and circle helpers,
 * so changing a helper changes every caller that uses it.
 */
package com.wd.baselibrary.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideUtils {
    //glide使用 网络无图片显示
    public static void setGlide(Context context, File url, ImageView imageView) {
        glide(context, url, imageView);
    }

    //glide使用  file 就是图片
    private static void glide(Context context, Object file, ImageView imageView) {

        Glide.with(context).load(file).transition(DrawableTransitionOptions.withCrossFade()).//渐变动画
                skipMemoryCache(false) //是否在内存中缓存
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    //glide使用 网络无图片显示
    public static void setGlide(Context context, String url, ImageView imageView) {
        glide(context, url, imageView);
    }


    /**
     * Rounded corners with a fixed 10 px radius, used by both setGlideOption overloads.
     */
    public static RequestOptions getOptions() {
        return RequestOptions.bitmapTransform(new RoundedCorners(10));
    }

    public static RequestOptions getOptionsSize(int px) {
        return RequestOptions.bitmapTransform(new RoundedCorners(px));
    }


    public static void setGlideOption(Context context, int resource, ImageView imageView) {
        Glide.with(context).load(resource).apply(getOptions()).
                transition(DrawableTransitionOptions.withCrossFade()).//渐变动画
                skipMemoryCache(false) //是否在内存中缓存内
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    public static void setGlideOption(Context context, String url, ImageView imageView) {
        // The string is read as a local file path, not a URL; setGlideOptionNet is the variant
        // that passes the string to Glide unchanged.
        File file = new File(url);
        Glide.with(context).load(file).apply(getOptions()).
                transition(DrawableTransitionOptions.withCrossFade()).//渐变动画
                skipMemoryCache(false) //是否在内存中缓存内
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

        public static void setGlideOptionNet(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).apply(getOptionsSize(20)).
                    transition(DrawableTransitionOptions.withCrossFade()).//渐变动画
                    skipMemoryCache(false) //是否在内存中缓存内
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }

    // 图片加载圆形
    public static void setGlideCircle(Context context, String path, ImageView imageView) {
        circle(context, path, imageView);
    }

    private static void circle(Context context, Object url, ImageView target) {
        // CircleCrop crops the bitmap to a centered circle before it is shown.
        Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).//渐变动画
                skipMemoryCache(false) //是否在内存中缓存内
                .diskCacheStrategy(DiskCacheStrategy.ALL).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(target);

    }

    /**
     * A String argument binds to the String overload instead; both end in circle, so the result is
     * the same.
     */
    public static void setGlideCircle(Context context, Object path, ImageView imageView) {
        circle(context, path, imageView);
    }
}
