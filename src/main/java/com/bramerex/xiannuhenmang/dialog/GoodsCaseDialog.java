/*
 * Shows one product example: its image loaded with Glide, a shop name, a tips line and an upload
 * view. Tapping upload opens an image picker limited to one still image, and the picked file's
 * path goes to the ItemImageUrlListener set through setItemImageUrlListener. The constructor's
 * context is also the picker's host, so it has to be an Activity.
 */
package com.bramerex.xiannuhenmang.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.utils.WeChatPresenter;
import com.vondear.rxui.view.dialog.RxDialog;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.util.ArrayList;

/**
 * describe: 商品案例弹窗，可选择一张图片上传
 */

public class GoodsCaseDialog extends RxDialog {

    private ItemImageUrlListener listener;

    /**
     * mContext is the inherited field, set here before initView reads it.
     */
    public GoodsCaseDialog(Context mContext, String url, String shopName, String tips) {
        super(mContext);
        this.mContext = mContext;
        initView(url, shopName, tips);
    }

    private void initView(String url, String shopName, String tips) {
        try {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_goods_case, null);
            ImageView img_shop = view.findViewById(R.id.img_shop);
            TextView tv_shop = view.findViewById(R.id.tv_shop);
            TextView tv_tips = view.findViewById(R.id.tv_tips);
            TextView tv_upload = view.findViewById(R.id.tv_upload);

            // Strips one leading "[" and one trailing "]", so "[a.jpg]" becomes "a.jpg" before
            // loading. A null url throws here, and the catch below swallows the exception, so no
            // content view is set.
            if (url.startsWith("[")) url = url.substring(1);
            if (url.endsWith("]")) url = url.substring(0, url.length() - 1);
            Glide.with(mContext).load(url).into(img_shop);
            tv_shop.setText(shopName);
            tv_tips.setText(tips);
            tv_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    weChatPick(1);
                }
            });
            setContentView(view);
        } catch (Exception e) {
        }

    }

    private ArrayList<ImageItem> picList = new ArrayList<>();


    /**
     * maxNum caps the selection, and the upload view passes 1. Only images are offered, with GIFs
     * filtered out. The cast to Activity in pick is outside any try, so a context that is not an
     * Activity throws when upload is tapped.
     */
    public void weChatPick(int maxNum) {
        ImagePicker.withMulti(new WeChatPresenter())//指定presenter
                .setMaxCount(maxNum)
                .setColumnCount(4)
                .mimeTypes(MimeType.ofImage())// 设置选取类型(图片 + 视频、仅图片、仅视频三种可选
                .filterMimeTypes(MimeType.GIF)//设置需要过滤掉的类型
                .showCamera(true) // 显示拍照按钮
                .setPreview(true) // 开启预览
                .setPreviewVideo(true)//是否预览视频
                .setVideoSinglePick(false)//设置视频单项选择
                .setSinglePickImageOrVideoType(true)//设置图片视频不能同时选择
                .setSinglePickWithAutoComplete(false)//单选类型下是否点击图片后立即完成选择并返回
                .setOriginal(true) // 显示原图按钮  true标识显示底部原图按钮。 false 则隐藏。
                .setSelectMode(0) // 设置选择模式
                .setMaxVideoDuration(2000)//最大视频选择时长 单位 毫秒
                .setMinVideoDuration(60000)//最小视频选择时长 单位 毫秒
                .setLastImageList(null)//传入已经选中的列表文件数据，下次进入时自动选中这些数据
                .setShieldList(null)//传入需要屏蔽文件的后缀名列表，自动会将这些文件进行屏蔽
                .pick((Activity) mContext, new OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        // Only the first item's path is passed on, which with a cap of 1 is the
                        // whole selection; an empty list would throw at get(0). With no listener
                        // set, the result is only logged.
                        Log.d("ikskkakak", "onImagePickComplete: "+items.toString());
                        if (listener!=null){
                            listener.data(items.get(0).path);
                        }
                    }
                });

    }

    public void setItemImageUrlListener(ItemImageUrlListener listener) {
        this.listener = listener;
    }

    public interface ItemImageUrlListener {
        void data(String url);
    }

}
