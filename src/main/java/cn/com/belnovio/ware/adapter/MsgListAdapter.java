/*
 * Renders DataModel items in one of two styles held in the same row layout: with a thumbnail (tv,
 * content and iv) or text only (tv_wi, tv_wi2 and content_wi). getView picks the style from the
 * thumbnail string and sets visibility on both groups, so a recycled row of the other style still
 * shows correctly. The des string from the constructor acts as a mode flag: when it equals the
 * fixed section label, summaries are hidden in both styles.
 */
package cn.com.belnovio.ware.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
 * 主页中列表的适配器
 */
public class MsgListAdapter extends ArrayAdapter {

    private final int resourceId;
    private LayoutInflater mInflater;
    private ImageLoader loader = ImageLoader.getInstance();
    /**
     * Overwritten on every getView call, so it only refers to the most recently bound row.
     */
    private ImageView iv_img;
    private String des;

    public MsgListAdapter(Context context, int textViewResourceId, List objects, String des) {
        super(context, textViewResourceId, objects);
        mInflater = LayoutInflater.from(context);
        resourceId = textViewResourceId;
        this.des = des;
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Ensures the shared loader is configured before displayImage is called.
        loader.init(ImageLoaderConfiguration.createDefault(getContext()));
        final DataModel dataModel = (DataModel) getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(resourceId, null);
        }

        final String imgUrl = dataModel.getThumbnail();
        //标题
        TextView tv = (TextView) convertView.findViewById(R.id.tv);
        //内容
        TextView content = (TextView) convertView.findViewById(R.id.content);

        // Hides the summary up front for the fixed section label; the image branch applies this
        // rule again after restoring its own visibility.
        if ("机构职能".equals(des)) {
            content.setVisibility(View.GONE);
        }

        iv_img = (ImageView) convertView.findViewById(R.id.iv);
        // Only an exactly empty thumbnail selects the text-only style; a null thumbnail goes down
        // the image branch.
        if (!"".equals(imgUrl)) {
            // 复用的可能是无图行的控件：恢复有图的样式
            tv.setVisibility(View.VISIBLE);
            content.setVisibility("机构职能".equals(des) ? View.GONE : View.VISIBLE);
            iv_img.setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.tv_wi).setVisibility(View.GONE);
            convertView.findViewById(R.id.tv_wi2).setVisibility(View.GONE);
            convertView.findViewById(R.id.content_wi).setVisibility(View.GONE);
            tv.setText(dataModel.getColumnTitle());
            content.setText(dataModel.getColumnSummary());
            loader.displayImage(imgUrl, iv_img, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    Log.i("info", "onLoadingStarted");
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    Log.i("info", "onLoadingFailed");
                }

                // Uses the view handed back by the loader rather than the iv_img field, since that
                // field may already point at a later row when the load finishes.
                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    Log.i("info", "onLoadingComplete");
                    ((ImageView) view).setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    Log.i("info", "onLoadingCancelled");
                }
            });
        } else {
            TextView tv_wi = (TextView) convertView.findViewById(R.id.tv_wi);
            TextView tv_wi2 = (TextView) convertView.findViewById(R.id.tv_wi2);
            TextView content_wi = (TextView) convertView.findViewById(R.id.content_wi);
            tv.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
            tv_wi.setVisibility(View.VISIBLE);
            iv_img.setVisibility(View.GONE);
            // With a title, tv_wi shows it and tv_wi2 is hidden; with a null or empty title, tv_wi
            // is hidden and tv_wi2 is shown instead, receiving that same empty value.
            if (dataModel.getColumnTitle() != null && !"".equals(dataModel.getColumnTitle())) {
                tv_wi2.setVisibility(View.GONE);
                tv_wi.setText(dataModel.getColumnTitle());
            } else {
                tv_wi.setVisibility(View.GONE);
                tv_wi2.setVisibility(View.VISIBLE);
                tv_wi2.setText(dataModel.getColumnTitle());
            }

            tv_wi.setText(dataModel.getColumnTitle());
            // The text-only summary appears only when it is non-empty, and is then hidden again
            // below for the fixed section label.
            if (dataModel.getColumnSummary() != null && !"".equals(dataModel.getColumnSummary())) {
                content_wi.setVisibility(View.VISIBLE);
                content_wi.setText(dataModel.getColumnSummary());
            } else {
                content_wi.setVisibility(View.GONE);
            }

            if ("机构职能".equals(des)) {
                content_wi.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
}
