package com.nortetec.firstidol.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An input box that holds at most textCount characters: typing or pasting past the limit keeps
 * only what fits and tells the user so. The toast log is the prompt the empty box shows.
 */
public class NumberLimitEditText extends EditText {
    private int textCount = Integer.MAX_VALUE;

    public NumberLimitEditText(Context context) {
        super(context);
    }

    public NumberLimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextCount(final int count) {
        this.textCount = count;
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int keep = textCount - (dest.length() - (dend - dstart));
                if (keep >= end - start) {
                    return null;
                }
                ToastUtils.showCustomToast(getContext(), "最多只能输入" + textCount + "个字");
                return keep <= 0 ? "" : source.subSequence(start, start + keep);
            }
        }});
    }

    public void setToastLog(String log) {
        setHint(log);
    }
}
