/*
 * Shows a list of users with avatar, name and follower count, and loads more pages as the user
 * scrolls near the end. When paging is enabled and the RecyclerView uses a LinearLayoutManager, a
 * scroll listener adds a null placeholder row and calls the load-more listener. The caller then
 * calls setLoaded, which clears the loading flag and removes the placeholder. Null entries render
 * as a progress row; others render as a UserViewHolder whose avatar Glide loads into a custom
 * target kept on the holder.
 */
package com.pelvirio.Solreto.mainActivity.home.Adapter;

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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKUser;
import com.pelvirio.Solreto.mainActivity.artists.Adapter.ViewHolders.ArtistsRecyclerViewAdapterLoadingViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class UsersRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * View type codes; getItemViewType chooses between them only by whether the entry is null.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    /**
     * Load-more fires once the last visible position is within this many rows of the end.
     */
    private int visibleThreshold = 4;
    private int lastVisibleItem, totalItemCount;
    /**
     * Blocks repeated load-more calls while a page is pending; set by the scroll listener and
     * cleared only by setLoaded.
     */
    private boolean loading = false;
    /**
     * Checked on every scroll, so setLoadingEnabled can stop or resume paging after construction.
     * The constructor parameter of the same name only decides whether the scroll listener is
     * attached at all.
     */
    private boolean loadingEnabled = true;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Captured in onCreateViewHolder and used by onBindViewHolder for Glide, resources and colors,
     * so it is set before any bind.
     */
    private Context mContext;

    private ArrayList<NVKUser> users = new ArrayList<>( );
    private UserViewHolder.OnItemClickListener itemClickListener;
    private UserViewHolder.OnItemLongClickListener itemLongClickListener;

    public UsersRecyclerViewAdapter ( RecyclerView recyclerView , boolean loadingEnabled , UserViewHolder.OnItemClickListener itemClickListener , UserViewHolder.OnItemLongClickListener itemLongClickListener )
    {
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;

        if ( loadingEnabled )
        {
            // With any other layout manager no scroll listener is attached and paging never
            // triggers.
            if ( recyclerView.getLayoutManager ( ) instanceof LinearLayoutManager )
            {
                final LinearLayoutManager linearLayoutManager = ( LinearLayoutManager ) recyclerView.getLayoutManager ( );

                recyclerView.addOnScrollListener ( new RecyclerView.OnScrollListener ( )
                {
                    @Override
                    public void onScrolled ( RecyclerView recyclerView , int dx , int dy )
                    {
                        super.onScrolled ( recyclerView , dx , dy );

                        totalItemCount = linearLayoutManager.getItemCount ( );
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition ( );

                        // Example: with 20 items and last visible position 16, 20 <= 16 + 4 holds
                        // and a load starts; at position 15 it keeps waiting.
                        if ( UsersRecyclerViewAdapter.this.loadingEnabled && ! loading && totalItemCount <= ( lastVisibleItem + visibleThreshold ) )
                        {
                            if ( onLoadMoreListener != null )
                            {
                                addLoadingItem ( );
                                onLoadMoreListener.onLoadMore ( );
                            }
                            // Set even when no listener is registered, so nothing triggers again
                            // until setLoaded runs.
                            loading = true;
                        }
                    }
                } );

            }
        }
    }

    public void addLoadingItem ( )
    {
        // A null entry marks the loading row; getItemViewType turns it into VIEW_PROG, and
        // removeLoadingItem looks for it at the end.
        users.add ( null );
        notifyItemInserted ( users.size ( ) - 1 );
    }

    public NVKUser getItem ( int position )
    {
        // Returns null for the loading row.
        return users.get ( position );
    }

    @Override
    public int getItemCount ( )
    {
        return users.size ( );
    }

    @Override
    public int getItemViewType ( int position )
    {
        return users.get ( position ) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public void onBindViewHolder ( final RecyclerView.ViewHolder holder , int position )
    {

        if ( holder instanceof UserViewHolder )
        {
            if ( users.size ( ) > 0 && position < users.size ( ) )
            {
                final UserViewHolder userHolder = ( UserViewHolder ) holder;
                NVKUser user = users.get ( position );
                // A recycled holder may still carry a pending or finished avatar load from its
                // previous position; clearing it keeps that result out of this row's image view.
                if ( userHolder.avatarTarget != null )
                {
                    Glide.with ( mContext ).clear ( userHolder.avatarTarget );
                    userHolder.avatarTarget = null;
                }
                String imageUrl = com.pelvirio.Solreto.utils.Utils.AppUtils.getImageUrl ( mContext , "user" , user.get_id ( ) , "140" );

                if ( user.hasAvatar ( ) )
                {
                    // A custom target sets the bitmap directly into the holder's image view; the
                    // holder keeps it so a rebind clears the earlier load.
                    Target target = new Target<Bitmap> ( )
                    {
                        private Request avatarRequest;

                        @Override
                        public void onResourceReady ( @NonNull Bitmap resource , @Nullable Transition<? super Bitmap> transition )
                        {
                            userHolder.userImageView.setImageBitmap ( resource );
                        }

                        @Override
                        public void getSize ( @NonNull SizeReadyCallback cb )
                        {
                            // Load the image at its original size
                            cb.onSizeReady ( Target.SIZE_ORIGINAL , Target.SIZE_ORIGINAL );
                        }

                        @Override
                        public void onStop ( )
                        {
                        }

                        @Override
                        public void removeCallback ( @NonNull SizeReadyCallback cb )
                        {
                        }

                        @Override
                        public void setRequest ( @Nullable Request request )
                        {
                            // Stores the request Glide ties to this target, which getRequest hands
                            // back when Glide clears or reuses the target.
                            this.avatarRequest = request;
                        }

                        @Override
                        public void onDestroy ( )
                        {
                        }

                        @Override
                        public void onLoadStarted ( @Nullable Drawable drawable )
                        {
                        }

                        @Override
                        public void onLoadFailed ( @Nullable Drawable drawable )
                        {
                        }

                        @Override
                        @Nullable
                        public Request getRequest ( )
                        {
                            return avatarRequest;
                        }

                        @Override
                        public void onLoadCleared ( @Nullable Drawable drawable )
                        {
                        }

                        @Override
                        public void onStart ( )
                        {
                        }
                    };

                    // Uses the same drawable for placeholder and error, so a failed load looks the
                    // same as one still in progress.
                    RequestBuilder userImage = Glide.with ( mContext )
                            .asBitmap ( )
                            .load ( imageUrl )
                            .dontAnimate ( )
                            .placeholder ( 2131231375 )
                            .error ( 2131231375 );

                    // Stored before the load starts so the next bind of this holder can clear it.
                    userHolder.avatarTarget = target;
                    userImage.into ( target );

                }
                else
                {
                    // Users without an avatar get the default image set directly, with no Glide
                    // request.
                    userHolder.userImageView.setImageResource ( 2131231375 );
                }

                if ( user.isPremium ( ) )
                {
                    // getDimension returns pixels as a float; the cast truncates it to whole
                    // pixels.
                    int pixels = ( int ) mContext.getResources ( ).getDimension ( 2131165454 );
                    userHolder.userImageView.setBorderWidth ( pixels );
                    userHolder.userImageView.setBorderColor ( ContextCompat.getColor ( mContext , 2131099676 ) );
                }
                else
                {
                    // Reset explicitly because a recycled holder may still carry the border from a
                    // premium user.
                    userHolder.userImageView.setBorderWidth ( 0 );
                }

                userHolder.nameTextView.setText ( user.getDisplayName ( ) );
                // Appends a fixed text label after the follower count.
                userHolder.followersTextView.setText ( user.getFollowersNum ( ) + " دنبال کننده" );

                if ( itemClickListener != null )
                {
                    // Each bind installs a wrapper that forwards to the adapter's listener. The
                    // position passed on is the holder's adapter position at click time, not the
                    // position bound here.
                    userHolder.setOnClickListener ( new UserViewHolder.OnItemClickListener ( ) {
                        @Override
                        public void onItemClick ( View view , int position )
                        {
                            itemClickListener.onItemClick ( view , position );
                        }
                    } );
                }

                if ( itemLongClickListener != null )
                {
                    userHolder.setOnLongClickListener ( new UserViewHolder.OnItemLongClickListener ( ) {
                        @Override
                        public void onItemLongClick ( View view , int position )
                        {
                            itemLongClickListener.onItemLongClick ( view , position );
                        }
                    } );
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder ( ViewGroup parent , int viewType )
    {
        RecyclerView.ViewHolder holder;
        mContext = parent.getContext ( );

        if ( viewType == VIEW_ITEM )
        {
            View itemView = LayoutInflater.from ( parent.getContext ( ) ).inflate ( 2131493211 , parent , false );
            holder = new UserViewHolder ( itemView );

        }
        else
        {
            // Any view type other than VIEW_ITEM gets the loading row holder from the artists
            // package.
            View itemView = LayoutInflater.from ( parent.getContext ( ) ).inflate ( 2131493005 , parent , false );
            holder = new ArtistsRecyclerViewAdapterLoadingViewHolder ( itemView );

        }
        return holder;
    }



    public void removeLoadingItem ( )
    {
        // Removes only a trailing null, so calling it when no loading row is present changes
        // nothing.
        if ( users.size ( ) > 0 && users.get ( users.size ( ) - 1 ) == null )
        {
            users.remove ( users.size ( ) - 1 );
            // After removal the size equals the removed index: with 11 entries and the null at
            // index 10, the list shrinks to 10 and position 10 is reported removed.
            notifyItemRemoved ( users.size ( ) );
        }
    }

    public void setLoaded ( )
    {
        loading = false;
        // Clears the flag so the next near-end scroll can trigger again, then drops the
        // placeholder if it is still the last entry.
        removeLoadingItem ( );
    }

    public void setLoadingEnabled ( boolean loadingEnabled )
    {
        this.loadingEnabled = loadingEnabled;
    }

    public void setOnLoadMoreListener ( OnLoadMoreListener onLoadMoreListener )
    {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void updateData ( ArrayList<NVKUser> users )
    {
        // Replaces the list reference rather than copying it; the passed list becomes the one
        // addLoadingItem and removeLoadingItem modify.
        this.users = users;
        notifyDataSetChanged ( );
    }

    public interface OnLoadMoreListener
    {
        void onLoadMore ( );
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener , View.OnLongClickListener
    {
        TextView nameTextView, followersTextView;
        CircleImageView userImageView;
        /**
         * Kept so the next bind can cancel this holder's load through Glide's clear.
         */
        Target<?> avatarTarget;

        private OnItemClickListener clickListener;
        private OnItemLongClickListener longClickListener;

        public UserViewHolder ( @NonNull View itemView )
        {
            super ( itemView );
            nameTextView = itemView.findViewById ( R.id.userText );
            userImageView = itemView.findViewById ( R.id.userImage );
            followersTextView = itemView.findViewById ( R.id.followersText );

            itemView.setOnClickListener ( this );
            itemView.setOnLongClickListener ( this );
        }

        @Override
        public void onClick ( View v )
        {
            if ( clickListener != null )
            {
                // Read at click time, so it reflects moves since binding; RecyclerView reports
                // NO_POSITION if the item has been removed.
                clickListener.onItemClick ( v , getAdapterPosition ( ) );
            }
        }

        @Override
        public boolean onLongClick ( View v )
        {
            if ( longClickListener != null )
            {
                longClickListener.onItemLongClick ( v , getAdapterPosition ( ) );
            }
            // Returns false, so the long press is not marked as consumed.
            return false;
        }

        public void setOnClickListener ( OnItemClickListener clickListener )
        {
            this.clickListener = clickListener;
        }

        public void setOnLongClickListener ( OnItemLongClickListener longClickListener )
        {
            this.longClickListener = longClickListener;
        }

        public interface OnItemClickListener
        {
            void onItemClick ( View view , int position );
        }

        public interface OnItemLongClickListener
        {
            void onItemLongClick ( View view , int position );
        }

    }
}
