package com.lantelio.aadhaarbridge.util.view.text;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Entry field of the SDK screens. An entry watched with setTextEntered (the 12-digit number) is
 * shown in groups of four, "1234 5678 9012"; getRawText gives it without the spaces. An entry that
 * is not watched (the OTP) is shown as typed.
 */
public class CustomEditText extends AppCompatEditText {

    private static final int GROUP_SIZE = 4;

    private InputCompleteListener inputCompleteListener;
    private int completeLength;
    private boolean grouped = false;
    private boolean formatting = false;

    public CustomEditText(final Context context) {
        super(context);
        init();
    }

    public CustomEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (formatting) {
                    return;
                }

                if (grouped) {
                    final String formatted = group(s.toString().replace(" ", ""));
                    if (!formatted.equals(s.toString())) {
                        // The replace calls this watcher again, which the flag skips.
                        formatting = true;
                        s.replace(0, s.length(), formatted);
                        formatting = false;
                    }
                }

                // The listener fires once, when the entry first reaches the length, and has to be
                // set again to fire again.
                if (inputCompleteListener != null && getRawText().length() >= completeLength) {
                    final InputCompleteListener listener = inputCompleteListener;
                    inputCompleteListener = null;
                    listener.onInputComplete();
                }
            }
        });
    }

    private static String group(final String raw) {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            if (i > 0 && i % GROUP_SIZE == 0) {
                builder.append(' ');
            }
            builder.append(raw.charAt(i));
        }
        return builder.toString();
    }

    /**
     * The entry without the grouping spaces; "" when empty.
     */
    public String getRawText() {
        final Editable text = getText();
        return text == null ? "" : text.toString().replace(" ", "");
    }

    /**
     * Calls the listener once the entry reaches length characters (spaces not counted), and from
     * now on shows the entry in groups of four.
     */
    public void setTextEntered(final InputCompleteListener listener, final int length) {
        inputCompleteListener = listener;
        completeLength = length;
        if (!grouped) {
            grouped = true;
            final Editable text = getText();
            if (text != null && text.length() > 0) {
                // Regroups what is already there; the listener is not fired for it.
                formatting = true;
                text.replace(0, text.length(), group(getRawText()));
                formatting = false;
            }
        }
    }

    public interface InputCompleteListener {

        void onInputComplete();
    }
}
