/*
 * Caches chat-related user data in two stores: address-book entries go through UserDao, while
 * chat-set statuses and muted group members are kept as Gson JSON strings in DiskCacheManager
 * under fixed keys. Writes are wrapped in RxUtils.createObserable listeners: doInBackground does
 * the storage work and onResultBack only logs, or also forwards to a caller's listener. Reads come
 * in two forms: getChatSet delivers parsed data through a callback, while getCacheAddressInfo and
 * getChatSetSync run on the calling thread. The chat-set writer and both chat-set readers use the
 * same key, so a saved list is what later reads parse back.
 */
package com.rd.buildeducationxz.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.baseline.util.RxUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.DiskCacheManager;
import com.orhanobut.logger.Logger;
import com.rd.buildeducationxz.model.AddressBookDetail;
import com.rd.buildeducationxz.model.ConversationStatusInfo;
import com.rd.buildeducationxz.model.ParentInfo;
import com.rd.buildeducationxz.model.TeacherInfo;
import com.rd.buildeducationxz.util.chat.db.UserDao;
import com.rd.buildeducationxz.util.chat.domain.MyGroupMuted;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddressBookCacheUtil {

  /**
   * Checks only that an entry exists under the parent address-book key; it neither reads nor
   * parses the data.
   */
  public static boolean validateExistsAddressBook(Activity activity) {
    return DiskCacheManager.isExistDataCache(activity,
        DiskCacheManager.getParentAddressBookCacheKey());
  }

  public static boolean validateExistsChatSet(Activity activity) {
    return DiskCacheManager.isExistDataCache(activity,
        DiskCacheManager.getChatSetStatusKey());
  }

  /**
   * Runs the UserDao query on the caller's thread and returns its map as is.
   */
  public static Map<String, AddressBookDetail> getCacheAddressInfo(Activity activity) {
    UserDao userDao = new UserDao(activity);
    return userDao.getAddressBookList();
  }

  public static void addCacheToDb(Context activity, List<AddressBookDetail> datas) {
    RxUtils.createObserable(activity, new RxUtils.OnRequestListener() {
      @Override
      public Object doInBackground() {
        UserDao userDao = new UserDao(activity);
        userDao.saveAddressBookDetailList(datas);
        // The returned 1 is only a marker; onResultBack ignores it here.
        return 1;
      }

      @Override
      public void onResultBack(Object result) {
        // Serializes the whole list again just for the log line, so the cost grows with the list
        // size.
        Logger.d("通讯录缓存成功：" + new Gson().toJson(datas));
      }

      @Override
      public void onCompleted() {
      }
    });
  }

  /**
   * Same save as the overload above, but the caller's listener receives the marker result 1 after
   * the log line, so onRequestListener must be non-null. Its onCompleted is never called.
   */
  public static void addCacheToDb(Context activity, List<AddressBookDetail> datas,
      RxUtils.OnRequestListener onRequestListener) {
    RxUtils.createObserable(activity, new RxUtils.OnRequestListener() {
      @Override
      public Object doInBackground() {
        UserDao userDao = new UserDao(activity);
        userDao.saveAddressBookDetailList(datas);
        return 1;
      }

      @Override
      public void onResultBack(Object result) {
        Logger.d("通讯录缓存成功：" + new Gson().toJson(datas));
        onRequestListener.onResultBack(result);
      }

      @Override
      public void onCompleted() {
      }
    });
  }


  public static void saveToCacheChatSet(Activity activity,
      List<ConversationStatusInfo> list) {
    // JSON is built on the calling thread before the task is queued, so the saved text is a
    // snapshot of the list at call time; changes to the list afterwards are not stored.
    String json = new Gson().toJson(list);

    RxUtils.createObserable(activity, new RxUtils.OnRequestListener() {
      @Override
      public Object doInBackground() {
        DiskCacheManager.saveObject(activity, json, DiskCacheManager.getChatSetStatusKey());
        return 1;
      }

      @Override
      public void onResultBack(Object result) {
        Logger.d("聊天设置状态缓存:" + json);
      }

      @Override
      public void onCompleted() {
      }
    });
  }

  /**
   * Reads and parses in doInBackground and hands the result to onBaseRequestListener. The result
   * is a List<ConversationStatusInfo>, or null when nothing is cached or the stored text is empty.
   */
  public static void getChatSet(Activity activity,
      RxUtils.OnBaseRequestListener onBaseRequestListener) {
    final String cacheKey = DiskCacheManager.getChatSetStatusKey();
    RxUtils.createObserable(activity, new RxUtils.OnRequestListener() {
      @Override
      public Object doInBackground() {
        String data = DiskCacheManager.readObject(activity, cacheKey);
        if (!TextUtils.isEmpty(data)) {
          // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
          // ConversationStatusInfo objects rather than plain maps.
          List<ConversationStatusInfo> gsonToList = new Gson()
              .fromJson(data,
                  new TypeToken<List<ConversationStatusInfo>>() {
                  }.getType());

          return gsonToList;
        }
        return null;
      }

      @Override
      public void onResultBack(Object result) {
        onBaseRequestListener.onResultBack(result);
      }

      @Override
      public void onCompleted() {

      }
    });
  }

  /**
   * Blocking version of getChatSet: the disk read and Gson parse both run on the caller's thread.
   * It returns null for a missing or empty entry.
   */
  public static List<ConversationStatusInfo> getChatSetSync(Activity activity) {
    String data = DiskCacheManager.readObject(activity,
        DiskCacheManager.getChatSetStatusKey());
    if (!TextUtils.isEmpty(data)) {
      List<ConversationStatusInfo> gsonToList = new Gson()
          .fromJson(data,
              new TypeToken<List<ConversationStatusInfo>>() {
              }.getType());

      return gsonToList;
    }
    return null;
  }

  /**
   * Copies only user name, head address, user ID, remark name and role into a new
   * AddressBookDetail; its other fields keep their defaults.
   */
  public static void cacheTeacherInfo(Activity activity, TeacherInfo detail1) {
    AddressBookDetail teacherCircleAdapterDetail = new AddressBookDetail();
    teacherCircleAdapterDetail.setUserName(detail1.getUserName());
    teacherCircleAdapterDetail.setHeadAddress(detail1.getHeadAddress());
    teacherCircleAdapterDetail.setUserID(detail1.getUserID());
    teacherCircleAdapterDetail.setRemarkName(detail1.getRemarkName());

    teacherCircleAdapterDetail.setuRole(detail1.getURole());

    cacheUserInfo(activity, teacherCircleAdapterDetail);
  }

  public static void cacheParentInfo(Activity activity, ParentInfo detail1) {
    AddressBookDetail teacherCircleAdapterDetail = new AddressBookDetail();
    teacherCircleAdapterDetail.setUserName(detail1.getUserName());
    teacherCircleAdapterDetail.setHeadAddress(detail1.getHeadAddress());
    teacherCircleAdapterDetail.setUserID(detail1.getUserID());
    teacherCircleAdapterDetail.setRemarkName(detail1.getRemarkName());

    teacherCircleAdapterDetail.setuRole(detail1.getURole());

    cacheUserInfo(activity, teacherCircleAdapterDetail);
  }

  public static void cacheUserInfo(Activity activity,
      final AddressBookDetail addressBookDetail) {
    RxUtils.createObserable(activity, new RxUtils.OnRequestListener() {
      @Override
      public Object doInBackground() {
        UserDao userDao = new UserDao(activity);
        userDao.saveAddressBookDetail(addressBookDetail);
        return 1;
      }

      @Override
      public void onResultBack(Object result) {
        Logger.d("用户最新信息已缓存到sqlite");
      }

      @Override
      public void onCompleted() {
      }
    });
  }

  /**
   * Upserts one entry in the JSON list under the muted-group key, matching on groupId. Example:
   * stored [A, B] plus an update for B's group gives [A, B'], while a new group C gives [A, B, C].
   */
  public static void cacheMyGroupMutedMembers(Activity activity,
      final MyGroupMuted myGroupMuted) {
    RxUtils.createObserable(activity, new RxUtils.OnRequestListener() {
      @Override
      public Object doInBackground() {
        String data = DiskCacheManager
            .readObject(activity, DiskCacheManager.getChatGroupMutedKey());


        if (!TextUtils.isEmpty(data)) {
          int position = -1;
          Gson gson = new Gson();
          List<MyGroupMuted> gsonToList = gson
              .fromJson(data,
                  new TypeToken<List<MyGroupMuted>>() {
                  }.getType());

          if (gsonToList != null) {
            for (int i = 0; i < gsonToList.size(); i++) {
              MyGroupMuted myGroupMuted1 = gsonToList.get(i);
              // The loop stops at the first match, so only the first entry with a given groupId is
              // replaced.
              if (myGroupMuted1.getGroupId()
                  .equals(myGroupMuted.getGroupId())) {
                position = i;
                break;
              }
            }

            if (position > -1) {
              //说明存在
              gsonToList.set(position, myGroupMuted);
            } else {
              //说明不存在 添加
              gsonToList.add(myGroupMuted);
            }

            String s = gson.toJson(gsonToList);
            DiskCacheManager.saveObject(activity, s,
                DiskCacheManager.getChatGroupMutedKey());
          } else {
            List<MyGroupMuted> myGroupMutedList = new ArrayList<>();

            myGroupMutedList.add(myGroupMuted);

            String json = gson.toJson(myGroupMutedList);

            DiskCacheManager.saveObject(activity, json,
                DiskCacheManager.getChatGroupMutedKey());
          }
        } else {
          // Nothing stored yet, so the list starts with just this entry.
          List<MyGroupMuted> myGroupMutedList = new ArrayList<>();

          myGroupMutedList.add(myGroupMuted);

          String json = new Gson().toJson(myGroupMutedList);

          DiskCacheManager.saveObject(activity, json,
              DiskCacheManager.getChatGroupMutedKey());
        }

        return 1;
      }

      @Override
      public void onResultBack(Object result) {
        Logger.d("群组成员被禁言已缓存");
      }

      @Override
      public void onCompleted() {
      }
    });
  }


}
