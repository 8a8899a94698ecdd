// Stand-in for com.youth.banner.loader.ImageLoader (youth Banner library): the app's loader subclass puts
// each banner entry into the ImageView the Banner creates for it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Loads the banner entry {@code path} (as given to Banner.setImages) into {@code imageView}. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** The view a page shows; subclasses may return their own ImageView. */
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
