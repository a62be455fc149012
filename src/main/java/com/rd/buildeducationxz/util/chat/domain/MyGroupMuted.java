/*
 * Serializable holder of one group ID, readable only through its getter.
 */
package com.rd.buildeducationxz.util.chat.domain;

import java.io.Serializable;

/**
 * 群内被禁言的成员
 */
public class MyGroupMuted implements Serializable {
    private String groupId; // 群ID

    public String getGroupId() {
        return groupId;
    }
}
