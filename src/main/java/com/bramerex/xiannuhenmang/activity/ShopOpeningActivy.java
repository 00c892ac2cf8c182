/*
 * A screen for real-name identity verification, where the user gives a name, an ID number and
 * photos of both sides of an ID card. On start it loads the user's profile. A user with no phone
 * is sent to the binding screen. A user who is not yet verified and has no pending submission
 * recorded in the "userdata" preferences gets a working submit button through Trial. Each photo is
 * picked, uploaded at once, and the returned URL is kept in imgtrue or imgfalse. Submit posts
 * those URLs with the name and user id, stores the server's reply message under "shenhe", and
 * closes the screen.
 */
package com.bramerex.xiannuhenmang.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopUpdataImageBean;
import com.bramerex.xiannuhenmang.model.ShopUserDataBean;
import com.bramerex.xiannuhenmang.model.ShopVerificationBean;
import com.bramerex.xiannuhenmang.utils.SPUtil;
import com.bramerex.xiannuhenmang.utils.WeChatPresenter;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * The submit button only does something after the profile response in initData has called Trial,
 * so a failed or slow profile request leaves it inert.
 */
public class ShopOpeningActivy extends BaseAppCompatActivity {

    private TitleBar mTitle;
    private EditText mEdName;
    private EditText mEdId;
    private ImageView mImgTrue;
    private ImageView mImgFalse;
    /**
     * Server URLs of the uploaded portrait-side and emblem-side photos. They stay empty until an
     * upload returns code 200, and submission requires both to be non-empty.
     */
    private String imgtrue = "";
    private String imgfalse = "";
    private List<String> stringList = new ArrayList<>();

    /**
     * Acts as the submit button, and is also relabelled to show a pending review when an earlier
     * submission is recorded.
     */
    private TextView mTvPush;

    @Override
    public int getLayoutId() {
        return R.layout.activity_opening;
    }

    @Override
    protected void initView() {
        mTitle = (TitleBar) get(R.id.title);
        mEdName = (EditText) get(R.id.ed_name);
        mEdId = (EditText) get(R.id.ed_id);

        mImgTrue = (ImageView) get(R.id.img_true);
        mImgFalse = (ImageView) get(R.id.img_false);
        mTvPush = (TextView) get(R.id.tv_push);
    }

