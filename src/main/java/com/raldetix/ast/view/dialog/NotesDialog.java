/*
 * Builds its view in onCreate, so the buttons exist only after the dialog is first shown; the
 * listener itself is read at tap time, so it can be set before or after showing. Confirm dismisses
 * first and then calls onConfirm, so the listener runs with the dialog already closed.
 */
package com.raldetix.ast.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.raldetix.ast.R;

/**
 * Asks the user to confirm a deletion. "确定" closes the dialog and calls the listener's
 * onConfirm; "取消" only closes it.
 */
public class NotesDialog extends Dialog {

    /**
     * May stay null; confirm then only closes the dialog.
     */
    private OnNotesClickListener clickListener;

    public interface OnNotesClickListener {
        void onConfirm();
    }

    public NotesDialog(Context context) {
        super(context);
    }

    public void setClickListener(OnNotesClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notes);
        TextView tvCancel = (TextView) findViewById(R.id.tv_notes_cancel);
        TextView tvConfirm = (TextView) findViewById(R.id.tv_notes_confirm);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onConfirm();
                }
            }
        });
    }
}
