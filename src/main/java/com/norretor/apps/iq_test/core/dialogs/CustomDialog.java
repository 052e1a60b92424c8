package com.norretor.apps.iq_test.core.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.Window;

/**
 * Base of the app's dialogs: a window holding the subclass's layout. The layout is set in the
 * constructor, so subclasses can look up their views right after super(...).
 */
public abstract class CustomDialog {

    private final Dialog dialog;

    public CustomDialog(Builder<?> builder) {
        AppCompatDialog appCompatDialog = new AppCompatDialog(builder.getContext());
        appCompatDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        appCompatDialog.setContentView(getLayoutResId());
        appCompatDialog.setCancelable(builder.isCancelable());
        dialog = appCompatDialog;
    }

    protected abstract int getLayoutResId();

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Settings shared by every dialog. T is the builder's own type, so the setters chain in
     * subclass builders.
     */
    public static class Builder<T extends Builder<T>> {
        private final Context context;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        public T cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return (T) this;
        }

        protected Context getContext() {
            return context;
        }

        protected boolean isCancelable() {
            return cancelable;
        }
    }
}
