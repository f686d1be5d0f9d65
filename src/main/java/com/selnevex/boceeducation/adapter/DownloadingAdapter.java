/*
 * Lists downloads whose status is not 5, showing their progress, size, speed and state, and lets
 * the user pause, start or restart each one through FileDownloader. The constructor fills
 * downloadFiles through loadDownloadFiles, which drops the status-5 entries. refresh reloads both
 * that list and the icon metadata map that loadIcons parses from the JSON stored under AppConfig's
 * DOWNLOADSPIC key. bindItem draws each row from the file's status and sizes, overlays the stored
 * title, type label and image when the URL has metadata, and wires the row's button through
 * setupDownloadClick. The context must be a MyBaseActivity so that loadIcons can reach Gson.
 */
package com.selnevex.boceeducation.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.selnevex.boceeducation.AppConfig;
import com.selnevex.boceeducation.ConstantManager;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.DownloadIconBean;
import com.selnevex.boceeducation.event.DownloadUrlEvent;
import com.selnevex.boceeducation.utils.ClickUtils;
import com.selnevex.boceeducation.utils.StorageUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.util.FileUtil;

public class DownloadingAdapter extends BaseClickAdapter {

    Context ctx;
    /**
     * The constructor always replaces this initial list with the one loadDownloadFiles fetches.
     */
    private List<DownloadFileInfo> downloadFiles = Collections.synchronizedList(new ArrayList<DownloadFileInfo>());
    /**
     * Stays null after construction, because only refresh calls loadIcons. bindItem checks for
     * null, so until the first refresh each row shows the downloader's file name with no image or
     * type label.
     */
    private HashMap<String, DownloadIconBean> downloadIcons;

    public DownloadingAdapter(Context context) {
        this.ctx = context;
        loadDownloadFiles();
    }

    /**
     * Walks the fetched list and removes status-5 entries in place. The index steps back after
     * each removal because the next entry has shifted into slot i. For statuses [5, 5, 4] it
     * removes index 0 twice, keeps the 4 and returns 1, so the returned count equals the size left
     * in the list.
     */
    private int loadDownloadFiles() {
         downloadFiles = FileDownloader.getDownloadFiles();
        int filecount = 0;
        for (int i = 0; i < downloadFiles.size(); i++) {
            if (downloadFiles.get(i).getStatus() == 5) {
                downloadFiles.remove(i);
                i--;
            } else {
                filecount++;
            }
        }
        return filecount;
    }

    @Override
    public int getItemCount() {
        return downloadFiles!=null? downloadFiles.size():0;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(ctx).inflate(R.layout.downloading_view_item, parent, false);
        return new DownloadingViewHolder(itemView);
    }

