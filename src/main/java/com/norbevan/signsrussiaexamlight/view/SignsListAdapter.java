/*
 * Adapts Sign objects to list rows showing index, meaning, description, image and a "new" marker.
 * The adapter is built either around an existing list or empty, to be filled later with addAll.
 * Row views are recycled, and their child lookups are cached in a ViewHolder kept as the view's
 * tag.
 */
package com.norbevan.signsrussiaexamlight.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbevan.signsrussiaexamlight.MainActivity;
import com.norbevan.signsrussiaexamlight.R;
import com.norbevan.signsrussiaexamlight.model.signs.Sign;
import com.norbevan.signsrussiaexamlight.view.base.ImageManager;

import java.util.List;

public class SignsListAdapter extends ArrayAdapter {

    /**
     * ImageManager needs the activity, so any context that is not a MainActivity throws
     * ClassCastException in both constructors.
     */
    private MainActivity controller;

    public SignsListAdapter(Context context, List <Sign> signList) {
        super(context, 0, signList);
        controller = (MainActivity) context;
    }

    /**
     * Starts with no items; callers fill it with addAll before the adapter is shown.
     */
    public SignsListAdapter(Context context){
        super(context, 0);
        controller = (MainActivity) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        Sign item = (Sign) getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view

        ViewHolder viewHolder; // view lookup cache stored in tag

        // A new row is inflated and its views looked up only once. A recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {

            viewHolder = new ViewHolder();

            final LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.sign_item_listview, null, true);

            viewHolder.indexTextView = convertView.findViewById(R.id.indexTextView);
            viewHolder.meaningTextView = convertView.findViewById(R.id.meaningTextView);
            viewHolder.descriptionTextView = convertView.findViewById(R.id.descriptionTextView);
            viewHolder.newTextView = convertView.findViewById(R.id.newTextView);
            viewHolder.signImageView = convertView.findViewById(R.id.signImageView);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.indexTextView.setText(item.getIndex());
        viewHolder.meaningTextView.setText(item.getMeaning());
        viewHolder.descriptionTextView.setText(item.getDescription());
        Bitmap bitmap = ImageManager.getImage(controller, "signs/" + item.getImage());
        viewHolder.signImageView.setImageBitmap(bitmap);

        // The visibility is set in both branches because a recycled row may still carry the
        // previous sign's state.
        if (item.isNew()){
            viewHolder.newTextView.setVisibility(View.VISIBLE);
        }

        else{
            viewHolder.newTextView.setVisibility(View.GONE);
        }

        // Return the completed view to render on screen

        return convertView;
    }

    /**
     * Caches the row's child views so getView does not call findViewById for each recycled row.
     */
    static class ViewHolder{
        TextView indexTextView;
        TextView meaningTextView;
        TextView descriptionTextView;
        ImageView signImageView;
        TextView newTextView;
    }
}
