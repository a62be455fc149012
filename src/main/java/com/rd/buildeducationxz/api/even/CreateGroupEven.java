/*
 * Carries a selection of parents and colleagues together with a code held in an
 * android.os.Message. The constructor takes a Message from the pool with Message.obtain and sets
 * only its what field, leaving obj unset. Both lists are stored as the references given, so later
 * changes by the caller show through the getters.
 */
package com.rd.buildeducationxz.api.even;

import android.os.Message;

import com.rd.buildeducationxz.model.ColleagueItemInfo;
import com.rd.buildeducationxz.model.ParentInfo;

import java.util.List;

/**
 * 群成员选择事件：message.what 1000 表示把选中的家长和同事加入群
 */
public class CreateGroupEven {
    private Message message;
    private List<ParentInfo> parentInfos;
    private List<ColleagueItemInfo> colleagueItemInfos;

    public CreateGroupEven(int msgWhat, List<ParentInfo> parentInfos, List<ColleagueItemInfo> colleagueItemInfos) {
        this.message = Message.obtain();
        this.message.what = msgWhat;
        this.parentInfos = parentInfos;
        this.colleagueItemInfos = colleagueItemInfos;
    }

    public Message getMessage() {
        return message;
    }

    public List<ParentInfo> getParentInfos() {
        return parentInfos;
    }

    public List<ColleagueItemInfo> getColleagueItemInfos() {
        return colleagueItemInfos;
    }
}
