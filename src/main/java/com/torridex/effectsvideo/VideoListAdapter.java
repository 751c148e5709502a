/*
 * Backs a list of VideoItem rows. getView fills each recycled row from the item at its position,
 * shows the check box only in selection mode, and shows the item's thumbnail or a default image. A
 * missing thumbnail is requested once per position from a ThumbnailLoader, whose worker starts in
 * the constructor. The loader calls onThumbnailLoaded, which stores the bitmap in the item and
 * refreshes the list. setItems swaps lists and restarts the loader. release stops the loader and
 * nulls items, after which the adapter can no longer serve rows.
 */
package com.torridex.effectsvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridex.commonlib.util.CommonUtils;
import com.torridex.effectsvideosk.R;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends BaseAdapter implements ThumbnailCallback{

    /**
     * Notified by CheckBoxClickListener after each toggle.
     */
    SelectionChangeListener selectionListener = null;

    private LayoutInflater inflater = null;

    /**
     * Package-visible so CheckBoxClickListener can check positions against its size.
     */
    List<VideoItem> items = null;

    /**
     * The caller's list is kept by reference and edited in place by CheckBoxClickListener, so the
     * caller's reference sees every change.
     */
    List<Integer> checkedPositions = null;

    /**
     * Positions already enqueued, so each row asks the loader at most once until setItems clears
     * this list.
     */
    private List<Integer> requestedPositions = null;

    private int selectedPosition = -1;

    private boolean selectionMode = false;

    private Context context;

    private ThumbnailLoader thumbnailLoader;

    public VideoListAdapter(SelectionChangeListener selectionListener, Context context, List<VideoItem> items, List<Integer> checkedPositions) {
        this.selectionListener = selectionListener;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.checkedPositions = checkedPositions;
        selectedPosition = -1;
        requestedPositions = new ArrayList<>();

        // Starting the worker here lets the first getView enqueue at once; enqueue throws while
        // the loader is not started.
        thumbnailLoader = new ThumbnailLoader(context, this);
        thumbnailLoader.start();
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        // Rebinds every visible row.
        notifyDataSetChanged();
    }

    @Override
    public void onThumbnailLoaded(int position, Bitmap thumbnail) {
        // Positions past the end of the current list are skipped, but the list is still refreshed.
        if (position < items.size()) {
            // just set the thumbnail in the item
            items.get(position).setThumbnail(thumbnail);
        }

        // The refresh makes getView run again, and it now finds the stored bitmap.
        super.notifyDataSetChanged();
    }

    public void setItems(List<VideoItem> items, List<Integer> checkedPositions) {
        this.checkedPositions = checkedPositions;
        this.items = items;
        selectedPosition = -1;
        // The old positions and the loader's pending requests belong to the old list.
        requestedPositions.clear();
        // start first stops the running worker, which clears its request list and any queued
        // deliveries, then resets both counters for a new worker.
        thumbnailLoader.start();
        super.notifyDataSetChanged();
    }

    public void setSelectionMode(boolean selectionMode) {
        // Only a real change triggers a redraw; setting the same mode twice does nothing.
        if (this.selectionMode != selectionMode) {
            this.selectionMode = selectionMode;
            super.notifyDataSetChanged();
        }
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void release() {
        // stop the worker thread
        if (thumbnailLoader != null) {
            // stop waits on the calling thread until the worker exits, then removes queued
            // deliveries, so no thumbnail callback arrives after release.
            thumbnailLoader.stop();
            thumbnailLoader = null;
        }

        requestedPositions.clear();
        requestedPositions = null;
        checkedPositions = null;

        items = null;
        inflater = null;
        context = null;
        selectionListener = null;
        selectedPosition = -1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow items across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row has its child views looked up once and cached in a ViewHolder stored as its
        // tag; recycled rows reuse that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_item, null);

            holder = new ViewHolder(this);

            holder.checkBox = (ImageView) convertView.findViewById(R.id.item_check_box);
            // One listener per row view; it reads the current position from the check box tag,
            // which is refreshed below on every bind.
            holder.checkBox.setOnClickListener(new CheckBoxClickListener(this));

            holder.thumbnailView = (ImageView) convertView.findViewById(R.id.item_thumbnail);
            holder.nameView = (TextView) convertView.findViewById(R.id.video_name);
            holder.sizeView = (TextView) convertView.findViewById(R.id.video_size);
            holder.durationView = (TextView) convertView.findViewById(R.id.video_duration);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // For a position past the list, the row is returned without being rebound.
        if (position < items.size()) {
            // Boxed as an Integer for the tag and for contains, which compares with equals.
            Integer pos = position;

            holder.checkBox.setTag(pos);

            VideoItem item = items.get(position);

            // get the file name
            String filePath = item.getPath();
            // The name is the text after the last slash, so "/sdcard/a/clip.mp4" gives "clip.mp4".
            // With no slash, lastIndexOf returns -1 and the whole path is kept.
            String name = filePath.substring(filePath.lastIndexOf("/") + 1);
            holder.nameView.setText(name);

            String sizeText = CommonUtils.formatSize(item.getSize());
            holder.sizeView.setText(sizeText);

            // if selected, set the check state of the check box
            if (checkedPositions.contains(pos)) {
                // checked
                holder.checkBox.setImageResource(R.drawable.ic_checkbox_small_checked);
            } else {
                holder.checkBox.setImageResource(R.drawable.ic_checkbox_small_unchecked);
            }

            // show the duration of the video
            holder.durationView.setText(CommonUtils.formatDuration(item.getDurationSeconds()));

            // INVISIBLE rather than GONE keeps the check box's space, so the row layout does not
            // shift when selection mode changes.
            if (selectionMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.INVISIBLE);
            }

            // use the thumbnail from the item
            if (item.getThumbnail() != null) {
                holder.thumbnailView.setImageBitmap(item.getThumbnail());
            } else {
                // Setting the default first stops a recycled row from showing another item's
                // bitmap while the thumbnail loads.
                holder.thumbnailView.setImageResource(R.drawable.ic_video_thumbnail_default);

                // enqueue in the worker thread
                if (!requestedPositions.contains(pos)) {
                    // Marked before enqueue, so if enqueue throws because the loader is not
                    // started, this position is not retried until setItems.
                    requestedPositions.add(pos);
                    try {
                        // The worker creates the bitmap later, and onThumbnailLoaded stores it in
                        // the item, so the next bind takes the branch above.
                        thumbnailLoader.enqueue(position, item.getPath());
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }

        return convertView;
    }

}
