/*
 * Displays a mixed list of albums, playlists, radios, videos, genres and artists in one
 * RecyclerView by mapping each item's runtime class to a view type. getItemViewType picks the type
 * from the item's class, and onCreateViewHolder inflates a layout and wraps it in the holder for
 * that type. onBindViewHolder then hands the raw item, its position and the shared click listener
 * to that holder. The item list is held by reference, so later changes the caller makes to it are
 * what the adapter shows.
 */
package com.pelvirio.Solreto.mainActivity.home.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvirio.Solreto.base.BaseViewHolder;
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.data.model.Entities.NVKGenre;
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist;
import com.pelvirio.Solreto.data.model.Entities.NVKRadio;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.mainActivity.home.Adapter.ViewHolders.AlbumViewHolder;
import com.pelvirio.Solreto.mainActivity.home.Adapter.ViewHolders.ArtistViewHolder;
import com.pelvirio.Solreto.mainActivity.home.Adapter.ViewHolders.GenreViewHolder;
import com.pelvirio.Solreto.mainActivity.home.Adapter.ViewHolders.PlaylistViewHolder;
import com.pelvirio.Solreto.mainActivity.home.Adapter.ViewHolders.RadioViewHolder;
import com.pelvirio.Solreto.mainActivity.home.Adapter.ViewHolders.VideoViewHolder;

import java.util.List;

public class DynamicHomeChildItemAdapter extends RecyclerView.Adapter<BaseViewHolder>
{

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; the two
     * must stay in step, and each value must be distinct.
     */
    private static final int TYPE_ALBUM = 0;
    private static final int TYPE_PLAYLIST = 1;
    private static final int TYPE_RADIO = 2;
    private static final int TYPE_VIDEO = 3;
    private static final int TYPE_GENRE = 4;
    private static final int TYPE_ARTIST = 5;

    private List<Object> items;
    private BaseViewHolder.OnItemClickListener clickListener;
    /**
     * Taken from the parent view group each time a holder is created, and used only for inflating.
     */
    private Context mContext;

    @Override
    public int getItemCount ( )
    {
        // A null list counts as empty, so RecyclerView asks for no positions and getItemViewType
        // never reads from it.
        return items != null ? items.size ( ) : 0;
    }

    @Override
    public int getItemViewType ( int position )
    {
        // Tests classes in a fixed order and returns on the first match; an object of any other
        // class maps to -1, which reaches the default branch of onCreateViewHolder.
        if ( items.get ( position ) instanceof NVKAlbum )
        {
            return TYPE_ALBUM;
        }
        else if ( items.get ( position ) instanceof NVKPlaylist )
        {
            return TYPE_PLAYLIST;
        }
        else if ( items.get ( position ) instanceof NVKRadio )
        {
            return TYPE_RADIO;
        }
        else if ( items.get ( position ) instanceof NVKVideo )
        {
            return TYPE_VIDEO;
        }
        else if ( items.get ( position ) instanceof NVKGenre )
        {
            return TYPE_GENRE;
        }
        else if ( items.get ( position ) instanceof NVKArtist )
        {
            return TYPE_ARTIST;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder ( BaseViewHolder holder , int position )
    {
        // The holder receives the item as a plain Object, so it must match the holder created for
        // this position's view type.
        holder.bind ( items.get ( position ) , position );
        // Set on every bind because holders are recycled across positions; with the one-argument
        // constructor this passes null.
        holder.setOnClickListener ( clickListener );
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder ( @NonNull ViewGroup viewGroup , int viewType )
    {
        BaseViewHolder holder = null;
        mContext = viewGroup.getContext ( );
        switch ( viewType )
        {
            case TYPE_ALBUM:
                // Inflated with attachToRoot false so RecyclerView adds the view itself, while the
                // parent still supplies layout parameters.
                View albumItemView = LayoutInflater.from ( mContext ).inflate ( 2131492898 , viewGroup , false );
                holder = new AlbumViewHolder ( albumItemView );
                break;
            case TYPE_PLAYLIST:
                View playlistItemView = LayoutInflater.from ( mContext ).inflate ( 2131493135 , viewGroup , false );
                holder = new PlaylistViewHolder ( playlistItemView );
                break;
            case TYPE_RADIO:
                View radioItemView = LayoutInflater.from ( mContext ).inflate ( 2131493155 , viewGroup , false );
                holder = new RadioViewHolder ( radioItemView );
                break;
            case TYPE_VIDEO:
                View videoItemView = LayoutInflater.from ( mContext ).inflate ( 2131493220 , viewGroup , false );
                holder = new VideoViewHolder ( videoItemView );
                break;
            case TYPE_GENRE:
                View genreItemView = LayoutInflater.from ( mContext ).inflate ( 2131493036 , viewGroup , false );
                holder = new GenreViewHolder ( genreItemView );
                break;
            case TYPE_ARTIST:
                View artistItemView = LayoutInflater.from ( mContext ).inflate ( 2131492925 , viewGroup , false );
                holder = new ArtistViewHolder ( artistItemView );
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * Leaves the click listener null, so holders are bound without one.
     */
    public DynamicHomeChildItemAdapter (List<Object> items)
    {
        this.items = items;
    }

    public DynamicHomeChildItemAdapter (List<Object> items , BaseViewHolder.OnItemClickListener clickListener)
    {
        this.items = items;
        this.clickListener = clickListener;
    }

}
