package com.hyphenate.easeui.domain;

/**
 * Stand-in for EaseUI's EaseEmojicon: a big expression of the input menu. This input menu has no
 * expression panel, so none is ever handed out.
 */
public class EaseEmojicon {
}
