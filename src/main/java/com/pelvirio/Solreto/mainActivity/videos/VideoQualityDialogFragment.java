/*
 * Lets the user pick a download quality for one video. The list is filled from the video's
 * download qualities; tapping an entry queues the download at that quality, archives the video if
 * it is not yet archived, and closes the dialog. setVideo must be called before the dialog is
 * shown. With no video or no qualities the list gets no adapter and only the title shows.
 */
package com.pelvirio.Solreto.mainActivity.videos;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.result.ArchiveManager;
import com.pelvirio.Solreto.data.DownloadManager.DownloadQueueManager;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.mainActivity.videos.Adapter.VideoQualityRecyclerViewAdapter;

import java.util.ArrayList;

public class VideoQualityDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set by setVideo; read only in onCreateDialog and in the item click callback.
     */
    private NVKVideo video;
    private VideoQualityRecyclerViewAdapter qualityRecyclerViewAdapter;

    @Override
    public void onClick(View v) {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = inflater.inflate(R.layout.video_quality_options, null);
        RecyclerView qualityView = (RecyclerView) view.findViewById(R.id.quality_list);
        // The list's own size does not depend on its contents, so RecyclerView can skip resizing
        // the list when items change.
        qualityView.setHasFixedSize(true);
        qualityView.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        qualityView.setLayoutManager(linearLayoutManager);

        if (video != null && video.getDownloadQualities() != null) {
            // The adapter gets a copy of the qualities, but the click looks up the quality by
            // position in the video's own list, so both lists must keep the same order.
            qualityRecyclerViewAdapter = new VideoQualityRecyclerViewAdapter(new ArrayList<>(video.getDownloadQualities()), new VideoQualityRecyclerViewAdapter.QualityViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // The download is queued first; archiving is skipped when the video already
                    // reports itself archived.
                    DownloadQueueManager.getInstance().enqueueVideo(video, video.getDownloadQualities().get(position));
                    if (!video.isArchived())
                        ArchiveManager.getInstance().archiveVideo(video, null);

                    VideoQualityDialogFragment.this.dismiss();
                }
            });
            qualityView.setAdapter(qualityRecyclerViewAdapter);
        }

        builder.setTitle("انتخاب کیفیت دانلود");
        builder.setView(view);

        return builder.create();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setVideo(NVKVideo video) {
        this.video = video;
    }
}
