/*
 * Confirms and deletes one comment. The Delete button sends an HTTP DELETE for the comment. On
 * success the comment's row leaves the adapter, the dialog closes and an optional listener
 * receives the deleted id. A failure brings back the button and shows an error toast. The adapter
 * and the row index come from setAdapterInfo and are used only after the server confirms.
 */
package com.pelvirio.Solreto.mainActivity.comments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKComment;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import org.apache.http.Header;

/**
 * Dialog asking to confirm deletion of one comment; setComment and setAdapterInfo must be called
 * before it is shown. A dialog recreated without its comment is dismissed.
 */
public class DeleteCommentDialogFragment extends DialogFragment implements View.OnClickListener {
    private Button deleteButton;
    private Button cancelButton;
    private ProgressBar deleteProgressBar;
    private TextView deleteTextView;
    private NVKComment comment;
    /**
     * The row index within the adapter list, passed to removeOneItem after a successful delete.
     */
    private int position;
    /**
     * Created in onCreateDialog, so the click handler relies on the dialog having been built.
     */
    private ApiClient client;
    private CommentsRecyclerViewAdapter adapter;
    private OnCommentDeletedListener commentDeleteListener;

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.buttonDelete:
                // Without a network nothing is sent and the dialog stays open.
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), R.string.need_internet_connection, Toast.LENGTH_SHORT).show();
                } else {
                    // Hiding the button while the request runs keeps it from being sent twice.
                    deleteButton.setVisibility(View.GONE);
                    deleteProgressBar.setVisibility(View.VISIBLE);

                    // Deletes by comment id under the comments path. The response body is not
                    // read.
                    client.sendDelete("comments/" + comment.get_id(), new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                            // position is the index given to setAdapterInfo, and the row is
                            // removed before the dialog closes.
                            adapter.removeOneItem(position);
                            dismiss();
                            // The fragment may already be detached when the response arrives, so
                            // toasts show only while an activity is attached.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), R.string.comment_deleted_successful, Toast.LENGTH_SHORT).show();
                            }
                            if (commentDeleteListener != null) {
                                commentDeleteListener.onCommentDeleted(comment.get_id());
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                            // Brings the button back so the user can retry.
                            deleteButton.setVisibility(View.VISIBLE);
                            deleteProgressBar.setVisibility(View.GONE);
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.oops_error_occured), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
                break;
            case R.id.buttonCancel:
                this.dismiss();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Returns an empty dialog so that no view lookups run and no id is read for a missing
        // comment.
        if (comment == null) {
            dismiss();
            return builder.create();
        }

        View alertDialogView = inflater.inflate(R.layout.delete_comment_confirmation_dialog, null);
        deleteButton = (Button) alertDialogView.findViewById(R.id.buttonDelete);
        cancelButton = (Button) alertDialogView.findViewById(R.id.buttonCancel);
        deleteProgressBar = (ProgressBar) alertDialogView.findViewById(R.id.progressBarDelete);
        deleteTextView = (TextView) alertDialogView.findViewById(R.id.textViewDeleteCommentText);

        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The message and the title are fixed string literals rather than resources.
        deleteTextView.setText("\u0622\u06cc\u0627 \u0645\u0627\u06cc\u0644\u06cc\u062f \u0627\u06cc\u0646 \u0646\u0638\u0631 \u062d\u0630\u0641 \u0634\u0648\u062f\u061f");
        client = new ApiClient(getActivity());
        builder.setTitle("\u062d\u0630\u0641 \u0646\u0638\u0631");
        builder.setView(alertDialogView);
        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A tap outside the dialog closes it.
        getDialog().setCanceledOnTouchOutside(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * position must still index this comment in the adapter's list when the delete succeeds.
     */
    public void setAdapterInfo(CommentsRecyclerViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void setComment(NVKComment comment) {
        this.comment = comment;
    }

    public void setCommentDeleteListener(OnCommentDeletedListener listener) {
        this.commentDeleteListener = listener;
    }

    /**
     * Receives the server id of a comment after it has been deleted and its row removed.
     */
    public interface OnCommentDeletedListener {
        void onCommentDeleted(String commentId);
    }
}
