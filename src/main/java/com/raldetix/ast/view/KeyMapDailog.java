/*
 * Builds its own Dialog in onCreateDialog from the dialog_key_map layout, with no title and
 * closing on a touch outside. The two-argument constructor supplies hint and listener; the empty
 * one leaves both null, and send then only dismisses. progressDialog is the state shared between
 * the send click and hideProgressdialog.
 */
package com.raldetix.ast.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raldetix.ast.R;

/**
 * Comment box that pops up at the bottom of the screen together with the keyboard. "发送" with
 * some text shows a progress dialog and hands the text to the SendBackListener; the caller
 * dismisses this dialog and calls hideProgressdialog when it is done. Empty text is not sent.
 */
public class KeyMapDailog extends DialogFragment {

    private String hintText;
    private SendBackListener sendBackListener;
    /**
     * Set on each send; null until the first one, which hideProgressdialog allows for.
     */
    private ProgressDialog progressDialog;

    public interface SendBackListener {
        void sendBack(String inputText);
    }

    public KeyMapDailog() {
    }

    public KeyMapDailog(String hintText, SendBackListener sendBackListener) {
        this.hintText = hintText;
        this.sendBackListener = sendBackListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_key_map);
        dialog.setCanceledOnTouchOutside(true);

        final EditText etContent = (EditText) dialog.findViewById(R.id.et_key_map_content);
        TextView tvSend = (TextView) dialog.findViewById(R.id.tv_key_map_send);
        etContent.setHint(hintText);
        // Focus goes to the input so the keyboard the window asks for types into it.
        etContent.requestFocus();
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener there is nowhere to deliver the text, so the dialog just
                // closes.
                if (sendBackListener == null) {
                    dismiss();
                    return;
                }
                // Trimming first makes whitespace-only input count as empty and strips outer
                // spaces from the sent text.
                String inputText = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(inputText)) {
                    Toast.makeText(getActivity(), "输入内容为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Shown before the callback so it is already up however quickly sendBack returns;
                // it stays until hideProgressdialog.
                progressDialog = ProgressDialog.show(getActivity(), null, "发送中...");
                sendBackListener.sendBack(inputText);
            }
        });

        Window window = dialog.getWindow();
        // Pinned to the bottom edge, full screen width and as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The keyboard opens with the dialog.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return dialog;
    }

    public void hideProgressdialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
