/*
 * Binds a post that carries its own content into a row built from class_moments_original_item,
 * using helpers and fields inherited from ClassMomentsBaseViewHolder. showItemData reads
 * everything from the ClassCircleInfo. It sets the text, delete button and author, rebuilds a
 * three-column photo grid, then fills the praise bar, praise list, comments, separator lines, time
 * and popup actions. praiseReresh repeats only the praise and separator part for a post that is
 * already bound.
 */
package com.rd.buildeducationxz.ui.classmoments.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.UserInfo;

import java.util.List;

public class OriginalViewHolder extends ClassMomentsBaseViewHolder<ClassCircleInfo> {
    private RecyclerView mRvPhoto;

    public OriginalViewHolder(ViewGroup parent) {
        super(parent, R.layout.class_moments_original_item);
        mRvPhoto = (RecyclerView) itemView.findViewById(R.id.rv_photo);
        mRvPhoto.clearFocus();
    }

    @Override
    public void showItemData(int position, ClassCircleInfo classCircleInfo, int itemViewType) {
        // The view type is not needed here, so both overloads bind the same way.
        showItemData(position, classCircleInfo);

    }

    @Override
    public void showItemData(int position, ClassCircleInfo classCircleInfo) {
        List<UserInfo> praiseDataList = classCircleInfo.getFavourUserList();
        List<CommentInfo> commentDataList = classCircleInfo.getCommentList();
        String favorStates = classCircleInfo.getFavourStatus();
        String collectConfig = classCircleInfo.getCollectionStatus();
        String mTimeData = classCircleInfo.getTime();
        boolean isSeeMore = classCircleInfo.isSeeMore();
        UserInfo publishUser = classCircleInfo.getPublishUser();
        // A list counts as present only when it is non-null and non-empty; these two flags decide
        // which separator lines setLineView shows.
        boolean existPraiseData = (praiseDataList != null && praiseDataList.size() > 0);
        boolean existCommentData = (commentDataList != null && commentDataList.size() > 0);
        List<String> photoDataList = classCircleInfo.getClassCircleImgList();

        mTvContent.setText(classCircleInfo.getClassCircleTitle());
        deleteBtnVisible(position, classCircleInfo);
        dealUserInfo(position, publishUser);
        //图片九宫格
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        mRvPhoto.setLayoutManager(gridLayoutManager);
        // A new grid layout manager and a new photo adapter are created on every bind, so a
        // recycled holder never keeps the previous post's photos. The parent position and the
        // adapter's shared click listener let a photo tap be reported against the right post.
        ClassMomentsPhotoAdapter mImageAdapter = new ClassMomentsPhotoAdapter(getContext(), photoDataList, R.layout.class_moments_photo_item);
        mImageAdapter.setPicSource(classCircleInfo.getClassCircleImgList());
        mImageAdapter.setPerentPosition(position);
        mImageAdapter.setMomentsItemCliclkListener(getClassMomentsAdapter().getItemCliclkListener());
        mRvPhoto.setAdapter(mImageAdapter);
        mRvPhoto.clearFocus();
        // Lets parent views intercept touch events again once the grid has been rebuilt.
        mRvPhoto.requestDisallowInterceptTouchEvent(false);
        //赞+评论 点赞 收藏
        setPraiseBarStatus(position, classCircleInfo.getLookNum(), favorStates, classCircleInfo.getFavourNum(), collectConfig, this);
        //点赞数据
        showPraiseData(praiseDataList);
        //评论数据
        showCommentData(position, commentDataList, praiseDataList, true, isSeeMore, publishUser != null ? publishUser.getUserID() : "");
        //判断是否有点赞和评论数据
        setLineView(existCommentData, existPraiseData);

        //时间
        showTimeData(mTimeData);
        // 设置popupwindow点击事件监听
        setOnActionClick(position, favorStates, collectConfig, this);
    }


    /**
     * 刷新点赞数据及分隔线
     */
    private void praiseReresh(int position, ClassCircleInfo classCircleInfo) {
        // Re-reads both lists from the post instead of using values from the last bind, so it
        // reflects later changes to the same object; comments are only checked for emptiness here,
        // not redrawn.
        List<UserInfo> praiseDataList = classCircleInfo.getFavourUserList();
        boolean existPraiseData = (praiseDataList != null && praiseDataList.size() > 0);
        boolean existCommentData = (classCircleInfo.getCommentList() != null && classCircleInfo.getCommentList().size() > 0);

        //设置点赞数据
        showPraiseData(praiseDataList);
        //设置点赞、查看全文、评论 之间的线
        setLineView(existCommentData, existPraiseData);
    }
}
