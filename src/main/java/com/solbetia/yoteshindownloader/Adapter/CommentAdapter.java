/*
 * Binds each CommentList to a row showing the commenter's image, name, text and date. It reads the
 * list it was given on every bind, so a caller that changes that list, as AllComment does, only
 * has to notify the adapter.
 */
package com.solbetia.yoteshindownloader.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solbetia.yoteshindownloader.Item.CommentList;
import com.solbetia.yoteshindownloader.R;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    private Activity activity;
    private List<CommentList> commentLists;

    public CommentAdapter(Activity activity, List<CommentList> commentLists) {
        this.activity = activity;
        this.commentLists = commentLists;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.comment_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CommentList comment = commentLists.get(position);
        // Glide shows placeholder_landscape until the user image arrives. On a recycled row, this
        // load replaces any earlier request for the same ImageView.
        Glide.with(activity).load(comment.getUser_image()).placeholder(R.drawable.placeholder_landscape).into(holder.imageView);
        holder.textView_name.setText(comment.getUser_name());
        holder.textView_comment.setText(comment.getComment_text());
        // The date is shown as stored; comments added on the device carry the localized "today"
        // text rather than a server date.
        holder.textView_date.setText(comment.getComment_date());
    }

    @Override
    public int getItemCount() {
        return commentLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView textView_name, textView_comment, textView_date;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView_comment_adapter);
            textView_name = itemView.findViewById(R.id.textView_name_comment_adapter);
            textView_comment = itemView.findViewById(R.id.textView_comment_adapter);
            textView_date = itemView.findViewById(R.id.textView_date_comment_adapter);
        }
    }
}
