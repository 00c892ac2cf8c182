/*
 * Backs a picture-picker grid with one cell per selected LocalMedia, plus a trailing add cell
 * while fewer than selectMax are held. Binding a picture cell loads its best local file with
 * Glide. If the picture is not yet marked checked, the bind either shows a retry prompt or starts
 * an upload through getSCYHTX. The upload callbacks update the shared LocalMedia (path, checked
 * and cut flags) and the uploading list, then ask for the row to be rebound, so each bind rebuilds
 * the state text from those fields.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.utils.DateUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GridImagesAdapter extends RecyclerView.Adapter<GridImagesAdapter.ViewHolder> {
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    protected OnItemClickListener mItemClickListener;
    private LayoutInflater mInflater;
    private List<LocalMedia> list = new ArrayList<>();
    /** Pictures whose upload is still running, so a rebind does not start another. */
    private final List<LocalMedia> uploading = new ArrayList<>();
    /**
     * Upper bound on pictures; once the list reaches it, getItemCount drops the add cell.
     */
    private int selectMax =9;
    private Context context;
    /**
     * 点击添加图片跳转
     */
    private onAddPicClickListener mOnAddPicClickListener;

    public GridImagesAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;

    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Keeps the given list itself, which deletes and uploads then change in place; it does not
     * notify, so a new list shows only after the caller notifies.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // Example: 3 pictures with selectMax 9 give 4 cells, the last being the add cell; 9
        // pictures give 9 cells and no add cell.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_filter_images, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * 创建一个ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressbar;
        ImageView mImg;
        TextView tv_state;
        LinearLayout ll_del;

        public ViewHolder(View view) {
            super(view);
            progressbar = view.findViewById(R.id.progressbar);
            mImg = view.findViewById(R.id.fiv);
            tv_state = view.findViewById(R.id.tv_state);
            ll_del = view.findViewById(R.id.ll_del);
        }
    }

    /**
     * 判断是否是最后一个
     */
    private boolean isShowAddItem(int position) {
        // The add cell sits at position list.size(), one past the last picture; when the grid is
        // full no position reaches that value, so every cell is a picture.
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        /**
         * 第一类特殊的ViewHolder  设置点击事件 和 回调方法
         */
        if (getItemViewType(position) == TYPE_CAMERA) {
            // Clicks here only go to the add-picture callback, so the constructor's listener must
            // not be null.
            holder.mImg.setImageResource(R.mipmap.icon_sctp);
            holder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            /**
             * 第一类：  picture不显示 ll_del 不显示 tv_state
             */
            holder.progressbar.setVisibility(View.GONE);
            holder.ll_del.setVisibility(View.GONE);
            holder.tv_state.setVisibility(View.GONE);
        } else {
            /**
             *
             *   第二类 显示 tv_state
             */
            holder.tv_state.setVisibility(View.VISIBLE);
            // Shown again because a recycled holder may last have been the add cell.
            holder.progressbar.setVisibility(View.VISIBLE);
            holder.ll_del.setVisibility(View.VISIBLE);
            /**
             *
             *删除按钮的实现
             *
             */
            holder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time rather than from the bind position, because deletions
                    // above this row shift it.
                    int index = holder.getAdapterPosition();
                    // getAdapterPosition()可能返回-1，需要判断以免下标越界
                    if (index != RecyclerView.NO_POSITION) {
                        list.remove(index);
                        notifyItemRemoved(index);
                        // a full grid shows its add cell again
                        if (list.size() == selectMax - 1) {
                            // Example: with selectMax 9, deleting from 9 pictures leaves 8, and
                            // the add cell appears at position 8.
                            notifyItemInserted(list.size());
                        }
                        // Rebinds the rows from index on, so their cells show the items that moved
                        // up.
                        notifyItemRangeChanged(index, list.size());
                    }
                }
            });
            /**
             *显示图片 设置样式
             */
            LocalMedia media = list.get(position);
            int mimeType = media.getMimeType();
            String path = "";
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            if (mimeType == PictureMimeType.ofAudio()) {
                holder.mImg.setImageResource(R.drawable.logo);
            } else {

                RequestOptions options = new RequestOptions()
                        .centerCrop() // 或者使用 fitCenter()
                        .placeholder(R.color.color_f6) // 占位符
                        .diskCacheStrategy(DiskCacheStrategy.ALL); // 缓存所有版本的图像


                Glide.with(holder.itemView.getContext())
                        .load(path)
                        .apply(options)
                        .into(holder.mImg);
            }
            //itemView 的点击事件
            if (mItemClickListener != null) {
                // Set only when a listener exists at bind time, so one set later takes effect on
                // the next bind; the position passed may be NO_POSITION if the row is gone.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int adapterPosition = holder.getAdapterPosition();
                        mItemClickListener.onItemClick(adapterPosition, view);
                    }
                });
            }
            /**
             *上传图片的判断
             */
            if (media.isChecked() == false) {
                // An upload still running only gets its label, so rebinding during the request
                // does not send a second one.
                if (uploading.contains(media)) {
                    holder.tv_state.setText("上传中");
                } else if (media.isCut()) {
                    holder.progressbar.setVisibility(View.GONE);
                    holder.tv_state.setVisibility(View.VISIBLE);
                    holder.tv_state.setText("点我重新上传");
                    holder.tv_state.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {//不要压缩的直接传
                            getSCYHTX( media.getPath(),holder.progressbar,holder.tv_state,media);
                        }
                    });
                } else {
                    //调用: uploads the file shown (compressed if it was, else the original)
                    getSCYHTX( path,holder.progressbar,holder.tv_state,media);


                }
            } else {
                //true
                holder.progressbar.setVisibility(View.GONE);
                // Checked is set only by a successful response in getSCYHTX, so this cell shows
                // the finished state and starts no new upload.
                holder.tv_state.setText("上传成功");
            }

        }

    }

    /**
     * 设置点击事件
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        // Affects only binds made after the call.
        this.mItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    /**
     * 上传
     *
     * @param picPath
     */
    public void getSCYHTX(String picPath, ProgressBar progressbar, TextView text, LocalMedia media) {
        // Marks the cell busy and records media in uploading before the request, so binds during
        // the request show the busy label instead of sending again.
        progressbar.setVisibility(View.VISIBLE);
        text.setText("上传中");
        uploading.add(media);
        // The file is built from the two parts DateUtils derives from picPath, and the same name
        // is sent as the multipart file name under field file.
        File file = new File(DateUtils.getFileUri(picPath), DateUtils.getFileName(picPath));
        OkHttpUtils.post()
                .url("https://api.app.example//user/getUploadFile")
                .addFile("file", DateUtils.getFileName(picPath), file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the item is unmarked as busy and given the cut flag, which
                        // onBindViewHolder reads as a failed upload that offers retry.
                        uploading.remove(media);
                        media.setCut(true);
                        // rebinds the row (whichever cell shows it now) as failed, with its retry
                        if (list.contains(media)) {
                            notifyItemChanged(list.indexOf(media));
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        uploading.remove(media);
                        // The reply is read as JSON; msg equal to OK counts as success, and its
                        // data string then replaces the local path, so later binds load that value
                        // and, being checked, never upload again.
                        JSONObject json = JSON.parseObject(response);
                        String mPath = json.getString("data");
                        //"msg": "OK",
                        String msg = json.getString("msg");
                        if (msg.equals("OK")) {
                            // progressbar and text are the views passed at the call, which may by
                            // now show another row; the notify below rebinds whichever cell shows
                            // media.
                            progressbar.setVisibility(View.GONE);
                            media.setPath(mPath);
                            media.setChecked(true);
                            text.setText("上传成功");
                        } else {
                            // Any other msg is handled like a network failure, leading to the
                            // retry prompt.
                            media.setCut(true);
                            text.setText("上传失败");
                        }
                        // The picture's position is looked up again because deletions may have
                        // moved it; one deleted meanwhile is skipped.
                        if (list.contains(media)) {
                            notifyItemChanged(list.indexOf(media));
                        }
                    }
                });
    }
}
