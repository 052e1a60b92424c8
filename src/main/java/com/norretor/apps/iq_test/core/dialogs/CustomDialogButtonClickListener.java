/*
 * Callback for a dialog button click; it receives the dialog whose button was clicked.
 */
package com.norretor.apps.iq_test.core.dialogs;

public interface CustomDialogButtonClickListener {
    void onDialogButtonClicked(CustomDialog dialog);
}
