/*
 * Spinner adapter over parallel arrays of labels and drawable ids. The closed spinner shows the
 * superclass's TextView with fixed styling, while each drop-down entry inflates spinnerimage to
 * show a label beside its icon. data and res are read at the same position, so the icon array must
 * be at least as long as the label array.
 */
package com.mobile.shiromamismart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.shiromamismart.R;

public class CustomAdapter extends ArrayAdapter<String> {
    LayoutInflater inflater;
    private Context activity;
    private String[] data;
    private Typeface tf;
    public Integer[] res;

    public CustomAdapter(Context context, int textViewResourceId,
                         String[] objects, Integer[] icon) {
        // The superclass keeps the same labels and textViewResourceId, and getView relies on it to
        // build the closed view.
        super(context, textViewResourceId, objects);
        activity = context;
        data = objects;
        res = icon;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the root of the textViewResourceId layout to be a TextView.
        TextView txtView = (TextView) super.getView(position, convertView,
                parent);
        txtView.setTypeface(tf);
        // setMaxWidth takes pixels, so the visible width depends on screen density.
        txtView.setMaxWidth(110);
        txtView.setPadding(0, 5, 0, 5);
        txtView.setTextColor(Color.parseColor("#000000"));

        return txtView;
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call; convertView is not reused.
        View row = inflater.inflate(R.layout.spinnerimage, parent, false);
        String item = data[position];
        Integer imageId = res[position];
        TextView titles = row.findViewById(R.id.spinnerTarget1);

        ImageView image = row.findViewById(R.id.imageView11);
        titles.setText(item);
        // a resource id of 0 means no image, so the image view is hidden

        if (imageId != 0)
            image.setImageResource(imageId);
        else
            image.setVisibility(View.INVISIBLE);
        return row;
    }

}
