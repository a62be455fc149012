/*
 * Reads every phone-number row from the device contacts provider and turns each into a PhoneDto of
 * display name and number. The context from the constructor supplies the ContentResolver, and the
 * caller must hold the contacts read permission before calling getPhone.
 */
package com.rd.buildeducationxz.module_me.ui.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.rd.buildeducationxz.module_me.ui.bean.PhoneDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收通讯录权限后的获取信息的工具类
 */

public class PhoneUtil {

    //读取联系人的权限，uri
    private Uri phoneUri= ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

    //列名
    public static final String NAME= ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
    public static final String NUM= ContactsContract.CommonDataKinds.Phone.NUMBER;
    private Context context;

    public PhoneUtil(Context context) {
        this.context = context;
    }

    //读取所有联系人的姓名和号码
    public List<PhoneDto> getPhone(){
        List<PhoneDto> list = new ArrayList<>();
        ContentResolver resolver=context.getContentResolver();
        // Only number and name are projected, with no filter or sort, so a contact with two
        // numbers yields two entries.
        Cursor cursor =resolver.query(phoneUri,new String[]{NUM,NAME},null,null,null);
        if (cursor == null){
            // A null cursor gives an empty list, never null.
            return list;
        }
        while (cursor.moveToNext()){
            list.add(new PhoneDto(cursor.getString(cursor.getColumnIndex(NAME)),cursor.getString(cursor.getColumnIndex(NUM))));
        }
        cursor.close();
        return list;
    }

}
