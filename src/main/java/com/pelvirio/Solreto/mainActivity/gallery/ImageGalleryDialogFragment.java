package com.pelvirio.Solreto.mainActivity.gallery;

import com.pelvirio.Solreto.data.remote.api.ServerHost;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKImage;

import java.util.ArrayList;

/**
 * Full-screen pager over a list of images of an album, artist or user, opened at a given image.
 * Each page shows its description, and a counter shows the page's place in the list.
 */
public class ImageGalleryDialogFragment extends DialogFragment {

    /**
     * Starts empty so the counter and pager work even when updateData was never called.
     */
    private ArrayList<NVKImage> images = new ArrayList<>();
    private int startPosition;

    private TextView descriptionTextView;
    private TextView counterTextView;

    /**
     * Must be called before show(); position indexes images.
     */
    public void updateData(ArrayList<NVKImage> images, int position) {
        // Keeps the caller's list, not a copy.
        this.images = images != null ? images : new ArrayList<>();
        this.startPosition = position;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only before the dialog is created, which is why it is called in
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Paints the window black behind pages that do not fill the screen.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        View view = inflater.inflate(R.layout.dialog_image_gallery, container, false);
        ViewPager viewPager = view.findViewById(R.id.imageGalleryViewPager);
        descriptionTextView = view.findViewById(R.id.imageGalleryDescriptionTextView);
        counterTextView = view.findViewById(R.id.imageGalleryCounterTextView);
        // Allowing state loss lets a tap that lands after the state is saved close the dialog
        // without throwing.
        view.findViewById(R.id.imageGalleryCloseButton).setOnClickListener(v -> dismissAllowingStateLoss());

        viewPager.setAdapter(new GalleryPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showImageInfo(position);
            }
        });
        // An out-of-range start falls back to the first image. For example, a start of 5 with 3
        // images opens at 1 / 3.
        int position = startPosition >= 0 && startPosition < images.size() ? startPosition : 0;
        viewPager.setCurrentItem(position, false);
        // setCurrentItem does not report a page that is already current (position 0 on a new
        // pager), so the info is filled here too.
        showImageInfo(position);
        return view;
    }

    private void showImageInfo(int position) {
        // With no images there are no pages. Reading item 0 would throw, so both texts are blanked
        // instead.
        if (images.isEmpty()) {
            counterTextView.setText("");
            descriptionTextView.setText("");
            return;
        }
        // The counter is 1-based: position 2 of 5 images shows "3 / 5".
        counterTextView.setText((position + 1) + " / " + images.size());
        String description = images.get(position).getDescription();
        descriptionTextView.setText(description != null ? description : "");
        // A null or empty description hides the text view entirely.
        descriptionTextView.setVisibility(description == null || description.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * One page per image; pages are image views filled by Glide.
     */
    private class GalleryPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page key is the ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(container.getContext())
                    .load(ServerHost.resolve(images.get(position).getUrl()))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
            // PagerAdapter expects instantiateItem to add the page to the container, and
            // destroyItem removes it again.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
