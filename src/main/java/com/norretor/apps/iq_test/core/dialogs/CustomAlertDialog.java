/*
 * Alert dialog built from AlertDialogBuilder. The constructor fills the title, message and two
 * buttons of the dialog_alert layout, which CustomDialog's constructor has already set, so the
 * views can be looked up right away. A resource id of 0 hides the title or a button. A button
 * click calls that button's listener, if any, and then dismisses the dialog when auto-dismiss is
 * on or no listener was given.
 */
package com.norretor.apps.iq_test.core.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.norretor.apps.iq_test.R;

/**
 * Title, message and up to two buttons. A button without a listener only closes the dialog.
 */
public class CustomAlertDialog extends CustomDialog {

    private CustomAlertDialog(AlertDialogBuilder builder) {
        super(builder);

        TextView titleView = (TextView) getDialog().findViewById(R.id.title);
        // A title of 0 means title(...) was never called or was given 0, so the view is hidden
        // rather than left empty.
        if (builder.title != 0) {
            titleView.setText(builder.title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        TextView messageView = (TextView) getDialog().findViewById(R.id.message);
        // A null message leaves the view empty, but unlike the title it is never hidden.
        messageView.setText(builder.message);
        messageView.setGravity(builder.messageGravity);

        setUpButton(R.id.button_negative, builder.negativeButtonText, builder.negativeListener,
                builder.autoDismiss);
        setUpButton(R.id.button_positive, builder.positiveButtonText, builder.positiveListener,
                builder.autoDismiss);
    }

    private void setUpButton(int buttonId, int textId, CustomDialogButtonClickListener listener,
                             boolean autoDismiss) {
        TextView button = (TextView) getDialog().findViewById(buttonId);
        // Text id 0, the builder default when negativeButton or positiveButton was never called,
        // hides the button and gives it no click listener.
        if (textId == 0) {
            button.setVisibility(View.GONE);
            return;
        }

        button.setText(textId);
        button.setOnClickListener(view -> {
            if (listener != null) {
                listener.onDialogButtonClicked(this);
            }
            // With autoDismissOnButtonClick(false), a button that has a listener leaves the dialog
            // open, so that listener has to dismiss it; a button without a listener still closes
            // it.
            if (autoDismiss || listener == null) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_alert;
    }

    public static class AlertDialogBuilder extends CustomDialog.Builder<AlertDialogBuilder> {
        private int title;
        private String message;
        private int messageGravity = Gravity.CENTER_HORIZONTAL;
        /**
         * True by default, so a click closes the dialog after the listener has run.
         */
        private boolean autoDismiss = true;
        private int negativeButtonText;
        private CustomDialogButtonClickListener negativeListener;
        private int positiveButtonText;
        private CustomDialogButtonClickListener positiveListener;

        public AlertDialogBuilder(Context context) {
            super(context);
        }

        public AlertDialogBuilder title(int title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder message(int message) {
            // Resolves the string resource at once with the builder's context and stores only the
            // text.
            return message(getContext().getString(message));
        }

        public AlertDialogBuilder message(String message) {
            this.message = message;
            return this;
        }

        public AlertDialogBuilder messageGravity(int messageGravity) {
            this.messageGravity = messageGravity;
            return this;
        }

        public AlertDialogBuilder autoDismissOnButtonClick(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public AlertDialogBuilder negativeButton(int text, CustomDialogButtonClickListener listener) {
            this.negativeButtonText = text;
            this.negativeListener = listener;
            return this;
        }

        public AlertDialogBuilder positiveButton(int text, CustomDialogButtonClickListener listener) {
            this.positiveButtonText = text;
            this.positiveListener = listener;
            return this;
        }

        public CustomAlertDialog build() {
            return new CustomAlertDialog(this);
        }
    }
}
