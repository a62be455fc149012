/*
 * Shows a bar of collect, forward, comment and praise buttons with a praise count, inflated from a
 * layout and configured by three styleable booleans. Four ActionItems are built in a fixed order,
 * and that order maps each button to a list index. Clicks report the item and its index to one
 * OnItemClickListener, and the status setters pick drawables from the same indices. The collect
 * and comment buttons can be hidden, and a hidden one also drops clicks.
 */
package com.rd.buildeducationxz.ui.view.praise;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.view.ActionItem;
import com.rd.buildeducationxz.util.StringUtils;

import java.util.ArrayList;

public class PraiseCollectView extends LinearLayout implements View.OnClickListener {

  private ImageView ivCollect, ivPraise;
  private Context context;
  private TextView tvPraiseNum;
  private View mLineView;
  private RelativeLayout collect, comment, praise, transparent, praiseNum;
  private Rect mRect = new Rect();
  private final int[] mLocation = new int[2];
  private OnItemClickListener mItemClickListener;
  private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
  boolean isCollect = false;
  boolean isPraise = false;
  /**
   * These show flags are also checked in onClick. Their defaults match the fallbacks used when the
   * styleable attributes are read.
   */
  boolean isCollectShow = false;
  boolean isCommentShow = true;
  boolean isVisible = true;

  /**
   * This constructor skips initView, so nothing is inflated, no items are added and the views stay
   * null. The text and status setters then only log the caught exception, and the visibility
   * setters return early.
   */
  public PraiseCollectView(Context context) {
    super(context);
  }

  public void setmItemClickListener(OnItemClickListener mItemClickListener) {
    this.mItemClickListener = mItemClickListener;
  }

  public ArrayList<ActionItem> getmActionItems() {
    return mActionItems;
  }

  public void setmActionItems(ArrayList<ActionItem> mActionItems) {
    this.mActionItems = mActionItems;
  }

