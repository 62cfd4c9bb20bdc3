/*
 * Binds a list of users to rows showing avatar, name and follower count, with endless-scroll
 * paging. A null entry in the users list stands for a loading row: getItemViewType maps it to the
 * progress layout. When the scroll listener nears the end, it appends that null row and calls
 * OnLoadMoreListener. The caller must later call setLoaded, which clears the loading flag and
 * removes the row. Clicks on a row reach the constructor's listeners through UserViewHolder, with
 * the adapter position at click time.
 */
package com.pelvirio.Solreto.mainActivity.users.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKUser;
import com.pelvirio.Solreto.mainActivity.artists.Adapter.ViewHolders.ArtistsRecyclerViewAdapterLoadingViewHolder;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class UsersRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * VIEW_ITEM marks a real user and VIEW_PROG a null placeholder row; onCreateViewHolder picks
     * the layout from these values.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private ArrayList<NVKUser> users = new ArrayList<>();
    private UserViewHolder.ItemClickListener itemClickListener;
    private UserViewHolder.ItemLongClickListener itemLongClickListener;
    /**
     * Example for the threshold of 4: with 20 items, paging fires once the last visible position
     * reaches 16, because 20 <= 16 + 4.
     */
    private int totalItemCount, lastVisibleItem, visibleThreshold = 4;
    /**
     * loading blocks repeated triggers while a page is pending. loadingEnabled stops paging
     * entirely, for example after the server returns an empty page.
     */
    private boolean loading = false, loadingEnabled = true;
    private OnLoadMoreListener onLoadMoreListener;
    private Context mContext;

    public UsersRecyclerViewAdapter(RecyclerView recyclerView,
                                    boolean loadMore, UserViewHolder.ItemClickListener itemClickListener, UserViewHolder.ItemLongClickListener itemLongClickListener) {
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        // The scroll listener is only attached when the RecyclerView already has a
        // LinearLayoutManager, so the layout manager must be set before this adapter is built.
        // Otherwise no paging happens.
        if (loadMore && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    // Request the next page once the end of the list comes within the threshold
                    if (loadingEnabled) {
                        if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                            if (onLoadMoreListener != null) {
                                addLoadingItem();
                                onLoadMoreListener.onLoadMore();

                            }
                            // loading is set even when no listener is registered, so later scroll
                            // events are ignored until setLoaded is called.
                            loading = true;
                        }
                    }
                }
            });
        }

    }

    /**
     * Appends the null placeholder that renders as a progress row. It writes into whatever list
     * updateData last supplied.
     */
    public void addLoadingItem() {
        users.add(null);
        notifyItemInserted(users.size() - 1);

    }

    /**
     * Returns null for the loading row.
     */
    public NVKUser getItem(int position) {
        return users.get(position);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (users.get(position) != null) ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Only user rows are bound; the loading holder needs no data.
        if (holder instanceof UserViewHolder && users.size() > 0 && position < users.size()) {

            final UserViewHolder viewHolder = (UserViewHolder) holder;
            final NVKUser user = users.get(position);

            // mContext is assigned in onCreateViewHolder, which always runs before a holder is
            // bound.
            String avatarURL = AppUtils.getImageUrl(mContext, "user", user.get_id(), "140");

            if (user.hasAvatar()) {

                // The target keeps its Glide request in the image view's tag. When the view is
                // reused, Glide can then find and cancel the previous request through getRequest.
                Target<Bitmap> mTarget = new Target<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        viewHolder.userImageView.setImageBitmap(resource);
                    }

                    @Override
                    public void getSize(@NonNull SizeReadyCallback cb) {
                        // The avatar is loaded at its original size.
                        cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    }

                    @Override
                    public void onStop() {

                    }

                    @Override
                    public void removeCallback(@NonNull SizeReadyCallback cb) {

                    }

                    @Override
                    public void setRequest(@Nullable Request request) {
                        viewHolder.userImageView.setTag(request);
                    }

                    @Override
                    public void onDestroy() {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        viewHolder.userImageView.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        viewHolder.userImageView.setImageDrawable(placeholder);
                    }

                    @Nullable
                    @Override
                    public Request getRequest() {
                        Object tag = viewHolder.userImageView.getTag();
                        return tag instanceof Request ? (Request) tag : null;
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        viewHolder.userImageView.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onStart() {

                    }
                };

                Glide.with(mContext).asBitmap().load(avatarURL).dontAnimate()
                        .placeholder(R.drawable.avatar_128)
                        .error(R.drawable.avatar_128).into(mTarget);
                // The target is kept on the holder so that a later bind of a user without an
                // avatar can clear it. This stops a slow earlier load from overwriting the default
                // image.
                viewHolder.avatarTarget = mTarget;

            } else {

                Glide.with(mContext).clear(viewHolder.avatarTarget);
                viewHolder.userImageView.setImageResource(R.drawable.avatar_128);
            }

            // Both branches set the border because holders are recycled; without the reset, a
            // premium border would stay on a normal user's row.
            if (user.isPremium()) {
                viewHolder.userImageView.setBorderWidth((int) mContext.getResources().getDimension(R.dimen.premium_border_width));
                viewHolder.userImageView.setBorderColor(mContext.getResources().getColor(R.color.colorPrimary));
            } else {
                viewHolder.userImageView.setBorderWidth(0);
            }

            viewHolder.nameTextView.setText(user.getDisplayName());
            viewHolder.followersTextView.setText(user.getFollowersNum() + " دنبال کننده");
            if (itemClickListener != null) {
                // The wrapper receives getAdapterPosition at click time, so the position reflects
                // the current list, not the position at bind time.
                viewHolder.setOnClickListener(new UserViewHolder.ItemClickListener() {
                    @Override
                    public void onItemClick(View v, int pos) {

                        itemClickListener.onItemClick(v, pos);
                    }
                });
            }

            if (itemLongClickListener != null) {
                viewHolder.setOnLongClickListener(new UserViewHolder.ItemLongClickListener() {

                    @Override
                    public void onItemLongClick(View v, int pos) {
                        itemLongClickListener.onItemLongClick(v, pos);
                    }
                });
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        // The context is captured here for use by the image loading and resource lookups in
        // onBindViewHolder.
        mContext = parent.getContext();
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_user, parent, false);

            vh = new UserViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_loading, parent, false);

            vh = new ArtistsRecyclerViewAdapterLoadingViewHolder(v);
        }

        return vh;
    }

    /**
     * Removes the last entry only if it is the null placeholder. After the removal, users.size()
     * equals the old index of that row, which is why it is the index passed to notifyItemRemoved.
     */
    public void removeLoadingItem() {

        if (users.size() > 0 && users.get(users.size() - 1) == null) {
            users.remove(users.size() - 1);
            notifyItemRemoved(users.size());
        }
    }

    /**
     * Must be called when a page request ends, or paging stays blocked and the progress row stays
     * visible.
     */
    public void setLoaded() {
        loading = false;
        removeLoadingItem();
    }

    public void setLoadingEnabled(boolean loadingEnabled) {
        this.loadingEnabled = loadingEnabled;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Keeps the caller's list object itself, so the loading-row methods modify that same list.
     */
    public void updateData(ArrayList<NVKUser> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Registers itself as the click handler for the whole row view and forwards clicks to
     * listeners the adapter sets during binding.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {


        TextView nameTextView, followersTextView;
        CircleImageView userImageView;
        Target<Bitmap> avatarTarget;
        private ItemClickListener clickListener;
        private ItemLongClickListener longClickListener;

        public UserViewHolder(View v) {
            super(v);

            nameTextView = v.findViewById(R.id.file_user_DisplayName);
            userImageView = v.findViewById(R.id.file_user_Image);
            followersTextView = v.findViewById(R.id.file_user_detail_textView);


            v.setOnClickListener(this);
            v.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View view) {
            clickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            longClickListener.onItemLongClick(view, getAdapterPosition());
            // Returning false leaves the long press unconsumed, so the touch can still produce a
            // normal click after it.
            return false;
        }

        public void setOnClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        public void setOnLongClickListener(ItemLongClickListener longClickListener) {
            this.longClickListener = longClickListener;
        }


        public interface ItemClickListener {
            void onItemClick(View v, int pos);
        }

        public interface ItemLongClickListener {
            void onItemLongClick(View v, int pos);
        }
    }
}
