/*
 * Wraps a delete confirmation in a DialogFragment: the positive button reports onDelete and the
 * negative button reports onCancel to a listener set beforehand.
 */
package com.velmenex.android.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks before deleting: "删除" calls onDelete, "取消" (or backing out) calls onCancel.
 */
public class DeleteDialog extends DialogFragment {

    /**
     * A plain field, not saved in the fragment's arguments, so a fragment recreated by the system
     * has no listener and its buttons only close the dialog.
     */
    private OnClickListener onClickListener;

    /**
     * Call before the dialog is shown; a null listener is allowed and makes both buttons do
     * nothing but close.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The AlertDialog closes itself after either button, so the callbacks need not dismiss it.
        return new AlertDialog.Builder(requireContext())
                .setMessage("确定要删除选中的图片吗？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onClickListener != null) {
                            onClickListener.onDelete();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onClickListener != null) {
                            onClickListener.onCancel();
                        }
                    }
                })
                .create();
    }

    public interface OnClickListener {
        void onDelete();

        void onCancel();
    }
}
