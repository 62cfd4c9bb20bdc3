/*
 * Binds VerificationActivity's views by id and sends their events to its handler methods. The
 * constructor looks up each required view, casts it into the matching activity field, and keeps
 * the views that get listeners so unbind can remove those listeners later. Text changes on the
 * code field go to onTextChanged, clicks on both buttons pass through debouncing listeners to
 * onClick, and editor actions on the title view go to onEditorAction. unbind works once: it nulls
 * the activity's fields, detaches each listener, and throws if called again.
 */
package com.pelvirio.Solreto.auth.verificationActivity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvirio.Solreto.R;

public class VerificationActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind finds it null and throws.
     */
    private VerificationActivity target;

    private View verificationCodeView;
    private TextWatcher textWatcher;
    private View verificationButtonView;
    private View verificationTextViewView;
    private View resendCodeButtonView;

    @UiThread
    public VerificationActivity_ViewBinding(final VerificationActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.verification_code, "field 'verificationCode' and method 'onTextChanged'");
        target.verificationCode = Utils.castView(view, R.id.verification_code, "field 'verificationCode'", PinEditText.class);
        verificationCodeView = view;
        // Only onTextChanged is forwarded, passing the current text; the other two callbacks do
        // nothing.
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChanged(p0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(textWatcher);
        view = Utils.findRequiredView(source, R.id.verification_button, "field 'verificationButton' and method 'onClick'");
        target.verificationButton = Utils.castView(view, R.id.verification_button, "field 'verificationButton'", Button.class);
        verificationButtonView = view;
        // The debouncing listener drops a second click that comes in quick succession, so a double
        // tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without listeners are not kept here, because unbind only has to null their fields
        // on the activity.
        target.verificationProgressBar = Utils.findRequiredView(source, R.id.verification_progress_bar, "field 'verificationProgressBar'");
        view = Utils.findRequiredView(source, R.id.verification_text_view, "field 'verificationTextView' and method 'onEditorAction'");
        target.verificationTextView = Utils.castView(view, R.id.verification_text_view, "field 'verificationTextView'", TextView.class);
        verificationTextViewView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                // Only the action id is passed on, and the handler's boolean tells the TextView
                // whether the action was consumed.
                return target.onEditorAction(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.resend_code_button, "field 'resendCodeButton' and method 'onClick'");
        target.resendCodeButton = Utils.castView(view, R.id.resend_code_button, "field 'resendCodeButton'", Button.class);
        resendCodeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.countDownContainer = Utils.findRequiredView(source, R.id.count_down_container, "field 'countDownContainer'");
        target.countDownTextView = Utils.findRequiredViewAsType(source, R.id.count_down_text_view, "field 'countDownTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VerificationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.verificationCode = null;
        target.verificationButton = null;
        target.verificationProgressBar = null;
        target.verificationTextView = null;
        target.resendCodeButton = null;
        target.countDownContainer = null;
        target.countDownTextView = null;

        ((TextView) verificationCodeView).removeTextChangedListener(textWatcher);
        textWatcher = null;
        verificationCodeView = null;
        verificationButtonView.setOnClickListener(null);
        verificationButtonView = null;
        ((TextView) verificationTextViewView).setOnEditorActionListener(null);
        verificationTextViewView = null;
        resendCodeButtonView.setOnClickListener(null);
        resendCodeButtonView = null;
    }
}
