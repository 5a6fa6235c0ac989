/*
 * Carries one gallery image name, fixed at construction; being Serializable, it can travel inside
 * a MovieDetailList.
 */
package com.solbetia.yoteshindownloader.Item;

import java.io.Serializable;

public class GalleryList implements Serializable {

    private String image_name;

    public GalleryList(String image_name) {
        this.image_name = image_name;
    }

    public String getImage_name() {
        return image_name;
    }
}
