/*
 * Renders received FcmMessage notifications in a RecyclerView, each with a title, a message, a
 * date and an optional image. The date field is parsed as epoch milliseconds and shown in the
 * default string form of Date. An icon value of "N/A" hides the image, and any other value is
 * handed to Glide as the image source.
 */
package com.mobile.shiromamismart.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.model.FcmMessage;

import java.util.Date;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.CustomViewHolder> {
    private String TAG = "NotificationAdapter";

    private Context mContext;
    private List<FcmMessage> notificationList;

    ListView mRecyclerView;
    Animation animFadein;
    private PopupMenu popup;
    private Dialog dialogViewMore;
    private String Status, Message, ViewDeatisForSingleUser, username, uid, mobilenumber, email;
    private String clogo, address, city, website;
    private String apitype, getdeatilsOrderListUrl, commission_url, remark;


    /**
     * The Activity is kept as the Context that Glide uses for icon loads.
     */
    public NotificationAdapter(Activity mContext, List<FcmMessage> notificationList) {

        this.mContext = mContext;
        this.notificationList = notificationList;

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated with a null parent, so the row's root layout parameters are not resolved
        // against the RecyclerView.
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_notification, null);
        CustomViewHolder customViewHolder = new CustomViewHolder(layoutView);
        return customViewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {

        final FcmMessage model = notificationList.get(i);
        customViewHolder.tv_msg.setText(model.getMessage());
        customViewHolder.tv_title.setText(model.getTitle());
        Log.e(TAG, "order Id" + model.getSender());

        // getDateTime must hold a decimal count of milliseconds since the epoch or parseLong
        // throws; "0" shows the epoch start in the device's default time zone.
        long unixMillis = Long.parseLong(model.getDateTime());
        Date date = new Date(unixMillis);
        customViewHolder.tv_date.setText(date.toString());


        // Only reads and logs the icon, swallowing any exception, so this block does not change
        // what is displayed.
        try {
            String icon = model.getIcon();
            Log.e(TAG, "model.getIcon()   " + icon);

        } catch (Exception e) {

        }


        // "N/A" in any case means there is no image, and GONE removes the view from the layout
        // rather than just hiding it.
        if (model.getIcon().equalsIgnoreCase("N/A")) {
            customViewHolder.iv_notification.setVisibility(View.GONE);

        } else {
            Log.e(TAG, "ICON...." + model.getIcon());

            // Visibility is set back to VISIBLE because a recycled holder may still be GONE from
            // an earlier "N/A" row.
            customViewHolder.iv_notification.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(model.getIcon())
                    .into(customViewHolder.iv_notification);
        }

    }

    @Override
    public int getItemCount() {

        // A null list counts as zero items.
        return (null != notificationList ? notificationList.size() : 0);
    }


    public class CustomViewHolder extends RecyclerView.ViewHolder {


        private TextView tv_title, tv_msg, tv_date;
        private TextView tv_viewmore;
        private ImageView iv_notification;


        public CustomViewHolder(View view) {

            super(view);

            // The title is written to the view with id productImage, the message to t2 and the
            // date to t3.
            this.tv_title = view.findViewById(R.id.productImage);
            this.tv_msg = view.findViewById(R.id.t2);
            this.tv_date = view.findViewById(R.id.t3);
            this.tv_viewmore = view.findViewById(R.id.tv_viewmore);
            this.iv_notification = view.findViewById(R.id.image);


        }
    }

}
