/*
 * Checks how the detail screen fills from the test server's titles. Title 1 has a trailer, cast,
 * gallery, related titles and two comments; title 3 has none of these; title 2 serves the native
 * ad check. The offline and notification cases are covered too.
 */
package com.solbetia.yoteshindownloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solbetia.yoteshindownloader.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class DetailScreenTest extends AppTest {

    @Test
    public void titleFillsTheScreenFromTheServer() {
        open("1", "", "home");
        assertEquals("River of Stars", MainActivity.toolbar.getTitle().toString());
        assertEquals("River of Stars", text(activity, R.id.textView_name_md));
        assertEquals("English", text(activity, R.id.textView_lag_md));
        // The view count is shown in a compact K/M form, so only its rounded text can be asserted.
        assertEquals("15.3K", text(activity, R.id.textView_view_md));
        assertEquals("(4)", text(activity, R.id.textView_rating_md));
        assertEquals("(4/2)", text(activity, R.id.textView_user_rating_md));
        // The comment button carries the comment count in brackets.
        assertEquals("View all (2)", text(activity, R.id.button_comment_md));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView_play_md).getVisibility());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerView_cast_md)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerView_gallery_md)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerView_related_md)).getAdapter().getItemCount());
        // With at least one comment, the "no comment" label stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.textView_noComment_md).getVisibility());
    }

    @Test
    public void titleWithoutGalleryRelatedOrCommentsShowsTheirLabels() {
        open("3", "", "home");
        assertEquals("Quiet Harbour", text(activity, R.id.textView_name_md));
        // A count in the millions gets the M suffix with one decimal.
        assertEquals("1.3M", text(activity, R.id.textView_view_md));
        assertEquals(View.GONE, activity.findViewById(R.id.imageView_play_md).getVisibility());
        // Empty gallery and related lists show their labels, and the gallery's layout is hidden
        // instead of showing an empty strip.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textView_gallery_md).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.relativeLayout_gallery_md).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textView_rel_md).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textView_noComment_md).getVisibility());
        assertEquals("View all (0)", text(activity, R.id.button_comment_md));
    }

    @Test
    public void offlineKeepsTheContentHiddenAndAlerts() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check report offline before the activity is
        // built.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open("1", "", "home");
        // The content layout is never revealed, and the alert carries the internet_connection
        // string.
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayout_md).getVisibility());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.internet_connection), shadowOf(alert).getMessage().toString());
    }

    @Test
    public void notificationHasNoRelatedButton() {
        // Opened with type "notification" instead of "home", the screen hides the related button.
        open("1", "", "notification");
        assertEquals(View.GONE, activity.findViewById(R.id.button_related_md).getVisibility());
    }

    @Test
    public void nativeAdsAreInflatedIntoTheirContainers() {
        open("2", "", "home");
        ViewGroup banner = activity.findViewById(R.id.native_banner_ad_container1);
        ViewGroup nativeAd = activity.findViewById(R.id.native_ad_container);
        // Each container holds exactly one inflated ad view, with the placeholder advertiser and
        // body texts.
        assertEquals(1, banner.getChildCount());
        assertEquals(1, nativeAd.getChildCount());
        assertEquals("Sample advertiser", ((TextView) banner.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("The text of a placeholder ad.", ((TextView) nativeAd.findViewById(R.id.native_ads_body)).getText().toString());
    }
}
