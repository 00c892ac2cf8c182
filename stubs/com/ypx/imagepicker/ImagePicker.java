// Stands in for com.ypx.imagepicker's ImagePicker: multi-pick through the system picker, and a full-screen preview.
package com.ypx.imagepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.builder.MultiPickerBuilder;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.io.File;
import java.util.ArrayList;

public class ImagePicker {

    public static MultiPickerBuilder withMulti(IPickerPresenter presenter) {
        return new MultiPickerBuilder(presenter);
    }

    /**
     * Shows the images (ImageItems, or paths/URLs as Strings) full screen from pos, loaded through the presenter;
     * a tap or back closes it, and the listener then gets the previewed list as ImageItems.
     */
    public static void preview(Activity activity, final IPickerPresenter presenter, ArrayList<?> imageList, int pos,
                               final OnImagePickCompleteListener listener) {
        // The library opens its own preview screen for these images. This stub shows them in a
        // plain full-screen dialog pager with no controls, and on close the listener always gets
        // back every item it was given.
        final ArrayList<ImageItem> items = new ArrayList<>();
        for (Object image : imageList) {
            if (image instanceof ImageItem) {
                items.add((ImageItem) image);
            } else if (image != null) {
                String path = image.toString();
                items.add(new ImageItem(path, path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path))));
            }
        }
        if (activity == null || activity.isFinishing() || items.isEmpty()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (presenter != null) {
                    presenter.displayImage(image, items.get(position), 0, true);
                }
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(Math.max(0, Math.min(pos, items.size() - 1)), false);
        dialog.setContentView(pager);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onImagePickComplete(items);
                }
            }
        });
        dialog.show();
    }
}
