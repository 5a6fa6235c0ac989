/*
 * Bundles helpers an activity needs: the app's private SharedPreferences with the key names for
 * the logged-in user, a connectivity check, a one-button alert, count formatting and adding a
 * title to favourites. Each instance is tied to the Activity it was built with, which must stay
 * alive while the dialog and system-service calls use it.
 */
package com.solbetia.yoteshindownloader.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solbetia.yoteshindownloader.DataBase.DatabaseHandler;
import com.solbetia.yoteshindownloader.InterFace.InterstitialAdView;
import com.solbetia.yoteshindownloader.Item.MovieDetailList;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class Method {

    // Set before Login opens from a title, so that Login closes back to it; read by other instances.
    public static boolean loginBack = false;

    /**
     * Opened in the constructor from one fixed file name, so every Method instance reads the same
     * data and a login written through one is seen by all.
     */
    public SharedPreferences pref;
    public String pref_login = "pref_login";
    public String profileId = "profileId";
    public String userName = "userName";
    public String userImage = "userImage";

    private Activity activity;

    public Method(Activity activity) {
        this.activity = activity;
        pref = activity.getSharedPreferences("yoteshin_pref", Context.MODE_PRIVATE);
    }

    // The detail screen hands on its InterstitialAdView; its adapters call it, so it is not kept here.
    public Method(Activity activity, InterstitialAdView interstitialAdView) {
        this(activity);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network at all, as with a null NetworkInfo, and not only
        // when a network is disconnected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void alertBox(String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    // A count as people read it: 950, 1.2K, 3.4M.
    public String format(double number) {
        String[] suffix = {"", "K", "M", "B", "T"};
        int index = 0;
        // Divides by 1000 until the value is below it or the last suffix is reached, so values
        // past trillions keep growing in front of T; negative numbers never enter the loop.
        while (number >= 1000 && index < suffix.length - 1) {
            number /= 1000;
            index++;
        }
        DecimalFormat decimalFormat = new DecimalFormat(index == 0 ? "#,##0" : "#,##0.#");
        // HALF_UP replaces DecimalFormat's default HALF_EVEN, so 1,250,000 becomes 1.25 and then
        // "1.3M" rather than "1.2M"; 15,300 gives 15.3 and "15.3K".
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(number) + suffix[index];
    }

    public void addFav(DatabaseHandler db, List<MovieDetailList> movieDetailLists, int position) {
        // position must be a valid index into the list, or List.get throws before the database is
        // touched.
        db.addFav(movieDetailLists.get(position));
    }
}
