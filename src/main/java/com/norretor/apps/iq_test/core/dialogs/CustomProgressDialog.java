/*
 * Progress dialog using the dialog_progress layout, which CustomDialog's constructor sets before
 * this constructor looks up the message view. The message comes from ProgressDialogBuilder.
 * Whether the dialog can be cancelled comes from the shared builder setting.
 */
package com.norretor.apps.iq_test.core.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norretor.apps.iq_test.R;

/**
 * A spinner with an optional message.
 */
public class CustomProgressDialog extends CustomDialog {

    private CustomProgressDialog(ProgressDialogBuilder builder) {
        super(builder);

        TextView messageView = (TextView) getDialog().findViewById(R.id.message);
        // With no message set, the view is set to GONE, so it takes no space instead of showing
        // empty.
        if (builder.message != null) {
            messageView.setText(builder.message);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_progress;
    }

    public static class ProgressDialogBuilder extends CustomDialog.Builder<ProgressDialogBuilder> {
        private String message;

        public ProgressDialogBuilder(Context context) {
            super(context);
        }

        /**
         * Null is allowed and means no message.
         */
        public ProgressDialogBuilder message(String message) {
            this.message = message;
            return this;
        }

        public CustomProgressDialog build() {
            return new CustomProgressDialog(this);
        }
    }
}
