/*
 * Displays a non-selectable list of premium features by turning each feature key into a display
 * label from string resources. Rows are inflated in a compact or regular layout depending on
 * screen density. A view holder is cached in each row's tag so that recycled rows skip the lookup.
 * setFeatures swaps the whole list and refreshes the view.
 */
package com.pelvirio.Solreto.mainActivity.premium.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.util.ArrayList;

public class FeatureListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<String> features;

    public FeatureListAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        // Starts empty, so getCount is 0 until setFeatures is called.
        features = new ArrayList<String>();
    }

    @Override
    public int getCount() {
        return features.size();
    }

    @Override
    public String getItem(int position) {
        return features.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is disabled, so taps do not select or highlight features. This matches
        // areAllItemsEnabled returning false.
        return false;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = view;
        FeatureViewHolder viewHolder;
        if (rowView == null) {
            // A density bucket of 160 or less picks the small-screen row layout. The same
            // threshold is used by PremiumPackagesDialogViewPagerAdapter.
            if (AppUtils.getScreenDensityBucket(context) <= 160) {
                rowView = inflater.inflate(R.layout.feature_text_view_holder_small_screen, parent, false);
            } else {
                rowView = inflater.inflate(R.layout.feature_text_view_holder, parent, false);
            }
            viewHolder = new FeatureViewHolder();
            viewHolder.label = (TextView) rowView.findViewById(R.id.textview_feature_label);
            // The holder is stored in the tag so that the else branch can reuse it when the
            // ListView recycles this row.
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (FeatureViewHolder) rowView.getTag();
        }

        // Map the feature key sent by the server to its display text
        String feature = getItem(position);
        // A key that matches none of the four resource keys leaves the label text as it already
        // was.
        if (feature.equals(context.getString(R.string.text_premium_features_key_no_ads))) {
            viewHolder.label.setText(context.getString(R.string.text_premium_features_value_no_ads));
        } else if (feature.equals(context.getString(R.string.text_premium_features_key_hq_download))) {
            viewHolder.label.setText(context.getString(R.string.text_premium_features_value_hq_download));
        } else if (feature.equals(context.getString(R.string.text_premium_features_key_discount))) {
            viewHolder.label.setText(context.getString(R.string.text_premium_features_value_discount));
        } else if (feature.equals(context.getString(R.string.text_premium_features_key_idhrss))) {
            viewHolder.label.setText(context.getString(R.string.text_premium_features_value_idhrss));
        }

        return rowView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Caches the row's label view so getView avoids calling findViewById on recycled rows.
     */
    private static class FeatureViewHolder {
        public TextView label;
    }

    public void setFeatures(ArrayList<String> data) {
        // The list is kept by reference rather than copied. It must not be null, because getCount
        // calls size() on it.
        features = data;
        notifyDataSetChanged();
    }
}
