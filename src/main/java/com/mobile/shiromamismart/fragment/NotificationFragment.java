/*
 * Lists push messages kept in the local SQLite store. onCreateView records this screen in
 * Apputils.FRAGMENT_INDEX and binds the views. It then opens GcmMessageDataSource, reads the
 * messages for the argument "1000" and closes the store before building the list. An empty result,
 * or any exception while binding, shows a "Data not Found" toast and no adapter is attached.
 */
package com.mobile.shiromamismart.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.adapter.NotificationAdapter;
import com.mobile.shiromamismart.sqlite.GcmMessageDataSource;
import com.mobile.shiromamismart.util.Apputils;

import java.util.List;

public class NotificationFragment extends BaseFragment {

    private RecyclerView rv_notification;
    private RelativeLayout relativeLayout;
    private String TAG="NotificationFragment";
    private NotificationAdapter notificationAdapter;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Static, so it is shared by every instance of this fragment. Each onCreateView replaces it
     * with a new data source.
     */
    public static GcmMessageDataSource gcmMessageDataSource;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.fragment_notification, container, false);



        // Sets the shared index to 2 before any database work, so the index is set even if the
        // read later fails.
        Apputils.FRAGMENT_INDEX=2;

        initComponent(v);


        gcmMessageDataSource = new GcmMessageDataSource(getActivity());
        gcmMessageDataSource.open();

        List gcmMessageModels = gcmMessageDataSource.get("1000");
        // Closed right after the read. The returned list is already in memory, so the adapter does
        // not need the store to stay open.
        gcmMessageDataSource.close();
        Log.e(TAG,"Size..."+gcmMessageModels.size());

        try {
            if (gcmMessageModels.size() <= 0) {
                Toast.makeText(getActivity(),"Data not Found",Toast.LENGTH_SHORT).show();
            } else {
                notificationAdapter = new NotificationAdapter(getActivity(), gcmMessageModels);
                rv_notification.setLayoutManager(new LinearLayoutManager(rv_notification.getContext()));
                rv_notification.setAdapter(notificationAdapter);
                // Scrolls to the last item. With five messages the list opens at position 4.
                rv_notification.scrollToPosition(gcmMessageModels.size() - 1);
            }
        }
        catch (Exception e)
        {
            // Any failure while building the adapter or the layout ends here and falls back to the
            // same toast as an empty result.
            e.printStackTrace();
            Toast.makeText(getActivity(),"Data not Found",Toast.LENGTH_SHORT).show();
        }

        return v;
    }
    private void initComponent(View v) {

        rv_notification=v.findViewById(R.id.rv_notofication);
        relativeLayout=v.findViewById(R.id.line);
    }

}
