/*
 * Builds a full-screen VideoView in code, attaches playback controls and starts streaming at once.
 */
package com.solbetia.yoteshindownloader.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

// Plays the intent's "url", sending its "cookie", when there is one, as the Cookie header.
public class SimpleVideoPlayer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        VideoView videoView = new VideoView(this);
        setContentView(videoView);

        // With no cookie the map stays empty, so the request carries no Cookie header.
        Map<String, String> headers = new HashMap<>();
        String cookie = getIntent().getStringExtra("cookie");
        if (cookie != null) {
            headers.put("Cookie", cookie);
        }
        MediaController mediaController = new MediaController(this);
        // Anchoring to the VideoView places the controls over the video.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")), headers);
        videoView.start();
    }
}
