/*
 * Shows each string of a cast array as one text row inflated from cast_adapter. The array is fixed
 * when the adapter is built, and row i shows casts[i].
 */
package com.solbetia.yoteshindownloader.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solbetia.yoteshindownloader.R;

public class CastAdapter extends RecyclerView.Adapter<CastAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Held as given; the row count is its length, so it must not be null.
     */
    private String[] casts;

    public CastAdapter(Activity activity, String[] casts) {
        this.activity = activity;
        this.casts = casts;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.cast_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.textView.setText(casts[position]);
    }

    @Override
    public int getItemCount() {
        return casts.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView_cast_adapter);
        }
    }
}
