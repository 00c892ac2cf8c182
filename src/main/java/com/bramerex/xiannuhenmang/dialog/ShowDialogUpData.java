/*
 * Shows a centred update prompt for a ShopUpdataAppBean and, when asked, downloads the new package
 * over HTTP. It checks that the download carries this app's package name and signatures, then
 * starts installation. onCreate sizes the window before initView inflates dialog_show_updata,
 * wires the buttons and sets that view as the content. Two fields are shared: path stays empty
 * until a checked download finishes, and flog is false while a download runs. Together they decide
 * whether the update button starts a download, reports that one is running, or installs. A forced
 * update makes the dialog impossible to cancel and hides the later button.
 */
package com.bramerex.xiannuhenmang.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopUpdataAppBean;
import com.vondear.rxtool.RxAppTool;
import com.vondear.rxtool.RxDataTool;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * 显示升级对话框
 */

public class ShowDialogUpData extends Dialog {

    private TextView mTvData;
    private Button mBtUpadata;
    private Button mTvFuture;
    /**
     * Set as content first in onCreate; initView's setContentView runs after it and replaces it.
     */
    private int layoutResID;// 布局文件id
    private int[] listenedItems;
    Context context;
    private ShopUpdataAppBean mUpdataAppBean;
    private String path = "";

    /**
     * True when no download is running. It is cleared when a download starts and set again on a
     * download error or a failed check.
     */
    boolean flog = true;

    public ShowDialogUpData(Context context, int layoutResID, ShopUpdataAppBean data) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.layoutResID = layoutResID;
        this.mUpdataAppBean = data;

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);// 居中显示
        dialogWindow.setWindowAnimations(R.style.bottom_menu_animation); // 添加动画
        setContentView(layoutResID);
        // 获取屏幕的宽
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Integer math, so a 1080px-wide display gives 1080 * 4 / 5 = 864px. The cast above needs
        // context to be an Activity.
        lp.width = d.getWidth() * 4 / 5; // 宽度为屏幕80%
        getWindow().setAttributes(lp);

        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_show_updata, null);
        mTvData = (TextView) view.findViewById(R.id.tv_date);
        mBtUpadata = (Button) view.findViewById(R.id.bt_updata);
        mTvFuture = (Button) view.findViewById(R.id.tv_future);

        //强制升级
        int isForce = mUpdataAppBean.getData().getData().getIsForce();
        // Only isForce 1 locks the dialog; any other value keeps it cancelable and leaves the
        // later button visible.
        if (isForce == 1) {
            this.setCanceledOnTouchOutside(false);// 外部点击不可取消
            this.setCancelable(false);//按返回键不可取消
            mTvFuture.setVisibility(View.GONE);
        }

        List<ShopUpdataAppBean> list = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            list.add(mUpdataAppBean);
        }
        // The content is wrapped in a paragraph and rendered as HTML, so markup sent by the server
        // is interpreted rather than shown as text.
        String content = "<p>" + mUpdataAppBean.getData().getData().getContent() + "</p>";
        mTvData.setText(Html.fromHtml(content));
        mTvFuture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();


            }
        });
        mBtUpadata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once path is set, further taps install the saved file without downloading again.
                if (RxDataTool.isEmpty(path)) {
                    if (flog == true) {
                        downLoadApp();
                    } else {
                        Toast.makeText(getContext(), "正在下载...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    RxAppTool.installApp(getContext(), path);
                }
            }
        });
        setContentView(view);
    }

    private void downLoadApp() {
        Log.d("iiuyyttttt", "downLoadApp: " + mUpdataAppBean.getData().getData().getUrl());
        flog = false;
        OkHttpUtils.get().url("http://" + mUpdataAppBean.getData().getData().getUrl()).build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "xiannvhenmang.apk") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        flog = true;
                        Toast.makeText(getContext(), "下载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // The cast truncates, so for example a progress of 0.456 shows 45%.
                        mBtUpadata.setText("已下载" + (int) (progress * 100) + "%");
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // A failed check deletes the file and allows downloading again, leaving
                        // path empty so the next tap starts a new download.
                        if (!isSignedLikeApp(response.getAbsolutePath())) {
                            response.delete();
                            flog = true;
                            Toast.makeText(getContext(), "安装包校验失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        path = response.getAbsolutePath();
                        mBtUpadata.setText("立即安装");
                        RxAppTool.installApp(getContext(), response.getAbsolutePath());

                    }
                });
    }

    /**
     * Returns true only when the archive parses, its package name equals this app's, and its
     * signature array is non-empty and equal, element by element, to the installed app's. A
     * NameNotFoundException returns false.
     */
    private boolean isSignedLikeApp(String apkPath) {
        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || !getContext().getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getContext().getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
