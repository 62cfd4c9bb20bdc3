/*
 * Connects the activity's annotated fields and handlers to views in a layout. The constructor
 * looks up each required view by id, stores it on the target, and installs click, editor-action
 * and touch listeners that forward to the activity's methods. The views that carry listeners are
 * kept here so unbind can remove those listeners, clear the target's fields and drop the target
 * reference.
 */
package com.pelvirio.Solreto.auth.registerPhoneActivity;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvirio.Solreto.R;

public class RegisterPhoneActivity_ViewBinding implements Unbinder {
    private RegisterPhoneActivity target;
    private View registerButtonView;
    private View countryCodeView;

    @UiThread
    public RegisterPhoneActivity_ViewBinding(final RegisterPhoneActivity target, View source) {
        this.target = target;
        View view = source;
        // The quoted text names the field, and any methods, in the error raised when a required
        // view is absent or has the wrong type.
        target.phone = Utils.findRequiredViewAsType(view, R.id.activity_named_main_edit_text_phone, "field 'phone'", EditText.class);
        View view2 = Utils.findRequiredView(view, R.id.activity_register_phone_continue_button, "field 'registerButton' and method 'onClick'");
        target.registerButton = Utils.castView(view2, R.id.activity_register_phone_continue_button, "field 'registerButton'", Button.class);
        this.registerButtonView = view2;
        // Debouncing suppresses rapid repeat clicks before they reach onClick.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.registerProgressBar = Utils.findRequiredView(view, R.id.activity_register_phone_progress_bar, "field 'registerProgressBar'");
        View view3 = Utils.findRequiredView(view, R.id.activity_register_phone_country_code, "field 'countryCodeEditText', method 'onEditorAction', and method 'onTouch'");
        target.countryCodeEditText = Utils.castView(view3, R.id.activity_register_phone_country_code, "field 'countryCodeEditText'", EditText.class);
        this.countryCodeView = view3;
        ((TextView) view3).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                // Only the action id is forwarded; the view and key event are discarded.
                return target.onEditorAction(p1);
            }
        });
        view3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                // The activity's return value decides whether the touch is consumed.
                return target.onTouch(p1);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterPhoneActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling target first means any later unbind call hits the already-cleared check and
            // throws.
            this.target = null;
            target.phone = null;
            target.registerButton = null;
            target.registerProgressBar = null;
            target.countryCodeEditText = null;
            this.registerButtonView.setOnClickListener(null);
            this.registerButtonView = null;
            ((TextView) this.countryCodeView).setOnEditorActionListener(null);
            this.countryCodeView.setOnTouchListener(null);
            this.countryCodeView = null;
        }
    }
}
