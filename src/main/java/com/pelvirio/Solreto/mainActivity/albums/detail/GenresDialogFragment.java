/*
 * Shows a single-choice list of genres in a dialog and reports the tapped one back. onCreateDialog
 * builds the list as a synthetic "all" entry at index 0, followed by the current session user's
 * primary genres. It marks as selected the entry that matches the genre passed to
 * setSelectedGenre, and wires each row tap to the listener from setOnSelectGenreListener. The
 * selected genre is read when the dialog is built and the listener on every tap, so both are set
 * before the dialog is shown.
 */
package com.pelvirio.Solreto.mainActivity.albums.detail;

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

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.data.model.Entities.NVKGenre;
import com.pelvirio.Solreto.mainActivity.albums.detail.adapter.GenresRecyclerViewAdapter;
import com.pelvirio.Solreto.utils.SessionData;

import java.util.ArrayList;

public class GenresDialogFragment extends DialogFragment {

    ArrayList<NVKGenre> genres;
    RecyclerView genresRecyclerView;
    GenresRecyclerViewAdapter genresAdapter;
    OnGenreSelectListener selectGenreListener;
    NVKGenre selectedGenre;

    public interface OnGenreSelectListener {
        public void onGenreSelected(NVKGenre genre);
    }

    /**
     * Matching is by title, so a genre object from elsewhere still matches. With duplicate titles
     * the loop keeps the last match. A null argument and no match both give 0, the synthetic "all"
     * row; for example, a title found only at list position 3 returns 3.
     */
    private int findSelectedGenreIndex(NVKGenre selectedGenre) {
        if (selectedGenre == null) {
            return 0;
        }
        int index = 0;

        for (int i = 0; i < genres.size(); i++) {
            if (genres.get(i).getTitle().equals(selectedGenre.getTitle())) {
                index = i;
            }
        }

        return index;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        View mView = inflater.inflate(R.layout.view_genre_select_dialog, null);

        // The list is rebuilt on every dialog creation, so the "all" entry is never added twice.
        // That entry gets only its two titles, which is enough because findSelectedGenreIndex
        // compares titles only.
        genres = new ArrayList<>();
        NVKGenre allGenre = new NVKGenre();
        allGenre.setTitle("all");
        allGenre.setTitleFa("همه سبک ها");

        genres.add(0, allGenre);

        NVKCurrentUser user = SessionData.getInstance().getCurrentUser();

        genres.addAll(user.getPrimaryGenres());

        genresRecyclerView = mView.findViewById(R.id.rv_genres);
        genresRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        genresRecyclerView.setItemAnimator(new DefaultItemAnimator());
        genresRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // specify an adapter
        genresAdapter = new GenresRecyclerViewAdapter(genres, new GenresRecyclerViewAdapter.GenreViewHolder.GenreClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A tap marks the row, hands the genre at that adapter position (index 0 is "all")
                // to the listener, then closes the dialog.
                genresAdapter.setSelectedGenreIndex(position);
                selectGenreListener.onGenreSelected(genres.get(position));
                GenresDialogFragment.this.dismiss();
            }
        });
        // The initial highlight is set on the adapter before the adapter is attached to the
        // RecyclerView.
        genresAdapter.setSelectedGenreIndex(findSelectedGenreIndex(selectedGenre));
        genresRecyclerView.setAdapter(genresAdapter);
        dialogBuilder.setView(mView);
        return dialogBuilder.create();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // In a DialogFragment onCreateDialog has already run at this point, so getDialog() returns
        // the dialog built there. Tapping outside closes it, and the transparent window background
        // leaves only the inflated layout visible.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setOnSelectGenreListener(OnGenreSelectListener selectGenreListener) {
        this.selectGenreListener = selectGenreListener;
    }

    public void setSelectedGenre(NVKGenre selectedGenre) {
        this.selectedGenre = selectedGenre;
    }
}
