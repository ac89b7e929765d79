package com.pritatix.sdk.channel.pritatix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatix.sdk.util.ResUtil;

/**
 * Part of the stand-in for the sign-in and payment SDK: the account center's rows, each from the
 * row layout (ImageView item_icon, TextView item_text) with its ViewHolder as tag.
 */
public class SeaUserCenterPresentListAdapter extends ArrayAdapter<String> {
    private final int resource;
    private final int[] icons;

    public static class ViewHolder {
        public ImageView imageView;
        public TextView textView;
    }

    public SeaUserCenterPresentListAdapter(Context context, int resource, String[] titles, int[] icons) {
        super(context, resource, titles);
        this.resource = resource;
        this.icons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.imageView = view.findViewById(ResUtil.getResId(getContext(), "id", "item_icon"));
        holder.textView = view.findViewById(ResUtil.getResId(getContext(), "id", "item_text"));
        holder.imageView.setImageResource(icons[position]);
        holder.textView.setText(getItem(position));
        view.setTag(holder);
        return view;
    }
}
