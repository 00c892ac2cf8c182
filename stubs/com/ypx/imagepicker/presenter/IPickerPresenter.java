// Stands in for com.ypx.imagepicker's IPickerPresenter: how the picker's screens load an image into a view.
package com.ypx.imagepicker.presenter;

import android.view.View;

import com.ypx.imagepicker.bean.ImageItem;

public interface IPickerPresenter {

    void displayImage(View view, ImageItem item, int size, boolean fromPreview);
}
