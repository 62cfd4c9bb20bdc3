/*
 * Shows a list of artists in an alert dialog and reports the one the user taps. The caller passes
 * the list with updateData and a listener with setOnArtistSelectListener before the dialog is
 * shown. onCreateDialog builds the adapter from whatever list is stored at that moment, so a later
 * updateData does not reach the adapter already built. A tap reaches onClick through the adapter,
 * which closes the dialog and then hands the artist to the listener.
 */
package com.pelvirio.Solreto.mainActivity.artists;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.mainActivity.artists.Adapter.ArtistsDialogRecyclerViewAdapter;
import com.pelvirio.Solreto.utils.Utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ArtistsDialogFragment extends DialogFragment implements ArtistsDialogRecyclerViewAdapter.ArtistClickListener {

    /**
     * Tag built by LogUtils for log output from this class.
     */
    private static final String TAG = LogUtils.buildTag("ArtistsDialogFragment");
    ArtistsDialogRecyclerViewAdapter adapter;
    ArrayList<NVKArtist> artists;
    private OnArtistSelectListener listener;

    public List<NVKArtist> getData () {
        return artists;
    }

    @Override
    public void onClick(NVKArtist artist) {
        // The dialog is dismissed before the listener runs, so the listener never sees it still
        // open.
        dismiss();
        // The listener is optional; without one, a tap only closes the dialog.
        if (listener != null) {
            listener.onArtistSelected(artist);
        }
    }

    public interface OnArtistSelectListener {
        void onArtistSelected(NVKArtist artist);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with no parent because the builder's setView attaches it to the dialog.
        View rootView = inflater.inflate(2131492929, null);
        RecyclerView recyclerView = rootView.findViewById(2131296427);
        // The adapter receives the list stored by updateData; if none was stored, it receives
        // null.
        adapter = new ArtistsDialogRecyclerViewAdapter(artists);
        adapter.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        builder.setView(rootView);
        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // DialogFragment creates its dialog before calling onCreateView, so getDialog is available
        // here. The transparent window background leaves only the layout's own drawing visible.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setOnArtistSelectListener(OnArtistSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, and it is read only when the
     * dialog is created.
     */
    public void updateData(ArrayList<NVKArtist> artists) {
        this.artists = artists;
    }
}
