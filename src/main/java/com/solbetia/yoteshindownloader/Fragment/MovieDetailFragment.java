/*
 * Shows one catalog title fetched by id from the backend: cover, ratings, cast, gallery, related
 * titles, comments, and a description rendered as HTML. The description's links are turned into
 * per-episode rows of watch, download and copy buttons. detail posts a Base64-wrapped JSON request
 * and rebuilds movieDetailLists, whose element 0 every later handler reads. detail then fills the
 * views and stores the description HTML in the text field, and JsoupParser reads that field to
 * build the rows. Rating, comment and favourite actions post further requests or use the local
 * database, and a bus subscription adds comments posted elsewhere.
 */
package com.solbetia.yoteshindownloader.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.github.ornolfr.ratingview.RatingView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.htetznaing.xgetter.Model.XModel;
import com.htetznaing.xgetter.XGetter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solbetia.yoteshindownloader.Activity.AllComment;
import com.solbetia.yoteshindownloader.Activity.Gallery;
import com.solbetia.yoteshindownloader.Activity.Login;
import com.solbetia.yoteshindownloader.Activity.MainActivity;
import com.solbetia.yoteshindownloader.Activity.SimpleVideoPlayer;
import com.solbetia.yoteshindownloader.Activity.XDownloader;
import com.solbetia.yoteshindownloader.Activity.YoutubePlayActivity;
import com.solbetia.yoteshindownloader.Adapter.CastAdapter;
import com.solbetia.yoteshindownloader.Adapter.CommentAdapter;
import com.solbetia.yoteshindownloader.Adapter.GalleryAdapter;
import com.solbetia.yoteshindownloader.Adapter.HomeMovieAdapter;
import com.solbetia.yoteshindownloader.DataBase.DatabaseHandler;
import com.solbetia.yoteshindownloader.InterFace.InterstitialAdView;
import com.solbetia.yoteshindownloader.Item.CommentList;
import com.solbetia.yoteshindownloader.Item.GalleryList;
import com.solbetia.yoteshindownloader.Item.MovieDetailList;
import com.solbetia.yoteshindownloader.Item.MovieList;
import com.solbetia.yoteshindownloader.R;
import com.solbetia.yoteshindownloader.Util.API;
import com.solbetia.yoteshindownloader.Util.Constant_Api;
import com.solbetia.yoteshindownloader.Util.Events;
import com.solbetia.yoteshindownloader.Util.GlobalBus;
import com.solbetia.yoteshindownloader.Util.Method;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Holds per-screen state in fields that several callbacks share, so most handlers assume detail
 * has succeeded at least once and filled element 0 of movieDetailLists.
 */
public class MovieDetailFragment extends Fragment {

    private EditText editTextComment;
    private Button button_related, button_comment;
    private RatingView ratingView_admin, ratingView_user;
    private LinearLayout linearLayout_main;
    private RecyclerView recyclerView_cast, recyclerView_gallery, recyclerView_related, recyclerView_comment;
    private RelativeLayout relativeLayout_gallery, relativeLayout_related;
    private View view_gallery, view_recent;
    private ImageView imageView, imageView_play, imageView_userRating;
    private TextView textView_name, textView_lag, textView_date, textView_view, textView_rating, textView_user_rating, textView_noData,
            textViewNoCommentFound, textView_gallery_noData, textView_related_noData;
    /**
     * id, type and title come from the fragment arguments; title is replaced when a related title
     * is opened and is used to name episode downloads.
     */
    private String id, type, title;
    private ProgressBar progressBar;
    private NestedScrollView nestedScrollView;
    private Method method;
    /**
     * Cleared and refilled by each detail call; the UI and every click handler read only element
     * 0.
     */
    private List<MovieDetailList> movieDetailLists;
    private Menu menu;
    /**
     * Set once onCreateOptionsMenu has run; detail binds the favourite item only when this is true
     * and menu is non-null.
     */
    private boolean isMenu = false;
    private DatabaseHandler db;
    private InterstitialAdView interstitialAdView;
    /**
     * Last whole-star value picked in the rating dialog; it keeps its value between dialogs until
     * the stars are changed again.
     */
    private int rate;
    /**
     * Null until a detail response has been shown; getComment checks for this before notifying.
     */
    private CommentAdapter commentAdapter;
    private InputMethodManager inputMethodManager;
    private int position;
    private final String TAG = MovieDetailFragment.class.getSimpleName();
    private WebView webView;
    /**
     * Full HTML document built from the description in detail; JsoupParser parses it on a
     * background thread, so it must be assigned before the parser runs.
     */
    String text;
    XGetter xGetter;
    /**
     * A new instance is made on each successful load; the episode download buttons and the quality
     * dialog call it.
     */
    XDownloader xDownloader;
    /**
     * Three parallel columns of buttons, where the watch, download and copy buttons for one link
     * share the same index.
     */
    LinearLayout hostOne, hostTwo, hostThree;
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private NativeAdLayout nativeAdsLayout;
    private LinearLayout adView, adsView;
    private NativeAd nativeAd;
    private InterstitialAd interstitialAd;
    private ImageView ads;
    /**
     * One dialog instance shared by the rating requests and the episode link lookups, so a second
     * show simply reuses it.
     */
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout is inflated through the activity's inflater and is not attached here; the
        // container only supplies layout params.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.moviedetail_fragment, container, false);

        // Created once per view and reused by every episode button; each click installs a new
        // finish listener on it.
        xGetter = new XGetter(getActivity());

        // Registers getComment with the shared event bus; onDestroyView unregisters it, so the two
        // must stay paired.
        GlobalBus.getBus().register(this);

        // The fragment must be created with arguments holding "id", "type", "title" and
        // "position"; without a bundle the next line fails.
        Bundle bundle = this.getArguments();
        id = bundle.getString("id");
        type = bundle.getString("type");
        title = bundle.getString("title");
        position = bundle.getInt("position");

        movieDetailLists = new ArrayList<>();

        db = new DatabaseHandler(getActivity());

        progressDialog = new ProgressDialog(getActivity());

        // Callback handed to Method, GalleryAdapter and HomeMovieAdapter; a type of "gallery"
        // opens the image viewer, and any other type reloads this screen with the given id and
        // name.
        interstitialAdView = new InterstitialAdView() {
            @Override
            public void position(int position, String type, String id, String name) {

                if (type.equals("gallery")) {
                    // position is the tapped index in the gallery list, so the Gallery screen
                    // opens on that image.
                    startActivity(new Intent(getActivity(), Gallery.class).putExtra("array", (Serializable) movieDetailLists.get(0).getGalleryLists()).putExtra("position", position));
                } else {
                    // The scroll is reset before the reload so the new title is shown from its
                    // header, and downloads are named after the new title.
                    nestedScrollView.scrollTo(0, 0);
                    title = name;
                    callData(id);
                }
            }
        };

