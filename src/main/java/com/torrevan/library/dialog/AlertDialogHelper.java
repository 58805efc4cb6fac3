/*
 * Shows a platform AlertDialog set up through the chained AlertDialogBuilder, which stores each
 * option until show() hands them to an AlertDialog.Builder and shows the result. Options left
 * unset, such as a button's text, message gravity or content, are not passed on. The returned
 * AlertDialogHelper only wraps the shown dialog so that it can be dismissed later.
 */
package com.torrevan.library.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

/**
 * 提示对话框: a platform AlertDialog with title, message, content view and two buttons, built by
 * {@link AlertDialogBuilder}.
 */
public class AlertDialogHelper {

    /**
     * The dialog built and already shown by AlertDialogBuilder.show().
     */
    private final AlertDialog dialog;

    /**
     * Private, so instances come only from AlertDialogBuilder.show().
     */
    private AlertDialogHelper(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Collects what the dialog shows; {@link #show()} builds and shows it.
     */
    public static class AlertDialogBuilder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        /**
         * -1 means "not set": show() then leaves the platform's gravity in place.
         */
        private int messageGravity = -1;
        private View view;
        /**
         * 0 means no layout; a view given with setView is preferred over this.
         */
        private int layoutRes;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private boolean cancelable = true;
        /**
         * Takes effect only while cancelable is true as well.
         */
        private boolean canceledOnTouchOutside = true;
        private DialogInterface.OnDismissListener dismissListener;

        public AlertDialogBuilder(Context context) {
            this.context = context;
        }

        public AlertDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder setTitle(int titleRes) {
            // The resource overloads read their strings from the builder's context at call time.
            return setTitle(context.getString(titleRes));
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public AlertDialogBuilder setMessage(int messageRes) {
            return setMessage(context.getString(messageRes));
        }

        /**
         * @param gravity gravity of the message text, e.g. Gravity.START
         */
        public AlertDialogBuilder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        public AlertDialogBuilder setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * @param layoutRes layout shown as the dialog's content
         */
        public AlertDialogBuilder setLayout(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public AlertDialogBuilder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(textRes), listener);
        }

        public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public AlertDialogBuilder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(textRes), listener);
        }

        public AlertDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AlertDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /**
         * Builds and shows the dialog. A button without a listener just closes it.
         *
         * @return the shown dialog, or null when the activity is finishing
         */
        public AlertDialogHelper show() {
            // Showing a dialog on a finishing activity is skipped, so callers must allow for a
            // null result.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return null;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            // Only one content is used: a view set with setView wins over a layout resource.
            if (view != null) {
                builder.setView(view);
            } else if (layoutRes != 0) {
                builder.setView(layoutRes);
            }
            // A button is added only when its text was set; a null listener still lets the
            // platform close the dialog on a tap.
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, positiveListener);
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, negativeListener);
            }
            builder.setCancelable(cancelable);
            builder.setOnDismissListener(dismissListener);
            AlertDialog dialog = builder.create();
            // A dialog that can't be cancelled also ignores touches outside it, whatever
            // canceledOnTouchOutside says.
            dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
            dialog.show();
            // The gravity is applied after show(), because the platform's message TextView is
            // found only once the dialog has built its content.
            if (messageGravity != -1) {
                TextView messageView = dialog.findViewById(android.R.id.message);
                // Without a message the view may be absent, and then the gravity is dropped.
                if (messageView != null) {
                    messageView.setGravity(messageGravity);
                }
            }
            return new AlertDialogHelper(dialog);
        }
    }
}
