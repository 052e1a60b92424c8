/*
 * Shows test instructions with a given message and a start button whose click calls the supplied
 * listener and then closes the dialog.
 */
package com.norretor.apps.iq_test.iqtest.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norretor.apps.iq_test.R;
import com.norretor.apps.iq_test.core.dialogs.CustomDialog;
import com.norretor.apps.iq_test.core.dialogs.CustomDialogButtonClickListener;

public class TestInstructionsDialog extends CustomDialog implements View.OnClickListener{

    private CustomDialogButtonClickListener listener;

    public TestInstructionsDialog(final Context pContext, final String pMessage, final
            CustomDialogButtonClickListener pButtonClickListener) {
        super(new CustomDialog.Builder(pContext));

        final TextView messageTextView = (TextView) getDialog().findViewById(R.id.message);
        messageTextView.setText(pMessage);

        // With a null listener the start button gets no click handler, so tapping it neither
        // notifies anyone nor dismisses the dialog.
        if (pButtonClickListener != null){
            getDialog().findViewById(R.id.start_test).setOnClickListener(this);
            this.listener = pButtonClickListener;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_test_instructions;
    }

    @Override
    public void onClick(final View pView) {

        switch (pView.getId()){
            case R.id.start_test:
                if (listener != null){
                    listener.onDialogButtonClicked(this);
                }
                break;
        }
        // Runs after the switch for every click routed here, so the dialog closes whether or not a
        // listener was called.
        dismiss();
    }


}
