/*
 * Gathers everything the detail screen shows for one title: twenty scalar fields held as strings,
 * plus its gallery images, related titles and comments as lists of the other Item types. Values
 * are set once through the constructor and only read afterwards. Counts and ratings stay strings,
 * so a reader that needs a number must parse them and cope with text that is not numeric.
 */
package com.solbetia.yoteshindownloader.Item;

import java.io.Serializable;
import java.util.List;

public class MovieDetailList implements Serializable {

    /**
     * Every field is a String, numeric ones included, and nothing here checks or converts a value.
     */
    private String id, is_trailer, video_url, video_id, language_id, language_name, language_bg, genre_id, movie_title, movie_casts,
            movie_desc, movie_date, total_views, admin_rating, total_rate, rate_avg, movie_cover_b, movie_cover_s, movie_thumbnail_b,
            movie_thumbnail_s;
    /**
     * GalleryList, MovieList and CommentList are all Serializable, which Java serialization of
     * this object needs for any element these lists hold; the List implementation passed in must
     * be serializable as well.
     */
    private List<GalleryList> galleryLists;
    private List<MovieList> movieLists_related;
    private List<CommentList> commentLists;

    /**
     * Takes twenty strings by position, so two swapped arguments compile without complaint and
     * only show up as wrong text on screen; keep the order of the field declaration when adding
     * one. The three lists are kept by reference, so later changes by the caller show through the
     * getters.
     */
    public MovieDetailList(String id, String is_trailer, String video_url, String video_id, String language_id, String language_name,
                           String language_bg, String genre_id, String movie_title, String movie_casts, String movie_desc, String movie_date,
                           String total_views, String admin_rating, String total_rate, String rate_avg, String movie_cover_b,
                           String movie_cover_s, String movie_thumbnail_b, String movie_thumbnail_s, List<GalleryList> galleryLists,
                           List<MovieList> movieLists_related, List<CommentList> commentLists) {
        this.id = id;
        this.is_trailer = is_trailer;
        this.video_url = video_url;
        this.video_id = video_id;
        this.language_id = language_id;
        this.language_name = language_name;
        this.language_bg = language_bg;
        this.genre_id = genre_id;
        this.movie_title = movie_title;
        this.movie_casts = movie_casts;
        this.movie_desc = movie_desc;
        this.movie_date = movie_date;
        this.total_views = total_views;
        this.admin_rating = admin_rating;
        this.total_rate = total_rate;
        this.rate_avg = rate_avg;
        this.movie_cover_b = movie_cover_b;
        this.movie_cover_s = movie_cover_s;
        this.movie_thumbnail_b = movie_thumbnail_b;
        this.movie_thumbnail_s = movie_thumbnail_s;
        this.galleryLists = galleryLists;
        this.movieLists_related = movieLists_related;
        this.commentLists = commentLists;
    }

    public String getId() {
        return id;
    }

    public String getIs_trailer() {
        return is_trailer;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getLanguage_id() {
        return language_id;
    }

    public String getLanguage_name() {
        return language_name;
    }

    public String getLanguage_bg() {
        return language_bg;
    }

    public String getGenre_id() {
        return genre_id;
    }

    public String getMovie_title() {
        return movie_title;
    }

    public String getMovie_casts() {
        return movie_casts;
    }

    public String getMovie_desc() {
        return movie_desc;
    }

    public String getMovie_date() {
        return movie_date;
    }

    public String getTotal_views() {
        return total_views;
    }

    public String getAdmin_rating() {
        return admin_rating;
    }

    public String getTotal_rate() {
        return total_rate;
    }

    public String getRate_avg() {
        return rate_avg;
    }

    public String getMovie_cover_b() {
        return movie_cover_b;
    }

    public String getMovie_cover_s() {
        return movie_cover_s;
    }

    public String getMovie_thumbnail_b() {
        return movie_thumbnail_b;
    }

    public String getMovie_thumbnail_s() {
        return movie_thumbnail_s;
    }

    public List<GalleryList> getGalleryLists() {
        return galleryLists;
    }

    /**
     * Related titles use the slimmer MovieList type, so a related entry carries no cast,
     * description, gallery or comments.
     */
    public List<MovieList> getMovieLists_related() {
        return movieLists_related;
    }

    public List<CommentList> getCommentLists() {
        return commentLists;
    }
}
