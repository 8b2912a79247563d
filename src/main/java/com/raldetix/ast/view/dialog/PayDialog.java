/*
 * Builds the whole dialog in the constructor: it inflates the pay layout, sets the title, wires
 * the close button and watches the password field, then docks the window full width at the bottom
 * of the screen. Its only output is the callback, fired from afterTextChanged whenever the field
 * holds exactly six characters. setMoney2 and clearPasswordText only touch their two views.
 */
package com.raldetix.ast.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldetix.ast.R;

/**
 * Trade-password dialog of the payment screens: it shows the amount to pay and a six-digit
 * password field. As soon as the sixth digit is typed the PasswordCallback gets the password; the
 * caller then clears the field and dismisses the dialog. The close button only dismisses it.
 */
public class PayDialog extends Dialog {

    private static final int PASSWORD_LENGTH = 6;

    private TextView tvMoney;
    private EditText etPassword;
    private PasswordCallback passwordCallback;

    public interface PasswordCallback {
        void callback(String password);
    }

    public PayDialog(Context context) {
        super(context);
        // Has to come before setContentView; a window feature cannot be requested once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pay);
        TextView tvTitle = (TextView) findViewById(R.id.tv_pay_title);
        tvMoney = (TextView) findViewById(R.id.tv_pay_money);
        etPassword = (EditText) findViewById(R.id.et_pay_password);
        ImageView ivClose = (ImageView) findViewById(R.id.iv_pay_close);
        tvTitle.setText("请输入交易密码");
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on each edit that leaves exactly six characters, for example typing the
                // sixth digit; clearPasswordText empties the field, so the next six digits fire
                // again.
                if (s.length() == PASSWORD_LENGTH && passwordCallback != null) {
                    passwordCallback.callback(s.toString());
                }
            }
        });

        // Applied after the content is set: bottom gravity and full width pin the dialog to the
        // bottom edge, and its height follows the layout.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The keyboard comes up with the dialog, ready for the digits.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Shows the amount as given, e.g. "99.5".
     */
    public void setMoney2(String money) {
        tvMoney.setText("支付金额：" + money);
    }

    public void setPasswordCallback(PasswordCallback passwordCallback) {
        this.passwordCallback = passwordCallback;
    }

    public void clearPasswordText() {
        etPassword.setText("");
    }
}
