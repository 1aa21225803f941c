/*
 * Shows one text view holding the "name" string from the fragment's arguments. setArguments caches
 * the name, and onCreateView reads it again from getArguments before displaying it.
 */
package cn.com.belnovio.ware.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.belnovio.ware.R;

public class NewsPageFm extends Fragment {

    private String name;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must be non-null here, because getString is called on it directly.
        name = args.getString("name");
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment, container, false);
        TextView textView = (TextView) view.findViewById(R.id.fm_text);
        name = getArguments().getString("name");
        textView.setText(name);
        return view;
    }
}
