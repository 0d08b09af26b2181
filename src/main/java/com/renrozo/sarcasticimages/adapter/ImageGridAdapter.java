/*
 * This is a base RecyclerView adapter for grids of images. Each subclass says only where an item's
 * picture lives, and Glide loads that local path or URL into the cell's thumbnail ImageView. Cells
 * come from the grid_image_item layout, and the count and contents are read from the list passed
 * in, at the moment of binding.
 */
package com.renrozo.sarcasticimages.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrozo.sarcasticimages.R;

import java.util.List;

/**
 * One grid cell per item, showing the image at the path or URL that getImagePath gives. It keeps
 * the caller's list itself, so later changes show after a notify call.
 */
public abstract class ImageGridAdapter<T> extends RecyclerView.Adapter<ImageGridAdapter.MyViewHolder> {

    private Context mContext;

    private List<T> itemsList;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            // Each grid_image_item layout is expected to hold an ImageView with id thumbnail, and
            // binding loads into that view.
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        }
    }

    public ImageGridAdapter(Context mContext, List<T> itemsList) {
        this.mContext = mContext;
        this.itemsList = itemsList;
    }

    protected abstract String getImagePath(T item);

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_image_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Glide loads the subclass's path off the main thread and shows the raw loading thumbnail
        // until the image arrives. DiskCacheStrategy.ALL keeps both the fetched data and the
        // decoded result, so scrolling back does not fetch again. dontAnimate skips the fade on
        // recycled cells.
        Glide.with(mContext).load(getImagePath(itemsList.get(position)))
                .thumbnail(Glide.with(mContext).load(R.raw.loading_thumbnail))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        // The count follows the list's current size, so an empty list gives an empty grid.
        return itemsList.size();
    }
}
