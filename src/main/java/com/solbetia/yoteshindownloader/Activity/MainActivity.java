/*
 * Sets the intent's "title" on the toolbar and, on first creation only, places a
 * MovieDetailFragment carrying the intent's four extras.
 */
package com.solbetia.yoteshindownloader.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.solbetia.yoteshindownloader.Fragment.MovieDetailFragment;
import com.solbetia.yoteshindownloader.R;

// Opens the title named by its intent's "id", "title", "type" and "position" in framlayout_main.
public class MainActivity extends AppCompatActivity {

    /**
     * Static: it holds the toolbar of the most recently created MainActivity and is replaced on
     * each onCreate.
     */
    public static Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);

        // On recreation, such as after rotation, the fragment manager restores the existing
        // fragment, so adding one here again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putString("id", getIntent().getStringExtra("id"));
            bundle.putString("title", getIntent().getStringExtra("title"));
            bundle.putString("type", getIntent().getStringExtra("type"));
            // A missing "position" becomes 0.
            bundle.putInt("position", getIntent().getIntExtra("position", 0));

            MovieDetailFragment movieDetailFragment = new MovieDetailFragment();
            movieDetailFragment.setArguments(bundle);
            // The fragment is tagged with the title, the same kind of tag RelatedFragment uses for
            // the details it adds.
            getSupportFragmentManager().beginTransaction().replace(R.id.framlayout_main, movieDetailFragment, getIntent().getStringExtra("title")).commit();
        }
    }
}
