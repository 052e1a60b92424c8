/*
 * Non-cancelable dialog that asks for a username, checks it locally, then asks SessionManager to
 * define it off the main thread. The result comes back on the main thread. Success dismisses the
 * dialog, a false result shows a name-taken error, and an error is tracked and shows a generic
 * message. The confirm button is disabled while a request is pending and re-enabled on either
 * failure path. sessionManager must be injected before confirm is tapped.
 */
package com.norretor.apps.iq_test.home.dialogs;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;

import com.norretor.apps.iq_test.R;
import com.norretor.apps.iq_test.core.dialogs.CustomDialog;
import com.norretor.apps.iq_test.core.views.FontCache;
import com.norretor.apps.iq_test.data.managers.SessionManager;
import com.norretor.apps.iq_test.tracking.AppTracker;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChooseUsernameDialog extends CustomDialog implements View.OnClickListener {

    /**
     * Filled by field injection through ChooseUsernameDialog_MembersInjector, and null until that
     * runs.
     */
    @Inject
    SessionManager sessionManager;

    private TextInputLayout usernameLayout;

    private View confirmButton;

    public ChooseUsernameDialog(Context context) {
        // Built non-cancelable, so the dialog stays open until onUsernameDefined dismisses it
        // after a successful definition.
        super(new Builder<>(context).cancelable(false));
        initializeDialog(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_define_username;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_username:
                validateUsername();
                break;

            default:
        }
    }

    private void initializeDialog(Context context) {
        usernameLayout = (TextInputLayout) getDialog().findViewById(R.id.username);
        usernameLayout.setTypeface(FontCache.get("fonts/ptsans.ttf", context));

        confirmButton = getDialog().findViewById(R.id.confirm_username);
        confirmButton.setOnClickListener(this);
    }

    private void validateUsername() {
        // Lower-cased before any check, so "Bob" and "bob" are requested as the same name.
        String username = usernameLayout.getEditText().getText().toString().toLowerCase();
        if (TextUtils.isEmpty(username)) {
            usernameLayout.setError(getDialog().getContext().getString(R.string.error_enter_username));
        } else if (!validateUsername(username)) {
            usernameLayout.setError(getDialog().getContext().getString(R.string.error_invalid_username));
        } else {
            // Disabled so repeated taps cannot start overlapping requests; both result callbacks
            // re-enable it except on success.
            confirmButton.setEnabled(false);
            // Work runs on the io scheduler, and results are delivered on the main thread because
            // both callbacks update views.
            sessionManager.defineUsername(username)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            definedSuccessfully -> onUsernameDefined(definedSuccessfully),
                            throwable -> onErrorDefiningUsername(throwable)
                    );
        }
    }

    final void onUsernameDefined(boolean definedSuccessfully) {
        if (definedSuccessfully) {
            dismiss();
        } else {
            confirmButton.setEnabled(true);
            // Reads the raw field text rather than the lower-cased value, so the error quotes
            // exactly what the user typed.
            String username = usernameLayout.getEditText().getText().toString();
            String errorMsg = getDialog().getContext().getString(R.string.error_username_exists, username);
            usernameLayout.setError(errorMsg);
        }
    }

    final void onErrorDefiningUsername(Throwable throwable) {
        AppTracker.trackException(throwable);

        confirmButton.setEnabled(true);
        String errorMsg = getDialog().getContext().getString(R.string.error_message);
        usernameLayout.setError(errorMsg);
    }

    /**
     * Rejects any name containing '.', '#', '$', '[' or ']'. For example, "a.b" fails and "a_b"
     * passes. An empty string passes here, which is why the caller checks for emptiness first.
     */
    private boolean validateUsername(String username) {
        return !(username.contains(".") || username.contains("#") || username.contains("$")
                || username.contains("[") || username.contains("]"));
    }
}
