package com.pelvirio.Solreto.utils.Libraries;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Plain vertical list for a Realm-backed adapter (a RealmBasedRecyclerViewAdapter), used in the
 * downloads tabs. It also tells which row is the first one on screen.
 */
public class CustomSimpleRealmRecyclerView extends RecyclerView {

    public CustomSimpleRealmRecyclerView(Context context) {
        this(context, null);
    }

    public CustomSimpleRealmRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSimpleRealmRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This always sets a linear layout, even when the layout XML names another manager.
        // getFirstVisibleItemPosition depends on that.
        setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Adapter position of the first visible row, or -1 (NO_POSITION) while no row is laid out.
     */
    public int getFirstVisibleItemPosition() {
        // Any layout manager set later must be a LinearLayoutManager or a subclass of it, or this
        // cast throws ClassCastException.
        return ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
    }
}
