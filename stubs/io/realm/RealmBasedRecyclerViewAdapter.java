// In-memory stand-in for realm-recyclerview's class io.realm.RealmBasedRecyclerViewAdapter.
package io.realm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter over live RealmResults, one row per result. With automaticUpdate it
 * redraws all rows whenever its results tell of a change. animateResults asks for per-row
 * animations; every caller passes false, so rows are always redrawn as a whole.
 */
public abstract class RealmBasedRecyclerViewAdapter<T extends RealmModel, VH extends RealmViewHolder>
        extends RecyclerView.Adapter<VH> {

    protected RealmResults<T> realmResults;
    protected LayoutInflater inflater;
    private final boolean automaticUpdate;
    private final RealmChangeListener<RealmResults<T>> listener = results -> notifyDataSetChanged();

    /**
     * animateResults is ignored in this stub, unlike the library, which can animate changed rows
     * instead of redrawing them all.
     */
    public RealmBasedRecyclerViewAdapter(Context context, RealmResults<T> realmResults, boolean automaticUpdate,
                                         boolean animateResults) {
        if (context == null) {
            throw new IllegalArgumentException("Context can not be null");
        }
        this.inflater = LayoutInflater.from(context);
        this.automaticUpdate = automaticUpdate;
        this.realmResults = realmResults;
        if (automaticUpdate && realmResults != null) {
            realmResults.addChangeListener(listener);
        }
    }

    public abstract VH onCreateRealmViewHolder(ViewGroup viewGroup, int viewType);

    public abstract void onBindRealmViewHolder(VH holder, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return onCreateRealmViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindRealmViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return realmResults == null ? 0 : realmResults.size();
    }

    /** Shows other results, moving the automatic update over to them. */
    public void updateRealmResults(RealmResults<T> queryResults) {
        if (automaticUpdate && realmResults != null) {
            realmResults.removeChangeListener(listener);
        }
        realmResults = queryResults;
        if (automaticUpdate && queryResults != null) {
            queryResults.addChangeListener(listener);
        }
        notifyDataSetChanged();
    }
}
