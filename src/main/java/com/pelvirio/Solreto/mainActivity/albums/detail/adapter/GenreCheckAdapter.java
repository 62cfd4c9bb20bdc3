/*
 * Supplies spinner rows that show a string, with a checkmark beside the one at selectedIndex.
 */
package com.pelvirio.Solreto.mainActivity.albums.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelvirio.Solreto.R;

public class GenreCheckAdapter extends ArrayAdapter<String> {
    int selectedIndex = 0;

    public GenreCheckAdapter(Context context, String[] resource, int selectedIndex) {
        // Passes 0 as the layout resource because getView inflates spinner_item itself.
        super(context, 0, resource);
        this.selectedIndex = selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view when one is given and inflates a new row only when it is null.
        View listItem = convertView;
        if (listItem == null)
            listItem = LayoutInflater.from(getContext()).inflate(R.layout.spinner_item, parent, false);

        TextView titleTextView = (TextView) listItem.findViewById(R.id.title_text_view);
        TextView checkmarkTextView = (TextView) listItem.findViewById(R.id.checkmark_text_view);
        titleTextView.setText(getItem(position));
        // Visibility is set in both cases because a reused row may still show its old checkmark.
        checkmarkTextView.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);

        return listItem;
    }
}
