/*
 * Tests where a title's detail screen leads: the trailer player, reloading from the related strip,
 * the full related list with its own detail fragment, and the gallery pager. Each test first opens
 * title 1 from "home".
 */
package com.solbetia.yoteshindownloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.solbetia.yoteshindownloader.Activity.Gallery;
import com.solbetia.yoteshindownloader.Activity.MainActivity;
import com.solbetia.yoteshindownloader.Activity.YoutubePlayActivity;
import com.solbetia.yoteshindownloader.Fragment.MovieDetailFragment;
import com.solbetia.yoteshindownloader.Fragment.RelatedFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import apiserver.Host;

// Trailer, related titles and gallery.
public class BrowseTest extends AppTest {

    @Test
    public void trailerPlaysItsVideoOnYoutubesEmbedPage() {
        open("1", "", "home");
        activity.findViewById(R.id.imageView_play_md).performClick();
        Intent intent = waitForStarted(YoutubePlayActivity.class);
        // The trailer click hands the video id on as the "id" extra, and the player builds the
        // embed URL with autoplay from it.
        assertEquals("aqz-KE-bpKQ", intent.getStringExtra("id"));
        YoutubePlayActivity player = Robolectric.buildActivity(YoutubePlayActivity.class, intent).setup().get();
        // The player's first content child is the WebView it loads the page into.
        WebView webView = (WebView) player.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/aqz-KE-bpKQ?autoplay=1", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void relatedTitleInTheStripReloadsTheScreen() {
        open("1", "", "home");
        // The same activity's views are checked afterwards, so a related row reloads the screen in
        // place; the name, the toolbar title and the user rating label must all change to the
        // related title.
        item(activity, R.id.recyclerView_related_md, 0).performClick();
        Host.waitFor(() -> text(activity, R.id.textView_name_md).equals("The Tea House"));
        assertEquals("The Tea House", MainActivity.toolbar.getTitle().toString());
        assertEquals("(4/1)", text(activity, R.id.textView_user_rating_md));
    }

    @Test
    public void relatedButtonListsTheTitlesAndOpensOne() {
        open("1", "", "home");
        activity.findViewById(R.id.button_related_md).performClick();
        // The related list lives in a fragment, so its RecyclerView exists only once that
        // fragment's view is attached.
        Host.waitFor(() -> activity.findViewById(R.id.recyclerView_related) != null);
        assertEquals("Quiet Harbour", itemText(activity, R.id.recyclerView_related, 1, R.id.textView_title_home_adapter));
        item(activity, R.id.recyclerView_related, 1).performClick();
        // The detail fragment is found by a tag equal to the title's name.
        Host.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("Quiet Harbour") != null);
        Fragment detail = activity.getSupportFragmentManager().findFragmentByTag("Quiet Harbour");
        assertEquals(MovieDetailFragment.class, detail.getClass());
        Host.waitFor(() -> "Quiet Harbour".equals(String.valueOf(MainActivity.toolbar.getTitle())));
        // Back pops that detail fragment, leaving RelatedFragment in framlayout_main.
        activity.getOnBackPressedDispatcher().onBackPressed();
        Host.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("Quiet Harbour") == null);
        assertEquals(RelatedFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.framlayout_main).getClass());
        // Each ad container must still hold exactly one child after the detail fragment came and
        // went, not an extra copy.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.native_ad_container)).getChildCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.native_banner_ad_container1)).getChildCount());
    }

    @Test
    public void galleryImageOpensTheGalleryAtThatImage() {
        open("1", "", "home");
        item(activity, R.id.recyclerView_gallery_md, 1).performClick();
        Intent intent = waitForStarted(Gallery.class);
        // The clicked row's adapter position 1 travels as the "position" extra and becomes the
        // pager's current page, out of the title's two images.
        assertEquals(1, intent.getIntExtra("position", -1));
        Gallery gallery = Robolectric.buildActivity(Gallery.class, intent).setup().get();
        ViewPager pager = gallery.findViewById(R.id.viewPager_gallery);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
