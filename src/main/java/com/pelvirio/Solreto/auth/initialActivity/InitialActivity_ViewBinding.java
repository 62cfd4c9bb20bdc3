/*
 * Binds the initial screen's views to an activity and routes their events to it. The constructor
 * looks up each required view by id, stores the cast view in the activity's field, and attaches a
 * listener that forwards to an activity method; unbind reverses this. The binding keeps its own
 * references to the listened views so it can strip their listeners after the activity's fields are
 * nulled. Calls must run construct, then unbind once, on the UI thread.
 */
package com.pelvirio.Solreto.auth.initialActivity;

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

public class InitialActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the binding as already cleared.
   */
  private InitialActivity target;

  private View phoneView;

  private View countryCodeView;

  private View emailLoginView;

  private View tLoginView;

  private View registerView;

  @UiThread
  public InitialActivity_ViewBinding(final InitialActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time, using the quoted description, if the layout lacks this
    // id, so a renamed id shows up immediately rather than as a later null.
    target.registerProgressBar = Utils.findRequiredView(source, R.id.register_progress_bar, "field 'registerProgressBar'");
    view = Utils.findRequiredView(source, R.id.phone, "field 'phoneEditText', method 'onEditorAction', and method 'onFocusChange'");
    target.phoneEditText = Utils.castView(view, R.id.phone, "field 'phoneEditText'", EditText.class);
    phoneView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Only the action id reaches the activity, and its boolean decides whether the editor
        // action is consumed.
        return target.onEditorAction(p1);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.countryCode, "field 'countryCodeEditText' and method 'onTouch'");
    target.countryCodeEditText = Utils.castView(view, R.id.countryCode, "field 'countryCodeEditText'", EditText.class);
    countryCodeView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // Returning the activity's result decides whether the touch is consumed before the field
        // handles it.
        return target.onTouch(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "field 'registerButton' and method 'onClick'");
    target.registerButton = Utils.castView(view, R.id.register, "field 'registerButton'", Button.class);
    registerView = view;
    // The three buttons share target.onClick, so the activity must tell them apart by the clicked
    // view; the debouncing listener drops clicks that follow too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emailLogin, "field 'emailLoginButton' and method 'onClick'");
    target.emailLoginButton = Utils.castView(view, R.id.emailLogin, "field 'emailLoginButton'", Button.class);
    emailLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tLogin, "field 'tLoginButton' and method 'onClick'");
    target.tLoginButton = Utils.castView(view, R.id.tLogin, "field 'tLoginButton'", Button.class);
    tLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InitialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a second unbind call hits the exception above instead of touching views
    // that are already released.
    this.target = null;

    // Activity fields are nulled first, then listeners are removed through the binding's own view
    // references, which stay valid after those fields are gone.
    target.registerProgressBar = null;
    target.phoneEditText = null;
    target.countryCodeEditText = null;
    target.registerButton = null;
    target.emailLoginButton = null;
    target.tLoginButton = null;

    ((TextView) phoneView).setOnEditorActionListener(null);
    phoneView.setOnFocusChangeListener(null);
    phoneView = null;
    countryCodeView.setOnTouchListener(null);
    countryCodeView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    emailLoginView.setOnClickListener(null);
    emailLoginView = null;
    tLoginView.setOnClickListener(null);
    tLoginView = null;
  }
}
