/*
 * Shows the user records stored under the "users" node of the Firebase Realtime Database in a
 * RecyclerView. When the view is created, it reads the signed-in number from the default shared
 * preferences and makes one read of the users node to get that user's usertype. An admin gets
 * every record bound as a visible row. Anyone else gets an adapter on the same node, but rows
 * whose record is not an admin are set to GONE, so only admin accounts show. In both branches
 * UsersViewHolder fills each row's name, status and thumbnail.
 */
package com.mobile.shiromamismart.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mobile.shiromamismart.CustomViews.CircleImageView;
import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.model.Users;
import com.squareup.picasso.Picasso;

public class FriendsFragment extends Fragment {

    private RecyclerView mFriendsList;
    String TAG="FriendsFragment";

    private DatabaseReference mFriendsDatabase;
    private DatabaseReference mUsersDatabase;

    private String mCurrent_user_id;

    private View mMainView;

    private LinearLayoutManager mLayoutManager;

    /**
     * Assigned only inside the Firebase callback, together with mLayoutManager, so both stay null
     * until the users node has been read once.
     */
    private RecyclerView mUsersList;

    private SharedPreferences mPrefs;
    private String user_number;

    public FriendsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        mMainView  = inflater.inflate(R.layout.fragment_friends, container, false);
        Log.e(TAG, "In " + TAG);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Child key used to find this user's own record under users when the admin check runs.
        user_number = mPrefs.getString("usernamepref", "");

        mUsersDatabase = FirebaseDatabase.getInstance().getReference().child("users");
            // A single-value listener reads the node once, so the branch is chosen only at view
            // creation. A later change to this user's usertype does not switch the list until the
            // view is created again.
            mUsersDatabase.getRef().addListenerForSingleValueEvent(new ValueEventListener() {
                public void onDataChange(final DataSnapshot dataSnapshot) {
                    // Reads users/<user_number>/usertype from the snapshot already loaded, so no
                    // second database call is needed.
                    String usertype = dataSnapshot.child(user_number).child("usertype").getValue(String.class);
                    // The match ignores case, so "Admin" and "ADMIN" also take the unfiltered
                    // branch. A missing usertype reads as null and falls to the filtered branch.
                    if (usertype != null && usertype.equalsIgnoreCase("admin")) {
                        mLayoutManager = new LinearLayoutManager(getActivity());
                        mUsersList = mMainView.findViewById(R.id.users_list);
                        mUsersList.setHasFixedSize(true);
                        mUsersList.setLayoutManager(mLayoutManager);
                        // The adapter creates one row per child of mUsersDatabase and keeps
                        // listening to that reference, so added or removed users appear without
                        // reloading the fragment.
                        FirebaseRecyclerAdapter<Users, UsersViewHolder> friendsRecyclerViewAdapter = new FirebaseRecyclerAdapter<Users, UsersViewHolder>(
                                Users.class,
                                R.layout.users_single_layout,
                                UsersViewHolder.class,
                                mUsersDatabase
                       ) {
                            @Override
                            protected void populateViewHolder(UsersViewHolder usersViewHolder, Users friends, final int i) {
                                usersViewHolder.setDisplayName(friends.getName());

                                usersViewHolder.setUserStatus(friends.getStatus());
                                // Uses the hosting activity as the Picasso context for the
                                // thumbnail load.
                                usersViewHolder.setUserImage(friends.getThumb_image(), getActivity());

                                getRef(i).getKey();
                                usersViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                            }
                        };
                        mUsersList.setAdapter(friendsRecyclerViewAdapter);
                    }
                    else {
                        Log.e(TAG, "else....");
                        mLayoutManager = new LinearLayoutManager(getActivity());
                        mUsersList = mMainView.findViewById(R.id.users_list);
                        mUsersList.setHasFixedSize(true);
                        mUsersList.setLayoutManager(mLayoutManager);
                        // Binds the same node as the admin branch. Filtering happens per row in
                        // populateViewHolder, not in the query.
                        FirebaseRecyclerAdapter<Users, UsersViewHolder> friendsRecyclerViewAdapter = new FirebaseRecyclerAdapter<Users, UsersViewHolder>(
                                Users.class,
                                R.layout.users_single_layout,
                                UsersViewHolder.class,
                                mUsersDatabase
                        ) {
                            @Override
                            protected void populateViewHolder(UsersViewHolder usersViewHolder, Users users, final int i) {
                                Log.e(TAG, "users...." + users.getUsertype());
                                usersViewHolder.setDisplayName(users.getName());

                                usersViewHolder.setUserStatus(users.getStatus());
                                usersViewHolder.setUserImage(users.getThumb_image(), getActivity());
                                getRef(i).getKey();


                                // Non-admin records still hold an adapter position but take no
                                // space. For example, with three users of which one is an admin,
                                // the adapter counts three rows and only one is visible.
                                if(users.getUsertype() != null && users.getUsertype().equalsIgnoreCase("admin"))
                                {
                                    usersViewHolder.mView.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    usersViewHolder.mView.setVisibility(View.GONE);
                                }
                                usersViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                            }
                        };
                        mUsersList.setAdapter(friendsRecyclerViewAdapter);
                    }
                }
                @Override
                public void onCancelled(final DatabaseError firebaseError) {
                }
            });

        return mMainView;
    }


    /**
     * FirebaseRecyclerAdapter builds this holder from the class passed to it, so it stays a public
     * static class with a single View constructor.
     */
    public static class UsersViewHolder extends RecyclerView.ViewHolder{

        /**
         * Root view of one row. Each setter below looks up its child view inside this view.
         */
        View mView;

        public UsersViewHolder(View itemView) {
            super(itemView);

            mView = itemView;

        }

        /**
         * Looks up the name TextView on every bind, then sets the text.
         */
        public void setDisplayName(String name){

            TextView userNameView = mView.findViewById(R.id.user_single_name);
            userNameView.setText(name);

        }

        public void setUserStatus(String status){

            TextView userStatusView = mView.findViewById(R.id.user_single_status);
            userStatusView.setText(status);

        }
        public void setUserImage(String thumb_image, Context ctx){

            CircleImageView userImageView = mView.findViewById(R.id.user_single_image);
            // Picasso shows default_avatar until the thumbnail URL finishes loading into the
            // circular view.
            Picasso.with(ctx).load(thumb_image).placeholder(R.drawable.default_avatar).into(userImageView);

        }

    }
}
