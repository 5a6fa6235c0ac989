/*
 * Reads a MovieList array and a type from its arguments and shows them in a grid through
 * HomeMovieAdapter. A tap builds a new MovieDetailFragment for the tapped title and adds it to
 * framlayout_main on the back stack, so the back key returns to this grid. The host activity must
 * contain framlayout_main, as MainActivity's layout does.
 */
package com.solbetia.yoteshindownloader.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbetia.yoteshindownloader.Adapter.HomeMovieAdapter;
import com.solbetia.yoteshindownloader.InterFace.InterstitialAdView;
import com.solbetia.yoteshindownloader.Item.MovieList;
import com.solbetia.yoteshindownloader.R;

import java.util.List;

// The titles of its "array"; a tap on one opens its detail over this list.
public class RelatedFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        @SuppressWarnings("unchecked")
        List<MovieList> movieLists = (List<MovieList>) getArguments().getSerializable("array");
        String type = getArguments().getString("type");

        InterstitialAdView interstitialAdView = new InterstitialAdView() {
            @Override
            public void position(int position, String type, String id, String name) {
                Fragment fragment = new MovieDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("title", name);
                bundle.putString("type", type);
                bundle.putInt("position", position);
                fragment.setArguments(bundle);
                // add, not replace, keeps this grid underneath. The title names both the
                // back-stack entry and the tag, the same kind of tag MainActivity gives its first
                // detail.
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.framlayout_main, fragment, name)
                        .addToBackStack(name).commit();
            }
        };

        RecyclerView recyclerView = new RecyclerView(getActivity());
        // Built in code, the list needs an id for its scroll state to be saved and restored.
        recyclerView.setId(R.id.recyclerView_related);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setClickable(true);
        // Three cards per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(new HomeMovieAdapter(getActivity(), movieLists, type, interstitialAdView));
        return recyclerView;
    }
}
