// Stand-in for cc.shinichi.library.view.ImagePreviewActivity (BigImageViewer library): the full-screen viewer
// ImagePreview.start() opens. Pages through the images (Glide), zooms by double tap or pinch, pans a zoomed
// image, can close on a downward fling, shows "n/total" and a save button as configured.
package cc.shinichi.library.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.bean.ImageInfo;

public class ImagePreviewActivity extends Activity {
    public static final String EXTRA_IMAGES = "cc.shinichi.library.images";
    public static final String EXTRA_INDEX = "cc.shinichi.library.index";
    public static final String EXTRA_SHOW_DOWN_BUTTON = "cc.shinichi.library.showDownButton";
    public static final String EXTRA_FOLDER_NAME = "cc.shinichi.library.folderName";
    public static final String EXTRA_SCALE_LEVELS = "cc.shinichi.library.scaleLevels";
    public static final String EXTRA_ZOOM_DURATION = "cc.shinichi.library.zoomDuration";
    public static final String EXTRA_DRAG_CLOSE = "cc.shinichi.library.dragClose";
    public static final String EXTRA_SHOW_INDICATOR = "cc.shinichi.library.showIndicator";

    private List<ImageInfo> images = new ArrayList<>();
    private float[] levels = {1f, 3f, 5f};
    private int zoomDuration;
    private boolean dragClose;
    private ViewPager pager;
    private TextView indicator;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // This stub reads the settings from intent extras. The library's activity instead reads
        // them from the ImagePreview singleton.
        List<ImageInfo> given = (List<ImageInfo>) getIntent().getSerializableExtra(EXTRA_IMAGES);
        if (given != null) {
            images = given;
        }
        int[] scale = getIntent().getIntArrayExtra(EXTRA_SCALE_LEVELS);
        if (scale != null && scale.length == 3) {
            levels = new float[]{scale[0], scale[1], scale[2]};
        }
        zoomDuration = getIntent().getIntExtra(EXTRA_ZOOM_DURATION, 200);
        dragClose = getIntent().getBooleanExtra(EXTRA_DRAG_CLOSE, false);
        final String folderName = getIntent().getStringExtra(EXTRA_FOLDER_NAME);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new Pages());
        root.addView(pager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setPadding(pad, pad, pad, pad);
        indicator.setVisibility(getIntent().getBooleanExtra(EXTRA_SHOW_INDICATOR, true) ? View.VISIBLE : View.GONE);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        if (getIntent().getBooleanExtra(EXTRA_SHOW_DOWN_BUTTON, true)) {
            TextView save = new TextView(this);
            save.setText("保存");
            save.setTextColor(Color.WHITE);
            save.setPadding(pad, pad, pad, pad);
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!images.isEmpty()) {
                        saveImage(images.get(pager.getCurrentItem()).getOriginUrl(), folderName);
                    }
                }
            });
            root.addView(save, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }
        setContentView(root);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + images.size());
            }
        });
        int index = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_INDEX, 0), images.size() - 1));
        pager.setCurrentItem(index, false);
        indicator.setText((index + 1) + "/" + images.size());
    }

    /** Downloads the image (Glide's cache) on a worker thread and copies it into Pictures/folderName. */
    private void saveImage(final String url, final String folderName) {
        final Context app = getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                try {
                    File source = Glide.with(app).downloadOnly().load(url).submit().get();
                    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            folderName != null ? folderName : "Download");
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        dir = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), String.valueOf(folderName));
                        dir.mkdirs();
                    }
                    String name = fileName(url);
                    File target = new File(dir, name);
                    InputStream in = new FileInputStream(source);
                    OutputStream out = new FileOutputStream(target);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    message = "已保存到 " + target.getAbsolutePath();
                } catch (Exception e) {
                    message = "保存失败";
                }
                final String text = message;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    private static String fileName(String url) {
        String name = url == null ? "" : url.replaceAll("[?#].*$", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        return name.isEmpty() ? System.currentTimeMillis() + ".jpg" : name;
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // This stub zooms a plain ImageView by scaling the whole view. The library instead
            // shows each image in a subsampling scale view.
            ImageView imageView = new ImageView(ImagePreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageInfo info = images.get(position);
            Glide.with(ImagePreviewActivity.this).load(info.getOriginUrl())
                    .thumbnail(Glide.with(ImagePreviewActivity.this).load(info.getThumbnailUrl()))
                    .into(imageView);
            imageView.setOnTouchListener(new Zoom(imageView));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** Double tap and pinch zoom between the scale levels, drag to pan when zoomed, fling down to close. */
    private class Zoom extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
        private final ImageView view;
        private final GestureDetector gestures;
        private final ScaleGestureDetector pinch;

        Zoom(ImageView view) {
            this.view = view;
            gestures = new GestureDetector(view.getContext(), this);
            pinch = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    setScale(view.getScaleX() * detector.getScaleFactor());
                    return true;
                }
            });
        }

        private void setScale(float scale) {
            scale = Math.max(levels[0], Math.min(scale, levels[2]));
            view.setScaleX(scale);
            view.setScaleY(scale);
            pan(0, 0);
        }

        private void pan(float dx, float dy) {
            float limitX = (view.getScaleX() - 1) * view.getWidth() / 2;
            float limitY = (view.getScaleY() - 1) * view.getHeight() / 2;
            view.setTranslationX(Math.max(-limitX, Math.min(view.getTranslationX() + dx, limitX)));
            view.setTranslationY(Math.max(-limitY, Math.min(view.getTranslationY() + dy, limitY)));
        }

        private boolean zoomed() {
            return view.getScaleX() > levels[0] + 0.01f;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            pinch.onTouchEvent(event);
            gestures.onTouchEvent(event);
            if (zoomed() || pinch.isInProgress()) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            float current = view.getScaleX();
            float next = current < levels[1] - 0.01f ? levels[1] : current < levels[2] - 0.01f ? levels[2] : levels[0];
            view.animate().scaleX(next).scaleY(next).translationX(0).translationY(0).setDuration(zoomDuration).start();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (zoomed()) {
                pan(-distanceX, -distanceY);
                return true;
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (dragClose && !zoomed() && velocityY > 1000 && Math.abs(velocityY) > Math.abs(velocityX)) {
                finish();
                return true;
            }
            return false;
        }
    }
}
