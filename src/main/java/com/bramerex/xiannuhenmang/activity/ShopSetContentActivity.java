/*
 * Shows four fixed settings rows and keeps the last row's subtitle equal to the measured size of
 * the app's internal and external cache directories. initData builds the rows, and showCacheSize
 * replaces row CACHE_ROW and pushes the list to the adapter, which initView must already have
 * created. When CacheDialog fires its listener, Glide's memory cache is cleared, both directories
 * are emptied, and the size is measured and shown again.
 */
package com.bramerex.xiannuhenmang.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.abner.ming.base.adapter.BaseAdapter;
import com.bumptech.glide.Glide;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.adapter.ShopSetContentAdapter;
import com.bramerex.xiannuhenmang.dialog.CacheDialog;
import com.bramerex.xiannuhenmang.model.ShopSetContentBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Settings: about us, user agreement, privacy policy (routed by ShopSetContentAdapter by position)
 * and a fourth row that shows the cache size and clears the cache after CacheDialog.
 */
public class ShopSetContentActivity extends BaseAppCompatActivity {

    /**
     * Index of the "清除缓存" row; it must match the order rows are added in initData.
     */
    private static final int CACHE_ROW = 3;
    private ShopSetContentAdapter mAdapter;
    private final List<ShopSetContentBean> rows = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_set_content;
    }

    @Override
    protected void initView() {
        TitleBar title = get(R.id.title);
        title.setOnTitleBarListener(new OnTitleBarListener() {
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
        RecyclerView recycler = get(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter handles rows 0-2 itself; the cache row gets its own click here.
        mAdapter = new ShopSetContentAdapter(this) {
            @Override
            protected void bindViewData(BaseAdapter.BaseViewHolder holder, ShopSetContentBean bean) {
                super.bindViewData(holder, bean);
                // Runs on each bind of the cache row, after super has bound it, so this listener
                // replaces any click listener the base adapter set on that row's itemView.
                if (holder.getPosition() == CACHE_ROW) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showCacheDialog();
                        }
                    });
                }
            }
        };
        recycler.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        rows.add(new ShopSetContentBean("关于我们", "", "", R.mipmap.arrow_forward));
        rows.add(new ShopSetContentBean("用户协议", "", "", R.mipmap.arrow_forward));
        rows.add(new ShopSetContentBean("隐私政策", "", "", R.mipmap.arrow_forward));
        rows.add(new ShopSetContentBean("清除缓存", "", "", R.mipmap.arrow_forward));
        showCacheSize();
    }

    private void showCacheSize() {
        // getExternalCacheDir can return null when external storage is unavailable; size counts
        // that as 0.
        long bytes = size(getCacheDir()) + size(getExternalCacheDir());
        rows.set(CACHE_ROW, new ShopSetContentBean("清除缓存", format(bytes), "", R.mipmap.arrow_forward));
        mAdapter.setList(rows);
    }

    private void showCacheDialog() {
        CacheDialog dialog = new CacheDialog(this);
        dialog.setLinser(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Glide requires clearMemory on the main thread, which this click listener runs
                // on.
                Glide.get(ShopSetContentActivity.this).clearMemory();
                clear(getCacheDir());
                clear(getExternalCacheDir());
                // Measuring again after clearing shows what is left, including files that could
                // not be deleted.
                showCacheSize();
                toast("清除成功");
            }
        });
        dialog.show();
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        // listFiles returns null for an unreadable directory, which then adds nothing to the
        // total.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    /**
     * Deletes what is inside dir, keeping dir itself.
     */
    private static void clear(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete fails on a non-empty directory; its
            // false result is ignored, so undeletable files stay.
            clear(child);
            child.delete();
        }
    }

    private static String format(long bytes) {
        // Below 1 MiB the size is shown in KB: 1536 bytes gives "1.50KB" and 0 gives "0.00KB";
        // 3145728 bytes gives "3.00MB". Locale.US keeps the dot as decimal separator.
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", bytes / 1024f);
        }
        return String.format(Locale.US, "%.2fMB", bytes / 1024f / 1024f);
    }
}
