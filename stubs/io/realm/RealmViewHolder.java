// In-memory stand-in for realm-recyclerview's class io.realm.RealmViewHolder.
package io.realm;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of a RealmBasedRecyclerViewAdapter.
 */
public class RealmViewHolder extends RecyclerView.ViewHolder {

    public RealmViewHolder(View itemView) {
        super(itemView);
    }
}
