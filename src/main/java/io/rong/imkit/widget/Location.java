/*
 * Horizontal alignment of the action bar against the long-pressed view.
 */
package io.rong.imkit.widget;

/**
 * 操作条相对长按视图的位置：在其上方，左对齐或右对齐。
 */
public enum Location {
    TOP_LEFT,
    TOP_RIGHT
}
