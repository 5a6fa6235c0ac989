/*
 * Renders MovieList items as cards with a thumbnail, a title and a language badge whose background
 * colour comes from the item's language_bg. A tap sends the item's position, this adapter's type
 * and the title's id and name to the InterstitialAdView callback. RelatedFragment, for one, opens
 * the title's detail from that callback.
 */
package com.solbetia.yoteshindownloader.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solbetia.yoteshindownloader.InterFace.InterstitialAdView;
import com.solbetia.yoteshindownloader.Item.MovieList;
import com.solbetia.yoteshindownloader.R;

import java.util.List;

public class HomeMovieAdapter extends RecyclerView.Adapter<HomeMovieAdapter.ViewHolder> {

    private Activity activity;
    private List<MovieList> movieLists;
    private String type;
    private InterstitialAdView interstitialAdView;

    public HomeMovieAdapter(Activity activity, List<MovieList> movieLists, String type, InterstitialAdView interstitialAdView) {
        this.activity = activity;
        this.movieLists = movieLists;
        this.type = type;
        this.interstitialAdView = interstitialAdView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_movie_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MovieList movie = movieLists.get(position);
        Glide.with(activity).load(movie.getMovie_thumbnail_s()).placeholder(R.drawable.placeholder_landscape).into(holder.imageView);
        holder.textView_title.setText(movie.getMovie_title());
        holder.textView_language.setText(movie.getLanguage_name());
        try {
            // Color.parseColor accepts forms such as "#FF5722", "#80FF5722" or a known colour
            // name, and throws IllegalArgumentException for text like "blue2"; such badges fall
            // back to grey.
            holder.textView_language.setBackgroundColor(Color.parseColor(movie.getLanguage_bg()));
        } catch (IllegalArgumentException e) {
            holder.textView_language.setBackgroundColor(Color.GRAY);
        }
        // movie, and so its id and name, is fixed at bind time, while the position is read at tap
        // time.
        holder.itemView.setOnClickListener(v -> interstitialAdView.position(holder.getAdapterPosition(), type, movie.getId(), movie.getMovie_title()));
    }

    @Override
    public int getItemCount() {
        return movieLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView textView_title, textView_language;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView_home_adapter);
            textView_title = itemView.findViewById(R.id.textView_title_home_adapter);
            textView_language = itemView.findViewById(R.id.textView_language_home_adapter);
        }
    }
}
