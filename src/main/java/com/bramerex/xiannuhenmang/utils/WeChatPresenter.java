/*
 * Loads a picked image into an ImageView through Glide, preferring the item's uri over its path
 * and caching it on disk. Grid thumbnails are resized to the requested size and center-cropped,
 * while previews load without resizing.
 */
package com.bramerex.xiannuhenmang.utils;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.presenter.IPickerPresenter;

/**
 * The image picker's presenter: loads picked images with Glide.
 */
public class WeChatPresenter implements IPickerPresenter {

    @Override
    public void displayImage(View view, ImageItem item, int size, boolean fromPreview) {
        // Views other than ImageView, and null items, are ignored without any message.
        if (!(view instanceof ImageView) || item == null) {
            return;
        }
        Object source = item.getUri() != null ? item.getUri() : item.path;
        RequestBuilder<?> request = Glide.with(view.getContext()).load(source)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        if (!fromPreview && size > 0) {
            // override(size) sets both width and height, so thumbnails come out square.
            request = request.override(size).centerCrop();
        }
        request.into((ImageView) view);
    }
}
