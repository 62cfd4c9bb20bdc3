package com.pelvirio.Solreto.utils.Libraries;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Recycler view for the archive lists that show a Realm-backed adapter (a
 * RealmBasedRecyclerViewAdapter). The layout may name a layout manager and span count with
 * RecyclerView's own layoutManager and spanCount attributes; without one the list is vertical.
 */
public class CustomRealmRecyclerView extends RecyclerView {

    public CustomRealmRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRealmRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRealmRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // RecyclerView's constructor has already applied any layoutManager named in the layout, so
        // the linear default goes in only when none was named. Setting it every time would replace
        // a grid asked for in XML.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }
}
