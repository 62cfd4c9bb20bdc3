package com.pelvirio.Solreto.mainActivity.gallery.Adapter;

import com.pelvirio.Solreto.data.remote.api.ServerHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKImage;
import com.pelvirio.Solreto.mainActivity.gallery.ImageGalleryDialogFragment;

import java.util.ArrayList;

/**
 * List of extra images. Without a listener a tap opens the full-screen gallery at the tapped
 * image, which needs rows inflated from a FragmentActivity context; with one, the tap goes to the
 * listener. In a horizontal list each image is as wide as it is high.
 */
public class AllOtherImagesAdapter extends RecyclerView.Adapter<AllOtherImagesAdapter.ImageViewHolder> {

    private final ArrayList<NVKImage> images;
    private final OnImageClickListener clickListener;

    public AllOtherImagesAdapter(ArrayList<NVKImage> images) {
        this(images, null);
    }

    public AllOtherImagesAdapter(ArrayList<NVKImage> images, OnImageClickListener clickListener) {
        // A null list becomes an empty one, so item counting and binding never meet null.
        this.images = images != null ? images : new ArrayList<>();
        this.clickListener = clickListener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_other_image, parent, false);
        // The parent handed to onCreateViewHolder is the RecyclerView itself, so this cast holds.
        RecyclerView.LayoutManager layoutManager = ((RecyclerView) parent).getLayoutManager();
        if (layoutManager != null && layoutManager.canScrollHorizontally()) {
            // The width is copied from the row layout's height, so the image comes out square only
            // when that height is a fixed size.
            view.getLayoutParams().width = view.getLayoutParams().height;
        }
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        Glide.with(holder.itemView.getContext())
                .load(ServerHost.resolve(images.get(position).getUrl()))
                .placeholder(R.drawable.album_placeholder)
                .error(R.drawable.album_placeholder)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imageView);
        // The position is read at tap time, not captured at bind time, so rows that moved since
        // binding still open the right image.
        holder.itemView.setOnClickListener(v -> openGallery(v, holder.getAdapterPosition()));
    }

    private void openGallery(View view, int position) {
        // NO_POSITION comes while the row is being removed or before the next layout; such taps
        // are ignored.
        if (position == RecyclerView.NO_POSITION) return;
        if (clickListener != null) {
            clickListener.onImageClick(position);
            return;
        }
        ImageGalleryDialogFragment galleryDialogFragment = new ImageGalleryDialogFragment();
        // The gallery keeps this same list, not a copy.
        galleryDialogFragment.updateData(images, position);
        // Needs the row's context to be a FragmentActivity; rows are inflated with the
        // RecyclerView's context.
        galleryDialogFragment.show(((FragmentActivity) view.getContext()).getSupportFragmentManager(), "imageGallery");
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public interface OnImageClickListener {
        void onImageClick(int position);
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.allOtherImageView);
        }
    }
}
