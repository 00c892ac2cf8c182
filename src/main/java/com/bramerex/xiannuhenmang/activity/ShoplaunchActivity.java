/*
 * Runs the screen that starts authentication of one goods item: the user picks platform assignment
 * or a listed identifier, uploads one photo per sample case, then pays or shares. initView reads
 * intent extras and builds a reusable identifier dialog; initData sends two lookups that success
 * routes by request code, 0 for identifiers and 1 for sample cases. Each upload stores a case id
 * and image url in strings and raises symbol, which onClick checks against the required-case count
 * before the share-or-buy dialog opens. Buying posts to /discern/save and hands the reply to
 * Alipay or WeChat pay; sharing posts only after a /user/share check.
 */
package com.bramerex.xiannuhenmang.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.abner.ming.base.BaseAppCompatActivity;
import com.abner.ming.base.dialog.DialogLoading;
import com.abner.ming.base.model.Api;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.adapter.ShopGoodsCasesAdapter;
import com.bramerex.xiannuhenmang.adapter.ShopPaymentAdapter;
import com.bramerex.xiannuhenmang.adapter.ShopTrueAdapter;
import com.bramerex.xiannuhenmang.adapter.ShoplaunchIdentifyDialogAdapter;
import com.bramerex.xiannuhenmang.dialog.GoodsCaseDialog;
import com.bramerex.xiannuhenmang.model.ShopBiLLIDShateBean;
import com.bramerex.xiannuhenmang.model.ShopGoodsCaseSBean;
import com.bramerex.xiannuhenmang.model.ShopImageViewBean;
import com.bramerex.xiannuhenmang.model.ShopPaymentBean;
import com.bramerex.xiannuhenmang.model.ShopUpdataImageBean;
import com.bramerex.xiannuhenmang.model.ShopVerificationBean;
import com.bramerex.xiannuhenmang.model.ShopZFBBean;
import com.bramerex.xiannuhenmang.model.ShoplaunchIdentifyBean;
import com.bramerex.xiannuhenmang.utils.AlipayUtil;
import com.bramerex.xiannuhenmang.utils.SPUtil;
import com.bramerex.xiannuhenmang.utils.WeChatPresenter;
import com.bramerex.xiannuhenmang.utils.WxShareUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wd.baselibrary.view.tkrefreshlayout.utils.DensityUtil;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 发起鉴别页面
 */
