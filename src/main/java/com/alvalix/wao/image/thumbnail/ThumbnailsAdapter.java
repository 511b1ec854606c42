/*
 * Binds each ThumbnailItem's bitmap into an item_thumbnail row and passes that item's filter to
 * the listener on a tap. The list is kept as given, so a caller that changes it must notify the
 * adapter.
 */
package com.alvalix.wao.image.thumbnail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.wao.R;

import java.util.List;

/** The row of filter thumbnails; a tap hands the thumbnail's filter to the listener. */
public class ThumbnailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<ThumbnailItem> mThumbnails;
    private final ThumbnailClickListener mListener;

    public ThumbnailsAdapter(List<ThumbnailItem> thumbnails, ThumbnailClickListener listener) {
        mThumbnails = thumbnails;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumbnail, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty subclass is made, and the thumbnail
        // view is found again on each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ThumbnailItem item = mThumbnails.get(position);
        ImageView thumbnail = holder.itemView.findViewById(R.id.thumbnail);
        thumbnail.setImageBitmap(item.image);
        // A recycled row gets a new listener on every bind, so a tap reports the filter of the
        // item shown at that moment.
        holder.itemView.setOnClickListener(v -> mListener.onThumbnailClick(item.filter));
    }

    @Override
    public int getItemCount() {
        return mThumbnails.size();
    }
}
