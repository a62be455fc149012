/*
 * Binds one class-circle feed entry into the shared item layout. The entry has an optional
 * advertisement block, the post title with its clock-in tag and day count, a three-column media
 * grid, and the praise, comment, time and action rows drawn by base-class helpers. Views are
 * looked up once in the constructor, and each bind rewrites them from the given ClassCircleInfo.
 * Image URLs and an optional video become CircleLocalInfo entries for a new
 * CirclesBaseItemAdapter, whose click listener comes from the parent adapter.
 */
package com.rd.buildeducationxz.ui.view.circlesListView.viewHolder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.main.activity.AdvertisementDetailActivity;
import com.rd.buildeducationxz.ui.view.circlesListView.adapter.CirclesBaseItemAdapter;
import com.rd.buildeducationxz.ui.view.circlesListView.model.CircleLocalInfo;

import java.util.ArrayList;
import java.util.List;

public class NewClassViewHolder extends CirclesBaseViewHolder<ClassCircleInfo>{
    private RecyclerView mRvPhoto;
    protected TextView mTvBehavior;
    protected TextView mTvDayCount;
    private View llAdvertisement;
    private View llAdvertisement1;
    private View rlAdvertisement2;
    private View llAdvertisement3;
    private TextView tvAdTitle,tvAdContent;
    private TextView tvAdTitle1,tvAdContent1;
    private ImageView ivAdvertisement1,ivAdvertisement2;
    private ImageView ivAdvertisement3,ivAdvertisement4,ivAdvertisement5;

    public NewClassViewHolder(ViewGroup parent) {
        super(parent, R.layout.circles_base_item);

        // itemView is only available after the super call, and every lookup here relies on
        // circles_base_item containing these ids.
        mRvPhoto = (RecyclerView) itemView.findViewById(R.id.rv_photo);
        mTvBehavior = (TextView) itemView.findViewById(R.id.tv_behavior);
        mTvDayCount = (TextView) itemView.findViewById(R.id.tv_day_count);
        llAdvertisement = itemView.findViewById(R.id.ll_advertisement);
        llAdvertisement1 = itemView.findViewById(R.id.ll_advertisement1);
        rlAdvertisement2 = itemView.findViewById(R.id.rl_advertisement2);
        llAdvertisement3 = itemView.findViewById(R.id.ll_advertisement3);
        tvAdTitle = (TextView) itemView.findViewById(R.id.tv_ad_title);
        tvAdContent = (TextView) itemView.findViewById(R.id.tv_ad_content);
        tvAdTitle1 = (TextView) itemView.findViewById(R.id.tv_ad_title1);
        tvAdContent1 = (TextView) itemView.findViewById(R.id.tv_ad_content1);
        ivAdvertisement1 = (ImageView) itemView.findViewById(R.id.iv_advertisement1);
        ivAdvertisement2 = (ImageView) itemView.findViewById(R.id.iv_advertisement2);
        ivAdvertisement3 = (ImageView) itemView.findViewById(R.id.iv_advertisement3);
        ivAdvertisement4 = (ImageView) itemView.findViewById(R.id.iv_advertisement4);
        ivAdvertisement5 = (ImageView) itemView.findViewById(R.id.iv_advertisement5);

        // Drops focus from the nested photo grid as soon as it is found; the same call is repeated
        // after each bind.
        mRvPhoto.clearFocus();

    }

    /**
     * The parent position is not used; this overload renders exactly like the two-argument one.
     */
    @Override
    public void showItemData(int index, ClassCircleInfo itemData,int parentPostion) {
        showItemData(index,itemData);
    }

