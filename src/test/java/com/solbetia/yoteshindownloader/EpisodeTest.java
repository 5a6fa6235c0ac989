/*
 * Drives the episode rows of the detail screen: watch rows in hostOne, download rows in hostTwo
 * and copy-link rows in hostThree. A click leads to the player directly, to a quality chooser when
 * there are several sources, or to a dead-link dialog when there are none; download rows then ask
 * which downloader to use. The assertions follow the URL, cookie and names from the server's
 * answer through to the started player, the DownloadManager request, the external downloader's
 * intent and the clipboard.
 */
package com.solbetia.yoteshindownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.solbetia.yoteshindownloader.Activity.SimpleVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;

import apiserver.Host;

public class EpisodeTest extends AppTest {

    // Rows of title 1: EP-1 has one source, EP-2 three qualities, EP-3 none.
    private void click(int host, int episode) {
        ((LinearLayout) activity.findViewById(host)).getChildAt(episode - 1).performClick();
    }

    /**
     * Matches the title as well as the message, since a dialog with an item list, such as the
     * quality chooser, shows its prompt as the title.
     */
    private AlertDialog waitForDialog(String text) {
        Host.waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && (text.equals(String.valueOf(shadowOf(dialog).getTitle()))
                    || text.equals(String.valueOf(shadowOf(dialog).getMessage())));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void press(AlertDialog dialog, int button) {
        // Idling the main looper runs whatever the button's handler posted before the test
        // asserts.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void watchWithOneSourcePlaysItWithItsCookie() {
        openWithEpisodes("1", "River of Stars");
        assertEquals("Watch EP-1", ((Button) ((LinearLayout) activity.findViewById(R.id.hostOne)).getChildAt(0)).getText().toString());
        click(R.id.hostOne, 1);
        Intent intent = waitForStarted(SimpleVideoPlayer.class);
        // A single source skips the quality chooser; the URL and a session cookie go to the player
        // as extras.
        assertTrue(intent.getStringExtra("url").endsWith("/media/episode-720.mp4"));
        assertTrue(intent.getStringExtra("cookie").startsWith("sid="));

        ViewGroup content = Robolectric.buildActivity(SimpleVideoPlayer.class, intent).setup().get().findViewById(android.R.id.content);
        VideoView video = (VideoView) content.getChildAt(0);
        // VideoView keeps the URI and headers in private fields, so reflection is how the test
        // checks that the cookie arrived as a Cookie header.
        assertEquals(intent.getStringExtra("url"), String.valueOf((Object) ReflectionHelpers.getField(video, "mUri")));
        assertEquals(intent.getStringExtra("cookie"), ((Map<?, ?>) ReflectionHelpers.getField(video, "mHeaders")).get("Cookie"));
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void watchWithSeveralQualitiesPlaysTheChosenOne() {
        openWithEpisodes("1", "River of Stars");
        click(R.id.hostOne, 2);
        AlertDialog chooser = waitForDialog("Please Choose Quality!");
        // Items are listed highest quality first, so index 2 picks the 360p file.
        assertEquals(Arrays.asList("1080p", "720p", "360p"), Arrays.asList(shadowOf(chooser).getItems()).stream().map(String::valueOf).toList());
        shadowOf(chooser).clickOnItem(2);
        assertTrue(waitForStarted(SimpleVideoPlayer.class).getStringExtra("url").endsWith("/media/episode-360.mp4"));
    }

    @Test
    public void deadLinkShowsTheDeadLinkDialog() {
        openWithEpisodes("1", "River of Stars");
        click(R.id.hostOne, 3);
        // EP-3 has no sources, so both the watch row and the download row answer with the same
        // dialog.
        waitForDialog("Dead Link!");
        click(R.id.hostTwo, 3);
        waitForDialog("Dead Link!");
    }

    @Test
    public void builtInDownloaderEnqueuesTheChosenQuality() {
        openWithEpisodes("1", "River of Stars");
        click(R.id.hostTwo, 2);
        // Index 1 is 720p, and the positive button picks the built-in DownloadManager.
        shadowOf(waitForDialog("Please Choose Quality!")).clickOnItem(1);
        press(waitForDialog("Choose downloader!"), DialogInterface.BUTTON_POSITIVE);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        // The download title is the movie title followed directly by "ep(" and the episode number,
        // with no space; the description is the chosen quality label.
        assertEquals("River of Starsep(2)", shadowOf(request).getTitle().toString());
        assertEquals("720p", shadowOf(request).getDescription().toString());
        assertTrue(shadowOf(request).getUri().toString().endsWith("/media/episode-720.mp4"));
    }

    @Test
    public void aRelatedReloadReplacesTheRowsAndNamesDownloadsAfterTheNewTitle() {
        openWithEpisodes("1", "River of Stars");
        item(activity, R.id.recyclerView_related_md, 0).performClick();
        LinearLayout rows = activity.findViewById(R.id.hostTwo);
        // Title 1 gives three download rows and the related title two, so a change of count marks
        // the rebuild.
        Host.waitFor(() -> rows.getChildCount() != 3);
        assertEquals(2, rows.getChildCount());
        click(R.id.hostTwo, 1);
        shadowOf(waitForDialog("Please Choose Quality!")).clickOnItem(0);
        press(waitForDialog("Choose downloader!"), DialogInterface.BUTTON_POSITIVE);
        DownloadManager.Request request = shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
        // The download is named after the reloaded title, not the "River of Stars" passed in the
        // intent.
        assertEquals("The Tea Houseep(1)", shadowOf(request).getTitle().toString());
    }

    @Test
    public void admGetsTheUrlWhenInstalledElseItsStorePageOpens() {
        openWithEpisodes("1", "River of Stars");
        click(R.id.hostTwo, 1);
        // EP-1 has one source, so no quality chooser appears, and the negative button picks the
        // external downloader. With its package absent, the package's store page opens through a
        // market URI.
        press(waitForDialog("Choose downloader!"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("market://details?id=com.dv.adm", shadowOf(app()).getNextStartedActivity().getDataString());

        PackageInfo adm = new PackageInfo();
        adm.packageName = "com.dv.adm";
        // Once the package is installed, the intent is addressed to it and carries the URL as data
        // and the cookie as a "Cookie" extra.
        shadowOf(app().getPackageManager()).installPackage(adm);
        click(R.id.hostTwo, 1);
        press(waitForDialog("Choose downloader!"), DialogInterface.BUTTON_NEGATIVE);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.dv.adm", intent.getPackage());
        assertTrue(intent.getDataString().endsWith("/media/episode-720.mp4"));
        assertTrue(intent.getStringExtra("Cookie").startsWith("sid="));
    }

    @Test
    public void copyLinkPutsTheLinkOnTheClipboard() {
        openWithEpisodes("2", "The Tea House");
        // A copy-link row needs no dialog: the link lands on the clipboard straight away.
        click(R.id.hostThree, 2);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/media/tea-house-2.mp4"));
    }
}