    /**
     * Sets a new listener on each bind, replacing the one a recycled holder carried, and switches
     * on info's status at tap time. Statuses 1 to 4 and 9 pause the URL and switch the row to the
     * paused look straight away. Status 5 only redraws the row in the running look. Status 6
     * starts the URL, and 7 and 8 restart it, leaving the row for a later bind to redraw. Any
     * other status does nothing.
     */
    public void setupDownloadClick(final DownloadingViewHolder holder, final DownloadFileInfo info){
        holder.downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick()){
                    if(info==null){
                        return;
                    }
                    switch (info.getStatus()) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 9:
                            FileDownloader.pause(info.getUrl());
                            if (holder.speedView!=null){
                                holder.speedView.setText(R.string.zero_kb);
                            }
                            // The icon goes through Glide with itself as placeholder, so it shows
                            // at once, and the next Glide load into the button takes over from
                            // this request.
                            Glide.with(ctx)
                                    .load(R.drawable.ic_pause)
                                    .placeholder(R.drawable.ic_pause)
                                    .into(holder.downButton);
                            // Both bars were given the same max and progress in bindItem, so
                            // swapping which one is visible keeps the fill level and changes only
                            // which bar shows it.
                            holder.progressBar.setVisibility(View.INVISIBLE);
                            holder.pauseProgressBar.setVisibility(View.VISIBLE);
                            holder.stateView.setText(R.string.download_pause_text);
                            holder.stateView.setTextColor(ContextCompat.getColor(ctx, R.color.base_color_3));
                            break;
                        case 5:
                            if (holder.downloadSizeView!=null){
                                holder.downloadSizeView.setText("");
                            }
                            holder.speedView.setText(R.string.zero_kb);
                            Glide.with(ctx)
                                    .load(R.drawable.ic_start)
                                    .placeholder(R.drawable.ic_start)
                                    .into(holder.downButton);
                            holder.progressBar.setVisibility(View.VISIBLE);
                            holder.pauseProgressBar.setVisibility(View.INVISIBLE);
                            holder.stateView.setText(R.string.loading_text);
                            holder.stateView.setTextColor(ContextCompat.getColor(ctx, R.color.yellow));
                            break;
                        case 6:
                            FileDownloader.start(info.getUrl());
                            break;
                        case 7:
                            FileDownloader.reStart(info.getUrl());
                            break;
                        case 8:
                            FileDownloader.reStart(info.getUrl());
                            break;
                        default:
                            break;
                    }
                }
            }
        });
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
        if ("apk".equalsIgnoreCase(FileUtil.getFileSuffix(downloadFiles.get(position).getFileName()))) {
        }
        ((DownloadingViewHolder)holder).fileNameView.setText(downloadFiles.get(position).getFileName());

        // The casts keep only the low 32 bits of each long; the block below replaces both values
        // when the file is larger than Integer.MAX_VALUE bytes.
        int maxProgress = (int) downloadFiles.get(position).getFileSizeLong();
        int progress = (int) downloadFiles.get(position).getDownloadedSizeLong();

        // 大于int型
        double scale = downloadFiles.get(position).getFileSizeLong() / (double) (Integer.MAX_VALUE);

        // Dividing both values by the same factor keeps their ratio while fitting them into an
        // int. For a 3,221,225,472-byte file, scale is about 1.5, the max becomes
        // Integer.MAX_VALUE, and 1,610,612,736 downloaded bytes map to about 1,073,741,824, which
        // is half the bar. Without scaling, the cast max would wrap to -1,073,741,824. A file of
        // exactly Integer.MAX_VALUE bytes is not scaled, because it already fits.
        if (scale > 1.0f) {
            maxProgress = Integer.MAX_VALUE;
            progress = (int) (downloadFiles.get(position).getDownloadedSizeLong() / scale);
        }
        ((DownloadingViewHolder)holder).progressBar.setMax(maxProgress);
        ((DownloadingViewHolder)holder).progressBar.setProgress(progress);
        ((DownloadingViewHolder)holder).pauseProgressBar.setMax(maxProgress);
        ((DownloadingViewHolder)holder).pauseProgressBar.setProgress(progress);
        // Bytes are divided by 1024 twice to give MiB, and Math.round(x*100)/100F keeps two
        // decimals. For example, 1,500,000 bytes gives 1.430511..., which rounds to 143 and is
        // shown as 1.43.
        double downloadSzie = downloadFiles.get(position).getDownloadedSizeLong()/1024F/1024F;
        double totalSize = downloadFiles.get(position).getFileSizeLong()/1024F/1024F;
        ((DownloadingViewHolder)holder).downloadSizeView.setText(ctx.getString(R.string.download_size, Math.round(downloadSzie*100.00)/100F));
        ((DownloadingViewHolder)holder).totalSizeView.setText(ctx.getString(R.string.download_total_size, Math.round(totalSize*100.00)/100F));

        // Each status picks one of two looks. Statuses 0, 6, 7 and 8 show the pause icon, the
        // paused bar and the pause text in base_color_3. Statuses 1 to 5 and 9 show the start
        // icon, the active bar and the loading text in yellow. Each case sets all of these views
        // because the holder may be recycled from a row in the other look. A status outside 0 to 9
        // sets none of them, so the row keeps whatever the holder last showed.
        switch (downloadFiles.get(position).getStatus()) {
            case 0:
                ((DownloadingViewHolder)holder).speedView.setText(R.string.zero_kb);
                Glide.with(ctx)
                        .load(R.drawable.ic_pause)
                        .placeholder(R.drawable.ic_pause)
                        .into(((DownloadingViewHolder)holder).downButton);
                ((DownloadingViewHolder)holder).progressBar.setVisibility(View.INVISIBLE);
                ((DownloadingViewHolder)holder).pauseProgressBar.setVisibility(View.VISIBLE);
                ((DownloadingViewHolder)holder).stateView.setText(R.string.download_pause_text);
                ((DownloadingViewHolder)holder).stateView.setTextColor(ContextCompat.getColor(ctx, R.color.base_color_3));
                break;
            case 1:
                ((DownloadingViewHolder)holder).speedView.setText(R.string.zero_kb);
                Glide.with(ctx)
                        .load(R.drawable.ic_start)
                        .placeholder(R.drawable.ic_start)
                        .into(((DownloadingViewHolder)holder).downButton);
                ((DownloadingViewHolder)holder).progressBar.setVisibility(View.VISIBLE);
                ((DownloadingViewHolder)holder).pauseProgressBar.setVisibility(View.INVISIBLE);
                ((DownloadingViewHolder)holder).stateView.setText(R.string.loading_text);
                ((DownloadingViewHolder)holder).stateView.setTextColor(ContextCompat.getColor(ctx, R.color.yellow));
                break;
            case 2:
                ((DownloadingViewHolder)holder).speedView.setText(R.string.zero_kb);
                Glide.with(ctx)
                        .load(R.drawable.ic_start)
                        .placeholder(R.drawable.ic_start)
                        .into(((DownloadingViewHolder)holder).downButton);
                ((DownloadingViewHolder)holder).progressBar.setVisibility(View.VISIBLE);
                ((DownloadingViewHolder)holder).pauseProgressBar.setVisibility(View.INVISIBLE);
                ((DownloadingViewHolder)holder).stateView.setText(R.string.loading_text);
                ((DownloadingViewHolder)holder).stateView.setTextColor(ContextCompat.getColor(ctx, R.color.yellow));
                break;
            case 3:
                ((DownloadingViewHolder)holder).speedView.setText(R.string.zero_kb);
                Glide.with(ctx)
                        .load(R.drawable.ic_start)
                        .placeholder(R.drawable.ic_start)
                        .into(((DownloadingViewHolder)holder).downButton);
                ((DownloadingViewHolder)holder).progressBar.setVisibility(View.VISIBLE);
                ((DownloadingViewHolder)holder).pauseProgressBar.setVisibility(View.INVISIBLE);
                ((DownloadingViewHolder)holder).stateView.setText(R.string.loading_text);
                ((DownloadingViewHolder)holder).stateView.setTextColor(ContextCompat.getColor(ctx, R.color.yellow));
                break;
            case 4:
                // Only status 4 shows the speed the downloader reports, and it falls back to the
                // zero text when that speed is empty.
                if (!TextUtils.isEmpty(downloadFiles.get(position).getDownloadSpeed())){
                    ((DownloadingViewHolder)holder).speedView.setText(downloadFiles.get(position).getDownloadSpeed());
                }else {
                    ((DownloadingViewHolder)holder).speedView.setText(R.string.zero_kb);
                }
                Glide.with(ctx)
                        .load(R.drawable.ic_start)
                        .placeholder(R.drawable.ic_start)
                        .into(((DownloadingViewHolder)holder).downButton);
                ((DownloadingViewHolder)holder).progressBar.setVisibility(View.VISIBLE);
                ((DownloadingViewHolder)holder).pauseProgressBar.setVisibility(View.INVISIBLE);
                ((DownloadingViewHolder)holder).stateView.setText(R.string.loading_text);
                ((DownloadingViewHolder)holder).stateView.setTextColor(ContextCompat.getColor(ctx, R.color.yellow));
                break;
            // Statuses 5 and 8 also blank the downloaded-size text that was set above for every
            // row.
            case 5:
                ((DownloadingViewHolder)holder).downloadSizeView.setText("");
                ((DownloadingViewHolder)holder).speedView.setText(R.string.zero_kb);
                Glide.with(ctx)
                        .load(R.drawable.ic_start)
                        .placeholder(R.drawable.ic_start)
                        .into(((DownloadingViewHolder)holder).downButton);
                ((DownloadingViewHolder)holder).progressBar.setVisibility(View.VISIBLE);
                ((DownloadingViewHolder)holder).pauseProgressBar.setVisibility(View.INVISIBLE);
                ((DownloadingViewHolder)holder).stateView.setText(R.string.loading_text);
                ((DownloadingViewHolder)holder).stateView.setTextColor(ContextCompat.getColor(ctx, R.color.yellow));
                break;
            case 6:
                ((DownloadingViewHolder)holder).speedView.setText(R.string.zero_kb);
                Glide.with(ctx)
                        .load(R.drawable.ic_pause)
                        .placeholder(R.drawable.ic_pause)
                        .into(((DownloadingViewHolder)holder).downButton);
                ((DownloadingViewHolder)holder).progressBar.setVisibility(View.INVISIBLE);
                ((DownloadingViewHolder)holder).pauseProgressBar.setVisibility(View.VISIBLE);
                ((DownloadingViewHolder)holder).stateView.setText(R.string.download_pause_text);
                ((DownloadingViewHolder)holder).stateView.setTextColor(ContextCompat.getColor(ctx, R.color.base_color_3));
                break;
            case 7:
                ((DownloadingViewHolder)holder).speedView.setText(R.string.zero_kb);
                Glide.with(ctx)
                        .load(R.drawable.ic_pause)
                        .placeholder(R.drawable.ic_pause)
                        .into(((DownloadingViewHolder)holder).downButton);
                ((DownloadingViewHolder)holder).progressBar.setVisibility(View.INVISIBLE);
                ((DownloadingViewHolder)holder).pauseProgressBar.setVisibility(View.VISIBLE);
                // Posted on every bind of a status-7 row, so subscribers can receive the same URL
                // more than once for one download.
                EventBus.getDefault().post(new DownloadUrlEvent(downloadFiles.get(position).getUrl()));
                ((DownloadingViewHolder)holder).stateView.setText(R.string.download_pause_text);
                ((DownloadingViewHolder)holder).stateView.setTextColor(ContextCompat.getColor(ctx, R.color.base_color_3));
                break;
            case 8:
                ((DownloadingViewHolder)holder).downloadSizeView.setText("");
                ((DownloadingViewHolder)holder).speedView.setText(R.string.zero_kb);
                Glide.with(ctx)
                        .load(R.drawable.ic_pause)
                        .placeholder(R.drawable.ic_pause)
                        .into(((DownloadingViewHolder)holder).downButton);
                ((DownloadingViewHolder)holder).progressBar.setVisibility(View.INVISIBLE);
                ((DownloadingViewHolder)holder).pauseProgressBar.setVisibility(View.VISIBLE);
                ((DownloadingViewHolder)holder).stateView.setText(R.string.download_pause_text);
                ((DownloadingViewHolder)holder).stateView.setTextColor(ContextCompat.getColor(ctx, R.color.base_color_3));
                break;
            case 9:
                ((DownloadingViewHolder)holder).speedView.setText(R.string.zero_kb);
                Glide.with(ctx)
                        .load(R.drawable.ic_start)
                        .placeholder(R.drawable.ic_start)
                        .into(((DownloadingViewHolder)holder).downButton);
                ((DownloadingViewHolder)holder).progressBar.setVisibility(View.VISIBLE);
                ((DownloadingViewHolder)holder).pauseProgressBar.setVisibility(View.INVISIBLE);
                ((DownloadingViewHolder)holder).stateView.setText(R.string.loading_text);
                ((DownloadingViewHolder)holder).stateView.setTextColor(ContextCompat.getColor(ctx, R.color.yellow));
                break;
            default:
                break;
        }
        // Rewired on each bind so that a recycled holder's button acts on this row's file.
        setupDownloadClick((DownloadingViewHolder) holder, downloadFiles.get(position));

        // Metadata is looked up by download URL. When an entry exists, its stored title replaces
        // the file name set above, and the type label and image are filled in; otherwise those two
        // views keep what the holder last showed.
        if (downloadIcons!=null && downloadIcons.containsKey(downloadFiles.get(position).getUrl())){
            ((DownloadingViewHolder)holder).labelView.setText(ConstantManager.getInstance().getFileTypeName(downloadIcons.get(downloadFiles.get(position).getUrl()).getFile_type()));
            Glide.with(ctx)
                    .load("http://www.server.example/service/" + downloadIcons.get(downloadFiles.get(position).getUrl()).getImg())
                    .centerCrop()
                    .into(((DownloadingViewHolder)holder).imageView);
            ((DownloadingViewHolder)holder).fileNameView.setText(downloadIcons.get(downloadFiles.get(position).getUrl()).getTitle());
        }
    }

    /**
     * Holds two progress bars for one slot; bindItem and the click handler show one and hide the
     * other depending on whether the row is in the paused look.
     */
    public class DownloadingViewHolder extends BaseViewHolder {
        private TextView stateView;  //状态
        private TextView labelView;
        private ImageView imageView;
        private TextView fileNameView;
        private ProgressBar progressBar;
        private TextView downloadSizeView;
        private TextView totalSizeView;
        private TextView speedView;
        private ImageView downButton;
        private ProgressBar pauseProgressBar;

        public DownloadingViewHolder(View itemView) {
            super(itemView);
            stateView = (TextView) itemView.findViewById(R.id.dowload_state_tv);
            labelView = (TextView) itemView.findViewById(R.id.label_tv);
            imageView = (ImageView) itemView.findViewById(R.id.image_iv);
            fileNameView = (TextView) itemView.findViewById(R.id.tvFileName);

            progressBar = (ProgressBar) itemView.findViewById(R.id.pbProgress);
            downloadSizeView = (TextView) itemView.findViewById(R.id.tv_download_size);
            totalSizeView = (TextView) itemView.findViewById(R.id.tv_total_size);
            speedView = (TextView) itemView.findViewById(R.id.tv_text);
            downButton = (ImageView) itemView.findViewById(R.id.down_bt);
            pauseProgressBar = (ProgressBar) itemView.findViewById(R.id.pbProgress_pause);
        }
    }

    /**
     * Parses the stored JSON the same way as DownloadedAdapter.loadIcons; a null result from Gson
     * is replaced by an empty map so that containsKey can be called.
     */
    void loadIcons(){
        Type listType = new TypeToken<HashMap<String, DownloadIconBean>>() {
        }.getType();
        String json = StorageUtils.getString(ctx, AppConfig.getInstance().DOWNLOADSPIC);
        downloadIcons = ((MyBaseActivity)ctx).getGson().fromJson(json, listType);

        if (downloadIcons==null){
            downloadIcons = new HashMap<>();
        }
    }

    /**
     * Returns the number of files loadDownloadFiles kept. notifyDataSetChanged only requests a new
     * layout, so the rows rebind later and read the list and map that the two reloads below
     * install.
     */
    public int refresh(){
        notifyDataSetChanged();
        loadIcons();
        return loadDownloadFiles();
    }
}
