/*
 * Glide target for Bitmaps that shows the bitmap and then sets the ImageView's height so the image
 * keeps its aspect ratio at the view's current width.
 */
package com.wd.baselibrary.utils;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class TransformationUtils extends ImageViewTarget<Bitmap> {
    private ImageView target;

    public TransformationUtils(ImageView target) {
        super(target);
        this.target=target;
    }
    public ImageView getTarget(){
        return target;
    }

    @Override//重写加载图片的方法
    protected void setResource(Bitmap resource) {
        //修改宽高
        //step1:设置imageview的资源
        view.setImageBitmap(resource);
        //请求被清除时资源为空，不再调整高度
        if (resource == null) {
            // A cleared request passes null; the view is emptied and its height left unchanged.
            return;
        }
        //step2：设置imageview的宽高Layout Params
        //获取资源图片宽高
        int imageWidth=resource.getWidth();
        int imageHeight=resource.getHeight();
        //获取控件imageview宽
        float viewWidth=(float)(0.1*target.getWidth());
        //计算缩放比例
        float sx=viewWidth/(float)(0.1*imageWidth);
        //计算控件高
        int newImageHeight=(int)(imageHeight*sx);
        // The 0.1 factors cancel, so sx is view width over image width: a 1080 px wide view and a
        // 540x300 image give sx 2 and a height of 600.
        ViewGroup.LayoutParams params=target.getLayoutParams();//获取源LayoutParams
        params.height=newImageHeight;//重新设置控件的高度
        target.setLayoutParams(params);//设置控件的Layout Params

    }
}
