package com.solbetia.yoteshindownloader.Util;

/**
 * url is not final, so tests can point it at their own local server before any screen starts.
 */
public class Constant_Api {

    // The API server's address, set by the "api.url" setting.
    public static String url = System.getProperty("api.url", "http://localhost:8080/api.php");

    // The key of the array that every answer of the API holds.
    public static final String tag = "review_app";
}
