/*
 * Shows shopping categories in a RecyclerView, each card holding a category name and an image that
 * Glide loads from a fixed server prefix joined to the model's image path. Tapping a card opens
 * OfferProductActivity with the category name passed as the "cname" extra, which is how that
 * screen learns which category to show. The animation listener callbacks have empty bodies.
 */
package com.mobile.shiromamismart.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.shiromamismart.R;
import com.mobile.shiromamismart.activity.OfferProductActivity;
import com.mobile.shiromamismart.model.CategoryModel;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CustomViewHolder> implements Animation.AnimationListener {

    private String TAG = "CategoryAdapter";

    private Context mContext;
    private List<CategoryModel> categoryList;


    /**
     * The Activity is kept as the Context that both Glide and the click handler's startActivity
     * use.
     */
    public CategoryAdapter(Activity mContext, List<CategoryModel> categoryList) {

        this.mContext = mContext;
        this.categoryList = categoryList;

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated with a null parent, so the row's root layout parameters are not resolved
        // against the RecyclerView.
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_category_child, null);
        CustomViewHolder customViewHolder = new CustomViewHolder(layoutView);
        return customViewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {

        final CategoryModel model = categoryList.get(i);
        customViewHolder.textView.setText(model.getShopping_category());

        String url = model.getShopping_image();
        // The model's image path is joined to a fixed prefix, so it is expected to be a path
        // relative to that prefix.
        String finalurl=url.toString();

        Glide.with(mContext).load("http://admin.store-backend.example/Admin" + finalurl).into(customViewHolder.drawerImage);

        // A new listener is set on every bind and captures that row's model, so a recycled card
        // opens the category it currently shows.
        customViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent in=new Intent(mContext,OfferProductActivity.class);
                in.putExtra("cname",model.getShopping_category());
                mContext.startActivity(in);


            }
        });


    }

    @Override
    public int getItemCount() {

        // A null list counts as zero items.
        return (null != categoryList ? categoryList.size() : 0);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }


    /**
     * Looks up the row's views once per inflated layout so each bind can reuse them.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        protected ImageView drawerImage;
        protected TextView textView;
        LinearLayout linearLayout;
        CardView cardView;

        public CustomViewHolder(View view) {

            super(view);

            this.drawerImage = view.findViewById(R.id.drawerImage);
            this.textView = view.findViewById(R.id.drawerText);
            this.linearLayout = itemView.findViewById(R.id.rel);
            this.cardView = itemView.findViewById(R.id.card);


        }
    }
}
