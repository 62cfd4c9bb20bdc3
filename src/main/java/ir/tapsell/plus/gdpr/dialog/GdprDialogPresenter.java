/*
 * Shows the consent dialog fragment on the given activity and passes the user's accept or decline
 * choice to a GdprDialogListener, handing back that same activity. Closing the dialog is not
 * reported.
 */
package ir.tapsell.plus.gdpr.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;

import ir.tapsell.plus.ConsentDialogFragment;
import ir.tapsell.plus.ConsentDialogListener;

public class GdprDialogPresenter {

    private final GdprDialogListener listener;
    private final Activity activity;

    public GdprDialogPresenter(Activity activity, GdprDialogListener listener) {
        this.listener = listener;
        this.activity = activity;
    }

    private Activity getActivity() {
        return activity;
    }

    public void showDialog() {
        FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
        // Any fragment already tagged "dialog" is removed in the same transaction, so repeated
        // calls leave one consent dialog rather than stacking them.
        Fragment prev = getActivity().getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // Because the transaction is on the back stack, pressing back reverses it.
        ft.addToBackStack(null);
        ConsentDialogFragment newFragment = new ConsentDialogFragment();
        newFragment.show(ft, "dialog");
        newFragment.setListener(new ConsentDialogListener() {
            @Override
            public void onAccepted() {
                // The listener may be null, and then the choice is dropped silently.
                if (listener != null) {
                    listener.onGdprAccepted(activity);
                }
            }

            @Override
            public void onDeclined() {
                if (listener != null) {
                    listener.onGdprDeclined(activity);
                }
            }

            @Override
            public void onClosed() {

            }
        });
    }
}