  public PraiseCollectView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PraiseCollectView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // styleable indices: 0 = show collect, 1 = show comment, 2 = visible
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PraiseCollectView, defStyleAttr, 0);
    // The attributes are read before initView because it uses these flags to decide visibility.
    isCollectShow = typedArray.getBoolean(0, false);
    isCommentShow = typedArray.getBoolean(1, true);
    isVisible = typedArray.getBoolean(2, true);
    typedArray.recycle();
    initView(context);

  }

  private void initView(final Context context) {
    this.context = context;
    View view = LayoutInflater.from(context).inflate(
        R.layout.layout_praise_collect_view, this);
    mLineView = view.findViewById(R.id.view_collect_line);
    transparent = view.findViewById(R.id.rl_transparent);
    collect = view.findViewById(R.id.rl_collect);
    comment = view.findViewById(R.id.rl_comment);
    praise = view.findViewById(R.id.rl_praise);
    ivCollect = view.findViewById(R.id.iv_collect);
    ivPraise = view.findViewById(R.id.iv_praise);
    praiseNum = view.findViewById(R.id.rl_praise_num);
    tvPraiseNum = view.findViewById(R.id.tv_praise_num);
    transparent.setOnClickListener(this);
    collect.setOnClickListener(this);
    comment.setOnClickListener(this);
    praise.setOnClickListener(this);
    // When the bar is hidden, no items are added, so every onClick branch fails its size check and
    // the status setters catch an index error.
    if (!isVisible) {
      view.setVisibility(View.GONE);
      return;
    }
    initItemData();
    setCollectViewVisible(isCollectShow);
    setCommentViewVisible(isCommentShow);
  }

  public void initSelectedView(boolean isCollect, boolean isPraise) {
    this.isCollect = isCollect;
    this.isPraise = isPraise;
  }

  /**
   * The add order fixes the indices read elsewhere: 0 collection, 1 forward, 2 comment, 3
   * fabulous. The forward and comment items use one drawable for both states.
   */
  private void initItemData() {
    addAction(new ActionItem(context, 1, "收藏",
        R.mipmap.home_icon_collection, R.mipmap.home_icon_collection_p));
    addAction(new ActionItem(context, 2, "转发",
        R.mipmap.home_icon_forward, R.mipmap.home_icon_forward));
    addAction(new ActionItem(context, 3, "评论",
        R.mipmap.home_icon_comment, R.mipmap.home_icon_comment));
    addAction(new ActionItem(context, 4, "赞",
        R.mipmap.home_icon_fabulous, R.mipmap.home_icon_fabulous_p));
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      // The transparent area reports index 1, the forward item.
      case R.id.rl_transparent:
        if (mItemClickListener != null && mActionItems.size() > 1) {
          mItemClickListener.onItemClick(mActionItems.get(1), 1);
        }
        break;
      case R.id.rl_collect:
        if (!isCollectShow) {
          return;
        }
        if (mItemClickListener != null && mActionItems.size() > 0) {
          mItemClickListener.onItemClick(mActionItems.get(0), 0);
        }
        break;
      case R.id.rl_comment:
        if (!isCommentShow) {
          return;
        }
        if (mItemClickListener != null && mActionItems.size() > 2) {
          mItemClickListener.onItemClick(mActionItems.get(2), 2);
        }
        break;
      case R.id.rl_praise:
      // Both ids report index 3, the praise item.
      case R.id.rl_praise_num:
        if (mItemClickListener != null && mActionItems.size() > 3) {
          mItemClickListener.onItemClick(mActionItems.get(3), 3);
        }
        break;

    }
  }

  /**
   * A count of "0" shows as blank, as do null and empty; for example, "12" shows 12 and "0" shows
   * nothing.
   */
  public void setPraiseNum(String praiseNum) {
    try {
      if (!TextUtils.isEmpty(praiseNum)) {
        tvPraiseNum.setText(praiseNum.equals("0") ? "" : praiseNum);
      } else {
        tvPraiseNum.setText("");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setCollectStatus(boolean isCollect) {
    // The try also absorbs an index error when the item list is empty.
    try {
      if (isCollect) {
        ivCollect.setImageDrawable(mActionItems.get(0).mSelectedDrawable);
      } else {
        ivCollect.setImageDrawable(mActionItems.get(0).mDrawable);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * This reads index 3, the praise item.
   */
  public void setPraiseStatus(boolean isPraise) {
    try {
      if (isPraise) {
        ivPraise.setImageDrawable(mActionItems.get(3).mSelectedDrawable);
      } else {
        ivPraise.setImageDrawable(mActionItems.get(3).mDrawable);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Increments the shown count: a blank count, which is what setPraiseNum writes for zero, becomes
   * "1", and "5" becomes 6 through StringUtils.toInt.
   */
  private void addPraiseNum() {
    if (tvPraiseNum != null) {
      String tnum = tvPraiseNum.getText().toString().trim();
      if (TextUtils.isEmpty(tnum)) {
        tvPraiseNum.setText("1");
      } else {
        int innum = StringUtils.toInt(tnum) + 1;
        tvPraiseNum.setText(innum + "");
      }
    }
  }

  /**
   * Decrements the shown count: "3" becomes "2", a value of 0 or below becomes "0", and a blank
   * count stays blank.
   */
  private void mimusPraiseNum() {
    if (tvPraiseNum != null) {
      String tnum = tvPraiseNum.getText().toString().trim();
      if (!TextUtils.isEmpty(tnum)) {
        int innum = StringUtils.toInt(tnum);
        if (innum > 0) {
          int j = innum - 1;
          tvPraiseNum.setText(j + "");
        } else {
          tvPraiseNum.setText("0");
        }
      }
    }
  }

  /**
   * The flag changes only after the null check, so a view built without initView keeps its old
   * flag.
   */
  public void setCollectViewVisible(boolean isShow) {
    if (null == collect) {
      return;
    }
    isCollectShow = isShow;
    if (isShow) {
      collect.setVisibility(View.VISIBLE);
    } else {
      collect.setVisibility(View.GONE);
    }
  }

  public void setCommentViewVisible(boolean isShow) {
    if (null == comment) {
      return;
    }
    isCommentShow = isShow;
    if (isShow) {
      comment.setVisibility(View.VISIBLE);
    } else {
      comment.setVisibility(View.GONE);
    }
  }

  /**
   * Null items are ignored; onClick and the status setters only read indices 0 to 3.
   */
  public void addAction(ActionItem action) {
    if (action != null) {
      mActionItems.add(action);
    }
  }

  /**
   * @description 动作项目的点击事件监听器
   */
  public static interface OnItemClickListener {
    /**
     * position is the item's index in the action list, from 0 to 3 for the built-in buttons.
     */
    void onItemClick(ActionItem item, int position);
  }
}