public class ShoplaunchActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Holds the tiles for photos in picList. success hides it when any case is optional, but
     * refreshGridLayout sets it visible again on each rebuild.
     */
    private GridLayout mGridLayout;
    private TextView mTvName;
    /**
     * Read from the "goodsId" intent extra in initView. It is sent in both lookups and in every
     * /discern/save body, so request must not run before initView has set it.
     */
    private String goodsId;
    private ImageView mImgCheck;
    /**
     * Inflated once in initView and set as the window content each time initIdentifyDailog opens
     * the dialog, so the views and the adapter's highlighted row carry over between openings.
     */
    private View bottomDialogView;
    /**
     * The identifier-choice dialog. Besides its own handlers, FXdialog dismisses this field,
     * because no local dialog of that name is in scope there.
     */
    private Dialog bottomDialog;
    private ImageView mImgHead;
    private TextView mTvJdContent;
    private RecyclerView mRecyclerDialog;
    /**
     * Stays null until request code 0 returns code 200; initIdentifyDailog returns early while it
     * is null, which also keeps the platform-row handler from reaching a null adapter.
     */
    private ShoplaunchIdentifyDialogAdapter mDialogAdapter;
    private LinearLayout mLinIdentify;
    RelativeLayout mRlCheck;
    private TextView mTvPayment;
    /**
     * Built from the request code 1 list. Its tap listener leads to uploads counted in symbol.
     */
    private ShopGoodsCasesAdapter mShopGoodsCasesAdapter;
    private RecyclerView mRecycler;
    private RecyclerView mFzRecycler;
    private GoodsCaseDialog mGoodsCaseDialog;
    /**
     * Wraps the same data list as mShopGoodsCasesAdapter, created with the extra argument 1. Its
     * uploads are counted in auxiliary instead of symbol.
     */
    private ShopTrueAdapter mTrueAdapter;
    /**
     * Replaced by a new builder at each upload; both the error and the response callbacks call
     * hint on whichever builder the field holds at that moment.
     */
    private DialogLoading.Builder mLoading;
    /**
     * Filled in initData with two entries. Index 0 is the Alipay row and index 1 the WeChat row,
     * matching the mPaymentPosition branches in the pay buttons.
     */
    List<ShopPaymentBean> mlistPayment = new ArrayList<>();

    /**
     * Its toString form is sent as "cases" only in the WeChat branch of dialog.
     */
    List<String> mImageList = new ArrayList<>();


    /**
     * Written by getMipmapToUri as a side effect. The platform-row handler reads this field right
     * after that call instead of using the returned string.
     */
    private Uri uri;

    /**
     * Null means platform assignment. It is set from the chosen row in initIdentifyDailog, reset
     * to null by the platform row, and put as-is into every save body.
     */
    String discriminatorId;



    /**
     * Starts at 0, so pressing pay without tapping a method takes the Alipay branch. The choice is
     * kept between openings of the payment dialog.
     */
    private int mPaymentPosition;


    @Override
    public int getLayoutId() {
        // The layout must contain every id that initView looks up through get.
        return R.layout.activity_launch;
    }

    @Override
    protected void initView() {
        // Creates the WeChat API object used by sendReq in the WeChat pay branches; it has to
        // exist before any pay button is pressed.
        msgApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
        goodsId = getIntent().getStringExtra("goodsId");
        // Logs the goods id received from the caller.
        Log.d("oiuuwuouqo", "initView: "+goodsId);
        String image = getIntent().getStringExtra("image");
        // Shows the item picture from the "image" extra, center-cropped, in img_shop.
        Glide.with(this).load(image).apply(RequestOptions.bitmapTransform(new CenterCrop())).into((ImageView) get(R.id.img_shop));
        String name = getIntent().getStringExtra("name");
        mTvName = (TextView) get(R.id.tv_shop_name);
        mTvName.setText(name);
        mLinIdentify = (LinearLayout) get(R.id.lin_identify);
        mLinIdentify.setOnClickListener(this);
        ((TitleBar) get(R.id.title)).setOnTitleBarListener(new OnTitleBarListener() {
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


        mRecycler = (RecyclerView) get(R.id.recycler);
        mImgHead = (ImageView) get(R.id.img_head);
        mTvJdContent = (TextView) get(R.id.tv_jd_content);

        // Inflated with no parent, so its views can be found here before the dialog is ever shown;
        // initIdentifyDailog attaches it to the window later.
        bottomDialogView = View.inflate(this, R.layout.dialog_launch_identify, null);
        // Created once and reused by initIdentifyDailog rather than rebuilt per opening.
        bottomDialog = new Dialog(this, R.style.dialog_bottom_full);
        mRecyclerDialog = bottomDialogView.findViewById(R.id.recycler);
        mRlCheck = bottomDialogView.findViewById(R.id.rl_check);
        mImgCheck = bottomDialogView.findViewById(R.id.img_image);
        // The platform row switches the choice back to automatic assignment and closes the dialog.
        // It can only be tapped once the dialog is showing, which in turn needs mDialogAdapter to
        // exist.
        mRlCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                platform = true;
                if(platform!=true){
                    mImgCheck.setBackgroundResource(R.mipmap.weixuanzhong);
                }else {
                    // Fills the uri field with the default avatar resource, which the next line
                    // loads into the header image.
                    getMipmapToUri(R.mipmap.morentouxiang);
                    Glide.with(ShoplaunchActivity.this).load(uri).into(mImgHead);
                    mTvJdContent.setText("平台推荐自动分配（最快）");
                    mImgCheck.setBackgroundResource(R.mipmap.xuanzhong);
                    // Passes -2 to the adapter in place of a row index, then redraws the list.
                    mDialogAdapter.setThisPosition(-2);
                    mDialogAdapter.notifyDataSetChanged();
                    platform = true;
                    // Clearing the id makes the later save body carry no chosen identifier.
                    discriminatorId = null;
                    bottomDialog.dismiss();
                }
            }
        });

        mTvPayment = (TextView) get(R.id.tv_payment);
        // The activity handles this button in onClick under R.id.tv_payment.
        mTvPayment.setOnClickListener(this);

        mGridLayout = (GridLayout) get(R.id.gridLayout);
        mFzRecycler = (RecyclerView) get(R.id.fz_recycler);

        Set<MimeType> mimeTypes = new HashSet<>();
        mimeTypes.add(MimeType.JPEG);
        mimeTypes.add(MimeType.PNG);
        // picList is empty at this point, so the first build shows only the add tile.
        refreshGridLayout();
        // A starting instance; each case tap replaces it with a fresh bean for that case.
        shopImageViewBean = new ShopImageViewBean();

    }
    /**
     * Builds a resource uri from a resource id: the android.resource scheme, then the package
     * name, the type name and the entry name from Resources. For R.mipmap.morentouxiang the last
     * two parts are "mipmap" and "morentouxiang". The result is stored in uri and also returned as
     * a string.
     */
    private String getMipmapToUri(int id) {

        //传入了资源数字id

        Resources r = getResources();

        uri = Uri.parse(

                ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +

                        r.getResourcePackageName(id) + "/" +

                        r.getResourceTypeName(id) + "/" +

                        r.getResourceEntryName(id));

        return uri.toString();

    }

    /**
     * Opens the multi-image picker with at most maxCount picks in four columns, camera shown and
     * GIFs filtered out. The chosen items are appended to picList and the grid is rebuilt.
     */
    public void weChatPick(int maxCount) {
        ImagePicker.withMulti(new WeChatPresenter())
                .setMaxCount(maxCount)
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
                .setMaxVideoDuration(2 * 1000)
                .setMinVideoDuration(1000 * 60)
                .setLastImageList(null)
                .setShieldList(null)
                .pick(this, new OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        // 获取选择结果并刷新图片列表
                        picList.addAll(items);
                        refreshGridLayout();
                    }
                });
    }

    @Override
    protected void initData() {
        // The two lookups are sent first, but their replies arrive later through success; the
        // payment rows are filled right away.
        request();
        mlistPayment.add(new ShopPaymentBean(R.mipmap.zhifubaozhifu, "支付宝支付"));
        mlistPayment.add(new ShopPaymentBean(R.mipmap.weixindenglu, "微信支付"));


    }

    /**
     * Used both to create msgApi and as the app id for WxShareUtils.shareWeb.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public IWXAPI msgApi;
    /**
     * Rebuilt from each WeChat pay reply before being passed to msgApi.sendReq.
     */
    private PayReq req;
    /**
     * Sends two GETs through the base net helper with request codes 0 and 1; success uses those
     * codes to tell the replies apart. Both carry the same sign and goodsId parameters.
     */
    private void request() {
        HashMap<String, String> map = new HashMap<>();
        map.put("sign", "sign");
        map.put("goodsId", goodsId);
        // Code 0 fetches the identifiers who can take this goods item.
        net(false, false).get(0, "/discriminator/getByGoodsId", map);
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("sign", "sign");
        map1.put("goodsId", goodsId);
        // Code 1 fetches the sample cases for which photos are uploaded.
        net(false, false).get(1, "/goodscases/getByGoodsId", map1);
    }

    @Override
    public void success(int requestCode, String string) {
        super.success(requestCode, string);
        if (requestCode == 0) {
            Gson gson = new Gson();
            ShoplaunchIdentifyBean bean = gson.fromJson(string, ShoplaunchIdentifyBean.class);
            if (bean.getCode() == 200) {
                // A new adapter is made per successful reply; initIdentifyDailog attaches its
                // click listener to whichever adapter the field holds.
                mDialogAdapter = new ShoplaunchIdentifyDialogAdapter(this, bean.getData());
                mRecyclerDialog.setLayoutManager(new LinearLayoutManager(this));
                mRecyclerDialog.setAdapter(mDialogAdapter);
            } else {
                toast(""+bean.getMsg());
            }
        } else if (requestCode == 1) {
            Gson gson = new Gson();
            // Kept in a field because onClick reads its data later to count required cases.
            mShopGoodsCaseSBean = gson.fromJson(string, ShopGoodsCaseSBean.class);
            if (mShopGoodsCaseSBean.getCode() == 200) {
                // An empty list wires nothing, so mShopGoodsCasesAdapter and mTrueAdapter stay
                // null and no case can be tapped.
                if (mShopGoodsCaseSBean.getData().size() > 0) {
                    Log.d("iiuyuyyyttwttwt", "success: "+new Gson().toJson(mShopGoodsCaseSBean.getData()));
                    //首次实例化适配器
                    mShopGoodsCasesAdapter = new ShopGoodsCasesAdapter(this, mShopGoodsCaseSBean.getData());
                    // Four columns, vertical scroll.
                    mRecycler.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
                    //设置适配器
                    mRecycler.setAdapter(mShopGoodsCasesAdapter);
                    //数据刷新
                    mShopGoodsCasesAdapter.notifyDataSetChanged();
                    //统计musts为0的示例数
                    for (int i = 0; i < mShopGoodsCaseSBean.getData().size(); i++) {
                        // meimge is never reset here, so a repeated reply adds to the earlier
                        // count.
                        if (mShopGoodsCaseSBean.getData().get(i).getMusts() == 0) {
                            meimge++;
                        }
                    }
                      // Any optional case hides the photo grid. For musts values 1, 0, 1, meimge
                      // becomes 1 and the grid is set GONE.
                      if (meimge > 0) {
                        mGridLayout.setVisibility(View.GONE);
                    } else {
                        mGridLayout.setVisibility(View.VISIBLE);
                    }
                    //首次实例化适配器
                    mTrueAdapter = new ShopTrueAdapter(this, mShopGoodsCaseSBean.getData(),1);
                    mFzRecycler.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
                    //设置适配器
                    mFzRecycler.setAdapter(mTrueAdapter);
                    //数据刷新
                    mTrueAdapter.notifyDataSetChanged();
                    // Tapping a case opens GoodsCaseDialog with its sample image, details and
                    // notes. Picking a photo in that dialog uploads it, stores the result in
                    // strings and shows the new image on the tapped row.
                    mShopGoodsCasesAdapter.setItemUpdataListener(new ShopGoodsCasesAdapter.ItemUpdataListener() {
                        @Override
                        public void data(int position, List<ShopGoodsCaseSBean.DataBean> dataBean) {
                            mGoodsCaseDialog = new GoodsCaseDialog(ShoplaunchActivity.this, dataBean.get(position).getGoodsimg(), dataBean.get(position).getDetails(), dataBean.get(position).getCareful());
                            mGoodsCaseDialog.show();
                            // A shared field: a later tap in either adapter overwrites it, and the
                            // upload reply updates the row stored here at reply time.
                            mItemPosition = position;
                            // The callback below reads the field, not a captured copy, so a second
                            // tap before the first reply arrives gives the reply's image to the
                            // newer bean.
                            shopImageViewBean = new ShopImageViewBean();
                            shopImageViewBean.setCaseId(dataBean.get(position).getGoodscasesId());
                            mGoodsCaseDialog.setItemImageUrlListener(new GoodsCaseDialog.ItemImageUrlListener() {
                                @Override
                                public void data(String imageUrl) {
                                    // The case dialog is closed before the upload starts, and the
                                    // loading dialog takes its place.
                                    mGoodsCaseDialog.dismiss();
                                    File file = new File(imageUrl);
                                    // A new loading builder is made per upload. Every reply and
                                    // error hides it.
                                    mLoading = new DialogLoading.Builder(ShoplaunchActivity.this).alertBg();
                                    mLoading.show();
                                    // Multipart POST with one part named "file" holding the picked
                                    // image.
                                    OkHttpUtils.post()
                                            .url("https://api.shop.example//user/getUploadFile")
                                            .addFile("file", file.getName(), file)
                                            .build()
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onError(Call call, Exception e, int id) {
                                                    toast( "上传失败重新上传");
                                                    mLoading.hint();
                                                }

                                                @Override
                                                public void onResponse(String response, int id) {
                                                    // A reply whose code is not 200 only shows a toast,
                                                    // leaving symbol and strings unchanged.
                                                    ShopUpdataImageBean shopDetailsBean = new Gson().fromJson(response, ShopUpdataImageBean.class);
                                                    if (shopDetailsBean.getCode() == 200) {
                                                        // Counts this upload, then takes one back for each
                                                        // stored entry with the same case id. First upload
                                                        // of case A: symbol 0 to 1, strings holds A. Second
                                                        // upload of A: symbol goes to 2, the old A entry is
                                                        // removed, symbol is back to 1.
                                                        symbol = symbol + 1;
                                                        // The same list also holds entries added through
                                                        // mTrueAdapter, so an earlier auxiliary upload for
                                                        // this case id lowers symbol too.
                                                        Iterator<ShopImageViewBean> iterator = strings.iterator();
                                                        while (iterator.hasNext()) {
                                                            ShopImageViewBean imageViewBean = iterator.next();
                                                            if (dataBean.get(position).getGoodscasesId().equals(imageViewBean.getCaseId())) {
                                                                symbol = symbol -1;
                                                                //只允许上传一次否、去掉已上传的数据
                                                                iterator.remove();
                                                            }
                                                        }
                                                        // The whole data list as text is handed to the
                                                        // adapter, while only the first element is stored.
                                                        // For data holding one url u, replace is "[u]" and
                                                        // toString is u.
                                                        String replace = shopDetailsBean.getData().toString();
                                                        // Assumes the first data element is a String; an
                                                        // empty data list throws here.
                                                        String toString = (String) shopDetailsBean.getData().get(0);
                                                        shopImageViewBean.setImg(toString );

                                                        //存储数据
                                                        strings.add(shopImageViewBean);
                                                        Log.d("llqidiwkjuwuiw", "onResponse: "+toString);
                                                        Log.d("kkwkkwqpp", "onResponse: "+replace);
                                                        // Refreshes the row at mItemPosition, which is the
                                                        // last tapped row in either adapter.
                                                        mShopGoodsCasesAdapter.ItemUpdataImage(replace, mItemPosition);
                                                        toast("上传成功");
                                                        mLoading.hint();
                                                    } else {
                                                        toast("上传失败重新上传");
                                                        mLoading.hint();
                                                    }
                                                }
                                            });
                                }
                            });
                        }
                    });
                    // Same upload flow as above for the second adapter's rows, differing only in
                    // the counter it changes and the adapter it refreshes.
                    mTrueAdapter.setItemUpdataListener(new ShopTrueAdapter.ItemUpdataListener() {
                        @Override
                        public void data(int position, List<ShopGoodsCaseSBean.DataBean> dataBean) {
                            mGoodsCaseDialog = new GoodsCaseDialog(ShoplaunchActivity.this, dataBean.get(position).getGoodsimg(), dataBean.get(position).getDetails(), dataBean.get(position).getCareful());
                            mGoodsCaseDialog.show();
                            mItemPosition = position;
                            shopImageViewBean = new ShopImageViewBean();
                            shopImageViewBean.setCaseId(dataBean.get(position).getGoodscasesId());
                            mGoodsCaseDialog.setItemImageUrlListener(new GoodsCaseDialog.ItemImageUrlListener() {
                                @Override
                                public void data(String imageUrl) {
                                    File file = new File(imageUrl);
                                    // Order against the line above has no effect; the dialog is
                                    // closed before the upload starts either way.
                                    mGoodsCaseDialog.dismiss();
                                    mLoading = new DialogLoading.Builder(ShoplaunchActivity.this).alertBg();
                                    mLoading.show();
                                    OkHttpUtils.post()
                                            .url("https://api.shop.example//user/getUploadFile")
                                            .addFile("file", file.getName(), file)
                                            .build()
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onError(Call call, Exception e, int id) {
                                                    toast("上传失败重新上传");
                                                    mLoading.hint();
                                                }

                                                @Override
                                                public void onResponse(String response, int id) {
                                                    ShopUpdataImageBean shopDetailsBean = new Gson().fromJson(response, ShopUpdataImageBean.class);
                                                    if (shopDetailsBean.getCode() == 200) {
                                                        // This keeps a count for the auxiliary adapter the
                                                        // same way symbol does for the main one. It adds one
                                                        // per success and takes one back for each earlier
                                                        // stored entry with the same case id.
                                                        auxiliary = auxiliary + 1;
                                                        Iterator<ShopImageViewBean> iterator = strings.iterator();
                                                        while (iterator.hasNext()) {
                                                            // next is called once per loop pass inside the
                                                            // condition, so each stored entry is checked once.
                                                            if (dataBean.get(position).getGoodscasesId().equals(iterator.next().getCaseId())) {
                                                                auxiliary = auxiliary -1;
                                                                //只允许上传一次否、去掉已上传的数据
                                                                iterator.remove();
                                                            }
                                                        }
                                                        String replace = shopDetailsBean.getData().toString();
                                                        String toString = (String) shopDetailsBean.getData().get(0);
                                                        shopImageViewBean.setImg(toString );

                                                        //存储数据
                                                        strings.add(shopImageViewBean);
                                                        Log.d("llqidiwkjuwuiw", "onResponse: "+toString);
                                                        Log.d("kkwkkwqpp", "onResponse: "+replace);
                                                        // Refreshes the row in mTrueAdapter at the last
                                                        // tapped position.
                                                        mTrueAdapter.ItemUpdataImage(replace, mItemPosition);
                                                        toast("上传成功");
                                                        mLoading.hint();
                                                    } else {
                                                        toast("上传失败重新上传");
                                                        mLoading.hint();
                                                    }
                                                }
                                            });
                                }
                            });
                        }
                    });

                }

            } else {
                // Non-200 reply for the case list: only its message is shown.
                toast(mShopGoodsCaseSBean.getMsg());
            }
        }
    }

    //次数
    private int symbol = 0;
    private int auxiliary = 0;
    //非必传示例数
    int meimge = 0;
    private String picturePath;
    private String nameimg;
    /**
     * Row of the last tapped case in either adapter, read by the upload reply to pick the row to
     * refresh.
     */
    private int mItemPosition;
    //平台还是鉴别师标识（true代表平台，false代表鉴别师）
    private boolean platform = true;
    /**
     * Photos in grid order; the index of an item here is the index bound to its tile and its
     * preview.
     */
    private ArrayList<ImageItem> picList = new ArrayList<>();
    /**
     * Once picList reaches this size, refreshGridLayout stops adding the add tile.
     */
    final int maxCount = 5;
    /**
     * The entry being prepared for the current upload: its case id is set on tap and its image url
     * on a successful reply.
     */
    private ShopImageViewBean shopImageViewBean;
    /**
     * Case id and image url pairs from both adapters, at most one per case id. It is serialized to
     * JSON and sent as "cases" in the save request.
     */
    List<ShopImageViewBean> strings = new ArrayList<>();
    /**
     * Stays null until request code 1 replies; onClick guards for that.
     */
    private ShopGoodsCaseSBean mShopGoodsCaseSBean;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_identify:
                // Opens the identifier dialog; it does nothing until the identifier list has
                // loaded.
                initIdentifyDailog();
                break;
            case R.id.tv_payment:
                Log.d("kiiwiwippppp", "onClick: "+symbol);
                // Number of cases with musts equal to 1, rebuilt on each click.
                int must = 0;
                // This reads the field filled by request code 1. Until that response has arrived
                // with code 200, there are no cases to count or upload.
                if (mShopGoodsCaseSBean == null || mShopGoodsCaseSBean.getData() == null) {
                    toast("请上传完整示例");
                    break;
                }
                // Example: musts values 1, 1, 0 give must 2; symbol 1 shows the toast and symbol 2
                // lets the dialog open. With no required cases must is 0 and the dialog opens even
                // with no uploads.
                for (int i = 0; i < mShopGoodsCaseSBean.getData().size(); i++) {
                    if (mShopGoodsCaseSBean.getData().get(i).getMusts() == 1) {
                        must++;
                    }
                }
                Log.d("iiiiiwiiiii", "onClick: "+must);
                 if(symbol>=must) {
                     // strings is passed as a JSON string, so the later save bodies carry "cases"
                     // as a string field holding JSON, not as a nested array.
                     ShareOrBuyDialog(new Gson().toJson(strings), goodsId, discriminatorId);
                } else {
                    toast("请上传完整示例");
                }
                break;
        }
    }

    /**
     * Shows a bottom sheet with share, buy and close. Share leads to a WeChat target choice and
     * FXdialog; buy leads to the payment sheet and /discern/save. The three arguments are captured
     * by all the nested handlers.
     */
    public void ShareOrBuyDialog(String strings ,String goodsId ,String discriminatorId) {
        Log.d("iiwiiyyyyyyqyyyy", "ShareOrBuyDialog: "+discriminatorId+"====1");
        Log.d("iiwiiyyyyyyqyyyy", "ShareOrBuyDialog: "+goodsId+"====2");
        // This local dialog hides the bottomDialog field inside this method and its handlers.
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_art_or_buy, null);
        bottomDialog.setContentView(contentView);
        TextView mTvShare = (TextView) contentView.findViewById(R.id.tv_share);
        TextView mTvBuy = (TextView) contentView.findViewById(R.id.tv_buy);
        TextView mTvDelete = (TextView) contentView.findViewById(R.id.tv_delete);
        // After setContentView the content view carries layout params from its new parent, which
        // are widened here. Width is screen width minus 16 dp: on a 1080 px screen at density 3
        // that is 1080 - 48 = 1032 px.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(this, 16f);
        layoutParams.bottomMargin = DensityUtil.dp2px(this, 8f);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        contentView.setLayoutParams(layoutParams);
        bottomDialog.show();
        //逻辑操作
        //分享
        mTvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                //  微信分享
                final Dialog bottomDialog = new Dialog(ShoplaunchActivity.this, R.style.BottomDialog);
                View contentView = LayoutInflater.from(ShoplaunchActivity.this).inflate(R.layout.dialog_content_circle, null);
                bottomDialog.setContentView(contentView);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
                layoutParams.width = getBaseContext().getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(ShoplaunchActivity.this, 16f);
                layoutParams.bottomMargin = DensityUtil.dp2px(ShoplaunchActivity.this, 8f);
                contentView.setLayoutParams(layoutParams);
                bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
                bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

                LinearLayout tv_you = (LinearLayout) contentView.findViewById(R.id.tv_you);
                LinearLayout tv_peng = (LinearLayout) contentView.findViewById(R.id.tv_peng);
                TextView tv_delete = (TextView) contentView.findViewById(R.id.tv_delete);
                tv_you.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // FXtype 0 is used for a chat share and 1 for a moments share, matching
                        // the two branches in FXdialog.
                        FXdialog(strings,goodsId,discriminatorId ,0);
                        bottomDialog.dismiss();
                    }
                });

                tv_peng.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FXdialog(strings,goodsId,discriminatorId,1);
                        bottomDialog.dismiss();
                    }
                });
                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                    }
                });


                bottomDialog.show();
            }
        });
        //购买
                    mTvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = View.inflate(ShoplaunchActivity.this, R.layout.dialog_payment, null);

                // Local payment dialog; the pay callbacks below dismiss this one.
                Dialog bottomDialog = new Dialog(ShoplaunchActivity.this, R.style.dialog_bottom_full);

                bottomDialog.setCanceledOnTouchOutside(true);
                bottomDialog.setCancelable(true);

                Window window = bottomDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.share_animation);  //添加动画
                window.setContentView(view);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);

                bottomDialog.show();

                RecyclerView recycler = view.findViewById(R.id.recycler);
                TextView paymentButton = view.findViewById(R.id.tv_payment);

                // A new adapter for each opening; the chosen row is written back to
                // mPaymentPosition so the pay button can read it.
                ShopPaymentAdapter mShopPaymentAdapter = new ShopPaymentAdapter(ShoplaunchActivity.this);
                recycler.setLayoutManager(new LinearLayoutManager(ShoplaunchActivity.this));
                recycler.setAdapter(mShopPaymentAdapter);
                mShopPaymentAdapter.setList(mlistPayment);
                mShopPaymentAdapter.setOnItemCheckedLinener(new ShopPaymentAdapter.OnItemCheckedLinener() {
                    @Override
                    public void onItemCheck(int position, ShopPaymentBean shopPaymentBean) {
                        mShopPaymentAdapter.setPosition(position);
                        mPaymentPosition = position;
                        mShopPaymentAdapter.notifyDataSetChanged();
                    }
                });
                paymentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty stored userId sends the user to the login screen instead of
                        // paying.
                        if (!SPUtil.getString(ShoplaunchActivity.this, "userdata", "userId", "").isEmpty()) {
                            if (mPaymentPosition == 0) {
                                // Alipay order: payType "1", plus the chosen identifier, goods,
                                // cases JSON and user id.
                                Map<String, Object> hashMap = new HashMap<>();
                                hashMap.put("discriminatorId", discriminatorId);
                                hashMap.put("goodsId", goodsId);
                                hashMap.put("payType", "1");
                                hashMap.put("cases",strings);
                                hashMap.put("userId", SPUtil.getString(ShoplaunchActivity.this, "userdata", "userId", ""));
                                Log.d("kwkqieyhe", "onClick: "+hashMap);
                                // The body is sent as raw JSON text, not as form fields.
                                MediaType mMediaType = MediaType.parse("application/json;charset=UTF-8");

                                OkHttpUtils
                                        .postString()
                                        .mediaType(mMediaType)
                                        .url("https://api.shop.example//discern/save")
                                        .content(new Gson().toJson(hashMap))
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                Toast.makeText(ShoplaunchActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                Log.d("iiwiqiqiwi", "onResponse: "+new Gson().toJson(response));
                                                ShopZFBBean shopViewGoodsBean = new Gson().fromJson(response, ShopZFBBean.class);
                                                // A reply with null data is treated as a failure and
                                                // its message is shown.
                                                if (shopViewGoodsBean.getData() != null) {
                                                    // Passes the server sign to AlipayUtil.pay; the
                                                    // result comes back in callBack.
                                                    AlipayUtil.getInstance().pay(ShoplaunchActivity.this, shopViewGoodsBean.getData().getSign(), true, new AlipayUtil.AlipayCallBack() {
                                                        @Override
                                                        public void callBack(AlipayUtil.PayResult resultStatus) {
                                                            // Only the three statuses named in the toasts close
                                                            // the sheet; any other status leaves it open.
                                                            if (resultStatus.equals("6001")) {
                                                                //提示取消交易
                                                                Toast.makeText(ShoplaunchActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
                                                                bottomDialog.dismiss();
                                                            } else if (resultStatus.equals("9000")) {
                                                                //支付成功
                                                                Toast.makeText(ShoplaunchActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                                                bottomDialog.dismiss();
                                                            } else if (resultStatus.equals("8000")) {
                                                                //支付结果确认中
                                                                Toast.makeText(ShoplaunchActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                                                                bottomDialog.dismiss();
                                                            }
                                                        }
                                                    });

                                                } else {
                                                    Toast.makeText(ShoplaunchActivity.this, shopViewGoodsBean.getMsg(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });

                            } else if (mPaymentPosition == 1) {
                                // WeChat order: same body as the Alipay one but with payType "0".
                                Map<String, Object> hashMap = new HashMap<>();
                                hashMap.put("cases", strings);
                                hashMap.put("discriminatorId", discriminatorId);
                                hashMap.put("goodsId", goodsId);
                                hashMap.put("payType", "0");
                                hashMap.put("userId", SPUtil.getString(ShoplaunchActivity.this, "userdata", "userId", ""));
                                MediaType mMediaType = MediaType.parse("application/json;charset=UTF-8");

                                OkHttpUtils
                                        .postString()
                                        .mediaType(mMediaType)
                                        .url("https://api.shop.example//discern/save")
                                        .content(new Gson().toJson(hashMap))
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                Toast.makeText(ShoplaunchActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                ShopZFBBean shopPaymentBean = new Gson().fromJson(response, ShopZFBBean.class);
                                                new Gson().toJson(shopPaymentBean);
                                                if (shopPaymentBean.getData() != null) {
                                                    // Builds the WeChat pay request from the reply. The
                                                    // "" prefix turns each value into a String, so a
                                                    // null field becomes the text "null"; sign is copied
                                                    // as-is.
                                                    req = new PayReq();
                                                    req.appId = "" + shopPaymentBean.getData().getAppId();
                                                    req.partnerId = "" + shopPaymentBean.getData().getPartnerId();
                                                    req.prepayId = "" + shopPaymentBean.getData().getPrepayId();
                                                    req.packageValue = "" + shopPaymentBean.getData().getPackAge();
                                                    req.nonceStr = "" + shopPaymentBean.getData().getNonceStr();
                                                    req.timeStamp = "" + shopPaymentBean.getData().getTimestamp();
                                                    req.sign = shopPaymentBean.getData().getSign();
                                                    // Hands the request to the WeChat app and closes the
                                                    // sheet at once; this screen receives no pay result.
                                                    msgApi.sendReq(req);
                                                    bottomDialog.dismiss();
                                                } else {
                                                    Toast.makeText(ShoplaunchActivity.this, shopPaymentBean.getMsg(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                            } else {
                                // Reached only when mPaymentPosition is neither 0 nor 1.
                                Toast.makeText(ShoplaunchActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ShoplaunchActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(ShoplaunchActivity.this, ShopLognActivity.class));
                        }
                    }
                });

            }
        });
        //删除
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });

    }

    /**
     * Share flow: a GET to /user/share with the user id comes first. Only a code 200 reply whose
     * data equals "成功" leads to posting the order to /discern/save with a sign header and no
     * payType. A 200 save reply then opens a WeChat web share of Api.WX_SHARE with the app logo as
     * thumbnail.
     */
    public void FXdialog(String strings ,String goodsId ,String discriminatorId ,int FXtype) {
        // Loads the logo once up front for the share thumbnail; the cast assumes the mipmap is a
        // bitmap drawable.
        Bitmap bnp = ((BitmapDrawable) getBaseContext().getResources().getDrawable(R.mipmap.logo)).getBitmap();

        OkHttpUtils
                .get()
                .url("https://api.shop.example//user/share")
                .addParams("sign", "sign")
                .addParams("id", SPUtil.getString(ShoplaunchActivity.this, "userdata", "userId", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ShopVerificationBean shopVerificationBean = new Gson().fromJson(response, ShopVerificationBean.class);
                        if ((shopVerificationBean.getCode() == 200)) {
                            // Code 200 with any other data text does nothing.
                            if (shopVerificationBean.getData().equals("成功")) {
                                Map<String, Object> hashMap = new HashMap<>();
                                hashMap.put("discriminatorId", discriminatorId);
                                hashMap.put("goodsId", goodsId);
                                hashMap.put("cases",strings);
                                hashMap.put("userId", SPUtil.getString(ShoplaunchActivity.this, "userdata", "userId", ""));
                                Log.d("kwkqieyhe", "onClick: "+hashMap);
                                MediaType mMediaType = MediaType.parse("application/json;charset=UTF-8");

                                OkHttpUtils
                                        .postString()
                                        .mediaType(mMediaType)
                                        .url("https://api.shop.example//discern/save")
                                        .addHeader("sign", "sign")
                                        .content(new Gson().toJson(hashMap))
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {

                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                Log.d("owmqpwpwww", "onResponse: "+new Gson().toJson(response));
                                                ShopBiLLIDShateBean shopCoupons = new Gson().fromJson(response, ShopBiLLIDShateBean.class);
                                                if (shopCoupons.getCode() == 200) {
                                                    // 0 shares to a WeChat chat, any other value to
                                                    // moments.
                                                    if (FXtype == 0) {
                                                        //微信分享
                                                        WxShareUtils.shareWeb(ShoplaunchActivity.this, APP_ID, Api.WX_SHARE, Api.WX_SHARE_TITLE, Api.WX_SHARE_CONTENT, bnp, 0);
                                                    } else {
                                                        //朋友圈
                                                        WxShareUtils.shareWeb(ShoplaunchActivity.this, APP_ID, Api.WX_SHARE, Api.WX_SHARE_TITLE, Api.WX_SHARE_CONTENT, bnp, 1);
                                                    }
                                                } else {
                                                    // On failure the message is read from inside data,
                                                    // not from the top level.
                                                    Toast.makeText(ShoplaunchActivity.this, shopCoupons.getData().getMsg(), Toast.LENGTH_SHORT).show();
                                                }
                                                // bottomDialog here is the activity's identifier
                                                // dialog field, since this method has no local of
                                                // that name.
                                                bottomDialog.dismiss();
                                            }
                                        });
                            }
                        } else {
                            Toast.makeText(ShoplaunchActivity.this, shopVerificationBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        // Runs as soon as the check is sent, before either reply arrives.
        bottomDialog.dismiss();

    }

    /**
     * The same payment sheet as the buy button, built directly from this activity. It differs in
     * that the Alipay branch sends the given string as "cases", the WeChat branch sends
     * mImageList.toString(), results are shown with toast, and the sheet is closed with cancel.
     */
    private void dialog(String strings) {
        Log.d("kkwkwkpuuu1", "dialog: "+strings);
        Log.d("kkwkwkpuuu2", "dialog: "+discriminatorId);
        Log.d("kkwkwkpuuu", "dialog: "+goodsId);
        View view = View.inflate(this, R.layout.dialog_payment, null);
        Dialog bottomDialog = new Dialog(this, R.style.dialog_bottom_full);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.setCancelable(true);

        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);  //添加动画
        window.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        bottomDialog.show();

        RecyclerView recycler = view.findViewById(R.id.recycler);
        TextView paymentButton = view.findViewById(R.id.tv_payment);

        ShopPaymentAdapter mShopPaymentAdapter = new ShopPaymentAdapter(this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(mShopPaymentAdapter);
        // Uses the same two rows as the buy button, so index 0 is Alipay and 1 WeChat.
        mShopPaymentAdapter.setList(mlistPayment);
        mShopPaymentAdapter.setOnItemCheckedLinener(new ShopPaymentAdapter.OnItemCheckedLinener() {
            @Override
            public void onItemCheck(int position, ShopPaymentBean shopPaymentBean) {
                mShopPaymentAdapter.setPosition(position);
                mPaymentPosition = position;
                mShopPaymentAdapter.notifyDataSetChanged();
            }
        });
        paymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SPUtil.getString(ShoplaunchActivity.this, "userdata", "userId", "").isEmpty()) {
                    if (mPaymentPosition == 0) {
                        Map<String, Object> hashMap = new HashMap<>();
                        hashMap.put("discriminatorId", discriminatorId);
                        hashMap.put("goodsId", goodsId);
                        hashMap.put("payType", "1");
                        hashMap.put("cases",strings);
                        // Reads the user id through the base context instead of the activity; both
                        // lead to the same stored value as the login check above.
                        hashMap.put("userId", SPUtil.getString(getBaseContext(), "userdata", "userId", ""));
                        Log.d("kwkqieyhe", "onClick: "+hashMap);
                        MediaType mMediaType = MediaType.parse("application/json;charset=UTF-8");

                        OkHttpUtils
                                .postString()
                                .mediaType(mMediaType)
                                .url("https://api.shop.example//discern/save")
                                .content(new Gson().toJson(hashMap))
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        toast("支付失败");
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        Log.d("iiwiqiqiwi", "onResponse: "+new Gson().toJson(response));
                                        ShopZFBBean shopViewGoodsBean = new Gson().fromJson(response, ShopZFBBean.class);
                                        if (shopViewGoodsBean.getData() != null) {
                                            AlipayUtil.getInstance().pay(ShoplaunchActivity.this, shopViewGoodsBean.getData().getSign(), true, new AlipayUtil.AlipayCallBack() {
                                                @Override
                                                public void callBack(AlipayUtil.PayResult resultStatus) {
                                                    // Only these three statuses close the sheet; any
                                                    // other leaves it open.
                                                    if (resultStatus.equals("6001")) {
                                                        //提示取消交易
                                                        toast( "取消了支付");
                                                        bottomDialog.cancel();
                                                    } else if (resultStatus.equals("9000")) {
                                                        //支付成功
                                                        toast( "支付成功");
                                                        bottomDialog.cancel();
                                                    } else if (resultStatus.equals("8000")) {
                                                        //支付结果确认中
                                                        toast("支付结果确认中");
                                                        bottomDialog.cancel();
                                                    }
                                                }
                                            });

                                        } else {
                                            toast(shopViewGoodsBean.getMsg());
                                        }
                                    }
                                });

                    } else if (mPaymentPosition == 1) {
                        Map<String, Object> hashMap = new HashMap<>();
                        // This branch sends mImageList as "cases" rather than the string
                        // parameter.
                        hashMap.put("cases", mImageList.toString());
                        hashMap.put("discriminatorId", discriminatorId);
                        hashMap.put("goodsId", goodsId);
                        hashMap.put("payType", "0");
                        hashMap.put("userId", SPUtil.getString(getBaseContext(), "userdata", "userId", ""));
                        MediaType mMediaType = MediaType.parse("application/json;charset=UTF-8");

                        OkHttpUtils
                                .postString()
                                .mediaType(mMediaType)
                                .url("https://api.shop.example//discern/save")
                                .content(new Gson().toJson(hashMap))
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        toast("支付失败");
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        ShopZFBBean shopPaymentBean = new Gson().fromJson(response, ShopZFBBean.class);
                                        new Gson().toJson(shopPaymentBean);
                                        if (shopPaymentBean.getData() != null) {
                                            req = new PayReq();
                                            req.appId = "" + shopPaymentBean.getData().getAppId();
                                            req.partnerId = "" + shopPaymentBean.getData().getPartnerId();
                                            req.prepayId = "" + shopPaymentBean.getData().getPrepayId();
                                            req.packageValue = "" + shopPaymentBean.getData().getPackAge();
                                            req.nonceStr = "" + shopPaymentBean.getData().getNonceStr();
                                            req.timeStamp = "" + shopPaymentBean.getData().getTimestamp();
                                            req.sign = shopPaymentBean.getData().getSign();
                                            // Hands the request to WeChat and closes the sheet
                                            // without waiting for a result.
                                            msgApi.sendReq(req);
                                            bottomDialog.cancel();
                                        } else {
                                            toast(shopPaymentBean.getMsg());
                                        }
                                    }
                                });
                    } else {
                        // Reached only for positions other than 0 and 1.
                        toast("请选择支付方式");
                    }
                } else {
                    toast("请先登录");
                    startActivity(new Intent(ShoplaunchActivity.this, ShopLognActivity.class));
                }
            }
        });
    }

    /**
     * Shows the reusable identifier dialog at the bottom at full width. Each opening re-applies
     * the window settings and re-registers the row, check icon and title listeners on the same
     * views.
     */
    private void initIdentifyDailog() {
        // mDialogAdapter exists only after request code 0 has returned code 200; until then there
        // is no list to choose from.
        if (mDialogAdapter == null) return;
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.setCancelable(true);

        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);  //添加动画
        // Sets the same inflated view each time, so earlier selection state stays visible.
        window.setContentView(bottomDialogView);
        WindowManager.LayoutParams lp2 = window.getAttributes();
        lp2.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp2.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp2);

        bottomDialog.show();
        TitleBar title = bottomDialogView.findViewById(R.id.title);
        // Taps on the check icon itself do nothing; the platform choice is made through mRlCheck.
        mImgCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Picking an identifier row marks it, leaves platform mode, shows the identifier's round
        // avatar and queue size in the header, stores the identifier id and closes the dialog.
        mDialogAdapter.setOnItemCheckedLinener(new ShoplaunchIdentifyDialogAdapter.OnItemCheckedLinener() {
            @Override
            public void onItemCheck(int position, List<ShoplaunchIdentifyBean.DataBean> dataBean) {
                mDialogAdapter.setThisPosition(position);
                platform = false;
                mImgCheck.setBackgroundResource(R.mipmap.weixuanzhong);
                Glide.with(getBaseContext())
                        .load(dataBean.get(position).getDiscriminator().getHeadImg())//加载图片地址
                        .transition(DrawableTransitionOptions.withCrossFade()) //图片淡入动画
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(mImgHead);//显示到哪个控件
                // With waitnum 3 the text ends in "|排队 3人", after the identifier's name.
                mTvJdContent.setText("鉴别师" + "  " + dataBean.get(position).getDiscriminator().getNames() + "|排队 " + dataBean.get(position).getWaitnum() + "人");
                bottomDialog.dismiss();
                // The id set here is what the save bodies send as discriminatorId.
                discriminatorId = dataBean.get(position).getDiscriminator().getDiscriminatorId();
                mDialogAdapter.notifyDataSetChanged();
            }
        });

        // Only the right title button does something: it closes the dialog.
        title.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                bottomDialog.dismiss();
            }
        });


    }

    /**
     * Rebuilds the photo grid from picList: one tile per photo, then an add tile while fewer than
     * maxCount photos exist. Tiles are square: on a 1080 px screen at density 3, dp(20) is 60, so
     * each side is (1080 - 60) / 4 = 255 px.
     */
    private void refreshGridLayout() {
        Log.d("isiiis", "refreshGridLayout: "+picList);
        // Forces the grid visible on each rebuild, including after success has hidden it.
        mGridLayout.setVisibility(View.VISIBLE);

        // All tiles are dropped and rebuilt, so the indices bound in setPicItemClick always match
        // the current picList.
        mGridLayout.removeAllViews();

        final int size = picList.size();

        int itemSize = (getScreenWidth() - dp(10 + 10)) / 4;
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemSize, itemSize);

        // At 5 or more photos the add tile is left out and only photo tiles are shown.
        if (size >= maxCount) {
            mGridLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < size; i++) {
                RelativeLayout pl = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.a_layout_pic_select, null);
                pl.setLayoutParams(params);
                pl.setPadding(dp(5), dp(5), dp(5), dp(5));

                // Binds tile i to picList index i for display, delete and preview.
                setPicItemClick(pl, i);

                mGridLayout.addView(pl);
            }
        } else {
            mGridLayout.setVisibility(View.VISIBLE);
            // The add tile opens the picker allowing up to 4 more photos.
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(params);
            iv.setImageDrawable(getResources().getDrawable(R.mipmap.add_pic));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setPadding(dp(5), dp(5), dp(5), dp(5));
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    weChatPick(4);
                }
            });
            for (int i = 0; i < size; i++) {
                RelativeLayout pl = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.a_layout_pic_select, null);
                pl.setLayoutParams(params);
                pl.setPadding(dp(5), dp(5), dp(5), dp(5));

                setPicItemClick(pl, i);
                mGridLayout.addView(pl);
            }

            // Added after the photo tiles, so it sits in the last grid cell.
            mGridLayout.addView(iv);
        }
    }

    /**
     * Expects the tile layout to hold the photo as child 0 and the delete icon as child 1.
     */
    private void setPicItemClick(RelativeLayout pl, final int pos) {
        ImageView picIv = (ImageView) pl.getChildAt(0);
        ImageView deleteIv = (ImageView) pl.getChildAt(1);

        displayImage(picList.get(pos), picIv);

        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the index bound at build time; the rebuild then rebinds every tile to
                // the shifted indices.
                picList.remove(pos);
                refreshGridLayout();
            }
        });

        picIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preview(pos);
            }
        });
    }

    /**
     * Previews all photos starting at pos, using the crop url when present and the path otherwise.
     * Items returned by the preview replace picList.
     */
    public void preview(int pos) {
        // resultList is the same list object as picList, not a copy.
        final ArrayList<ImageItem> resultList = picList;

        ArrayList<String> urlList = new ArrayList<>();
        for (ImageItem i : resultList) {
            if (i.getCropUrl() != null && i.getCropUrl().length() > 0) {
                urlList.add(i.getCropUrl());
            } else {
                urlList.add(i.path);
            }
        }

        ImagePicker.preview(this, new WeChatPresenter()
                , urlList, pos, new OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        // Clearing resultList empties picList, and the returned items then refill
                        // it.
                        resultList.clear();
                        picList.addAll(items);
                        refreshGridLayout();
                    }
                });
    }

    /**
     * Source priority: a non-empty crop url, then the content uri, then the file path.
     */
    private void displayImage(ImageItem i, ImageView iv) {
        if (i.getCropUrl() != null && i.getCropUrl().length() > 0) {
            Glide.with(this).load(i.getCropUrl()).into(iv);
        } else if (i.getUri() != null) {
            Glide.with(this).load(i.getUri()).into(iv);
        } else {
            Glide.with(this).load(i.path).into(iv);
        }
    }

    /**
     * Full display width in pixels, used to size grid tiles.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    private int dp(float value) {
        // Converts dp to pixels and truncates by the cast: dp(5) at density 2.625 is 13.125,
        // giving 13.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

}
