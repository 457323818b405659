/*
 * Spinner adapter over ServiceNameModel. The closed spinner shows the service name in black in the
 * superclass's TextView, while each drop-down entry inflates spinnertitle with the name and an
 * image that Picasso loads from a fixed server prefix joined to the model's square image path.
 * Both views read the same list at the same position.
 */
package com.mobile.shiromamismart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.model.ServiceNameModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ServiceAdapter extends ArrayAdapter<ServiceNameModel> {
    LayoutInflater inflater;
    private Context activity;
    private List<ServiceNameModel> data;

    public ServiceAdapter(Context context, int textViewResourceId,
                          List<ServiceNameModel> objects) {
        // The superclass gets the same list, so its count and its items follow data.
        super(context, textViewResourceId, objects);
        activity = context;
        data = objects;

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass fills the TextView first, and the service name set below then replaces
        // that text.
        TextView txtView = (TextView) super.getView(position, convertView,
                parent);
        txtView.setTextColor(Color.parseColor("#000000"));
        String serviceName = data.get(position).getService();
        txtView.setText(serviceName);

        return txtView;
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call; convertView is not reused.
        View row = inflater.inflate(R.layout.spinnertitle, parent, false);

        String item = data.get(position).getService();
        String url = data.get(position).getSqaure_Image();
        TextView titles = row.findViewById(R.id.spinnerTargetttl);

        ImageView image = row.findViewById(R.id.iv_service);

        titles.setText(item);

        // The image path is appended to a fixed server prefix, so it must be a path relative to
        // that prefix.
        Picasso.with(activity).load("http://admin.store-backend.example" + url).into(image);

        return row;
    }

}