        // Method receives the same callback, so its own flows can trigger the gallery or reload
        // paths above.
        method = new Method(getActivity(), interstitialAdView);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

        // Keeps the keyboard closed when the screen opens, since the comment field must not grab
        // it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        progressBar = view.findViewById(R.id.progressbar_md);
        nestedScrollView = view.findViewById(R.id.nestedScrollView_md);
        imageView = view.findViewById(R.id.imageView_md);
        imageView_play = view.findViewById(R.id.imageView_play_md);
        imageView_userRating = view.findViewById(R.id.imageView_userRating_md);
        textView_name = view.findViewById(R.id.textView_name_md);
        textView_lag = view.findViewById(R.id.textView_lag_md);
        textView_date = view.findViewById(R.id.textView_date_md);
        textView_view = view.findViewById(R.id.textView_view_md);
        textView_rating = view.findViewById(R.id.textView_rating_md);
        textView_user_rating = view.findViewById(R.id.textView_user_rating_md);
        linearLayout_main = view.findViewById(R.id.linearLayout_md);
        textView_noData = view.findViewById(R.id.textView_md);
        textView_gallery_noData = view.findViewById(R.id.textView_gallery_md);
        textView_related_noData = view.findViewById(R.id.textView_rel_md);
        textViewNoCommentFound = view.findViewById(R.id.textView_noComment_md);
        webView = view.findViewById(R.id.webView_md);
        ratingView_admin = view.findViewById(R.id.ratingBar_md);
        ratingView_user = view.findViewById(R.id.ratingBar_user_md);
        button_related = view.findViewById(R.id.button_related_md);
        button_comment = view.findViewById(R.id.button_comment_md);
        editTextComment = view.findViewById(R.id.editText_comment_md);
        recyclerView_cast = view.findViewById(R.id.recyclerView_cast_md);
        recyclerView_gallery = view.findViewById(R.id.recyclerView_gallery_md);
        recyclerView_related = view.findViewById(R.id.recyclerView_related_md);
        recyclerView_comment = view.findViewById(R.id.recyclerView_comment_md);
        view_gallery = view.findViewById(R.id.view_gallery_md);
        view_recent = view.findViewById(R.id.view_recent_md);
        relativeLayout_gallery = view.findViewById(R.id.relativeLayout_gallery_md);
        relativeLayout_related = view.findViewById(R.id.relativeLayout_related_md);
        hostOne = view.findViewById(R.id.hostOne);
        hostTwo = view.findViewById(R.id.hostTwo);
        hostThree = view.findViewById(R.id.hostThree);

        // The cast, gallery and related lists scroll sideways; nested scrolling is off so vertical
        // drags go to the outer NestedScrollView.
        recyclerView_cast.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView_cast.setLayoutManager(layoutManager);
        recyclerView_cast.setFocusable(false);
        recyclerView_cast.setNestedScrollingEnabled(false);

        recyclerView_gallery.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView_gallery.setLayoutManager(layoutManager1);
        recyclerView_gallery.setFocusable(false);
        recyclerView_gallery.setNestedScrollingEnabled(false);

        recyclerView_related.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView_related.setLayoutManager(layoutManager2);
        recyclerView_related.setFocusable(false);
        recyclerView_related.setNestedScrollingEnabled(false);

        recyclerView_comment.setHasFixedSize(true);
        // Comments use a vertical list; with nested scrolling off it lays out inside the scroll
        // view instead of scrolling on its own.
        RecyclerView.LayoutManager layoutManager3 = new LinearLayoutManager(getActivity());
        recyclerView_comment.setLayoutManager(layoutManager3);
        recyclerView_comment.setFocusable(false);
        recyclerView_comment.setNestedScrollingEnabled(false);

        textViewNoCommentFound.setVisibility(View.GONE);

        // Clickable but not focusable, so a tap runs the click listener that opens the comment
        // dialog rather than focusing this field and raising the keyboard.
        editTextComment.setClickable(true);
        editTextComment.setFocusable(false);

        // The main content stays hidden until a response with at least one title arrives, and the
        // play icon until the trailer flag is checked.
        linearLayout_main.setVisibility(View.GONE);
        imageView_play.setVisibility(View.GONE);

