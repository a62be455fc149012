/*
 * A growth-record theme with just its title, read-only.
 */
package com.rd.buildeducationxz.model.growth;

import com.rd.buildeducationxz.model.BaseInfo;
import java.io.Serializable;

/**
 * 成长档案主题
 */
public class GrowthTheme extends BaseInfo implements Serializable {
    private String titleValue; // 主题名称

    public String getTitleValue() {
        return titleValue;
    }
}
