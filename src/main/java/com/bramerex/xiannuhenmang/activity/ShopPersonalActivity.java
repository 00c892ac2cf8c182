/*
 * Shows the signed-in user's profile (avatar, nickname, masked phone) and lets the user open
 * screens to change the name or bind a phone, or pick a new avatar from the gallery. On each
 * resume it opens login when no userId is stored in the "userdata" preferences, and otherwise
 * fetches the profile by userId. The reply, under request code 0, draws the avatar circle-cropped
 * and writes headImg and tel back into preferences. A picked image is resolved to a file,
 * uploaded, and the returned image address is posted with the current nickname and userId to the
 * user-update endpoint. On success the profile is fetched again so the new avatar appears; the
 * preferences store and the name view carry state between these steps.
 */
package com.bramerex.xiannuhenmang.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abner.ming.base.BaseAppCompatActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopUpdataImageBean;
import com.bramerex.xiannuhenmang.model.ShopUserDataBean;
import com.bramerex.xiannuhenmang.model.ShopVerificationBean;
import com.bramerex.xiannuhenmang.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class ShopPersonalActivity extends BaseAppCompatActivity implements View.OnClickListener {


    private RelativeLayout mRelatPhone;
    private RelativeLayout mRelatHead;
    private RelativeLayout mRelatName;
    private Uri resultUri;
    private TitleBar mTitle;

    /**
     * Binds the views and makes this activity the click handler for the phone, avatar and name
     * rows, which onClick tells apart by view id.
     */
    @Override
    protected void initView() {
        mTvPhone = (TextView) get(R.id.tv_phone);
        mImgHead = (ImageView) get(R.id.img_head);
        mTvName = (TextView) get(R.id.tv_name);
        mRelatPhone = (RelativeLayout) get(R.id.relat_phone);
        mRelatPhone.setOnClickListener(this);
        mRelatHead = (RelativeLayout) get(R.id.relat_head);
        mRelatHead.setOnClickListener(this);
        mRelatName = (RelativeLayout) get(R.id.relat_name);
        mRelatName.setOnClickListener(this);
        mTitle = (TitleBar) get(R.id.title);


        // Only the left action does anything: it closes the screen; title and right taps are
        // ignored.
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
    }

    @Override
    protected void initData() {

    }

    /**
     * Runs every time the screen comes back to the front, so a name or phone changed in the
     * screens opened from onClick shows up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // An empty stored userId counts as logged out; the login screen is started on top without
        // finishing this one.
        if (SPUtil.getString(this, "userdata", "userId", "").isEmpty()) {
            startActivity(new Intent(this, ShopLognActivity.class));
        } else {
            request();
        }

        //手机号中间四位隐藏显示
        phone = SPUtil.getString(this, "userdata", "tel", "");
        // substring(7) assumes at least 7 characters; a shorter non-empty stored tel throws.
        if (!phone.isEmpty()) {
            // Keeps the first three characters and everything from index 7 on, e.g. 13812345678
            // becomes 138****5678.
            String maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7);
            mTvPhone.setText(maskedPhone);
        }
        // Issues the profile fetch again outside the branch, so it also runs when the stored
        // userId is empty, sending an empty id.
        request();
    }

    /**
     * GET /user/getById under request code 0, the code success checks; the id is read from
     * preferences and is an empty string when missing.
     */
    private void request() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sign", "sign");
        params.put("id", SPUtil.getString(this, "userdata", "userId", ""));
        net(false, false).get(0, "/user/getById", params);
    }


    /**
     * Handles only request code 0; a reply whose code is not 200 changes nothing on screen.
     */
    @Override
    public void success(int requestCode, String data) {
        super.success(requestCode, data);
        if (requestCode == 0) {
            ShopUserDataBean headbean = new Gson().fromJson(data, ShopUserDataBean.class);
            if (headbean.getCode() == 200) {
                Glide.with(this)
                        .load(headbean.getData().getHeadImg())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(mImgHead);

                // The stored headImg is what the upload's onError reloads to put the previous
                // avatar back.
                SPUtil.putString(this,"userdata","headImg",headbean.getData().getHeadImg());

                // A null tel leaves the stored tel untouched, so the masked number keeps its
                // earlier value and a toast asks the user to bind a phone.
                if (headbean.getData().getTel() != null) {
                    SPUtil.put(getBaseContext(),"userdata","tel",headbean.getData().getTel());
                } else {
                    Toast.makeText(this,"请尽快绑定手机号",Toast.LENGTH_SHORT).show();
                }

                // Concatenating with an empty string turns a null nickname into the text "null"
                // rather than throwing.
                mTvName.setText("" + headbean.getData().getNickname());
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relat_name:
               startActivity(new Intent(this, ShopModifyNameActivity.class));
                break;
            case R.id.relat_phone:
                startActivity(new Intent(this, ShopBindingActivity.class));
                break;
            // Opens a system image picker under request code 0; its result arrives in
            // onActivityResult, which does not check the request code.
            case R.id.relat_head:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 0);
                break;
        }
    }

    private ImageView mImgHead;
    private TextView mTvPhone, mTvName;
    String phone;



    /**
     * Any OK result takes the upload path: resolve a local file for the picked Uri, upload it,
     * then save the returned address as the user's headImg.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // A cancelled pick skips the upload entirely.
        if (resultCode == RESULT_OK) {
            try {
                Uri uri = data.getData();
                // The file path comes from the MediaStore DATA column; a Uri without one (most
                // pickers on newer systems) has its content copied to a cache file instead.
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                // Reads the path from the first row of the query result.
                cursor.moveToFirst();
                int column_index = cursor.getColumnIndex(proj[0]);
                // getColumnIndex returns -1 when the provider has no DATA column; the null path
                // then routes to the cache copy below.
                String path = column_index < 0 ? null : cursor.getString(column_index);
                cursor.close();
                if (path == null) {
                    // A fixed file name in the cache directory, so each pick overwrites the
                    // previous copy.
                    File copy = new File(getCacheDir(), "head_pick");
                    try (InputStream in = getContentResolver().openInputStream(uri);
                         OutputStream out = new FileOutputStream(copy)) {
                        byte[] buffer = new byte[8192];
                        // read returns -1 at end of stream, so the loop stops as soon as no bytes
                        // come back.
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    }
                    path = copy.getPath();
                }
                BitmapFactory.decodeFile(path);
                File file = new File(path);
                String url = "https://api.shop.example//user/getUploadFile";
                // Multipart POST with the form field "file" and the file's own name as the part's
                // file name.
                OkHttpUtils.post()
                        .url(url)
                        .addFile("file", file.getName(), file)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                toast("上传失败重新上传");
                                Glide.with(getBaseContext())
                                        .load(SPUtil.getString(getBaseContext(),"userdata","headImg",""))
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                        .into(mImgHead);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                ShopUpdataImageBean headbean = new Gson().fromJson(response, ShopUpdataImageBean.class);
                                if (headbean.getCode() == 200) {
                                    // When the data prints as a one-element list such as
                                    // [img/a.jpg], stripping the leading "[" and trailing "]"
                                    // leaves img/a.jpg as the address.
                                    String headImg = headbean.getData().toString();
                                    if (headImg.startsWith("[")) {
                                        headImg = headImg.substring(1);
                                    }
                                    if (headImg.endsWith("]")) {
                                        headImg = headImg.substring(0, headImg.length() - 1);
                                    }
                                    // The update body repeats the nickname shown in the name view,
                                    // so the name is sent unchanged alongside the new avatar.
                                    Map<String, String> params = new HashMap<>();
                                    params.put("headImg", headImg);
                                    params.put("nickname", mTvName.getText().toString());
                                    params.put("userId", SPUtil.getString(getBaseContext(), "userdata", "userId", ""));

                                    Map<String, String> headers = new HashMap<>();
                                    headers.put("Content-Type", "application/json;charset=UTF-8");
                                    MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
                                    // Posts the map as a JSON string with a JSON media type.
                                    OkHttpUtils.postString().mediaType(mediaType)
                                            .url("https://api.shop.example//user/updateUser")
                                            .content(new Gson().toJson(params))
                                            .build()
                                            .execute(new StringCallback() {


                                                @Override
                                                public void onError(Call call, Exception e, int id) {
                                                    toast("信息上传失败");
                                                }

                                                @Override
                                                public void onResponse(String response, int id) {
                                                    ShopVerificationBean resultBean = new Gson().fromJson(response, ShopVerificationBean.class);
                                                    if (resultBean.getCode() == 200) {
                                                        // Fetching the profile again redraws the avatar and
                                                        // stores the new headImg in preferences.
                                                        request();
                                                        toast("上传成功");
                                                    } else {
                                                        toast(resultBean.getMsg());
                                                    }
                                                }


                                            });
                                }
                            }
                        });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The superclass is called after the upload is queued, whatever the result code.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
