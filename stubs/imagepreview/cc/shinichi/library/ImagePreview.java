// Stand-in for cc.shinichi.library.ImagePreview (BigImageViewer library): collects the preview settings and
// start() opens ImagePreviewActivity with them (the builder then returns to its defaults for the next use).
package cc.shinichi.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.view.ImagePreviewActivity;

public class ImagePreview {

    public enum LoadStrategy {
        /** Shows the original image, with the thumbnail while the original loads. */
        Default
    }

    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private int index;
    private List<ImageInfo> imageInfoList;
    private boolean showDownButton;
    private String folderName;
    private int minScale, mediumScale, maxScale;
    private int zoomTransitionDuration;
    private boolean enableDragClose;
    private boolean showIndicator;

    private ImagePreview() {
        reset();
    }

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    private void reset() {
        context = null;
        index = 0;
        imageInfoList = null;
        showDownButton = true;
        folderName = "Download";
        minScale = 1;
        mediumScale = 3;
        maxScale = 5;
        zoomTransitionDuration = 200;
        enableDragClose = false;
        showIndicator = true;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    /** 0-based position of the image shown first. */
    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setImageInfoList(List<ImageInfo> imageInfoList) {
        this.imageInfoList = imageInfoList;
        return this;
    }

    /** Shows a button that saves the current image into the folder named by setFolderName. */
    public ImagePreview setShowDownButton(boolean showDownButton) {
        this.showDownButton = showDownButton;
        return this;
    }

    public ImagePreview setLoadStrategy(LoadStrategy loadStrategy) {
        return this;
    }

    /** Folder (under the pictures folder) that saved images go into. */
    public ImagePreview setFolderName(String folderName) {
        this.folderName = folderName;
        return this;
    }

    /** Zoom levels: double tap goes min, medium, max and back; pinching stays between min and max. */
    public ImagePreview setScaleLevel(int min, int medium, int max) {
        this.minScale = min;
        this.mediumScale = medium;
        this.maxScale = max;
        return this;
    }

    /** Length in ms of the double-tap zoom animation. */
    public ImagePreview setZoomTransitionDuration(int zoomTransitionDuration) {
        this.zoomTransitionDuration = zoomTransitionDuration;
        return this;
    }

    /** A downward fling on an unzoomed image closes the preview. */
    public ImagePreview setEnableDragClose(boolean enableDragClose) {
        this.enableDragClose = enableDragClose;
        return this;
    }

    /** Shows "current/total" above the images. */
    public ImagePreview setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        return this;
    }

    /** Opens the preview; nothing opens without a context or without images. */
    public void start() {
        if (context != null && imageInfoList != null && !imageInfoList.isEmpty()) {
            Intent intent = new Intent(context, ImagePreviewActivity.class)
                    .putExtra(ImagePreviewActivity.EXTRA_IMAGES, new ArrayList<>(imageInfoList))
                    .putExtra(ImagePreviewActivity.EXTRA_INDEX, index)
                    .putExtra(ImagePreviewActivity.EXTRA_SHOW_DOWN_BUTTON, showDownButton)
                    .putExtra(ImagePreviewActivity.EXTRA_FOLDER_NAME, folderName)
                    .putExtra(ImagePreviewActivity.EXTRA_SCALE_LEVELS, new int[]{minScale, mediumScale, maxScale})
                    .putExtra(ImagePreviewActivity.EXTRA_ZOOM_DURATION, zoomTransitionDuration)
                    .putExtra(ImagePreviewActivity.EXTRA_DRAG_CLOSE, enableDragClose)
                    .putExtra(ImagePreviewActivity.EXTRA_SHOW_INDICATOR, showIndicator);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        reset();
    }
}
