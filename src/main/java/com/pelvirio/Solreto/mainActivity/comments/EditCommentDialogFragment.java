/*
 * Edits one comment's text. The dialog opens with the current text, and Save sends the new text as
 * a JSON body in an HTTP PUT for that comment. On success the adapter row is updated in place and
 * the dialog closes. On failure the Save button comes back and an error toast appears. A missing
 * network or empty input stops the request before anything is sent.
 */
package com.pelvirio.Solreto.mainActivity.comments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKComment;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog for changing a comment's text; setComment must be called before the dialog is created,
 * because onCreateDialog reads the comment's text. A dialog recreated without one is dismissed.
 */
public class EditCommentDialogFragment extends DialogFragment implements View.OnClickListener {
    private Button saveButton;
    private Button cancelButton;
    private EditText commentEditText;
    private ProgressBar saveProgressBar;
    private NVKComment comment;
    /**
     * The comment's index in the adapter list, given to editOneItem after the server accepts the
     * change.
     */
    private int position;
    /**
     * Built in onCreateDialog, so onClick depends on the dialog existing.
     */
    private ApiClient client;
    private CommentsRecyclerViewAdapter adapter;

    @Override
    public void onClick(View view) {

        // Save and Cancel are the only buttons wired to this listener.
        switch (view.getId()) {
            case R.id.buttonSave:
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), R.string.need_internet_connection, Toast.LENGTH_SHORT).show();
                } else {
                    // Final so that the response handler can apply the same text locally.
                    final String newText = commentEditText.getText().toString();
                    // Only an exactly empty string is refused; text made only of spaces is sent.
                    if (newText.equals("")) {
                        Toast.makeText(getActivity(), R.string.please_enter_comment_text, Toast.LENGTH_SHORT).show();
                    } else {
                        // Save is hidden while the request runs, so it cannot be pressed again.
                        saveButton.setVisibility(View.GONE);
                        saveProgressBar.setVisibility(View.VISIBLE);
                        try {
                            // The body has a single field, for example {"text":"nice"}.
                            JSONObject obj = new JSONObject();
                            obj.put("text", newText);
                            client.sendPutJson("comments/" + comment.get_id(), obj.toString(), new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                    // Only the text changes locally; nothing is read from the
                                    // server response.
                                    adapter.editOneItem(newText, position);
                                    dismiss();
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), R.string.comment_edited_successful, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                    saveButton.setVisibility(View.VISIBLE);
                                    saveProgressBar.setVisibility(View.GONE);
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), R.string.oops_error_occured, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } catch (UnsupportedEncodingException e) {

                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.buttonCancelEdit:
                this.dismiss();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Returns an empty dialog so that no view lookups or text reads run on a missing comment.
        if (comment == null) {
            dismiss();
            return builder.create();
        }

        View alertDialogView = inflater.inflate(R.layout.comment_editor_dialog, null);
        saveButton = (Button) alertDialogView.findViewById(R.id.buttonSave);
        cancelButton = (Button) alertDialogView.findViewById(R.id.buttonCancelEdit);
        commentEditText = (EditText) alertDialogView.findViewById(R.id.editTextCommentEdit);
        saveProgressBar = (ProgressBar) alertDialogView.findViewById(R.id.progressBarSave);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Pre-fills the editor so the user changes the existing text instead of retyping it.
        commentEditText.setText(comment.getText());
        client = new ApiClient(getActivity());
        // The title is a fixed string literal rather than a resource.
        builder.setTitle("\u0648\u06cc\u0631\u0627\u06cc\u0634 \u0646\u0638\u0631");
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
     * Both values must be set before Save succeeds, because the success handler uses them.
     */
    public void setAdapterInfo(CommentsRecyclerViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void setComment(NVKComment comment) {
        this.comment = comment;
    }
}
