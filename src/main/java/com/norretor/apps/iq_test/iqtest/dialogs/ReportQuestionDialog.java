/*
 * Shows a dialog where the user types comments about a question and, on pressing the report
 * button, hands non-empty text to a ReportQuestionListener and closes. The constructor lets
 * CustomDialog set up the dialog first, then finds the comments field and button in it, so the
 * view lookups in initializeDialog depend on running after super.
 */
package com.norretor.apps.iq_test.iqtest.dialogs;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;

import com.norretor.apps.iq_test.R;
import com.norretor.apps.iq_test.core.dialogs.CustomDialog;
import com.norretor.apps.iq_test.core.views.FontCache;

public class ReportQuestionDialog extends CustomDialog implements View.OnClickListener {

    /**
     * May be null; then a valid report is neither delivered nor dismisses the dialog, which stays
     * open.
     */
    private ReportQuestionListener listener;
    private TextInputLayout commentsLayout;

    public ReportQuestionDialog(final Context context, final ReportQuestionListener pListener){
        super(new Builder(context));
        this.listener = pListener;
        initializeDialog(context);
    }

    private void initializeDialog(final Context pContext) {
        commentsLayout = (TextInputLayout) getDialog().findViewById(R.id.report_question_comments);
        commentsLayout.setTypeface(FontCache.get("fonts/ptsans.ttf", pContext));
        getDialog().findViewById(R.id.report_question).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_report_question;
    }

    @Override
    public void onClick(final View pView) {

        switch (pView.getId()){
            case R.id.report_question:
                onReportQuestionClicked();
        }
    }

    private void onReportQuestionClicked() {

        final String comments = commentsLayout.getEditText().getText().toString();
        // TextUtils.isEmpty is true only for null or zero-length text, so whitespace-only comments
        // such as "  " pass and are reported.
        if (TextUtils.isEmpty(comments)){
            commentsLayout.setError(getDialog().getContext().getString(R.string.error_no_comments));
        } else {
            if (listener != null){
                listener.onQuestionReported(comments);
                dismiss();
            }
        }
    }

    public interface ReportQuestionListener {
        void onQuestionReported(final String pComments);
    }
}