    @Override
    public void showItemData(int position, ClassCircleInfo classCircleInfo) {
        // A null entry returns early, so the row keeps whatever the previous bind put into its
        // views.
        if (classCircleInfo == null) return;

        // The outer block is shown for any advertisement, but only display types "1", "2" and "3"
        // switch its three inner layouts; any other type leaves them as they were last set.
        if (classCircleInfo.getAdOutData() != null){
            llAdvertisement.setVisibility(View.VISIBLE);
            // Types "1" and "2" show only the first picture URL, when there is one.
            if ("1".equals(classCircleInfo.getAdOutData().getDisplayType())){
                llAdvertisement1.setVisibility(View.VISIBLE);
                rlAdvertisement2.setVisibility(View.GONE);
                llAdvertisement3.setVisibility(View.GONE);
                if (!classCircleInfo.getAdOutData().getPicUrlList().isEmpty()){
                    GlideUtil.load(classCircleInfo.getAdOutData().getPicUrlList().get(0),ivAdvertisement1);
                }
            }else if ("2".equals(classCircleInfo.getAdOutData().getDisplayType())){
                llAdvertisement1.setVisibility(View.GONE);
                rlAdvertisement2.setVisibility(View.VISIBLE);
                llAdvertisement3.setVisibility(View.GONE);
                tvAdTitle.setText(classCircleInfo.getAdOutData().getTitle());
                tvAdContent.setText(classCircleInfo.getAdOutData().getBrief());
                if (!classCircleInfo.getAdOutData().getPicUrlList().isEmpty()){
                    GlideUtil.load(classCircleInfo.getAdOutData().getPicUrlList().get(0),ivAdvertisement2);
                }
            }else if ("3".equals(classCircleInfo.getAdOutData().getDisplayType())){
                llAdvertisement1.setVisibility(View.GONE);
                rlAdvertisement2.setVisibility(View.GONE);
                llAdvertisement3.setVisibility(View.VISIBLE);
                tvAdTitle1.setText(classCircleInfo.getAdOutData().getTitle());
                tvAdContent1.setText(classCircleInfo.getAdOutData().getBrief());
                // Images load only when there are exactly three URLs. Any other count clears
                // the three image views.
                if (classCircleInfo.getAdOutData().getPicUrlList().size() == 3){
                    GlideUtil.load(classCircleInfo.getAdOutData().getPicUrlList().get(0),ivAdvertisement3);
                    GlideUtil.load(classCircleInfo.getAdOutData().getPicUrlList().get(1),ivAdvertisement4);
                    GlideUtil.load(classCircleInfo.getAdOutData().getPicUrlList().get(2),ivAdvertisement5);
                }else {
                    ivAdvertisement3.setImageDrawable(null);
                    ivAdvertisement4.setImageDrawable(null);
                    ivAdvertisement5.setImageDrawable(null);
                }

            }

            // The listener is replaced on every bind and captures this entry, so a tap always
            // opens the detail screen for the advertisement bound most recently. putExtra with
            // that object compiles only if its type is Serializable or Parcelable.
            llAdvertisement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getContext().startActivity(new Intent(getContext(),AdvertisementDetailActivity.class).putExtra("Advertisement",classCircleInfo.getAdOutData()));
                }
            });
        }else{
            // The hidden block keeps its old listener, but a GONE view receives no taps.
            llAdvertisement.setVisibility(View.GONE);
        }

        //点赞、评论数据
        List<UserInfo> praiseListData = classCircleInfo.getFavourUserList();
        List<CommentInfo> commentListData = classCircleInfo.getCommentList();
        String praiseStatus = classCircleInfo.getFavourStatus();
        String collectionStatus = classCircleInfo.getCollectionStatus();
        String time = classCircleInfo.getTime();
        boolean isOpen = classCircleInfo.isSeeMore();
        UserInfo userInfo = classCircleInfo.getPublishUser();
        boolean isHaveFavour,isHaveCommit;
        //得到是否有数据
        isHaveFavour = (praiseListData != null && praiseListData.size() > 0);
        isHaveCommit = (commentListData != null && commentListData.size() > 0);

        // TextUtils.isEmpty treats null and "" alike, so a missing title both clears the text and
        // hides the view.
        mTvContent.setText(classCircleInfo.getClassCircleTitle());
        mTvContent.setVisibility(TextUtils.isEmpty(classCircleInfo.getClassCircleTitle()) ? View.GONE : View.VISIBLE);
        //用户信息
        dealUserInfo(position, userInfo);
        // Plain string concatenation is used, so status "Reading" shows as "#Reading#" and a null
        // status shows as "#null#".
        mTvBehavior.setText("#" + classCircleInfo.getClockInStatus() + "#");
        // A clock-in day of 5 renders as 打卡第5天.
        mTvDayCount.setText("打卡第" + classCircleInfo.getClockInDay() + "天");
        List<String> list = classCircleInfo.getClassCircleImgList();
        // Grid entries are built in a fixed order: one per image URL, then the video last. For
        // example, two images plus a video give three entries, which fill one row of three.
        List<CircleLocalInfo> circleLocalInfoList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CircleLocalInfo circleLocalInfo = new CircleLocalInfo();
                circleLocalInfo.setImgUrl(list.get(i));
                circleLocalInfoList.add(circleLocalInfo);
            }
        }
        if (classCircleInfo.getVideo() != null) {
            CircleLocalInfo circleLocalInfo = new CircleLocalInfo();
            circleLocalInfo.setVideo(classCircleInfo.getVideo());
            circleLocalInfoList.add(circleLocalInfo);
        }
        // A fresh layout manager and adapter are created on every bind, so the grid never keeps
        // the media of the entry it showed before.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        mRvPhoto.setLayoutManager(gridLayoutManager);
        // Passing the row position lets grid clicks report which entry they came from.
        // getCirclesBaseAdapter() must already be set before the first bind.
        CirclesBaseItemAdapter circlesBaseItemAdapter = new CirclesBaseItemAdapter(getContext(), circleLocalInfoList, position, this.getCirclesBaseAdapter().getItemCliclkListener());
        // The raw image URL list, which may be null, goes to the adapter separately from the
        // entries, so it never includes the video.
        circlesBaseItemAdapter.setPicSource(classCircleInfo.getClassCircleImgList());
        mRvPhoto.setAdapter(circlesBaseItemAdapter);
        mRvPhoto.clearFocus();
        // Passing false lets parent views intercept this grid's touch events again.
        mRvPhoto.requestDisallowInterceptTouchEvent(false);
        // The first argument is true when there is any image, a video or a non-empty title. With
        // no media and an empty title it is false. After the praise bar, base-class helpers render
        // the praise list, the comments (given the publisher's ID, or "" with no publisher), the
        // divider, the time and the action clicks, in that order.
        setPraiseBarStatus(circleLocalInfoList.size() > 0||!TextUtils.isEmpty(classCircleInfo.getClassCircleTitle()),classCircleInfo.getLookNum(), praiseStatus, classCircleInfo.getFavourNum(), collectionStatus,this);

        //赞
        showPraiseData(praiseListData);
        //评论
        showCommentData(position, commentListData, praiseListData, true,isOpen, userInfo != null ? userInfo.getUserID() : "");
        //分割线
        setLineView(isHaveCommit, isHaveFavour);
        //时间
        showTimeData(time);
        //点击事件
        setOnActionClick(position, praiseStatus, collectionStatus, this);
    }

    private void praiseReresh(int index,ClassCircleInfo classCircleInfo) {
        List<UserInfo> praiseListData = classCircleInfo.getFavourUserList();
        boolean isHaveFavour;
        //得到是否有数据
        isHaveFavour = (praiseListData != null && praiseListData.size() > 0);
        boolean isHaveCommit= (classCircleInfo.getCommentList() != null && classCircleInfo.getCommentList().size() > 0);
        //赞
        showPraiseData(praiseListData);
        setLineView(isHaveCommit,isHaveFavour);
    }

}