    @Override
    protected void initData() {
        // The user id comes from the "userdata" preferences and falls back to an empty string when
        // none is stored.
        OkHttpUtils.get().url("https://api.example//user/getById")
                .addParams("sign", "sign")
                .addParams("id", SPUtil.getString(getBaseContext(), "userdata", "userId", ""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                ShopUserDataBean shopUserDataBean = new Gson().fromJson(response, ShopUserDataBean.class);
                // Only code 200 is acted on. Other codes and network errors change nothing on
                // screen, so Trial is never called.
                if (shopUserDataBean.getCode() == 200) {

                    // A null phone opens the binding screen without finishing this one, so
                    // pressing back returns here.
                    if (shopUserDataBean.getData().getTel() == null) {
                        startActivity(new Intent(ShopOpeningActivy.this, ShopBindingActivity.class));
                    } else {
                        Log.d("iiwuuwiuuyy", "onResponse: " + SPUtil.getString(ShopOpeningActivy.this, "userdata", "shenhe", ""));
                        // An auth value of 0 takes the unverified path. Any other value only shows
                        // a toast saying verification already succeeded.
                        if (shopUserDataBean.getData().getAuth() == 0) {

                            // The stored text is whatever the save call returned on success. Only
                            // an exact match with this message counts as pending, in which case no
                            // click listener is installed.
                            if (SPUtil.getString(ShopOpeningActivy.this, "userdata", "shenhe", "").equals("提交成功,等待后台审核!")) {
                                mTvPush.setText("提交成功,等待后台审核");
                            } else {
                                Trial();
                            }
                        } else {
                            toast("审核已成功,若有疑问请联系客服");
                        }


                    }


                }
            }
        });
        mTitle.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        // Type 0 selects the portrait side. The count of 1 limits the picker to one image.
        mImgTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weChatPick(1, 0);
            }
        });
        // Type 1 makes the upload fill imgfalse and mImgFalse.
        mImgFalse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weChatPick(1, 1);
            }
        });


    }

    /**
     * Installs the submit listener. Checks run in this order: name, ID number, then both photos,
     * and the first one that fails shows its toast. For example, a filled name with an empty ID
     * number shows "请输入身份证号" and sends nothing. The posted body has four keys: userId, realname,
     * userimg and userimgback.
     */
    public void Trial() {
        mTvPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mEdName.getText().toString().isEmpty()) {
                    if (!mEdId.getText().toString().isEmpty()) {
                        if (!TextUtils.isEmpty(imgfalse) && !TextUtils.isEmpty(imgtrue)) {
                            Log.d("jinrru", "onClick: 1111");
                            Log.d("iwiqopoq", "onClick: " + imgtrue);
                            Log.d("pqowueye", "onClick: " + imgfalse);
                            Map<String, String> map = new HashMap<>();
                            map.put("userId", SPUtil.getString(ShopOpeningActivy.this, "userdata", "userId", ""));
                            map.put("realname", mEdName.getText().toString());
                            map.put("userimg", imgtrue);
                            map.put("userimgback", imgfalse);

                            // The body is the map serialised by Gson as JSON. Here "sign" goes as
                            // a header, whereas the profile request sends it as a query parameter.
                            final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
                            OkHttpUtils.postString().mediaType(JSON).url("https://api.example//userauth/save")
                                    .addHeader("sign", "sign")
                                    .content(new Gson().toJson(map))
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            toast("失败");
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            ShopVerificationBean verificationBean = new Gson().fromJson(response, ShopVerificationBean.class);
                                            // On code 200 the data field is a message string. It
                                            // is shown, then saved under "shenhe" so that initData
                                            // can recognise a pending submission on the next
                                            // visit, and the screen closes. Any other code only
                                            // shows the server's msg.
                                            if (verificationBean.getCode() == 200) {
                                                toast(verificationBean.getData());
                                                SPUtil.put(ShopOpeningActivy.this, "userdata", "shenhe", verificationBean.getData());
                                                finish();
                                            } else {
                                                toast(verificationBean.getMsg());
                                            }
                                        }
                                    });

                        } else {
                            // The portrait side is checked first, so when both photos are missing
                            // only the portrait prompt appears.
                            if (TextUtils.isEmpty(imgtrue)) {
                                toast("请上传人像面");
                            } else if (TextUtils.isEmpty(imgfalse)) {
                                toast("请上传国徽面");
                            }
                        }
                    } else {
                        toast("请输入身份证号");
                    }
                } else {
                    toast("请输入姓名");
                }
            }
        });
    }

    /**
     * 微信样式多选或单选
     *
     * @param maxOptionalCount 可选的最大数
     * @param type             0 为人像面，其他为国徽面
     */
    public void weChatPick(int maxOptionalCount, final int type) {
        // Opens the picker in WeChat style: four columns, images only with GIF filtered out, a
        // camera entry, preview and original-size enabled, and no preselected or hidden items.
        ImagePicker.withMulti(new WeChatPresenter())
                .setMaxCount(maxOptionalCount)
                .setColumnCount(4)
                .mimeTypes(MimeType.ofImage())
                .filterMimeTypes(MimeType.GIF)
                .showCamera(true)
                .setPreview(true)
                .setPreviewVideo(true)
                .setVideoSinglePick(false)
                .setSinglePickImageOrVideoType(true)
                .setSinglePickWithAutoComplete(false)
                .setOriginal(true)
                .setSelectMode(0)
                .setMaxVideoDuration(1000 * 2 * 1)
                .setMinVideoDuration(1000 * 60 * 1)
                .setLastImageList(null)
                .setShieldList(null)
                .pick(this, new OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        // Only the first picked item is used, which matches the maximum count of 1
                        // passed by both callers. The file is uploaded as multipart field "file"
                        // under its own name.
                        File file = new File(items.get(0).path);
                        OkHttpUtils.
                                post().
                                url("https://api.example//user/getUploadFile").
                                addFile("file", file.getName(), file).build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {

                                        toast("上传失败重新上传");
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {

                                        ShopUpdataImageBean imageBean = new Gson().fromJson(response, ShopUpdataImageBean.class);
                                        // On code 200 the first URL in the data list goes into the
                                        // field chosen by type and is loaded into the matching
                                        // ImageView with Glide. A non-200 reply is ignored and
                                        // keeps any earlier URL, so re-picking a side replaces its
                                        // value only on success.
                                        if (imageBean.getCode() == 200) {
                                            if (type == 0) {
                                                imgtrue = imageBean.getData().get(0);
                                                Glide.with(ShopOpeningActivy.this).load(imageBean.getData().get(0)).into(mImgTrue);
                                            } else {
                                                imgfalse = imageBean.getData().get(0);
                                                Glide.with(ShopOpeningActivy.this).load(imageBean.getData().get(0)).into(mImgFalse);
                                            }
                                        }

                                    }
                                });


                    }
                });
    }
}
