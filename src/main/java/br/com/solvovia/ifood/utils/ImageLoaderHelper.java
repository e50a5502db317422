/*
 * Static helpers that turn a logo, dish or profile reference into a URL and hand it, with the
 * view, to the shared ImageLoader, which must already be initialised. Relative paths are joined to
 * the image base from TextFormatter.
 */
package br.com.solvovia.ifood.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads the app's pictures with Universal Image Loader.
 */
public final class ImageLoaderHelper {

    private ImageLoaderHelper() {
    }

    public static void loadRestaurantLogo(Context context, String logoUrl, ImageView view) {
        ImageLoader.getInstance().displayImage(imageUrl(context, "logos/", logoUrl), view);
    }

    public static void loadDishImage(Context context, String logoUrl, ImageView view) {
        ImageLoader.getInstance().displayImage(imageUrl(context, "pratos/", logoUrl), view);
    }

    /**
     * The Facebook profile picture of a user, size x size pixels.
     */
    public static void loadFacebookPicture(String facebookId, ImageView view, int size) {
        // The size goes into both the width and the height parameters of the Graph API picture
        // URL.
        ImageLoader.getInstance().displayImage("https://graph.facebook.com/" + facebookId
                + "/picture?width=" + size + "&height=" + size, view);
    }

    /**
     * A full URL is used as given; a path is looked up in the folder of the image server.
     */
    private static String imageUrl(Context context, String folder, String path) {
        // A null path is passed through unchanged to the loader.
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // A leading slash is dropped because the folder already ends with one: "/a.png" for logos
        // becomes base + "logos/a.png".
        return TextFormatter.getImageBasePath(context) + folder + (path.startsWith("/") ? path.substring(1) : path);
    }
}