        ads = view.findViewById(R.id.ads);
        // Gives the promo image a filled background with 30 px rounded corners.
        GradientDrawable gdDefault = new GradientDrawable();
        gdDefault.setCornerRadius(30);
        gdDefault.setColor(Color.parseColor("#f76710"));
        ads.setBackground(gdDefault);

        ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a fixed store listing in whichever app handles the view intent.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=net.burmachannel.livetvseries"));
                startActivity(browserIntent);
            }
        });

        // The banner loads asynchronously; it is only placed on screen from onAdLoaded through
        // inflateAd.
        nativeBannerAd = new NativeBannerAd(getContext(), "NATIVE_BANNER_PLACEMENT_ID");
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Drops callbacks for any ad other than the current instance, so a stale load
                // cannot inflate into the container.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        });

        nativeBannerAd.loadAd();

        // Loaded up front so showAds can display it at once when an episode button is tapped; its
        // listener methods take no action.
        interstitialAd = new InterstitialAd(getActivity(), "INTERSTITIAL_PLACEMENT_ID");

        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAd.loadAd();

        // A second, larger native ad that inflateAds places into a separate container.
        nativeAd = new NativeAd(getActivity(), "NATIVE_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd == null || nativeAd != ad) {
                    // Same guard as the banner: only the ad this fragment holds may be inflated.
                    return;
                }
                // Inflate Native Ad into Container
                inflateAds(nativeAd);
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        });

        // Request an ad
        nativeAd.loadAd();

        // Arguments with type "notification" hide the related-titles button; the related list
        // itself still loads.
        if (type.equals("notification")) {
            button_related.setVisibility(View.GONE);
        }

        // First load; later loads come from the callback when a related title is picked.
        callData(id);

        // Makes the host call onCreateOptionsMenu, which sets the menu and isMenu fields that
        // detail needs for the favourite icon.
        setHasOptionsMenu(true);

        return view;
    }

    /**
     * The container is looked up in the activity's view tree, not this fragment's view, so it must
     * be present in the activity layout when the ad loads. The old registration is dropped first;
     * each call adds another inflated view to the container.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = getActivity().findViewById(R.id.native_banner_ad_container1);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdLayout, false);
        // Kept in the adView field so onDestroyView can remove exactly this view from the
        // container.
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The options view is put at index 0 after clearing, so repeated inflation leaves only one
        // in the choices slot.
        AdOptionsView adOptionsView = new AdOptionsView(getActivity(), nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and call-to-action views react to taps; the icon view is passed
        // separately for the ad's icon.
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }

    /**
     * Works like inflateAd, but also binds the media and body views; its choices container is
     * found in the activity, not inside the inflated adsView.
     */
    private void inflateAds(NativeAd nativeAd) {
        // Unregister last ad
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdsLayout = getActivity().findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflate the Ad view.
        adsView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdsLayout, false);
        nativeAdsLayout.addView(adsView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = getActivity().findViewById(R.id.ads_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getActivity(), nativeAd, nativeAdsLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adsView.findViewById(R.id.native_ads_icon);
        TextView nativeAdTitle = adsView.findViewById(R.id.native_ads_title);
        MediaView nativeAdMedia = adsView.findViewById(R.id.native_ads_media);
        TextView nativeAdSocialContext = adsView.findViewById(R.id.native_ads_social_context);
        TextView nativeAdBody = adsView.findViewById(R.id.native_ads_body);
        TextView nativeAdSponsoredLabel = adsView.findViewById(R.id.native_ads_sponsored_label);
        Button nativeAdCallToAction = adsView.findViewById(R.id.native_ads_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdSponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adsView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Shows the preloaded interstitial only when it has loaded and is not invalidated; otherwise
     * the tap goes on with no ad.
     */
    private void showAds() {
        if (interstitialAd.isAdLoaded()) {
            if (!interstitialAd.isAdInvalidated()) {
                interstitialAd.show();
            }
        }
    }

    /**
     * Lists one entry per lookup result, labelled by quality, so the chosen index maps straight
     * back to the same XModel.
     */
    private void multipleQualityDialogWatch(ArrayList<XModel> model) {
        //Ask quality if multiple url was found
        final CharSequence[] items = new CharSequence[model.size()];
        for (int i = 0; i < model.size(); i++) {
            items[i] = model.get(i).getQuality();
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("Please Choose Quality!");
        alert.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int pos) {
                // Plays the model at the tapped index; the OK button has no listener and just
                // closes the list.
                doneWatch(model.get(pos));
            }
        }).setPositiveButton("OK", null).show();
    }

    /**
     * Same list as the watch variant, but the chosen quality label is also passed to the
     * downloader before the download choice is offered.
     */
    private void multipleQualityDialogDownload(ArrayList<XModel> model) {
        //Ask quality if multiple url was found
        final CharSequence[] items = new CharSequence[model.size()];
        for (int i = 0; i < model.size(); i++) {
            items[i] = model.get(i).getQuality();
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("Please Choose Quality!");
        alert.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int pos) {
                // For example, picking the second of two entries passes items[1]'s quality text as
                // the size label and model.get(1) on to doneDownload.
                xDownloader.setDownloadSize(items[pos].toString());
                doneDownload(model.get(pos));
            }
        }).setPositiveButton("OK", null).show();
    }

    /**
     * A model with a URL offers the built-in downloader or an external download app; a null model
     * or one without a URL shows the dead-link message.
     */
    private void doneDownload(XModel xModel) {
        if (xModel != null && xModel.getUrl() != null) {

            MaterialStyledDialog.Builder builder = new MaterialStyledDialog.Builder(getActivity());
            builder.setDescription("Choose downloader!")
                    .setStyle(Style.HEADER_WITH_ICON)
                    .setIcon(R.drawable.right)
                    .withDialogAnimation(true)
                    .setPositiveText("Built in downloader")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The built-in path hands the whole model, including any cookie, to
                            // the XDownloader made by the latest detail call.
                            xDownloader.download(xModel);
                        }
                    })
                    .setNegativeText("ADM")
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            downloadWithADM(xModel);
                        }
                    });
            builder.build().show();
        } else {
            MaterialStyledDialog.Builder builder = new MaterialStyledDialog.Builder(getActivity());
            builder.setTitle("Dead Link!!")
                    .setDescription("Comment Dead Link")
                    .setStyle(Style.HEADER_WITH_ICON)
                    .setIcon(R.drawable.wrong)
                    .withDialogAnimation(true)
                    .setPositiveText("OK")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction
                                which) {
                            dialog.dismiss();
                        }
                    });
            builder.build().show();
        }
    }

    /**
     * Starts the video player with the resolved URL, passing the cookie only when one exists; a
     * missing model or URL shows the dead-link message.
     */
    private void doneWatch(XModel xModel) {
        if (xModel != null && xModel.getUrl() != null) {
            Intent intent = new Intent(getActivity(), SimpleVideoPlayer.class);
            intent.putExtra("url", xModel.getUrl());
            if (xModel.getCookie() != null) {
                intent.putExtra("cookie", xModel.getCookie());
            }
            startActivity(intent);
        } else {
            MaterialStyledDialog.Builder builder = new MaterialStyledDialog.Builder(getActivity());
            builder.setTitle("Dead Link!")
                    .setDescription("Please Comment Dead Link")
                    .setStyle(Style.HEADER_WITH_ICON)
                    .setIcon(R.drawable.wrong)
                    .withDialogAnimation(true)
                    .setPositiveText("OK")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull
                                DialogAction which) {
                            dialog.dismiss();
                        }
                    });
            builder.build().show();
        }
    }

    /**
     * Fixed so a tap outside cannot close it; only hideProgressDialogWithTitle or a rating
     * response dismisses it.
     */
    private void showProgressDialogWithTitle(String message) {
        //Show ProgressDialog
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    private void hideProgressDialogWithTitle() {
        //Dismiss ProgressDialog
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.dismiss();
    }

    /**
     * Only starts the request when Method reports a network; otherwise the content is hidden and
     * an alert is shown, with no retry.
     */
    private void callData(String id) {
        if (method.isNetworkAvailable()) {
            detail(id);
        } else {
            linearLayout_main.setVisibility(View.GONE);
            method.alertBox(getResources().getString(R.string.internet_connection));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu before inflating so items already in it are not kept alongside these.
        menu.clear();
        this.menu = menu;

        // Marks the menu as ready; a detail response that arrives before this point leaves the
        // favourite item unbound until the next load.
        if (!isMenu) {
            isMenu = true;
        }
        inflater.inflate(R.menu.md_fragment, menu);

        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * Bus subscriber for comments posted elsewhere; it inserts at index 0 so the newest comment is
     * first, and needs element 0 of movieDetailLists to exist.
     */
    @Subscribe
    public void getComment(Events.Comment comment) {
        movieDetailLists.get(0).getCommentLists().add(0, new CommentList(comment.getUser_id(), comment.getUser_name(), comment.getUser_image(), movieDetailLists.get(0).getId(), comment.getComment_text(), comment.getComment_date()));
        if (commentAdapter != null) {
            // The adapter holds the same list object, so notifying is enough to show the inserted
            // comment; the button then shows the new count, e.g. 4 comments give "(4)" after the
            // view-all text.
            commentAdapter.notifyDataSetChanged();

            String button_comment_text = getResources().getString(R.string.view_all) + " (" + movieDetailLists.get(0).getCommentLists().size() + ")";
            button_comment.setText(button_comment_text);
        }

        if (movieDetailLists.get(0).getCommentLists().size() != 0) {
            textViewNoCommentFound.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches one title by id and, on success, binds every section of the screen and starts the
     * link parser.
     */
    private void detail(String id) {
        // Cleared first so element 0 is the new title once the response is parsed.
        movieDetailLists.clear();
        progressBar.setVisibility(View.VISIBLE);

        AsyncHttpClient client1 = new AsyncHttpClient();

        // The request body is the API object as JSON plus method_name and review_id,
        // Base64-encoded into a single "data" parameter; the other requests here use the same
        // envelope.
        RequestParams params = new RequestParams();
        API a = new API();
        Gson gson = new Gson();
        JsonElement element = gson.toJsonTree(a, API.class);
        JsonObject jsonObject1 = element.getAsJsonObject();
        jsonObject1.addProperty("review_id", id);
        jsonObject1.addProperty("method_name", "get_single_review");
        params.put("data", API.toBase64(jsonObject1.toString()));
        client1.post(Constant_Api.url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // Responses that arrive after the fragment has left its activity are ignored,
                // because the binding below needs the activity.
                if (getActivity() != null) {
                    Log.d("Response", new String(bytes));
                    String result = new String(bytes);
                    try {
                        JSONObject mainJson = new JSONObject(result);
                        // Each entry of the array under Constant_Api.tag is one title; a missing
                        // key makes getString throw, which lands in the catch and only hides the
                        // progress bar.
                        JSONArray jsonArray = mainJson.getJSONArray(Constant_Api.tag);
                        JSONObject c;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            c = jsonArray.getJSONObject(i);
                            String id = c.getString("id");
                            String is_trailer = c.getString("is_trailer");
                            String video_url = c.getString("video_url");
                            String video_id = c.getString("video_id");
                            String language_id = c.getString("language_id");
                            String language_name = c.getString("language_name");
                            String language_bg = c.getString("language_bg");
                            String genre_id = c.getString("genre_id");
                            String movie_title = c.getString("movie_title");
                            String movie_casts = c.getString("movie_casts");
                            String movie_desc = c.getString("movie_desc");
                            String movie_date = c.getString("movie_date");
                            String total_views = c.getString("total_views");
                            String admin_rating = c.getString("admin_rating");
                            String total_rate = c.getString("total_rate");
                            String rate_avg = c.getString("rate_avg");
                            String movie_cover_b = c.getString("movie_cover_b");
                            String movie_cover_s = c.getString("movie_cover_s");
                            String movie_thumbnail_b = c.getString("movie_thumbnail_b");
                            String movie_thumbnail_s = c.getString("movie_thumbnail_s");

                            // Each gallery entry contributes only its image_name.
                            List<GalleryList> galleryLists = new ArrayList<>();
                            JSONArray jsonArray1 = c.getJSONArray("gallery");
                            JSONObject jsonObject;
                            for (int a = 0; a < jsonArray1.length(); a++) {
                                jsonObject = jsonArray1.getJSONObject(a);
                                String imagename = jsonObject.getString("image_name");
                                galleryLists.add(new GalleryList(imagename));
                            }

                            // Related titles become MovieList items for the horizontal list and
                            // the related screen.
                            List<MovieList> movieLists_related = new ArrayList<>();
                            JSONArray jsonArray2 = c.getJSONArray("related");
                            JSONObject jsonObject1;
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                jsonObject1 = jsonArray2.getJSONObject(j);
                                String r_id = jsonObject1.getString("id");
                                String r_language_id = jsonObject1.getString("language_id");
                                String r_language_name = jsonObject1.getString("language_name");
                                String r_language_bg = jsonObject1.getString("language_bg");
                                String r_genre_id = jsonObject1.getString("genre_id");
                                String r_movie_title = jsonObject1.getString("movie_title");
                                String r_movie_cover_b = jsonObject1.getString("movie_cover_b");
                                String r_movie_cover_s = jsonObject1.getString("movie_cover_s");
                                String r_movie_thumbnail_b = jsonObject1.getString("movie_thumbnail_b");
                                String r_movie_thumbnail_s = jsonObject1.getString("movie_thumbnail_s");
                                String r_rate_avg = jsonObject1.getString("rate_avg");
                                String r_total_rate = jsonObject1.getString("total_rate");

                                movieLists_related.add(new MovieList(r_id, r_language_id, r_language_name, r_language_bg, r_genre_id, r_movie_title, r_movie_cover_b, r_movie_cover_s, r_movie_thumbnail_b, r_movie_thumbnail_s, r_rate_avg, r_total_rate));
                            }

                            // Comments from the server keep their own movie_id and date strings.
                            JSONArray jsonArray3 = c.getJSONArray("comments");
                            JSONObject jsonObject2;
                            List<CommentList> commentLists = new ArrayList<>();
                            for (int k = 0; k < jsonArray3.length(); k++) {
                                jsonObject2 = jsonArray3.getJSONObject(k);
                                String user_id = jsonObject2.getString("user_id");
                                String user_name = jsonObject2.getString("user_name");
                                String user_image = jsonObject2.getString("user_image");
                                String comment_movie_id = jsonObject2.getString("movie_id");
                                String comment_txt = jsonObject2.getString("comment_text");
                                String comment_date = jsonObject2.getString("comment_date");

                                commentLists.add(new CommentList(user_id, user_name, user_image, comment_movie_id, comment_txt, comment_date));
                            }

                            movieDetailLists.add(new MovieDetailList(id, is_trailer, video_url, video_id, language_id, language_name, language_bg, genre_id, movie_title, movie_casts, movie_desc, movie_date, total_views, admin_rating, total_rate, rate_avg, movie_cover_b, movie_cover_s, movie_thumbnail_b, movie_thumbnail_s, galleryLists, movieLists_related, commentLists));
                        }
                        // An empty array leaves the main content hidden; only the progress bar is
                        // turned off.
                        if (movieDetailLists.size() != 0) {
                            // The toolbar is a static field of MainActivity and may be null, hence
                            // the check.
                            if (MainActivity.toolbar != null) {
                                MainActivity.toolbar.setTitle(movieDetailLists.get(0).getMovie_title());
                            }
                            linearLayout_main.setVisibility(View.VISIBLE);
                            textView_noData.setVisibility(View.GONE);

                            // Only the exact string "true" shows the play icon; any other value
                            // hides it.
                            if (movieDetailLists.get(0).getIs_trailer().equals("true")) {
                                imageView_play.setVisibility(View.VISIBLE);
                            } else {
                                imageView_play.setVisibility(View.GONE);
                            }

                            Glide.with(getActivity().getApplicationContext()).load(movieDetailLists.get(0).getMovie_cover_b()).placeholder(R.drawable.placeholder_landscape).into(imageView);
                            textView_name.setText(movieDetailLists.get(0).getMovie_title());
                            textView_lag.setText(movieDetailLists.get(0).getLanguage_name());
                            textView_date.setText(movieDetailLists.get(0).getMovie_date());
                            // The view count is parsed as a double before Method formats it, so it
                            // must be numeric text.
                            textView_view.setText(method.format(Double.parseDouble(movieDetailLists.get(0).getTotal_views())));
                            textView_rating.setText("(" + movieDetailLists.get(0).getAdmin_rating() + ")");
                            // With rate_avg "4.5" and total_rate "12" this shows "(4.5/12)".
                            textView_user_rating.setText("(" + movieDetailLists.get(0).getRate_avg() + "/" + movieDetailLists.get(0).getTotal_rate() + ")");

                            String button_comment_text = getResources().getString(R.string.view_all) + " (" + movieDetailLists.get(0).getCommentLists().size() + ")";
                            button_comment.setText(button_comment_text);

                            // An invalid language colour only logs; the badge keeps its previous
                            // background.
                            try {
                                GradientDrawable gradientDrawable = new GradientDrawable();
                                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                                gradientDrawable.setColor(Color.parseColor(movieDetailLists.get(0).getLanguage_bg()));
                                // Eight values give the x and y radius for each of the four
                                // corners, all 40 px.
                                gradientDrawable.setCornerRadii(new float[]{40, 40, 40, 40, 40, 40, 40, 40});
                                textView_lag.setBackground(gradientDrawable);
                            } catch (Exception e) {
                                Log.d("error_show", e.toString());
                            }

                            // Description web view
                            webView.setBackgroundColor(Color.TRANSPARENT);
                            // The description view is kept out of focus so it cannot take focus
                            // from the surrounding scroll view.
                            webView.setFocusableInTouchMode(false);
                            webView.setFocusable(false);

                            WebSettings webSettings = webView.getSettings();
                            webSettings.setDefaultTextEncodingName("UTF-8");

                            // The inline style loads a font from the app's assets, colours the
                            // text, removes link underlines and hides every table in the
                            // description.
                            String head = "<head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/montserrat_medium.otf\")}body{font-family: MyFont;color: #8b8b8b;line-height:1.6}table {border-collapse: collapse; width: 100%;}\nth, td {text-align: left; padding: 8px;}\ntr:nth-child(even){background-color: #f2f2f2}\nth {background-color: #ff1718;color: white;}\na{text-decoration: none;}table{display:none}</style></head>";
                            String desc = movieDetailLists.get(0).getMovie_desc();
                            // Assigned before the parser starts below, because JsoupParser reads
                            // this field.
                            text = "<html>" + head + "<body>" + desc + "</body></html>";
                            // A null base URL loads the string as-is; the asset font uses an
                            // absolute file URL, so it does not depend on a base.
                            webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);

                            // The downloader is created before the parser so every download button
                            // it builds has an instance to use.
                            xDownloader = new XDownloader(getActivity());
                            new JsoupParser().execute();

                            // Both ratings are parsed as floats, so non-numeric values throw here.
                            ratingView_admin.setRating(Float.parseFloat(movieDetailLists.get(0).getAdmin_rating()));
                            ratingView_user.setRating(Float.parseFloat(movieDetailLists.get(0).getRate_avg()));

                            // Casts are a comma-separated string, e.g. "A,B" becomes two adapter
                            // items; an empty string sets no adapter.
                            if (!movieDetailLists.get(0).getMovie_casts().equals("")) {
                                String[] ca = movieDetailLists.get(0).getMovie_casts().split(",");
                                CastAdapter castAdapter = new CastAdapter(getActivity(), ca);
                                recyclerView_cast.setAdapter(castAdapter);
                            }

                            // With no images the section and its divider are hidden and a no-data
                            // text is shown instead; the adapter is still set below.
                            if (movieDetailLists.get(0).getGalleryLists().size() != 0) {
                                textView_gallery_noData.setVisibility(View.GONE);
                                relativeLayout_gallery.setVisibility(View.VISIBLE);
                                view_gallery.setVisibility(View.VISIBLE);
                            } else {
                                textView_gallery_noData.setVisibility(View.VISIBLE);
                                relativeLayout_gallery.setVisibility(View.GONE);
                                view_gallery.setVisibility(View.GONE);
                            }


                            // The adapter gets the shared callback, so tapping an image goes
                            // through the "gallery" branch above.
                            GalleryAdapter galleryAdapter = new GalleryAdapter(getActivity(), "gallery", movieDetailLists.get(0).getGalleryLists(), interstitialAdView);
                            recyclerView_gallery.setAdapter(galleryAdapter);


                            if (movieDetailLists.get(0).getMovieLists_related().size() == 0) {
                                textView_related_noData.setVisibility(View.VISIBLE);
                                relativeLayout_related.setVisibility(View.GONE);
                                view_recent.setVisibility(View.GONE);
                            } else {
                                textView_related_noData.setVisibility(View.GONE);
                                relativeLayout_related.setVisibility(View.VISIBLE);
                                view_recent.setVisibility(View.VISIBLE);
                            }

                            // Tapping a related title reaches the callback's reload branch, which
                            // reloads this same fragment with that id and name.
                            HomeMovieAdapter movieAdapter = new HomeMovieAdapter(getActivity(), movieDetailLists.get(0).getMovieLists_related(), "related_single", interstitialAdView);
                            recyclerView_related.setAdapter(movieAdapter);

                            imageView_play.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Plays the title's video id in the YouTube player screen.
                                    startActivity(new Intent(getActivity(), YoutubePlayActivity.class).putExtra("id", movieDetailLists.get(0).getVideo_id()));
                                }
                            });

                            imageView_userRating.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // A logged-in user gets the rating dialog for the id passed to
                                    // detail; others are sent to Login after the shared loginBack
                                    // flag is set.
                                    if (method.pref.getBoolean(method.pref_login, false)) {
                                        rating(method.pref.getString(method.profileId, null), id);
                                    } else {
                                        method.loginBack = true;
                                        startActivity(new Intent(getActivity(), Login.class));
                                    }
                                }
                            });

                            button_related.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    String title = getResources().getString(R.string.related_movie);

                                    // The related screen receives the related list as a
                                    // Serializable array.
                                    Fragment fragment = new RelatedFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("type", "related");
                                    bundle.putSerializable("array", (Serializable) movieDetailLists.get(0).getMovieLists_related());
                                    fragment.setArguments(bundle);

                                    // Uses add with a back-stack entry, so this fragment stays
                                    // underneath and Back returns to it.
                                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.framlayout_main, fragment, title)
                                            .addToBackStack(title).commit();
                                }
                            });

                            // Only turns the empty text on; a later comment insert turns it off
                            // again.
                            if (movieDetailLists.get(0).getCommentLists().size() == 0) {
                                textViewNoCommentFound.setVisibility(View.VISIBLE);
                            }

                            // The adapter keeps the same list object that getComment and Comment
                            // insert into.
                            commentAdapter = new CommentAdapter(getActivity(), movieDetailLists.get(0).getCommentLists());
                            recyclerView_comment.setAdapter(commentAdapter);

                            button_comment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Passes the movie id and the current comment list to the full
                                    // comment screen.
                                    startActivity(new Intent(getActivity(), AllComment.class).putExtra("videoId", movieDetailLists.get(0).getId()).putExtra("array", (Serializable) movieDetailLists.get(0).getCommentLists()));
                                }
                            });

                            editTextComment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Logged-out users are sent to Login; logged-in users get a
                                    // bottom-anchored comment dialog.
                                    if (method.pref.getBoolean(method.pref_login, false)) {

                                        Dialog dialog = new Dialog(getActivity());
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.dialogbox_comment);
                                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                        // The dialog asks for the keyboard to be shown with it,
                                        // unlike the screen itself.
                                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                                        Window window = dialog.getWindow();

                                        WindowManager.LayoutParams wlp = window.getAttributes();
                                        wlp.gravity = Gravity.BOTTOM;
                                        // Clears the dim flag so the screen behind the bottom
                                        // dialog is not darkened.
                                        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                                        window.setAttributes(wlp);

                                        ImageView imageViewSend = dialog.findViewById(R.id.imageView_dialogBox_comment);
                                        EditText editText = dialog.findViewById(R.id.editText_dialogbox_comment);

                                        imageViewSend.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                // Clears any earlier error before checking the new
                                                // text.
                                                editText.setError(null);

                                                String text = editText.getText().toString();

                                                // Both checks reject only the empty string; text
                                                // made of spaces is sent.
                                                if (!text.equals("") && !text.isEmpty()) {

                                                    if (method.isNetworkAvailable()) {
                                                        editText.clearFocus();
                                                        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                                                        // The comment is posted under the stored profile id;
                                                        // the reply updates the list.
                                                        Comment(method.pref.getString(method.profileId, null), text);
                                                    } else {
                                                        method.alertBox(getResources().getString(R.string.internet_connection));
                                                    }

                                                    // The dialog closes after a send attempt, whether or
                                                    // not a network was available.
                                                    dialog.dismiss();

                                                } else {
                                                    // Empty text keeps the dialog open and shows an
                                                    // error on the field.
                                                    editText.requestFocus();
                                                    editText.setError(getResources().getString(R.string.please_enter_comment));
                                                }
                                            }
                                        });

                                        dialog.show();

                                    } else {
                                        method.loginBack = true;
                                        startActivity(new Intent(getActivity(), Login.class));
                                    }
                                }
                            });

                            // Only binds the favourite item once the options menu exists;
                            // otherwise it keeps whatever icon it was inflated with.
                            if (isMenu) {

                                final MenuItem fav = menu.findItem(R.id.fav);

                                // A true result takes the same branch that adds the title on
                                // click, so in this code true means the id is not stored yet.
                                if (db.checkId_Fav(movieDetailLists.get(0).getId())) {
                                    fav.setIcon(R.drawable.fav);
                                } else {
                                    fav.setIcon(R.drawable.fav_hov);
                                }

                                fav.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        // Same test as above: true adds via Method and switches
                                        // the icon, otherwise the title is deleted from the local
                                        // favourites.
                                        if (db.checkId_Fav(movieDetailLists.get(0).getId())) {

                                            method.addFav(db, movieDetailLists, 0);

                                            fav.setIcon(R.drawable.fav_hov);
                                            Toast.makeText(getActivity(), getResources().getString(R.string.add_favorite), Toast.LENGTH_SHORT).show();
                                        } else {
                                            db.deleteFav(movieDetailLists.get(0).getId());
                                            fav.setIcon(R.drawable.fav);
                                            Toast.makeText(getActivity(), getResources().getString(R.string.remove_favorite), Toast.LENGTH_SHORT).show();
                                        }

                                        // Posts a favourite event on the bus after either change.
                                        Events.Favourite favourite = new Events.Favourite("");
                                        GlobalBus.getBus().post(favourite);

                                        // Returning false lets the menu item's normal handling run
                                        // after this listener.
                                        return false;
                                    }
                                });

                            }
                        }
                        // Hides the progress bar on every parsed response, including one with no
                        // titles.
                        progressBar.setVisibility(View.GONE);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed request only hides the progress bar; no message is shown.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is absent, which becomes
     * false.
     */
    public boolean appInstalledOrNot(String packageName) {
        PackageManager packageManager = getActivity().getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Sends the resolved URL to an external download app, chosen from three package names.
     */
    public void downloadWithADM(XModel xModel) {

        String packageName = "com.dv.adm";
        boolean isADMInstalled = appInstalledOrNot(packageName);
        boolean isADMProInstalled = appInstalledOrNot("com.dv.adm.pay");
        boolean isADMOldInstalled = appInstalledOrNot("com.dv.adm.old");


        // With none of the three packages present, the store page for the first is opened instead,
        // and nothing is downloaded.
        if (!isADMInstalled && !isADMProInstalled && !isADMOldInstalled) {
            try {
                // The market scheme is tried first; if no app handles it, the same listing opens
                // as a web URL.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                startActivity(i);
            }
            return;
        }
        // The ".pay" package wins when present, then the base package, then ".old"; e.g. with only
        // ".old" installed both tests fall through to it.
        if (isADMProInstalled) {
            packageName = "com.dv.adm.pay";
        } else if (!isADMInstalled) {
            packageName = "com.dv.adm.old";
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The data is typed as an HLS playlist, and setPackage pins the intent to the chosen
            // app.
            intent.setDataAndType(Uri.parse(xModel.getUrl()), "application/x-mpegURL");
            intent.setPackage(packageName);
            if (xModel.getCookie() != null) {
                // The cookie is added under four spellings of the key, so any of these names finds
                // it.
                intent.putExtra("Cookie", xModel.getCookie());
                intent.putExtra("Cookies", xModel.getCookie());
                intent.putExtra("cookie", xModel.getCookie());
                intent.putExtra("cookies", xModel.getCookie());
            }
            startActivity(intent);
        } catch (Exception exc) {
            Toast.makeText(getActivity(), getResources().getString(R.string.failed_try_again), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the rating dialog for one post, fills its stars with the user's previous rating and
     * posts a new rating on confirm.
     */
    private void rating(String user_id, String post_id) {

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rating);
        // Not cancelable, so only the close image or a valid submit dismisses it.
        dialog.setCancelable(false);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ImageView imageView = dialog.findViewById(R.id.imageView_close_rating);
        RatingBar ratingBar = dialog.findViewById(R.id.ratingBar_rate_dialog);
        Button button = dialog.findViewById(R.id.button_rate_dialog);

        // Starts the lookup before the dialog is shown; the reply sets the stars if the user has
        // rated before.
        myRating(post_id, user_id, ratingBar);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // The float value is truncated, e.g. 3.5 stars stores 3.
                rate = (int) v;
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (method.isNetworkAvailable()) {
                    // A rate of 0 means no stars have been picked since the field was last set,
                    // and an alert is shown instead of posting.
                    if (rate > 0) {
                        rating(post_id, rate, user_id);
                        dialog.dismiss();
                    } else {
                        method.alertBox(getResources().getString(R.string.rating_status));
                    }
                } else {
                    method.alertBox(getResources().getString(R.string.internet_connection));
                }
            }
        });

        dialog.show();
    }

    /**
     * Posts the rating and, on success, refreshes the user rating display and the locally stored
     * copies of this title.
     */
    private void rating(String post_id, int rate, String user_id) {

        // The shared progress dialog stays up until the reply or failure handler dismisses it.
        progressDialog.show();
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);

        AsyncHttpClient client1 = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        API a = new API();
        Gson gson = new Gson();
        JsonElement element = gson.toJsonTree(a, API.class);
        JsonObject jsonObject1 = element.getAsJsonObject();
        jsonObject1.addProperty("method_name", "rating");
        jsonObject1.addProperty("post_id", post_id);
        jsonObject1.addProperty("rate", rate);
        jsonObject1.addProperty("user_id", user_id);

        params.put("data", API.toBase64(jsonObject1.toString()));

        client1.post(Constant_Api.url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                Log.d("Response", new String(bytes));
                String result = new String(bytes);
                try {

                    JSONObject mainJson = new JSONObject(result);
                    JSONArray jsonArray = mainJson.getJSONArray(Constant_Api.tag);
                    JSONObject c;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        c = jsonArray.getJSONObject(i);

                        String msg = c.getString("msg");
                        String success = c.getString("success");
                        String total_rate = c.getString("total_rate");
                        String rate_avg = c.getString("rate_avg");

                        // Only a success value of "1" updates the screen; any other value just
                        // shows the server's message.
                        if (success.equals("1")) {
                            method.alertBox(msg);

                            // Shows the averages returned by the server, in the same "(avg/total)"
                            // form used by detail.
                            textView_user_rating.setText("(" + rate_avg + "/" + total_rate + ")");

                            ratingView_user.setRating(Float.parseFloat(rate_avg));

                            // A false check takes this branch, which by the add logic above means
                            // the title is stored, so its stored rating figures are refreshed.
                            if (!db.checkId_Fav(post_id)) {
                                db.updateFav(post_id, total_rate, rate_avg);
                            }
                            // The recently-viewed table is refreshed under the same rule as
                            // favourites.
                            if (!db.checkId_movie_recent(post_id)) {
                                db.updateRecent(post_id, total_rate, rate_avg);
                            }
                        } else {
                            method.alertBox(msg);
                        }
                    }

                    // Dismissed once after all entries are handled; a parse error dismisses it in
                    // the catch and shows a retry alert.
                    progressDialog.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    method.alertBox(getResources().getString(R.string.failed_try_again));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                progressDialog.dismiss();
                method.alertBox(getResources().getString(R.string.failed_try_again));
            }
        });
    }

    /**
     * Looks up the user's earlier rating for this post and, when success is "1", shows it in the
     * dialog's stars.
     */
    private void myRating(String post_id, String user_id, RatingBar ratingBar) {

        progressDialog.show();
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);

        AsyncHttpClient client1 = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        API a = new API();
        Gson gson = new Gson();
        JsonElement element = gson.toJsonTree(a, API.class);
        JsonObject jsonObject1 = element.getAsJsonObject();
        jsonObject1.addProperty("method_name", "my_rating");
        jsonObject1.addProperty("post_id", post_id);
        jsonObject1.addProperty("user_id", user_id);

        params.put("data", API.toBase64(jsonObject1.toString()));

        client1.post(Constant_Api.url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                Log.d("Response", new String(bytes));
                String result = new String(bytes);
                try {
                    JSONObject mainJson = new JSONObject(result);
                    JSONArray jsonArray = mainJson.getJSONArray(Constant_Api.tag);
                    JSONObject c;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        c = jsonArray.getJSONObject(i);

                        String user_rate = c.getString("user_rate");
                        String success = c.getString("success");

                        if (success.equals("1")) {
                            ratingBar.setRating(Float.parseFloat(user_rate));
                        }
                    }

                    // Parse errors and network failures only dismiss the dialog, leaving the stars
                    // at zero.
                    progressDialog.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Posts a comment for the title in element 0 and, on success, shows it at the top of the list
     * without reloading.
     */
    private void Comment(String user_id, String comment_text) {

        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        API a = new API();
        Gson gson = new Gson();
        JsonElement element = gson.toJsonTree(a, API.class);
        JsonObject jsonObject1 = element.getAsJsonObject();
        jsonObject1.addProperty("method_name", "add_comment");
        jsonObject1.addProperty("comment_text", comment_text);
        jsonObject1.addProperty("user_id", user_id);
        // The movie id comes from element 0 of movieDetailLists, so a detail load must have
        // succeeded first.
        jsonObject1.addProperty("movie_id", movieDetailLists.get(0).getId());

        params.put("data", API.toBase64(jsonObject1.toString()));

        client.post(Constant_Api.url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                Log.d("Response", new String(bytes));
                String result = new String(bytes);
                try {
                    JSONObject mainJson = new JSONObject(result);
                    JSONArray jsonArray = mainJson.getJSONArray(Constant_Api.tag);
                    JSONObject c;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        c = jsonArray.getJSONObject(i);

                        String msg = c.getString("msg");
                        String success = c.getString("success");

                        // Only a success of "1" adds the comment locally; other replies are
                        // dropped without a message.
                        if (success.equals("1")) {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

                            textViewNoCommentFound.setVisibility(View.GONE);
                            // A missing stored image becomes an empty string before the comment is
                            // built.
                            String user_image = method.pref.getString(method.userImage, null);
                            if (user_image == null) {
                                user_image = "";
                            }
                            // The new comment uses the stored profile id and name, and the
                            // localized "today" text as its date, at index 0.
                            movieDetailLists.get(0).getCommentLists().add(0, new CommentList(method.pref.getString(method.profileId, null), method.pref.getString(method.userName, null), user_image, movieDetailLists.get(0).getId(), comment_text, getResources().getString(R.string.today)));
                            commentAdapter.notifyDataSetChanged();

                            String button_comment_text = getResources().getString(R.string.view_all) + " (" + movieDetailLists.get(0).getCommentLists().size() + ")";
                            // The count follows the list size, e.g. 5 stored comments plus this
                            // one gives "(6)".
                            button_comment.setText(button_comment_text);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // The failure toast is shown only while the fragment is still attached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        // The ads are destroyed, and the native ad views leave the activity's containers. The bus
        // registration made in onCreateView is released so that events stop reaching a dead view.
        super.onDestroyView();

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // nativeAdLayout and nativeAdsLayout are only assigned when an ad loads, so they stay null
        // if loading never finished.
        if (nativeAdLayout != null) {
            nativeAdLayout.removeView(adView);
        }
        if (nativeAdsLayout != null) {
            nativeAdsLayout.removeView(adsView);
        }
        GlobalBus.getBus().unregister(this);
    }

    /**
     * Background task that extracts link targets from the description HTML and builds one row of
     * episode buttons per link on the UI thread.
     */
    public class JsoupParser extends AsyncTask<String, Integer, String> {
        private ArrayList<String> url;
        private StringBuilder stringBuilder;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            stringBuilder = new StringBuilder();
            // Reads the HTML stored by detail; the task does not take it as a parameter.
            String html = text;
            try {
                // Collect every link of the description as an episode url
                Document doc = Jsoup.parse(html);
                // Selects only anchors that have an href attribute, in document order, so episode
                // numbers follow the order of links in the description.
                Elements links = doc.select("a[href]");
                url = new ArrayList<>();
                for (Element link : links) {
                    url.add(link.attr("href"));
                }
            } catch (StringIndexOutOfBoundsException e) {
                stringBuilder.append("Error : ").append(e.getMessage()).append("\n");
            }
            // The result is unused; the links are passed to onPostExecute through the url field.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread. Each link adds exactly one button to each of the three host
            // layouts, so the hosts stay aligned by index. A description with no links adds
            // nothing. Calling detail again runs a new parser, and its buttons replace the rows
            // of the previous title.
            hostOne.removeAllViews();
            hostTwo.removeAllViews();
            hostThree.removeAllViews();
            // Each link gets three buttons; e.g. three links give rows labelled EP-1 to EP-3 in
            // the watch and download columns.
            for (int i = 0; i < url.size(); i++) {
                // Copied into a final variable so each click listener keeps its own row index.
                final int finalI = i;
                Button watch=new Button(getActivity());
                // One layout-params object and one background drawable are shared by all three
                // buttons of the row.
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(5,15,5,15);
                watch.setLayoutParams(layoutParams);
                GradientDrawable gdDefault = new GradientDrawable();
                gdDefault.setCornerRadius(20);
                gdDefault.setColor(Color.parseColor("#f76710"));
                watch.setBackground(gdDefault);
                watch.setTextColor(Color.parseColor("#ffffff"));
                watch.setText("Watch EP-"+String.valueOf(finalI+1));
                watch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each tap first tries the interstitial, then shows the blocking progress
                        // dialog while the link is resolved.
                        showAds();
                        showProgressDialogWithTitle("Please Watit");
                        // The link at finalI is the one that was at position i when the row was
                        // built.
                        xGetter.find(url.get(finalI));
                        xGetter.onFinish(new XGetter.OnTaskCompleted() {
                            @Override
                            public void onTaskCompleted(ArrayList<XModel> list, boolean hasMultipleQuality) {
                                hideProgressDialogWithTitle();
                                // With multiple qualities a non-null list opens the quality
                                // picker, and a null list shows dead-link; a single result plays
                                // the first entry.
                                if(hasMultipleQuality) {
                                    if (list != null) {
                                        multipleQualityDialogWatch(list);
                                    } else {
                                        doneWatch(null);
                                    }
                                }else {
                                    doneWatch(list.get(0));
                                }
                            }

                            @Override
                            public void onError() {
                                // Any lookup error closes the progress dialog and shows the
                                // dead-link message.
                                hideProgressDialogWithTitle();
                                doneWatch(null);
                            }
                        });
                    }
                });
                Button download=new Button(getActivity());
                download.setLayoutParams(layoutParams);
                download.setBackground(gdDefault);
                download.setText("Download EP-"+String.valueOf(finalI+1));
                download.setTextColor(Color.parseColor("#ffffff"));
                download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showAds();
                        // count is the one-based episode number, used in the download name.
                        int count=finalI+1;
                        showProgressDialogWithTitle("Please Wait");
                        xGetter.find(url.get(finalI));
                        xGetter.onFinish(new XGetter.OnTaskCompleted() {
                            @Override
                            public void onTaskCompleted(ArrayList<XModel> list, boolean hasMultipleQuality) {
                                hideProgressDialogWithTitle();
                                // The same branching as the watch button, but results go to the
                                // quality list or download choice instead of the player.
                                if(hasMultipleQuality) {
                                    if (list != null) {
                                        multipleQualityDialogDownload(list);
                                    } else {
                                        doneDownload(null);
                                    }
                                }else {
                                    doneDownload(list.get(0));
                                }
                            }

                            @Override
                            public void onError() {
                                hideProgressDialogWithTitle();
                                doneWatch(null);
                            }
                        });
                        // Sets the download name after the lookup starts, e.g. title "Show" on the
                        // first row gives "Showep(1)".
                        xDownloader.setDownloadText(title+"ep("+count+")");
                    }
                });
                // The copy button puts the raw link on the clipboard without resolving it.
                Button copy=new Button(getActivity());
                copy.setLayoutParams(layoutParams);
                copy.setBackground(gdDefault);
                copy.setTextColor(Color.parseColor("#ffffff"));
                copy.setText("Copy Link");
                copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showAds();
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
                        // The clip is plain text labelled "Link", holding the href exactly as it
                        // appears in the description.
                        ClipData clip = ClipData.newPlainText("Link", url.get(finalI));
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(getActivity(),"Link Copied", Toast.LENGTH_LONG).show();
                    }
                });
                // The three buttons go in at the same index in their columns, keeping each row
                // aligned.
                hostOne.addView(watch);
                hostTwo.addView(download);
                hostThree.addView(copy);
            }
        }
    }
}
