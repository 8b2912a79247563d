package com.raldetix.ast.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * 输入数字时自动用空格分组的输入框：
 * 电话类型（inputType 为 phone）按 3-4-4 分组，如 "138 0013 8000"；其它（银行卡号）每 4 位一组。
 * 取值时调用者自己去掉空格。
 */
public class ContentWithSpaceEditText extends AppCompatEditText {
    private boolean formatting;

    public ContentWithSpaceEditText(Context context) {
        super(context);
        init();
    }

    public ContentWithSpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContentWithSpaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String text = s.toString();
                String formatted = format(text.replace(" ", ""));
                if (!formatted.equals(text)) {
                    formatting = true;
                    // 光标前的数字个数不变，格式化后把光标放回这些数字之后
                    int cursor = getSelectionEnd();
                    int digitsBefore = cursor < 0 ? 0 : text.substring(0, Math.min(cursor, text.length())).replace(" ", "").length();
                    s.replace(0, s.length(), formatted);
                    setSelection(Math.min(positionAfterDigits(formatted, digitsBefore), s.length()));
                    formatting = false;
                }
            }
        });
    }

    private boolean isPhone() {
        return (getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE;
    }

    private String format(String digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            boolean space = isPhone() ? (i == 3 || i == 7) : (i > 0 && i % 4 == 0);
            if (space) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    private static int positionAfterDigits(String text, int digits) {
        if (digits == 0) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != ' ') {
                count++;
                if (count == digits) {
                    return i + 1;
                }
            }
        }
        return text.length();
    }
}
