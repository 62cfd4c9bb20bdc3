package com.pelvirio.Solreto.auth.emailForgotPassActivity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.analytics.AnalyticsManager;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import dagger.android.support.DaggerAppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Takes an email address and has a password reset link sent to it, then returns to sign-in.
 */
public class EmailForgotPassActivity extends DaggerAppCompatActivity implements ForgotPassView {
    /**
     * Optional extra with an address to prefill.
     */
    public static final String EXTRA_EMAIL = "email";

    /**
     * DaggerAppCompatActivity fills this through ForgotPassPresenterInjector during
     * super.onCreate, before onCreate reads it.
     */
    ForgotPassPresenter presenter;

    private EditText emailEditText;
    private Button sendButton;
    private View progressBar;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Lets ViewPump intercept every view this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_forgot_pass);
        emailEditText = findViewById(R.id.email_forgot_pass_email);
        sendButton = findViewById(R.id.email_forgot_pass_button);
        progressBar = findViewById(R.id.email_forgot_pass_progress_bar);

        // The extra is optional; without it the field starts empty.
        String email = getIntent().getStringExtra(EXTRA_EMAIL);
        if (email != null) {
            emailEditText.setText(email);
        }
        sendButton.setOnClickListener(v -> send());

        // Attached only after the views are found, because the presenter's callbacks touch them.
        presenter.attachView(this);
        AnalyticsManager.getSharedInstance().trackScreen(this, "EmailForgotPass");
    }

    @Override
    protected void onDestroy() {
        // Requests are cancelled before the view is dropped, so no late result reaches a destroyed
        // activity.
        presenter.disposeRequests();
        presenter.detachView();
        super.onDestroy();
    }

    private void send() {
        // Only the address is trimmed, so an entry of spaces alone counts as empty.
        String email = emailEditText.getText().toString().trim();
        // The network check comes first, so offline users get that message even with an empty
        // field.
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(this, R.string.offline_app_message, Toast.LENGTH_LONG).show();
        } else if (email.isEmpty()) {
            showMessage(getString(R.string.email_login_enter_email));
        } else {
            presenter.sendResetEmail(email);
        }
    }

    @Override
    public void showLoading(boolean isLoading) {
        if (isLoading) {
            sendButton.setEnabled(false);
            // The label is cleared while the progress bar stands in its place; the other branch
            // restores it from resources.
            sendButton.setText("");
            progressBar.setVisibility(View.VISIBLE);
        } else {
            sendButton.setEnabled(true);
            sendButton.setText(getString(R.string.email_forgot_pass_button));
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showResetEmailSent() {
        Toast.makeText(this, R.string.email_forgot_pass_sent, Toast.LENGTH_LONG).show();
        // Closes this screen and returns to the one that opened it.
        finish();
    }
}
