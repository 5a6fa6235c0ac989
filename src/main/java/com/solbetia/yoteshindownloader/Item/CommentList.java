/*
 * Holds one comment on a title as six strings fixed at construction. Only the user's name and
 * image, the text and the date have getters. It is Serializable, so lists of these can be put into
 * an Intent or Bundle as extras.
 */
package com.solbetia.yoteshindownloader.Item;

import java.io.Serializable;

public class CommentList implements Serializable {

    private String user_id, user_name, user_image, movie_id, comment_text, comment_date;

    public CommentList(String user_id, String user_name, String user_image, String movie_id, String comment_text, String comment_date) {
        this.user_id = user_id;
        this.user_name = user_name;
        this.user_image = user_image;
        this.movie_id = movie_id;
        this.comment_text = comment_text;
        this.comment_date = comment_date;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_image() {
        return user_image;
    }

    public String getComment_text() {
        return comment_text;
    }

    public String getComment_date() {
        return comment_date;
    }
}
