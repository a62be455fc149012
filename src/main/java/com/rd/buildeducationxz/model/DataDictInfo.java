/*
 * Represents one dictionary item as a key/value pair with flags for checked, occupied, local
 * import and enabled state, plus a picture URL. equals and hashCode are overridden together and
 * both use key, value, isChecked and isOccupy. Two items with the same key and value but a
 * different selection state are therefore unequal.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

public class DataDictInfo extends BaseInfo implements Serializable {
    // 字典项Key
    private String typeKey;
    // 字典项Value
    private String typeValue;
    // 是否选中
    private boolean isChecked;
    // 是否已占用
    private boolean isOccupy;
    // 是否是本地导入
    private boolean isLocal;
    private String picUrl;
    /**
     * This is the only flag that starts true; the other booleans default to false.
     */
    private boolean isEnabled = true;//是否可用

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isOccupy() {
        return isOccupy;
    }

    public void setOccupy(boolean occupy) {
        isOccupy = occupy;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    @Override
    public boolean equals(Object o) {
        // Equality ignores isLocal, isEnabled and picUrl, so items that differ only in those
        // fields compare equal.
        if (this == o) return true;
        if (!(o instanceof DataDictInfo)) return false;

        DataDictInfo info = (DataDictInfo) o;

        if (this.isChecked != info.isChecked) return false;
        if (this.isOccupy != info.isOccupy) return false;
        if (typeKey != null ? !typeKey.equals(info.typeKey) : info.typeKey != null) return false;
        return typeValue != null ? typeValue.equals(info.typeValue) : info.typeValue == null;

    }

    @Override
    public int hashCode() {
        // Mixes the same four fields as equals with a 31 multiplier, so equal objects share a
        // hash. Because isChecked and isOccupy feed the hash, an item held in a HashSet or used as
        // a HashMap key must be removed before either flag changes, or lookups will miss it.
        // Example: key "a", value null, unchecked and unoccupied gives 97 × 31 × 31 × 31 =
        // 2890727.
        int result = typeKey != null ? typeKey.hashCode() : 0;
        result = 31 * result + (typeValue != null ? typeValue.hashCode() : 0);
        result = 31 * result + (isChecked ? 1 : 0);
        result = 31 * result + (isOccupy ? 1 : 0);
        return result;
    }
}
