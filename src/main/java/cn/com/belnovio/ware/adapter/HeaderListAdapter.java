/*
 * Renders DataModel items into rows of the layout passed to the constructor. Each row gets a
 * title, two subtitles and a summary, and the thumbnail URL is loaded into the row's image through
 * the shared ImageLoader. Rows are recycled when the list supplies a convertView, but child views
 * are looked up again on each call rather than cached. Before display, any literal backslash-n
 * pairs in the summary become real line breaks.
 */
package cn.com.belnovio.ware.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.belnovio.ware.R;
import cn.com.belnovio.ware.model.DataModel;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 头部的ListView适配器
 */
public class HeaderListAdapter extends ArrayAdapter {
    private final int resourceId;
    private LayoutInflater mInflater;
    private ImageLoader loader = ImageLoader.getInstance();

    public HeaderListAdapter(Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        mInflater = LayoutInflater.from(context);
        resourceId = textViewResourceId;
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Configures the shared loader with defaults on each row so that displayImage below has a
        // configuration even if nothing else set one up.
        loader.init(ImageLoaderConfiguration.createDefault(getContext()));
        final DataModel dataModel = (DataModel) getItem(position);
        if (convertView == null) {
            // The constructor's layout must contain tv, tv1, tv2, content and iv, or the lookups
            // below return null.
            convertView = mInflater.inflate(resourceId, null);
        }

        final String imgUrl = dataModel.getThumbnail();
        //标题
        TextView tv = (TextView) convertView.findViewById(R.id.tv);
        //副标题
        TextView tv1 = (TextView) convertView.findViewById(R.id.tv1);
        TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);
        TextView content = (TextView) convertView.findViewById(R.id.content);

        final ImageView iv_img = (ImageView) convertView.findViewById(R.id.iv);
        tv.setText(dataModel.getColumnTitle());
        tv1.setText(dataModel.getColumnSonTitleA());
        tv2.setText(dataModel.getColumnSonTitleB());

        String str = dataModel.getColumnSummary();
        // Turns the two-character sequence of a backslash plus n into a newline, so a summary
        // stored as Line1\nLine2 with a literal backslash shows on two lines; empty or null text
        // passes through unchanged.
        if (!TextUtils.isEmpty(str) && str.indexOf("\\n") >= 0) {
            str = str.replace("\\n", "\n");
        }
        content.setText(str);
        loader.displayImage(imgUrl, iv_img, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                Log.i("info", "onLoadingStarted");
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                Log.i("info", "onLoadingFailed");
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                Log.i("info", "onLoadingComplete");
                // Sets the bitmap on the image view found in this call; iv_img is a local captured
                // separately for each row.
                iv_img.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                Log.i("info", "onLoadingCancelled");
            }
        });
        return convertView;
    }
}
