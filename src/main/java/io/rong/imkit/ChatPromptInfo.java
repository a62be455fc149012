/*
 * Data holder for one long-press menu entry; ChatPromptViewManager shows its name and passes its
 * id to the click listener.
 */
package io.rong.imkit;

/**
 * 长按消息弹出的操作项：id 为点击时回传的标识，name 为显示的文字。
 */
public class ChatPromptInfo {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
