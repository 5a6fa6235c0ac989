package com.solbetia.yoteshindownloader.InterFace;

// What an adapter calls when one of its items is tapped: the item's position, the adapter's type,
// and the id and name of the title it stands for.
public interface InterstitialAdView {

    /**
     * id and name are empty strings when the item stands for no title, as in GalleryAdapter.
     */
    void position(int position, String type, String id, String name);
}
