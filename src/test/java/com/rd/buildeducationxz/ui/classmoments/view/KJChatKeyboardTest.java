/*
 * Builds the chat keyboard view directly and drives its emoji grid with item clicks. The listener
 * set here does the editing: an emoji cell appends its value, and the backspace cell calls
 * DisplayRules.backspace. The test therefore checks both the grid's mapping from cell to callback
 * and that backspace removes a whole emoji.
 */
package com.rd.buildeducationxz.ui.classmoments.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;
import android.widget.GridView;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.listener.OnOperationListener;
import com.rd.buildeducationxz.model.Emojicon;
import com.rd.buildeducationxz.model.Faceicon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The emoji panel appends the tapped emoji; its last cell deletes one whole emoji, not half of it.
 * The box needs no app start-up, so a plain Application hosts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KJChatKeyboardTest {

    @Test
    public void emojiCellAppendsAndBackspaceCellRemovesTheWholeEmoji() {
        final KJChatKeyboard box = new KJChatKeyboard(RuntimeEnvironment.getApplication());
        box.setOnOperationListener(new OnOperationListener() {
            @Override
            public void selectedEmoji(Emojicon emojicon) {
                box.getEditTextBox().append(emojicon.getValue());
            }

            @Override
            public void selectedBackSpace(Emojicon emojicon) {
                DisplayRules.backspace(box.getEditTextBox());
            }

            @Override
            public void selectedFace(Faceicon faceicon) {
            }

            @Override
            public void selectedFunction(int position) {
            }

            @Override
            public void send(String content, EditText editText) {
            }
        });
        EditText input = box.getEditTextBox();
        input.setText("好");
        GridView panel = box.findViewById(R.id.gv_chat_emoji);

        // performItemClick with a null view still reaches the grid's item listener; position 0 is
        // expected to append 😀.
        panel.performItemClick(null, 0, 0);
        assertEquals("好😀", input.getText().toString());

        // The caret is put at the end so that backspace acts on the emoji just appended; 😀 takes
        // two UTF-16 chars, and removing only one would leave a lone surrogate.
        input.setSelection(input.length());
        // The grid's last position is the backspace cell.
        panel.performItemClick(null, panel.getCount() - 1, 0);
        assertEquals("好", input.getText().toString());
    }
}
