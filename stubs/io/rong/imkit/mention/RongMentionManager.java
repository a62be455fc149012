// Stand-in for RongCloud IMKit's io.rong.imkit.mention.RongMentionManager: collects the @-mentions typed into
// the kit's input bar. This stand-in has no input bar (the app builds its own), so nobody is ever mentioned.
package io.rong.imkit.mention;

import io.rong.imlib.model.MentionedInfo;

public class RongMentionManager {
    private static final RongMentionManager INSTANCE = new RongMentionManager();

    public static RongMentionManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the mentions of the message being sent: none here, so null
     */
    public MentionedInfo onSendButtonClick() {
        return null;
    }
}
