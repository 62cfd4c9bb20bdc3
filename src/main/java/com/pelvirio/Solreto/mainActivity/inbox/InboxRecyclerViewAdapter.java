/*
 * Shows a paged list of inbox messages in a RecyclerView, where a null entry in the backing list
 * stands for a loading row at the bottom. When scrolling brings the last visible row within four
 * positions of the end, the adapter appends that null row and calls the load-more listener; the
 * owner later calls setLoaded to clear the flag and drop the row. Each message row shows a title,
 * body, relative time, optional image and unread marker, plus a nested horizontal list of action
 * buttons built by ActionsAdapter. Tapping an action posts a log entry to the server and then
 * opens a payment dialog, a detail screen in MainActivity or a browser, depending on the action's
 * destination type.
 */
package com.pelvirio.Solreto.mainActivity.inbox;

import com.pelvirio.Solreto.data.remote.api.ServerHost;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKInboxMessageAction;
import com.pelvirio.Solreto.data.model.Entities.NVKUserInboxMessage;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailFragment;
import com.pelvirio.Solreto.mainActivity.artists.ArtistDetailFragment;
import com.pelvirio.Solreto.mainActivity.payment.PaymentMethodDialogFragment;
import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistDetailFragment;
import com.pelvirio.Solreto.mainActivity.videos.VideoDetailFragment;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two view types share one list: getItemViewType maps non-null entries to message rows and null
 * entries to the progress row.
 */
