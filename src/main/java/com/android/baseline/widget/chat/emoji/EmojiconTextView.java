/*
 * Enlarges emoji characters in the text to a set pixel size by wrapping each one in a size span
 * whenever text is set.
 */
package com.android.baseline.widget.chat.emoji;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 文字中的表情符号按setEmojiconSize的大小（像素）显示
 */
public class EmojiconTextView extends AppCompatTextView {
    private int emojiconSize;

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmojiconSize(int emojiconSize) {
        this.emojiconSize = emojiconSize;
        // Setting the text again applies the new size to the text already shown.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // With no size set, the text is passed through unspanned. This is also the path taken when
        // the superclass constructor sets text before emojiconSize has a value.
        if (emojiconSize <= 0 || text == null) {
            super.setText(text, type);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Stepping by code point keeps surrogate pairs whole. A code point at or above 0x1F000
        // takes two chars, and its span covers both.
        for (int i = 0; i < text.length(); ) {
            int codePoint = Character.codePointAt(text, i);
            int length = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                builder.setSpan(new AbsoluteSizeSpan(emojiconSize), i, i + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += length;
        }
        super.setText(builder, BufferType.SPANNABLE);
    }

    private static boolean isEmoji(int codePoint) {
        // Covers every code point from 0x1F000 upward, plus the 0x2600–0x27BF block.
        return codePoint >= 0x1F000 || (codePoint >= 0x2600 && codePoint <= 0x27BF);
    }
}
