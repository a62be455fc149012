/*
 * Holds one selectable colleague entry (id, avatar address, name, role and a checked flag) and
 * moves it across Android Parcels. writeToParcel writes the four strings and then the flag as a
 * byte. The Parcel constructor reads them back in the same order, so the two must change together
 * whenever a field is added or reordered. CREATOR is the static factory the platform uses to
 * rebuild single instances and arrays.
 */
package com.rd.buildeducationxz.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ColleagueItemInfo implements Parcelable {
    private String userID;
    private String headAddress;
    private String userName;
    private String uRole;
    private boolean isChecked;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getHeadAddress() {
        return headAddress;
    }

    public void setHeadAddress(String headAddress) {
        this.headAddress = headAddress;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getuRole() {
        return uRole;
    }

    public void setuRole(String uRole) {
        this.uRole = uRole;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userID);
        dest.writeString(this.headAddress);
        dest.writeString(this.userName);
        dest.writeString(this.uRole);
        // The boolean goes out as a byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    /**
     * A no-argument constructor for building entries in code; all strings start null and the flag
     * starts false.
     */
    public ColleagueItemInfo() {
    }

    protected ColleagueItemInfo(Parcel in) {
        this.userID = in.readString();
        this.headAddress = in.readString();
        this.userName = in.readString();
        this.uRole = in.readString();
        this.isChecked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ColleagueItemInfo> CREATOR = new Parcelable.Creator<ColleagueItemInfo>() {
        @Override
        public ColleagueItemInfo createFromParcel(Parcel source) {
            return new ColleagueItemInfo(source);
        }

        @Override
        public ColleagueItemInfo[] newArray(int size) {
            return new ColleagueItemInfo[size];
        }
    };
}
