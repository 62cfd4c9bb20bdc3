/*
 * Shows comments in a RecyclerView, where a null list entry stands for a trailing progress row
 * used while paging. Binding fills each row with the author name, the text, a relative time and a
 * Glide-loaded avatar, and adds a ring for premium authors. The paging state is package-visible so
 * that LoadMoreScrollListener and CheckLoadMoreRunnable can read and set it. setLoaded has to
 * follow each page, or no further page is requested.
 */
package com.pelvirio.Solreto.mainActivity.comments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKComment;
import com.pelvirio.Solreto.data.model.Entities.NVKUser;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CommentsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference: the constructor and updateData store the caller's list, so addLoadingItem
     * and the removals change that same list. A null entry is the progress row.
     */
    private ArrayList<NVKComment> comments;

    private CommentViewHolder.OnItemClickListener itemClickListener;
    private CommentViewHolder.OnItemLongClickListener itemLongClickListener;

    /**
     * Called once per page request by CheckLoadMoreRunnable, right after the progress row has been
     * appended.
     */
    OnLoadMoreListener onLoadMoreListener;
    /**
     * Written by CheckLoadMoreRunnable from the layout manager on each scroll and compared there
     * against visibleThreshold.
     */
    int lastVisibleItem, totalItemCount;

    /**
     * Returned by getItemViewType: VIEW_ITEM for non-null entries and VIEW_PROG for null ones.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    /**
     * How close, in rows, the last visible row may come to the end before the next page is
     * requested.
     */
    int visibleThreshold = 4;
    /**
     * True from a page request until setLoaded. While it is true, scrolling requests nothing more.
     */
    boolean loading = false;

    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first holder exists.
     * Binding needs it for Glide and for resources.
     */
    private Context mContext;

    /**
     * When false, scrolling never requests a page.
     */
    boolean loadingEnabled = true;


    /**
     * getItemViewType turns the appended null into a progress row at the bottom.
     */
    public void addLoadingItem() {
        comments.add(null);
        notifyItemInserted(comments.size() - 1);
    }

    /**
     * Changes the text on the stored comment object itself and redraws only that row. position
     * must be a valid index.
     */
    public void editOneItem(String text, int position) {
        comments.get(position).setText(text);
        notifyItemChanged(position);
    }

    public NVKComment getItem(int position) {
        return this.comments.get(position);
    }

    @Override
    public int getItemCount() {
        return this.comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null is the progress row placed by addLoadingItem.
        return comments.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Progress rows need no binding, so only comment holders are filled.
        if (holder instanceof CommentViewHolder) {

            if (comments.size() > 0 && position < comments.size()) {
                final CommentViewHolder commentHolder = (CommentViewHolder) holder;
                final NVKComment comment = comments.get(position);
                commentHolder.commentUserName.setText(comment.get_author().getDisplayName());
                commentHolder.commentText.setText(comment.getText());
                commentHolder.commentTime.setText(AppUtils.formatRelativeTime(comment.getuCreated(), comment.getjCreated()));
                String imageUrl = AppUtils.getImageUrl(mContext, "user", comment.get_author().get_id(), "200");
                NVKUser user = comment.get_author();
                // Stops any avatar load still running for the comment this recycled holder showed
                // before, so a late bitmap cannot land in the reused row.
                Glide.with(mContext).clear(commentHolder.avatarTarget);
                if (user.hasAvatar()) {

                    // The image is pushed straight into the view from onResourceReady(), since the view holder's
                    // image view is not a Glide view target.
                    Target<Bitmap> target = new Target<Bitmap>() {
                        // Kept so that Glide can find this target's request again through
                        // getRequest.
                        private Request request;

                        @Override
                        public void getSize(SizeReadyCallback cb) {
                            // Asks Glide for the original image size
                            cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                        }

                        @Override
                        public void removeCallback(com.bumptech.glide.request.target.SizeReadyCallback cb) {

                        }

                        @Override
                        public void onStop() {

                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            // Shows the default avatar given as the placeholder below while the
                            // download runs.
                            commentHolder.userImageView.setImageDrawable(placeholder);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // On failure the same icon, given as the error drawable, is shown.
                            commentHolder.userImageView.setImageDrawable(errorDrawable);
                        }

                        @Override
                        public void setRequest(Request request) {
                            this.request = request;
                        }

                        @Override
                        public Request getRequest() {
                            return request;
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                        @Override
                        public void onDestroy() {

                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            commentHolder.userImageView.setImageBitmap(resource);
                        }
                    };
                    // Loaded as a Bitmap because the target handles only bitmaps. dontAnimate
                    // drops any transition, and the placeholder and error use the same default
                    // avatar.
                    RequestBuilder<Bitmap> builder = Glide.with(mContext).asBitmap().load(imageUrl);
                    builder.dontAnimate().placeholder(R.drawable.large_user_avatar_icon).error(R.drawable.large_user_avatar_icon).into(target);
                    // Stored on the holder so that the next bind of this holder clears this
                    // request first.
                    commentHolder.avatarTarget = target;

                } else {
                    // Authors without an avatar get the default icon directly, which also replaces
                    // any image left from an earlier row.
                    commentHolder.userImageView.setImageResource(R.drawable.large_user_avatar_icon);

                }

                // Non-premium rows reset the ring width to 0, because the recycled holder may have
                // drawn a premium row before.
                if (user.isPremium()) {
                    commentHolder.userImageView.setBorderWidth((int) mContext.getResources().getDimension(R.dimen.circular_image_border_width));
                    commentHolder.userImageView.setBorderColor(mContext.getResources().getColor(R.color.colorPremium));
                } else {
                    commentHolder.userImageView.setBorderWidth(0);
                }


                // Set again on every bind. The position passed to the listener comes from
                // getAdapterPosition at click time, not from this bind's argument.
                if (itemClickListener != null) {
                    commentHolder.setOnClickListener(new CommentViewHolder.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            itemClickListener.onItemClick(v, position);
                        }
                    });
                }
                if (itemLongClickListener != null) {
                    commentHolder.setOnLongClickListener(new CommentViewHolder.OnItemLongClickListener() {
                        @Override
                        public void onItemLongClick(View v, int position) {
                            itemLongClickListener.onItemLongClick(v, position);
                        }
                    });
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        mContext = parent.getContext();
        RecyclerView.ViewHolder vh;
        // Any type other than VIEW_ITEM gets the progress layout, and VIEW_PROG is the only other
        // type returned.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_list_row, parent, false);
            vh = new CommentViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_row, parent, false);
            vh = new LoadingViewHolder2(v);
        }
        return vh;
    }

    /**
     * Removes the progress row only when it is the last entry. After the removal, size equals the
     * old last index. Example: 11 entries with a null at index 10 become 10, and index 10 is
     * reported as removed.
     */
    public void removeLoadingItem() {
        if (this.comments.size() > 0) {
            if (this.comments.get(this.comments.size() - 1) == null) {
                this.comments.remove(comments.size() - 1);
                notifyItemRemoved(comments.size());
            }
        }
    }

    /**
     * Also rebinds the rows after the removed one, because their positions moved down by one.
     */
    public void removeOneItem(int position) {
        this.comments.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    /**
     * Must follow each finished page load: it clears the loading flag so that scrolling can
     * request again, and it drops the progress row.
     */
    public void setLoaded() {
        loading = false;
        removeLoadingItem();
    }

    public void setLoadingEnabled(boolean enabled) {
        loadingEnabled = enabled;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Swaps the list reference and redraws every row.
     */
    public void updateData(ArrayList<NVKComment> newData) {
        this.comments = newData;
        notifyDataSetChanged();
    }

    /**
     * Stores the new list but signals only one insertion at index 0, so it matches a list that
     * gained exactly one comment at its start.
     */
    public void updateDataAdded(ArrayList<NVKComment> newData) {
        this.comments = newData;
        notifyItemInserted(0);
    }

    /**
     * No scroll listener is attached and no long-click listener is set, so this adapter never
     * pages.
     */
    public CommentsRecyclerViewAdapter(ArrayList<NVKComment> comments, CommentViewHolder.OnItemClickListener clickListener) {
        this.comments = comments;
        this.itemClickListener = clickListener;
    }

    /**
     * Starts with an empty list. Paging is wired only when shouldLoadMore is true and the
     * RecyclerView already has a LinearLayoutManager; otherwise no page is ever requested.
     */
    public CommentsRecyclerViewAdapter(RecyclerView recyclerView, boolean shouldLoadMore, CommentViewHolder.OnItemClickListener
            itemClickListener,
                                       CommentViewHolder.OnItemLongClickListener itemLongClickListener) {
        this.comments = new ArrayList<>();
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        if (shouldLoadMore) {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                recyclerView.addOnScrollListener(new LoadMoreScrollListener(this, layoutManager));
            }
        }
    }


    /**
     * Once the page has arrived, setLoaded has to be called, or loading stays true and no later
     * page is requested.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    static class LoadingViewHolder2 extends RecyclerView.ViewHolder {

        public LoadingViewHolder2(View v) {
            super(v);
            ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }

    /**
     * Tapping the name or the avatar fires the click listener. A long press anywhere on the row
     * fires the long-click listener.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView commentUserName;
        TextView commentText;
        TextView commentTime;
        CircleImageView userImageView;
        /**
         * The last Glide target used for this holder's avatar, so that binding can clear it before
         * reuse.
         */
        Target<Bitmap> avatarTarget;
        private OnItemClickListener clickListener;
        private OnItemLongClickListener longClickListener;

        public CommentViewHolder(View itemView) {
            super(itemView);
            commentUserName = itemView.findViewById(R.id.textViewCommentUserName);
            commentText = itemView.findViewById(R.id.textViewCommentText);
            commentTime = itemView.findViewById(R.id.textViewFavDate);
            userImageView = itemView.findViewById(R.id.civProfileImage);

            commentUserName.setOnClickListener(this);
            userImageView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed or a layout is pending.
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(view, getAdapterPosition());
            }
            // Returning false reports the long press as not handled.
            return false;
        }

        public void setOnClickListener(OnItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void setOnLongClickListener(OnItemLongClickListener longClickListener) {
            this.longClickListener = longClickListener;
        }

        public interface OnItemClickListener {
            void onItemClick(View v, int position);
        }

        public interface OnItemLongClickListener {
            void onItemLongClick(View v, int position);
        }
    }
}
