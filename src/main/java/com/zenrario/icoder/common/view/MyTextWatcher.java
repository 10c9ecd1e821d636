/*
 * Keeps a decimal number typed into an editable field in shape after each edit. It adds a 0 before
 * a leading dot, removes extra leading zeros, and limits digits before the dot to beforeDot and
 * after it to afterDot, where -1 means no limit. Each pass inserts or deletes at most one
 * character. Editing inside afterTextChanged fires the watcher again, so longer overruns are
 * trimmed over repeated passes.
 */
package com.zenrario.icoder.common.view;

import android.text.Editable;
import android.text.TextWatcher;

public class MyTextWatcher implements TextWatcher {

    public int beforeDot, afterDot;

    public MyTextWatcher(int beforeDot, int afterDot) {
        this.beforeDot = beforeDot;
        this.afterDot = afterDot;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        judge(s);
    }

    /**
     * With afterDot 2, "1.234" has its dot at 1 and 3 digits after it, so index 4 is deleted,
     * giving "1.23".
     */
    private void judge(Editable s) {
        String edText = s.toString();
        int dot = edText.indexOf(".");

        if (dot == 0) {
            s.insert(0, "0");
        } else if (edText.equals("00")) {
            s.delete(1, 2);
        } else if (edText.startsWith("0") && edText.length() > 1 && (dot == -1 || dot > 1)) {
            s.delete(0, 1);
        } else if (dot >= 0 || beforeDot != -1) { //有小数点或设置了小数点前输入最大长度
            if (dot < 0 && beforeDot != -1) { //没有小数点且设置小数点前输入最大长度
                if (edText.length() > beforeDot) {
                    // With beforeDot 3 and no dot, "1234" loses the character at index 3, giving
                    // "123".
                    s.delete(beforeDot, beforeDot + 1);
                }
            } else if ((s.length() - dot - 1) > afterDot && afterDot != -1) {
                s.delete(dot + afterDot + 1, dot + afterDot + 2);
            } else if (dot >= 0 && beforeDot != -1 && dot > beforeDot) {
                s.delete(beforeDot, beforeDot + 1);
            }
        }

    }
}
