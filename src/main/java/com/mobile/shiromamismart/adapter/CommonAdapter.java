/*
 * Lists commission slabs in a RecyclerView: each row shows a minimum and maximum amount in rupees,
 * whether the slab is a surcharge or a commission, and the user value as flat rupees or a
 * percentage. getItemViewType returns VIEW_IN for every position, so onCreateViewHolder builds a
 * MessageViewHolder from card_commissioncommon each time, and onBindViewHolder fills it from the
 * matching CommissionModel.
 */
package com.mobile.shiromamismart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.model.CommissionModel;

import java.util.List;

public class CommonAdapter extends RecyclerView.Adapter<CommonAdapter.MainViewHolder> {

    /**
     * View type codes, of which getItemViewType only ever returns VIEW_IN.
     */
    private final int VIEW_IN = 1;
    private final int VIEW_OUT = 0;

    private List<CommissionModel> mMessageList;
    Context context;

    public CommonAdapter(Context context, List<CommissionModel> messageList) {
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
                        R.layout.card_commissioncommon, parent, false));
                break;
            default:
                return null;
        }
        // The holder built above is a MessageViewHolder, which extends MainViewHolder, so this
        // cast holds.
        return (MainViewHolder) holder;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {

        switch (holder.getItemViewType()) {

            case VIEW_IN:
                MessageViewHolder viewHolder = (MessageViewHolder) holder;

                CommissionModel message = mMessageList.get(position);

                // Amounts are shown as "Rs " followed by the model value, e.g. a minimum of 100
                // reads "Rs 100".
                viewHolder.minAmount.setText("Rs " + message.getMin_Amount());
                viewHolder.maxAmount.setText("Rs "+message.getMax_Amount());

                // The flag is a string compared with "True" ignoring case; any other value, such
                // as "False" or "yes", selects the Commission label.
                if (message.getSurcharge_To_User().equalsIgnoreCase("True")) {
                    viewHolder.type.setText("Surcharge");
                } else {
                    viewHolder.type.setText("Commission");
                }
                // A flat value gets a rupee suffix and any other a percent sign, so a user value
                // of 5 reads "5 Rs" when flat and "5 %" otherwise.
                if (message.getFlat().equalsIgnoreCase("True")) {
                    viewHolder.value.setText(message.getUser_Value() + " Rs");
                } else {
                    viewHolder.value.setText(message.getUser_Value() + " %");
                }
                break;

            case VIEW_OUT:

                break;
        }
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null by the time the RecyclerView asks for
        // the count.
        return mMessageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_IN;
    }

    /**
     * Shared base holder, so the adapter is typed on one class while onCreateViewHolder returns a
     * subclass.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {

        public MainViewHolder(View itemView) {

            super(itemView);

        }
    }

    public class MessageViewHolder extends MainViewHolder {
        TextView minAmount, maxAmount, value, type;

        public MessageViewHolder(View v) {

            super(v);
            // value holds the value and type the Surcharge/Commission label, whatever their ids
            // suggest.
            minAmount = v.findViewById(R.id.textsrnm);
            maxAmount = v.findViewById(R.id.textcomm);
            value = v.findViewById(R.id.textsurchg);
            type = v.findViewById(R.id.textval);

        }
    }

}
