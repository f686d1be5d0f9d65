/*
 * Lists finished downloads and opens one when it is tapped. setData installs the DownloadFileInfo
 * list and calls loadIcons, which parses the JSON saved under AppConfig's DOWNLOADSPIC key into
 * metadata entries keyed by download URL, using the activity's Gson. bindItem looks up each file's
 * URL in that map. A file with an entry shows the stored title, details, type label and image, and
 * a tap is routed by file type. A file without an entry shows its own file name, and a tap always
 * goes to openFile. The context must be a MyBaseActivity so that loadIcons can reach Gson.
 */
package com.selnevex.boceeducation.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.selnevex.boceeducation.AppConfig;
import com.selnevex.boceeducation.ConstantManager;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.activitys.SingleVideoPlayerActivity;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.DownloadIconBean;
import com.selnevex.boceeducation.utils.ClickUtils;
import com.selnevex.boceeducation.utils.StorageUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;

public class DownloadedAdapter extends BaseClickAdapter{
    Context context;
    /**
     * This synchronized list serves only until setData, which replaces it with the caller's list
     * as passed.
     */
    private List<DownloadFileInfo> downloadFiles = Collections.synchronizedList(new ArrayList<DownloadFileInfo>());
    /**
     * Null until loadIcons first runs; bindItem checks for null and then treats every row as
     * having no metadata.
     */
    private HashMap<String, DownloadIconBean> downloadIcons;

    public DownloadedAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The null check lets setData(null) show an empty list instead of throwing.
        return downloadFiles==null?0: downloadFiles.size();
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.downloaded_item_view, parent, false);
        return new DownloadedViewHolder(itemView);
    }

    /**
     * Builds an ACTION_VIEW intent with the default category and hands it, together with the file,
     * to StorageUtils.openFile.
     */
    void openFile(String filePath) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(filePath);
        StorageUtils.openFile(this.context, intent, file);
    }

    public void setData(List<DownloadFileInfo> downFiles) {
        this.downloadFiles = downFiles;
        // Icons are reloaded before notifying, so the rebind that follows sees any metadata stored
        // since the previous call.
        loadIcons();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public List<DownloadFileInfo> getData(){
        return downloadFiles;
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position) {
        // The lookup key is the download URL, the key the metadata map was saved under; a file
        // with no stored entry takes the else branch.
        if (downloadIcons!=null && downloadIcons.containsKey(downloadFiles.get(position).getUrl())){
            ((DownloadedViewHolder)holder).labelView.setText(ConstantManager.getInstance().getFileTypeName(downloadIcons.get(downloadFiles.get(position).getUrl()).getFile_type()));
            Glide.with(context)
                    .load("http://www.server.example/service/" + downloadIcons.get(downloadFiles.get(position).getUrl()).getImg())
                    .placeholder(R.drawable.default_img)
                    .centerCrop()
                    .into(((DownloadedViewHolder)holder).imageView);
            ((DownloadedViewHolder)holder).fileNameView.setText(downloadIcons.get(downloadFiles.get(position).getUrl()).getTitle());

            ((DownloadedViewHolder)holder).detailsView.setText(downloadIcons.get(downloadFiles.get(position).getUrl()).getDetails());

            ((DownloadedViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap that ClickUtils.isFastClick flags is dropped. A stored type outside 1
                    // to 4 makes the tap do nothing.
                    if(!ClickUtils.isFastClick()){
                        // types 1 and 4 play in the video player, 2 and 3 open in an external app
                        if (downloadIcons.get(downloadFiles.get(position).getUrl()).getFile_type() == 1
                                || downloadIcons.get(downloadFiles.get(position).getUrl()).getFile_type() == 4){
                            // The last argument is true only for type 4, and false for type 1.
                            SingleVideoPlayerActivity.start(context,true,
                                    downloadFiles.get(position).getFilePath(),
                                    downloadIcons.get(downloadFiles.get(position).getUrl()).getTitle(),
                                    downloadIcons.get(downloadFiles.get(position).getUrl()).getFile_type() == 4);
                        }else if (downloadIcons.get(downloadFiles.get(position).getUrl()).getFile_type() == 2
                                || downloadIcons.get(downloadFiles.get(position).getUrl()).getFile_type() == 3){
                            openFile(downloadFiles.get(position).getFilePath());
                        }
                    }
                }
            });
        }else {
            // A reused row drops what it showed of another file.
            ((DownloadedViewHolder)holder).labelView.setText("");
            ((DownloadedViewHolder)holder).detailsView.setText("");
            // Cancels any Glide load still bound to this view, so a late result cannot replace the
            // placeholder set next.
            Glide.clear(((DownloadedViewHolder)holder).imageView);
            ((DownloadedViewHolder)holder).imageView.setImageResource(R.drawable.default_img);
            ((DownloadedViewHolder)holder).fileNameView.setText(downloadFiles.get(position).getFileName());
            ((DownloadedViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no metadata the file type is unknown, so this tap always hands the file
                    // to openFile.
                    openFile(downloadFiles.get(position).getFilePath());
                }
            });
        }
    }

    public class DownloadedViewHolder extends BaseViewHolder {
        private TextView detailsView;
        private TextView labelView;
        private ImageView imageView;
        private TextView fileNameView;

        public DownloadedViewHolder(View itemView) {
            super(itemView);
            detailsView = (TextView) itemView.findViewById(R.id.details_tv);
            labelView = (TextView) itemView.findViewById(R.id.label_tv);
            imageView = (ImageView) itemView.findViewById(R.id.image_iv);
            fileNameView = (TextView) itemView.findViewById(R.id.tvFileName);
        }
    }

    void loadIcons(){
        Type listType = new TypeToken<HashMap<String, DownloadIconBean>>() {
        }.getType();
        String json = StorageUtils.getString(context, AppConfig.getInstance().DOWNLOADSPIC);
        // Gson returns null when the stored string is missing or empty; the check below then swaps
        // in an empty map so containsKey can be called safely.
        downloadIcons = ((MyBaseActivity)context).getGson().fromJson(json, listType);

        if (downloadIcons==null){
            downloadIcons = new HashMap<>();
        }
    }

}
