// Stand-in for RongCloud IMLib's io.rong.imlib.model.MentionedInfo: the @-mentions attached to a message.
// This stand-in has no @-mention input (see RongMentionManager), so none is ever made.
package io.rong.imlib.model;

public class MentionedInfo {
}
