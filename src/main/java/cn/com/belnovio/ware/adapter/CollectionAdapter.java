/*
 * Feeds a ListView of saved articles from a list of DetailModel rows, showing each row's title
 * and, when present, its first subtitle. getView inflates or reuses a row, keeps its image and
 * title views in a ViewHolder attached as the row's tag, and stamps both views with the row
 * position. Clicks on those two views come back to this adapter, which passes them to the one
 * listener set through setOnInnerItemOnClickListener; that listener reads the position from the
 * clicked view's tag.
 */
package cn.com.belnovio.ware.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.belnovio.ware.R;
import cn.com.belnovio.ware.model.DetailModel;

import java.util.List;

/**
 * 收藏列表的适配器
 */
public class CollectionAdapter extends BaseAdapter implements View.OnClickListener {

    private List<DetailModel> mList;
    private Context mContext;

    public CollectionAdapter(Context ctx, List<DetailModel> list) {
        mList = list;
        mContext = ctx;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.collection_item, null);
            holder.imageView = convertView.findViewById(R.id.imageView);
            holder.tv = convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DetailModel model = (DetailModel) getItem(position);
        TextView tv = convertView.findViewById(R.id.tv);
        //标题
        tv.setText(model.getColumnTitle());

        //副标题A
        TextView tv1 = convertView.findViewById(R.id.tv1);
        // Hides the subtitle when it is null or empty; setting VISIBLE in the other branch matters
        // because a recycled row may still be hidden from an earlier item.
        if (model.getColumnSonTitleA() != null && !"".equals(model.getColumnSonTitleA())) {
            tv1.setText(model.getColumnSonTitleA());
            tv1.setVisibility(View.VISIBLE);
        } else {
            tv1.setVisibility(View.GONE);
        }

        ImageView imageView = convertView.findViewById(R.id.imageView);
        tv.setOnClickListener(this);
        imageView.setOnClickListener(this);
        // These position tags are what the click listener reads to find which item was tapped.
        holder.imageView.setTag(position);
        holder.tv.setTag(position);
        return convertView;
    }

    //OnClickListener 点击事件接口的实现，通过点击View获取int数据的position
    public interface InnerItemOnclickListener {
        void itemClick(View v);
    }

    private InnerItemOnclickListener mListener;

    public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        mListener.itemClick(v);
    }

    public final static class ViewHolder {
        ImageView imageView;
        TextView tv;
    }
}
