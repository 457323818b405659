/*
 * Supplies bank suggestions to an auto-complete view, drawing each row with a bank name and branch
 * IFSC from a list of BankModel. getCount, getItem, getView and the two position lookups all read
 * dataList, which the nested filter replaces each time it publishes a result. On its first
 * filtering pass the filter copies the current dataList into dataListAllItems, and every later
 * query is matched against that copy, so the full list is still available after the shown list has
 * been narrowed.
 */
package com.mobile.shiromamismart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import androidx.appcompat.widget.AppCompatTextView;

import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.model.BankModel;

import java.util.ArrayList;

public class AutoCompleteProfessionalAdapter extends ArrayAdapter<BankModel> {
    private Context context;
    private int layoutResourceId;
    /**
     * This adapter's own list. publishResults swaps in the filtered list.
     */
    public ArrayList<BankModel> dataList;
    /**
     * Full, unfiltered copy, taken on the first filter run and null until then; later changes to
     * the list passed to the constructor do not reach it.
     */
    public ArrayList<BankModel> dataListAllItems;
    /**
     * getFilter returns this one instance every time, so every query works against the same
     * snapshot.
     */
    private ListFilter listFilter = new ListFilter();

    public AutoCompleteProfessionalAdapter(Context context,
                                           int layoutResourceId, ArrayList<BankModel> bankList) {

        super(context, layoutResourceId, bankList);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        dataList = bankList;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        layoutResourceId, parent, false);
            }

            // Reads dataList rather than the superclass list, so rows follow the latest published
            // filter result.
            BankModel objectBean = dataList.get(position);

            AppCompatTextView bankName = convertView
                    .findViewById(R.id.tvUserName);
            AppCompatTextView bankIfsc = convertView
                    .findViewById(R.id.tvUserIfsc);

            bankName.setText(objectBean.getBank_name());
            bankIfsc.setText(objectBean.getBranch_ifsc());
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception while binding is printed and the view is returned as it stands.
        return convertView;

    }

    @Override
    public int getCount() {
        // Size of the current filtered list, which can be smaller than the list given to the
        // constructor.
        return dataList.size();
    }

    @Override
    public BankModel getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public Filter getFilter() {
        return listFilter;
    }

    /**
     * The position indexes dataList, so it must refer to the suggestions currently shown.
     */
    public String getItemNameAtPosition(int position) {
        return dataList.get(position).getBank_name();
    }

    public String getIfscAtPosition(int position) {
        return dataList.get(position).getBranch_ifsc();
    }

    public class ListFilter extends Filter {
        private Object lock = new Object();

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // Filter runs performFiltering on a worker thread, so the snapshot is taken there
            // under the filter's lock.
            if (dataListAllItems == null) {
                synchronized (lock) {
                    dataListAllItems = new ArrayList<BankModel>(dataList);
                }
            }

            // A null or empty prefix restores the whole snapshot.
            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    results.values = dataListAllItems;
                    results.count = dataListAllItems.size();
                }
            } else {
                // Query and fields are lowercased so matching ignores case, e.g. "ab" matches the
                // name "Abc Bank" or the IFSC "ABCD0123456".
                String searchStrLowerCase = prefix.toString().toLowerCase();

                ArrayList<BankModel> matchedValues = new ArrayList<BankModel>();

                for (BankModel dataItem : dataListAllItems) {
                    // Prefix match on either field: an item is kept when its name or its IFSC
                    // starts with the query, and it is added only once even if both do.
                    if (dataItem.getBank_name().toLowerCase()
                            .startsWith(searchStrLowerCase) || dataItem.getBranch_ifsc().toLowerCase()
                            .startsWith(searchStrLowerCase)) {
                        matchedValues.add(dataItem);
                    }
                }

                results.values = matchedValues;
                results.count = matchedValues.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {

            // publishResults runs on the UI thread, and the swap here is what getCount and getView
            // then read.
            if (results.values != null) {
                dataList = (ArrayList<BankModel>) results.values;
            } else {
                dataList = null;
            }
            // A non-empty result refreshes the list, while zero matches invalidates it.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }

    }
}
