/*
 * Holds the summary of one title as used for the related-title entries of MovieDetailList: id,
 * language, genre, name, cover and thumbnail images and rating figures, all as strings set once at
 * construction. Only five of the twelve fields have getters; the rest are carried along when the
 * object is serialized.
 */
package com.solbetia.yoteshindownloader.Item;

import java.io.Serializable;

public class MovieList implements Serializable {

    private String id, language_id, language_name, language_bg, genre_id, movie_title, movie_cover_b, movie_cover_s,
            movie_thumbnail_b, movie_thumbnail_s, rate_avg, total_rate;

    /**
     * Twelve positional String parameters in the order of the field declaration; nothing is
     * checked or converted.
     */
    public MovieList(String id, String language_id, String language_name, String language_bg, String genre_id, String movie_title,
                     String movie_cover_b, String movie_cover_s, String movie_thumbnail_b, String movie_thumbnail_s, String rate_avg, String total_rate) {
        this.id = id;
        this.language_id = language_id;
        this.language_name = language_name;
        this.language_bg = language_bg;
        this.genre_id = genre_id;
        this.movie_title = movie_title;
        this.movie_cover_b = movie_cover_b;
        this.movie_cover_s = movie_cover_s;
        this.movie_thumbnail_b = movie_thumbnail_b;
        this.movie_thumbnail_s = movie_thumbnail_s;
        this.rate_avg = rate_avg;
        this.total_rate = total_rate;
    }

    public String getId() {
        return id;
    }

    public String getLanguage_name() {
        return language_name;
    }

    public String getLanguage_bg() {
        return language_bg;
    }

    public String getMovie_title() {
        return movie_title;
    }

    public String getMovie_thumbnail_s() {
        return movie_thumbnail_s;
    }
}
