/*
 * Shows a list of choices with a title and a cancel button as a DialogFragment. The Builder writes
 * the title, the labels, the outside-touch flag and the listener into fields of one new
 * ActionSheet. show adds it to the FragmentManager under the tag "actionSheet". onCreateDialog
 * builds an AlertDialog from those fields. A tap on a choice clears isCancel and reports the
 * index, and the list closes the dialog. onDismiss then reports the result.
 */
package com.nortetec.firstidol.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * A sheet of choices shown over the screen: a title, one button per choice and a cancel button.
 * A choice is reported to the listener by its index, then the sheet closes; closing it in any way
 * reports onDismiss, with isCancel false only when a choice was taken.
 */
public class ActionSheet extends DialogFragment {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private String title;
    private String cancelButtonTitle;
    private String[] otherButtonTitles;
    private boolean cancelableOnTouchOutside;
    private ActionSheetListener listener;
    /**
     * Starts true, and only a tap on a choice clears it, so the cancel button, the back key or an
     * outside tap all report true.
     */
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (title != null) {
            builder.setTitle(title);
        }
        // With no choice titles set, the list is empty and only the cancel button shows.
        builder.setItems(otherButtonTitles == null ? new String[0] : otherButtonTitles,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cleared before the listener runs; AlertDialog closes itself after an
                        // item tap, and the onDismiss that follows must see false.
                        isCancel = false;
                        if (listener != null) {
                            listener.onOtherButtonClick(ActionSheet.this, which);
                        }
                    }
                });
        // A null click listener means the button only closes the dialog; the label is "取消" unless
        // one was set.
        builder.setNegativeButton(cancelButtonTitle == null ? "取消" : cancelButtonTitle, null);
        AlertDialog dialog = builder.create();
        // The field defaults to false, so a touch outside does not close the sheet unless
        // setCancelableOnTouchOutside(true) was called.
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The DialogFragment's own dismiss handling runs first, then the listener is told.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
    }

    public static class Builder {
        private final Context context;
        private final FragmentManager fragmentManager;
        private final ActionSheet sheet = new ActionSheet();

        public Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        public Builder setTitle(String title) {
            sheet.title = title;
            return this;
        }

        public Builder setCancelButtonTitle(String title) {
            sheet.cancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            sheet.otherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            sheet.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            sheet.listener = listener;
            return this;
        }

        public ActionSheet show() {
            // Returns the sheet so the caller can dismiss it later.
            sheet.show(fragmentManager, "actionSheet");
            return sheet;
        }
    }
}
