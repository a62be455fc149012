/*
 * Write-only upload of the user's home-menu order: user id, user type, module type and the ordered
 * items.
 */
package com.rd.buildeducationxz.model.home;

import com.rd.buildeducationxz.model.BaseInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 上传首页菜单排序
 */
public class HomeMenuUpload extends BaseInfo implements Serializable {
    private String userId;
    private String userType;
    private String moduleType;
    /**
     * List order is the order sent; the reference is stored as given, not copied.
     */
    private List<HomeMenuInfo> items;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public void setItems(List<HomeMenuInfo> items) {
        this.items = items;
    }
}
