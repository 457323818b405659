/*
 * Lists per-service offers in a RecyclerView, each row showing the service name followed by the
 * offer as flat rupees or a percentage. getItemViewType returns VIEW_IN for all positions, so
 * onCreateViewHolder always inflates card_servicescommsion11 into a MessageViewHolder, and
 * onBindViewHolder fills its two text views from the matching CommissionData.
 */
package com.mobile.shiromamismart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.model.CommissionData;

import java.util.List;

public class DataCommissionAdapter extends RecyclerView.Adapter<DataCommissionAdapter.MainViewHolder> {

    /**
     * View type codes, of which getItemViewType only ever returns VIEW_IN.
     */
    private final int VIEW_IN = 1;
    private final int VIEW_OUT = 0;

    private List<CommissionData> mMessageList;
    Context context;

    public DataCommissionAdapter(Context context, List<CommissionData> messageList) {
        mMessageList = messageList;
        this.context = context;

    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        switch (viewType) {
            case VIEW_OUT:
                return null;
            case VIEW_IN:
                holder = new MessageViewHolder(LayoutInflater.from(context).inflate(
                        R.layout.card_servicescommsion11, parent, false));
                break;
            default:
                return null;
        }
        // This cast holds because MessageViewHolder extends MainViewHolder.
        return (MainViewHolder) holder;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {

        switch (holder.getItemViewType()) {

            case VIEW_IN:
                MessageViewHolder viewHolder = (MessageViewHolder) holder;

                CommissionData message = mMessageList.get(position);

                // The service name gets a " : " suffix so that it reads as a label in front of the
                // value text view.
                viewHolder.type.setText(message.getServiceName() + " : ");

                // Matching "True" in any case gives a flat offer with a rupee suffix, anything
                // else a percentage: an offer of 2 reads "2 Rs" or "2 %".
                if (message.getFlat().equalsIgnoreCase("True")) {
                    viewHolder.value.setText(message.getOffer() + " Rs");

                } else {
                    viewHolder.value.setText(message.getOffer() + " %");
                }

                break;

            case VIEW_OUT:

                break;
        }
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null.
        return mMessageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_IN;
    }

    /**
     * Base holder type that lets the adapter be declared on one class while it creates the
     * subclass.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {

        public MainViewHolder(View itemView) {

            super(itemView);

        }
    }

    public class MessageViewHolder extends MainViewHolder {
        TextView type, value;

        public MessageViewHolder(View v) {

            super(v);
            type = v.findViewById(R.id.type);
            value = v.findViewById(R.id.value);

        }
    }

}
