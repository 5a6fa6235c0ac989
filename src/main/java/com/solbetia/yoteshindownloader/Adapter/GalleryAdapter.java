/*
 * Shows GalleryList images as thumbnails. A tap reports the item's position and this adapter's
 * type through the InterstitialAdView callback, with empty id and name.
 */
package com.solbetia.yoteshindownloader.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solbetia.yoteshindownloader.InterFace.InterstitialAdView;
import com.solbetia.yoteshindownloader.Item.GalleryList;
import com.solbetia.yoteshindownloader.R;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Passed back unchanged with each tap.
     */
    private String type;
    private List<GalleryList> galleryLists;
    private InterstitialAdView interstitialAdView;

    public GalleryAdapter(Activity activity, String type, List<GalleryList> galleryLists, InterstitialAdView interstitialAdView) {
        this.activity = activity;
        this.type = type;
        this.galleryLists = galleryLists;
        this.interstitialAdView = interstitialAdView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.gallery_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(activity).load(galleryLists.get(position).getImage_name()).placeholder(R.drawable.placeholder_landscape).into(holder.imageView);
        // getAdapterPosition is read at tap time rather than using the bound position, so it gives
        // the item's current index even if items moved after binding. It can be
        // RecyclerView.NO_POSITION (-1) while the list is being laid out.
        holder.imageView.setOnClickListener(v -> interstitialAdView.position(holder.getAdapterPosition(), type, "", ""));
    }

    @Override
    public int getItemCount() {
        return galleryLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView_gallery_adapter);
        }
    }
}
