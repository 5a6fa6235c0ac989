/*
 * Builds a full-screen black ViewPager in code and gives it one ImageView per GalleryList item,
 * each loaded with Glide. The pager adapter creates and removes pages on demand as the user
 * swipes.
 */
package com.solbetia.yoteshindownloader.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.solbetia.yoteshindownloader.Item.GalleryList;
import com.solbetia.yoteshindownloader.R;

import java.util.List;

// The images of the intent's "array" full size, one a page, starting at its "position".
public class Gallery extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        @SuppressWarnings("unchecked")
        List<GalleryList> galleryLists = (List<GalleryList>) getIntent().getSerializableExtra("array");

        ViewPager viewPager = new ViewPager(this);
        // A view built in code has no id. Giving it one lets the framework save and restore this
        // view's state, such as the current page.
        viewPager.setId(R.id.viewPager_gallery);
        viewPager.setBackgroundColor(Color.BLACK);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return galleryLists.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a view matches
                // a key only when they are the same object.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(Gallery.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(Gallery.this).load(galleryLists.get(position).getImage_name()).placeholder(R.drawable.placeholder_landscape).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the same ImageView that instantiateItem added and returned.
                container.removeView((View) object);
            }
        });
        setContentView(viewPager);
        // Called after the adapter is set. For example, "position" 2 opens the third image, and a
        // missing extra defaults to 0, the first; false skips the scroll animation.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0), false);
    }
}
