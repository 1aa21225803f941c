/*
 * Html.ImageGetter that returns an empty drawable at once and fills it in later. ImageLoader
 * fetches each source asynchronously. On completion the bitmap goes into the drawable, its bounds
 * are set and scaled down to the text width if wider, and the TextView's text is set again so
 * layout picks up the new size.
 */
package cn.com.belnovio.ware.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 正文图片：先返回占位图，按 URL 加载完成后填入图片并重新排版正文
 */
public class URLImageGetter implements Html.ImageGetter {

    private TextView textView;
    private Context context;

    public URLImageGetter(TextView textView, Context context) {
        this.textView = textView;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable drawable = new UrlDrawable();
        ImageLoader loader = ImageLoader.getInstance();
        // Initialises the shared loader with default settings on first use, so image loading works
        // even if nothing configured it earlier.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context));
        }
        loader.loadImage(source, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // Only completion is handled, so a failed load leaves the drawable empty with zero
                // size.
                if (bitmap == null) return;
                int w = bitmap.getWidth(), h = bitmap.getHeight();
                // This is 0 or less before the TextView is measured; in that case the image keeps
                // its own size.
                int max = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (max > 0 && w > max) { // 比正文宽时按正文宽度缩放
                    // Example: a 1200x800 bitmap with 600 px of content width becomes 600x400.
                    // Integer division rounds the height down.
                    h = h * max / w;
                    w = max;
                }
                drawable.bitmap = bitmap;
                drawable.setBounds(0, 0, w, h);
                // Setting the same text again forces a new layout, because the drawable had empty
                // bounds when the text was first laid out.
                textView.setText(textView.getText());
            }
        });
        return drawable;
    }

    private static class UrlDrawable extends BitmapDrawable {
        Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            // Nothing is drawn until the bitmap arrives; the bitmap is then stretched into the
            // bounds set on completion.
            if (bitmap != null) canvas.drawBitmap(bitmap, null, getBounds(), getPaint());
        }
    }
}
