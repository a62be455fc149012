// Stand-in for RongCloud IMKit's io.rong.imkit.emoticon.AndroidEmoji: the kit draws emoji in text with its own
// pictures; here the system font draws them, so the text is handed back as it is.
package io.rong.imkit.emoticon;

public class AndroidEmoji {

    public static CharSequence ensure(String input) {
        return input == null ? "" : input;
    }
}