public class InboxRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType and checked in onCreateViewHolder to pick which layout and
     * holder to create.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private int lastVisibleItem, totalItemCount;
    /**
     * Rows from the end at which paging starts; with 20 items and last visible position 16, 20 <=
     * 16 + 4 fires a load.
     */
    private int visibleThreshold = 4;
    /**
     * Set when a load is triggered and cleared only by setLoaded, so one page request is in flight
     * at a time.
     */
    private boolean loading = false;
    /**
     * Turned off through setLoadingEnabled, which stops the scroll listener from triggering any
     * further loads.
     */
    private boolean loadingEnabled = true;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * updateData and updateDataAdded store the caller's list itself, so later changes to that list
     * show up here.
     */
    private ArrayList<NVKUserInboxMessage> mObjsArray = new ArrayList<>();
    /**
     * Taken from the parent in onCreateViewHolder; onBindViewHolder uses it for Glide and the
     * nested layout manager, which works because RecyclerView creates a holder before it binds
     * one.
     */
    private Context mContext;
    private Activity activity;
    private ApiClient client;

    /**
     * The scroll listener is attached only when canLoadMore is true and the view already has a
     * LinearLayoutManager, so the layout manager must be set before this adapter is constructed.
     */
    public InboxRecyclerViewAdapter(RecyclerView view, boolean canLoadMore, Activity activity) {
        this.activity = activity;

        if (canLoadMore) {
            // load more code
            if (view.getLayoutManager() instanceof LinearLayoutManager) {

                final LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();

                view.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // Both values are read again on every scroll event, so the threshold check
                        // always sees the current list size.
                        totalItemCount = layoutManager.getItemCount();
                        lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                        if (loadingEnabled) {
                            // The check repeats on each scroll, and the loading flag keeps it from
                            // adding a second loading row while a page is still pending.
                            if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                // End has been reached
                                if (onLoadMoreListener != null) {
                                    addLoadingItem();
                                    onLoadMoreListener.onLoadMore();
                                }
                                loading = true;
                            }
                        }
                    }
                });
            }
        }

        client = new ApiClient(this.activity);
    }

    /**
     * Builds a JSON body with the action id and the user inbox message id, then posts it to
     * "inbox/log" without waiting; the outcome is only logged, and the caller goes on regardless
     * of the result.
     */
    private void sendActionLog(String actionId, String messageId) {
        try {
            JSONObject actionObject = new JSONObject();
            actionObject.put("actionId", actionId);
            actionObject.put("userInboxMessageId", messageId);

            client.sendPostJsonBase("inbox/log", actionObject.toString(), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] header, byte[] response) {
                    LogUtils.logDebugNoop("solreto_", "send inbox action log success");
                }

                @Override
                public void onFailure(int statusCode, Header[] header, byte[] response, Throwable e) {
                    // The failure body may be null, so an empty string is logged in its place.
                    LogUtils.logDebugNoop("solreto_", "send inbox action log failed because : "
                            + (response != null ? new String(response) : ""));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void addLoadingItem() {
        // The null entry is what getItemViewType reports as the progress row, inserted at the last
        // position.
        mObjsArray.add(null);
        notifyItemInserted(mObjsArray.size() - 1);
    }

    @Override
    public int getItemCount() {
        return (mObjsArray.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Null marks the loading row added by addLoadingItem.
        return (mObjsArray.get(position) != null ? VIEW_ITEM : VIEW_PROG);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Progress holders fall through with nothing to bind, as does an empty list.
        if (holder instanceof InboxMessageViewHolder && mObjsArray.size() > 0) {

            if (position < mObjsArray.size()) {

                InboxMessageViewHolder userHolder = (InboxMessageViewHolder) holder;
                final NVKUserInboxMessage message = mObjsArray.get(position);

                userHolder.messageTitle.setText(message.get_inboxMessage().getTitle());
                userHolder.messageBody.setText(message.get_inboxMessage().getBody());
                // The relative time is formatted from both created values the message carries.
                userHolder.messageTime.setText(AppUtils.formatRelativeTime(message.getuCreated(), message.getjCreated()));

                // An empty image path hides the image view instead of loading anything.
                if (!message.get_inboxMessage().getImg().isEmpty()) {
                    userHolder.messageImageView.setVisibility(View.VISIBLE);
                    // The stored path is turned into a full address by ServerHost.resolve, and the
                    // same drawable is shown while loading and on error.
                    Glide.with(mContext)
                            .load(ServerHost.resolve(message.get_inboxMessage().getImg()))
                            .dontAnimate()
                            .placeholder(2131230907)
                            .error(2131230907)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(userHolder.messageImageView);

                } else {
                    // Holders are recycled, so this row sets the image view visibility in both
                    // branches, as do the separator, action container and seen indicator below.
                    userHolder.messageImageView.setVisibility(View.GONE);
                }

                // When the message has no actions, both the separator and the nested list are
                // hidden.
                if (message.get_inboxMessage().getActions().size() > 0) {
                    userHolder.actionsSeparator.setVisibility(View.VISIBLE);
                    userHolder.actionsContainer.setVisibility(View.VISIBLE);
                    userHolder.actionsContainer.setHasFixedSize(true);
                    userHolder.actionsContainer.setNestedScrollingEnabled(false);
                    userHolder.actionsContainer.setItemAnimator(new DefaultItemAnimator());
                    // The third argument reverses the layout, so items are laid out from the end
                    // and the first action sits at the far end of the row.
                    userHolder.actionsContainer.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true));

                    // A new ActionsAdapter is built on every bind, and its click callback captures
                    // this message so the tapped action is looked up in this message's own list.
                    ActionsAdapter actionsAdapter = new ActionsAdapter(message.get_inboxMessage().getActions(), new ActionViewHolder.OnActionClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            NVKInboxMessageAction action = message.get_inboxMessage().getActions().get(position);
                            // The log is sent before navigating, for every destination type,
                            // including one that matches none of the branches below.
                            sendActionLog(action.get_id(), message.get_id());

                            // Payment opens a dialog with the action's data, which requires the
                            // activity to be a FragmentActivity.
                            if (action.getDestType().equals("payment")) {
                                PaymentMethodDialogFragment fragment = new PaymentMethodDialogFragment();
                                fragment.setPremiumPackage(action.getDestData());
                                fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "paymentMethodDialogFragment");
                            } else {
                                // Album, playlist, video and artist all pass the action's id to a
                                // detail fragment and switch to it, which requires the activity to
                                // be a MainActivity.
                                if (action.getDestType().equals("album")) {
                                    AlbumDetailFragment fragment = new AlbumDetailFragment();
                                    fragment.setAlbumId(action.getDestId());
                                    ((MainActivity) activity).switchFragment(fragment);

                                }

                                if (action.getDestType().equals("playlist")) {
                                    PlaylistDetailFragment fragment = new PlaylistDetailFragment();
                                    fragment.setPlaylistId(action.getDestId());
                                    ((MainActivity) activity).switchFragment(fragment);
                                }

                                if (action.getDestType().equals("video")) {
                                    VideoDetailFragment fragment = new VideoDetailFragment();
                                    fragment.setVideoId(action.getDestId());
                                    ((MainActivity) (activity)).switchFragment(fragment);
                                }

                                if (action.getDestType().equals("artist")) {
                                    ArtistDetailFragment fragment = new ArtistDetailFragment();
                                    fragment.setArtistId(action.getDestId());
                                    ((MainActivity) (activity)).switchFragment(fragment);
                                }

                                if (action.getDestType().equals("link")) {
                                    // For a link, the destination id is parsed as a URI and handed
                                    // to any app that can view it.
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(action.getDestId()));
                                    activity.startActivity(browserIntent);
                                }
                            }
                        }
                    });
                    userHolder.actionsContainer.setAdapter(actionsAdapter);
                } else {
                    userHolder.actionsSeparator.setVisibility(View.GONE);
                    userHolder.actionsContainer.setVisibility(View.GONE);
                }

                // Unread messages show the indicator; seen ones hide it.
                if (message.isSeen()) {
                    userHolder.seenIndicator.setVisibility(View.GONE);
                } else {
                    userHolder.seenIndicator.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Stored here so that onBindViewHolder can reuse this context.
        mContext = parent.getContext();
        // Message rows and the progress row each inflate their own layout resource.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(2131493056, parent, false);
            vh = new InboxMessageViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(2131493005, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;

    }

    /**
     * Does nothing on an empty list or when the last entry is a message, so it can be called even
     * when no loading row was added.
     */
    public void removeLoadingItem() {
        if (mObjsArray.size() > 0) {
            if (mObjsArray.get(mObjsArray.size() - 1) == null) {
                mObjsArray.remove(mObjsArray.size() - 1);
                // After removal the size equals the index the loading row had, so that is the
                // position reported as removed.
                notifyItemRemoved(mObjsArray.size());
            }
        }
    }

    /**
     * Called by the owner once a page has arrived, re-arming the scroll trigger and dropping the
     * loading row.
     */
    public void setLoaded() {
        loading = false;
        removeLoadingItem();
    }

    /**
     * Lets the owner stop paging, for example once no more pages are left to fetch.
     */
    public void setLoadingEnabled(boolean enabled){
        loadingEnabled = enabled;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Swaps in the whole list and redraws every row.
     */
    public void updateData(ArrayList<NVKUserInboxMessage> listData) {
        this.mObjsArray = listData;
        notifyDataSetChanged();
    }

    /**
     * Swaps in the whole list but reports only one row inserted at position 0.
     */
    public void updateDataAdded(ArrayList<NVKUserInboxMessage> listData) {
        this.mObjsArray = listData;
        notifyItemInserted(0);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Holder for the loading row at the end of the list; it binds no data.
     */
    static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View v) {
            super(v);
            ProgressBar progressBar = v.findViewById(R.id.progress);
        }
    }

    /**
     * Holds the views of one message row; onClick forwards the view and the current adapter
     * position to the listener given through setOnClickListener.
     */
    public static class InboxMessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnMessageClickListener clickListener;

        TextView messageTitle;
        TextView messageBody;
        TextView messageTime;
        ImageView messageImageView;
        View seenIndicator;
        View actionsSeparator;
        RecyclerView actionsContainer;

        public InboxMessageViewHolder(View vi) {
            super(vi);
            messageTitle = vi.findViewById(R.id.messageTitle);
            messageBody = vi.findViewById(R.id.messageBody);
            messageTime = vi.findViewById(R.id.messageTime);
            messageImageView = vi.findViewById(R.id.messageImageView);
            seenIndicator = vi.findViewById(R.id.seenIndicator);
            actionsSeparator = vi.findViewById(R.id.actionsSeparator);
            actionsContainer = vi.findViewById(R.id.actionsContainer);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's position at the time of the click, not the
            // position it had when it was bound.
            clickListener.onItemClick(view, getAdapterPosition());
        }

        public void setOnClickListener(OnMessageClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public interface OnMessageClickListener {
            void onItemClick(View view, int position);
        }
    }

    /**
     * Holder for one action button; the button's clicks come to onClick, which forwards the
     * current adapter position to the listener set at bind time.
     */
    private static class ActionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        Button actionButton;
        private OnActionClickListener listener;

        public ActionViewHolder(View itemView) {
            super(itemView);
            actionButton = itemView.findViewById(R.id.actionButton);
            // The holder is registered once, at creation, while the listener it forwards to is
            // replaced on every bind.
            actionButton.setOnClickListener(this);
        }

        public void setListener(OnActionClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            this.listener.onItemClick(view, getAdapterPosition());
        }

        public interface OnActionClickListener {
            void onItemClick(View view, int position);
        }
    }

    /**
     * Non-static, so it lives inside the outer adapter; it shows one message's actions as buttons
     * and passes each tap to the listener given by onBindViewHolder.
     */
    private class ActionsAdapter extends RecyclerView.Adapter<ActionViewHolder> {
        ArrayList<NVKInboxMessageAction> actions;
        ActionViewHolder.OnActionClickListener listener;

        public ActionsAdapter(ArrayList<NVKInboxMessageAction> actions, ActionViewHolder.OnActionClickListener listener) {
            this.actions = actions;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return this.actions.size();
        }

        @Override
        public void onBindViewHolder(ActionViewHolder holder, int position) {
            NVKInboxMessageAction action = this.actions.get(position);
            holder.actionButton.setText(action.getTitle());

            // Each bind sets a new listener that passes the clicked position on to the shared
            // listener, which then reads that index from the same actions list.
            holder.setListener(new ActionViewHolder.OnActionClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    listener.onItemClick(view, position);
                }
            });
        }

        @Override
        public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The button layout is inflated with no parent, so it is not attached to the nested
            // RecyclerView at this point.
            View v = LayoutInflater.from(parent.getContext()).inflate(2131493182, null);
            return new ActionViewHolder(v);
        }
    }
}
