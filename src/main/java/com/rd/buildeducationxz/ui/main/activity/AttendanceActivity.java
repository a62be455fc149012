/*
 * Shows a child's monthly attendance calendar and the clock-in details for one chosen day.
 * initView wires the views and the calendar, and initData picks the current child and asks
 * HomeLogic for one month of records. The reply comes back in onEventData, which stores it in
 * listInfo, renders the selected day through dayOfMonthAttendance and recolours the calendar
 * through setEventDecoratorData. Two shared keys drive everything: currentDate ("yyyy-MM", the
 * month requested) and currentTime ("yyyy-MM-dd", the day shown), and currentTime must be set
 * before dayOfMonthAttendance runs. Month changes, the today button, a child switch and a
 * successful reissue request all reload the month, while taps on clock rows open
 * ClockDetailsActivity.
 */
package com.rd.buildeducationxz.ui.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.DateUtils;
import com.bigkoo.pickerview.TimePickerView;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.UserInfoChangEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.logic.home.HomeLogic;
import com.rd.buildeducationxz.model.AttendanceListInfo;
import com.rd.buildeducationxz.model.ChildInfo;
import com.rd.buildeducationxz.model.ClockInfo;
import com.rd.buildeducationxz.model.MonthAttendanceInfo;
import com.rd.buildeducationxz.model.OneDayACardRecordInfo;
import com.rd.buildeducationxz.model.UserInfo;
import com.rd.buildeducationxz.ui.main.adapter.AttendanceAdapter;
import com.rd.buildeducationxz.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxz.ui.view.decorators.EventDecorator;
import com.rd.buildeducationxz.ui.view.decorators.MySelectorDecorator;
import com.rd.buildeducationxz.ui.view.decorators.OneDayDecorator;
import com.rd.buildeducationxz.util.ClickEventUtils;
import com.rd.buildeducationxz.util.MaterialDialogUtil;
import com.rd.buildeducationxz.util.MethodUtil;
import com.rd.buildeducationxz.util.MyUtil;
import com.rd.buildeducationxz.util.StringUtils;
import com.work.materialcalendarview.BaseCalendarView;
import com.work.materialcalendarview.CalendarDay;
import com.work.materialcalendarview.CalendarMode;
import com.work.materialcalendarview.CalendarUtils;
import com.work.materialcalendarview.MaterialCalendarView;
import com.work.materialcalendarview.OnDateSelectedListener;
import com.work.materialcalendarview.OnMonthChangedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 接送卡
 */
public class AttendanceActivity extends AppBasicActivity implements OnDateSelectedListener, OnMonthChangedListener,
		View.OnClickListener, AdapterView.OnItemClickListener, OnItemClickListener {


	/**
	 * Intent extra key under which a clock record is handed to ClockDetailsActivity, used by all
	 * three detail launches below.
	 */
	private static final String ClockInfo = "ClockInfo";
	private MaterialCalendarView calendar;
	/**
	 * The three status decorators are kept in fields so removeDecorator can take the previous
	 * month's markers off before new ones are added.
	 */
	private EventDecorator redEventDecorator;
	private EventDecorator blusEventDecorator;
	private EventDecorator yellowEventDecorator;
	private OneDayDecorator oneDayDecorator;
	/**
	 * Day sets rebuilt on every month load: red, blue and yellow hold past school days by status,
	 * and holidayDates holds non-school days.
	 */
	private Collection<CalendarDay> redDates = new ArrayList<>();
	private Collection<CalendarDay> blueDates = new ArrayList<>();
	private Collection<CalendarDay> yellowDates = new ArrayList<>();
	//错误考勤
	private List<ClockInfo> errorClockList = new ArrayList<>();
	/**
	 * Rebuilt on every dayOfMonthAttendance call; it is null only before the first call, which is
	 * why onClick checks it for null.
	 */
	private OneDayACardRecordInfo mOneDayACardRecordInfo; // 当天的考勤记录
	private TextView showDate;
	private TextView goToSchoolTimeTv;
	private TextView classIsOverTimeTv;
	private TextView goToSchoolContent;
	private ImageView goToSchoolIntoDetailsIv;
	private TextView classIsOverContent;
	private ImageView classIsOverIntoDetailsIv;
	private LinearLayout classIsOverView;
	private LinearLayout goToSchoolView;
	private TextView tvAttendTime;
	private TextView tvLeaveTime;
	/**
	 * Month key sent with getAttendanceInfoList; it changes only in initView and onMonthChanged.
	 */
	private String currentDate;
	/**
	 * Selected day; dayOfMonthAttendance matches it by string equality against each record's
	 * formatted date, so the "yyyy-MM-dd" shape must be kept.
	 */
	private String currentTime;
	private LinearLayout schoolClockView;
	private TextView reissuekqTv;
	/**
	 * Replaced by each accepted month response. Readers still check it and its list for null or
	 * empty before use.
	 */
	private AttendanceListInfo listInfo = new AttendanceListInfo();
	private Collection<CalendarDay> holidayDates = new ArrayList<>();
	/**
	 * Stays empty when the user has no children, and a size of one or less keeps the title tap
	 * disabled.
	 */
	private List<ChildInfo> mChildList = new ArrayList<>();
	private PopupWindowCtrlView mPopupWindow;
	private View mParentView;

	/**
	 * Refreshed from selectedChildInfo just before each attendance or reissue request.
	 */
	private String currentChildId;
	private ChildInfo selectedChildInfo;
	private HomeLogic homeLogic;
	private RecyclerView classIsErrorView;
	private AttendanceAdapter mAttendanceAdapter;

	/**
	 * sdf produces the month key and sdf2 produces the day key; compared strings must come from
	 * the same format.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
	private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Dimming overlay shown behind the child popup and hidden again in the popup's dismiss
	 * listener.
	 */
	View bg_alpha_view;


	@Override
	protected int getLayoutId() {
		return R.layout.activity_calendar_layout;
	}


	@Override
	protected void initView() {
		// The right title button is used as a "jump to today" control.
		setTitleBar(true, "", true);
		rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.shipu_today, 0);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Redraws only the day panel from the listInfo already loaded; no request is sent
				// from this handler.
				CalendarDay now = CalendarDay.today();

				calendar.setCurrentDate(CalendarDay.today());
				calendar.setSelectedDate(CalendarDay.today());

				currentTime = sdf2.format(now.getDate());
				dayOfMonthAttendance();
			}
		});
		// All server calls of this screen go through homeLogic, and their replies are handled in
		// onEventData by message id.
		homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
		bg_alpha_view = findViewById(R.id.bg_alpha_view);
		// The popup content is inflated once and reused; clicks in its list reach
		// onItemClick(AdapterView, ...) under the id lv_grade.
		mParentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_home_layout, null, false);
		ListView lvGrade = (ListView) mParentView.findViewById(R.id.lv_grade);

		Drawable drawable = getResources().getDrawable(R.drawable.divider_default);
		lvGrade.setDivider(drawable);
		lvGrade.setOnItemClickListener(this);

		calendar = findViewById(R.id.calendar);
		showDate = findViewById(R.id.show_date_tv);
		schoolClockView = findViewById(R.id.school_clock_view);
		goToSchoolView = findViewById(R.id.go_to_school_view);
		classIsOverView = findViewById(R.id.class_is_over_view);
		tvAttendTime = findViewById(R.id.tv_attend_time);
		goToSchoolTimeTv = findViewById(R.id.go_to_school_time_tv);
		goToSchoolContent = findViewById(R.id.go_to_school_content);
		goToSchoolIntoDetailsIv = findViewById(R.id.go_to_school_into_details_iv);
		tvLeaveTime = findViewById(R.id.tv_leave_time);
		classIsOverTimeTv = findViewById(R.id.class_is_over_time_tv);
		classIsOverContent = findViewById(R.id.class_is_over_content_tv);
		classIsOverIntoDetailsIv = findViewById(R.id.class_is_over_into_details_iv);
		classIsErrorView = findViewById(R.id.error_recycler);
		// The initial month key comes from today, so the first request fetches the current month.
		currentDate = sdf.format(CalendarDay.today().getCalendar().getTime());

		reissuekqTv = findViewById(R.id.reissue_kq_tv);
		reissuekqTv.setOnClickListener(this);
		//设置当前时间
		Date now = Calendar.getInstance().getTime();
		// The default selected day is today, so the first response renders today's records.
		currentTime = sdf2.format(now);

		goToSchoolView.setOnClickListener(this);
		classIsOverView.setOnClickListener(this);
		titleTxt.setOnClickListener(this);


		// The recycler needs its layout manager before dayOfMonthAttendance attaches an adapter,
		// and initCalendar registers the listeners that drive later reloads.
		initRecycler();
		initCalendar();
	}


	@Override
	protected void initData() {
		// Also runs from onMonthChanged, where it re-reads the current child and requests the new
		// currentDate.
		UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
		selectedChildInfo = MyDroid.getsInstance().getCurrentSchoolChildInfo();

		if (userInfo != null) {

			// A null or empty child list from the user keeps the previous list, which starts out
			// empty.
			if (userInfo.getChildList() != null && userInfo.getChildList().size() > 0) {
				mChildList = userInfo.getChildList();
			}
			// Child switching is offered only with two or more children; otherwise the arrow is
			// removed and title taps are disabled.
			if (mChildList != null && mChildList.size() > 1) {
				titleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_down, 0);
				titleTxt.setCompoundDrawablePadding(APKUtil.dip2px(this, 5));
				titleTxt.setEnabled(true);
			} else {
				titleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				titleTxt.setEnabled(false);
			}
			mPopupWindow = new PopupWindowCtrlView(this, mParentView, mChildList);
			mPopupWindow.setName(titleTxt.getText().toString());
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					bg_alpha_view.setVisibility(View.GONE);
				}
			});
			// No request is sent when userInfo is null, and RequestData sends nothing when no
			// child is selected.
			RequestData(false);
		}
	}

	/**
	 * isClickSX is passed through to getAttendanceInfoList; it is true only when the child was
	 * just switched from the popup.
	 */
	public void RequestData(boolean isClickSX) {
		if (selectedChildInfo != null) {
			titleTxt.setText(selectedChildInfo.getChildName());
			currentChildId = selectedChildInfo.getChildID();


			// The progress indicator is hidden in onEventData when the reply arrives.
			showProgress(getString(R.string.loading_text));
			homeLogic.getAttendanceInfoList(currentChildId, currentDate, isClickSX);
		}
	}


	/**
	 * Vertical list for the day's error clock entries; its adapter is attached lazily in
	 * dayOfMonthAttendance.
	 */
	public void initRecycler() {
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		classIsErrorView.setLayoutManager(manager);
	}

	protected void initCalendar() {

		// Weeks start on Sunday, the calendar pages by month, and the wide minimum and maximum let
		// the user browse freely.
		calendar.state().edit()
				.setFirstDayOfWeek(Calendar.SUNDAY)
				.setMinimumDate(CalendarDay.from(1900, 1, 1))
				.setMaximumDate(CalendarDay.from(2100, 12, 31))
				.setCalendarDisplayMode(CalendarMode.MONTHS)
				.commit();

		calendar.addDecorators(
				new MySelectorDecorator(this)
		);

		calendar.setOnDateChangedListener(this);
		calendar.setOnMonthChangedListener(this);
		calendar.setSelectedDate(CalendarDay.today());
		calendar.setSelectionColor(Color.WHITE);
		// Tapping the month title opens the year-month picker in setTimePickView.
		calendar.getTitleView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTimePickView((TextView) v);
			}
		});
	}


	/**
	 * Handles the replies to both requests on the main thread, told apart by message.what.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventData(Message message) {

		InfoResult inforesult;
		switch (message.what) {

			case R.id.getAttendanceInfoList:
				hideProgress();

				// Data is applied only when checkResponse accepts the message; on failure the
				// previous listInfo and markers stay on screen.
				if (MethodUtil.getInstance(AttendanceActivity.this).checkResponse(message)) {
					listInfo = (AttendanceListInfo) ((InfoResult) message.obj).getData();
					// The day panel and the calendar markers both read the new listInfo, so it has
					// to be assigned first.
					dayOfMonthAttendance();
					setEventDecoratorData();
				}

				break;
			case R.id.insertKqInfoApp:
				hideProgress();

				// After a successful reissue the server's description is toasted and the month
				// reloaded so the new record shows.
				if (checkResponse(message, true)) {
					inforesult = (InfoResult) message.obj;
					Toast.makeText(this, inforesult.getDesc(), Toast.LENGTH_SHORT).show();
					RequestData(false);
				}

				break;
		}
	}

	@Override
	public void onMonthChanged(BaseCalendarView widget, CalendarDay date) {

		// If the new page is the current month, today is selected; otherwise the first day is
		// chosen by appending "-01" to the month key, so "yyyy-MM" becomes "yyyy-MM-01".
		currentDate = sdf.format(date.getCalendar().getTime());
		Date now = new Date();
		if (sdf.format(now).equals(currentDate)) {
			//设置当前时间
			currentTime = sdf2.format(now);
			widget.setSelectedDate(CalendarDay.from(strToDate(currentTime)));
		} else {
			currentTime = currentDate + "-01";
			widget.setSelectedDate(date);
		}
		// Reloads the data for the new month; the day panel refreshes once the response arrives.
		initData();

	}

	//当前选择的时间
	@Override
	public void onDateSelected(BaseCalendarView widget, CalendarDay date, boolean selected) {
		// Deselection events are ignored. A selected day redraws from the loaded listInfo without
		// a request.
		if (selected && date != null) {
			currentTime = sdf2.format(date.getDate());
			dayOfMonthAttendance();
		}
	}


	/**
	 * Classifies every record of the loaded month. A day whose school-day flag is not "1" is
	 * marked as a holiday, and school days after today are skipped. Any other day goes to blue for
	 * status "1", yellow for "2" and red otherwise, so a past school day with an empty status ends
	 * up red.
	 */
	public void setEventDecoratorData() {
		redDates.clear();
		blueDates.clear();
		yellowDates.clear();
		holidayDates.clear();

		//假日字符串转成日期存到数组中
		removeDecorator();
		if (listInfo != null && listInfo.getMonthAttendanceList() != null && listInfo.getMonthAttendanceList().size() > 0) {
			List<MonthAttendanceInfo> list = listInfo.getMonthAttendanceList();
			for (int j = 0; j < list.size(); j++) {
				Date day = CalendarUtils.getDay(list.get(j).getAttendanceDate());
				if (!"1".equals(listInfo.getMonthAttendanceList().get(j).isSchoolDay())) {
					holidayDates.add(new CalendarDay(strToDate(listInfo.getMonthAttendanceList().get(j).getAttendanceDate())));
				} else if (!CalendarUtils.isBiggerThanToday(day)) {

					String AttendanceStatus = listInfo.getMonthAttendanceList().get(j).getAttendanceStatus();
					if (!TextUtils.isEmpty(AttendanceStatus) && "1".equals(AttendanceStatus)) {
						blueDates.add(new CalendarDay(strToDate(listInfo.getMonthAttendanceList().get(j).getAttendanceDate())));
					} else if (!TextUtils.isEmpty(AttendanceStatus) && "2".equals(AttendanceStatus)) {
						yellowDates.add(new CalendarDay(strToDate(listInfo.getMonthAttendanceList().get(j).getAttendanceDate())));
					} else {
						redDates.add(new CalendarDay(strToDate(listInfo.getMonthAttendanceList().get(j).getAttendanceDate())));
					}

				}
			}
		}

		// New decorators wrap the freshly filled collections and are kept in fields so the next
		// load can remove them.
		redEventDecorator = new EventDecorator(getResources().getColor(R.color.button_red_bg), redDates);
		blusEventDecorator = new EventDecorator(getResources().getColor(R.color.button_bule_bg), blueDates);
		yellowEventDecorator = new EventDecorator(getResources().getColor(R.color.notify_write_states_color), yellowDates);
		oneDayDecorator = new OneDayDecorator(holidayDates);
		calendar.addDecorator(redEventDecorator);
		calendar.addDecorator(blusEventDecorator);
		calendar.addDecorator(yellowEventDecorator);
		calendar.addDecorator(oneDayDecorator);
	}

	/**
	 * Each decorator is null until the first load, so only existing ones are removed.
	 */
	public void removeDecorator() {

		if (redEventDecorator != null) {
			calendar.removeDecorator(redEventDecorator);
		}
		if (blusEventDecorator != null) {
			calendar.removeDecorator(blusEventDecorator);
		}
		if (yellowEventDecorator != null) {
			calendar.removeDecorator(yellowEventDecorator);
		}
		if (oneDayDecorator != null) {
			calendar.removeDecorator(oneDayDecorator);
		}


	}

	/**
	 * Renders the day in currentTime: it sets the header, copies the matching record from
	 * listInfo, decides on the reissue button (today only) and fills or hides the clock panel.
	 */
	public void dayOfMonthAttendance() {

		// A fresh record on each call means a day without data shows the empty state instead of
		// the previously shown day.
		mOneDayACardRecordInfo = new OneDayACardRecordInfo();
		Date day = CalendarUtils.getDay(currentTime);
		showDate.setText(CalendarUtils.getDayStr(currentTime, "yyyy-MM-dd", "yyyy年MM月dd日") +
				DateUtils.getWeek(currentTime));

		if (listInfo != null && listInfo.getMonthAttendanceList() != null && listInfo.getMonthAttendanceList().size() > 0) {

			for (int i = 0; i < listInfo.getMonthAttendanceList().size(); i++) {
				// Record dates are normalised through getFormatDateStr before comparing with
				// currentTime; the first match wins.
				String date = CalendarUtils.getFormatDateStr(listInfo.getMonthAttendanceList().get(i).getAttendanceDate());
				if (currentTime.equals(date)) {
					List<MonthAttendanceInfo> list = listInfo.getMonthAttendanceList();
					mOneDayACardRecordInfo.setAttendanceDate(list.get(i).getAttendanceDate());
					mOneDayACardRecordInfo.setAttendanceStatus(list.get(i).getAttendanceStatus());
					mOneDayACardRecordInfo.setIsSchoolDay(list.get(i).getIsSchoolDay());
					mOneDayACardRecordInfo.setGoSchoolClock(list.get(i).getGoSchoolClock());
					mOneDayACardRecordInfo.setLeaveSchoolClock(list.get(i).getLeaveSchoolClock());
					mOneDayACardRecordInfo.setErrorClockList(list.get(i).getErrorClockList());
					break;
				}
			}
		}

		// The reissue button can only appear when the selected day is today; on any other day it
		// is hidden.
		if (CalendarUtils.isToday(day)) {
			boolean isShowBtn = false;
			String[] goTimeStrings = new String[0];
			String[] outTimeStrings = new String[0];

			// Time blocks are split on "-", for example "07:30-08:30" into start and end. A
			// missing block leaves an empty array, so the length check below fails and the button
			// stays hidden.
			if (mOneDayACardRecordInfo.getGoSchoolClock() != null && !TextUtils.isEmpty(mOneDayACardRecordInfo.getGoSchoolClock().getTimeBlock())) {
				goTimeStrings = (mOneDayACardRecordInfo.getGoSchoolClock().getTimeBlock()).split("-");
			}
			if (mOneDayACardRecordInfo.getLeaveSchoolClock() != null && !TextUtils
					.isEmpty(mOneDayACardRecordInfo.getLeaveSchoolClock().getTimeBlock())) {
				outTimeStrings = (mOneDayACardRecordInfo.getLeaveSchoolClock().getTimeBlock()).split("-");
			}

			try {
				if (goTimeStrings.length > 1 && outTimeStrings.length > 1) {

					// isFore compares the current HH:mm with the end of the arrival block and is
					// then narrowed by a second comparison of now with the start of the leaving
					// block. isAfter compares now with the end of the leaving block, and either
					// being true shows the button.
					boolean isFore = MyUtil.compareData(
							MyUtil.stringToDate(MyUtil.timeByFormat("HH:mm"), "HH:mm"),
							MyUtil.stringToDate(goTimeStrings[1], "HH:mm"));
					if (isFore) {
						isFore = !MyUtil.compareData2(
								MyUtil.stringToDate(MyUtil.timeByFormat("HH:mm"), "HH:mm"), MyUtil.stringToDate(outTimeStrings[0],
										"HH:mm"));
					}
					boolean isAfter = MyUtil.compareData2(MyUtil.stringToDate(MyUtil.timeByFormat("HH:mm"), "HH:mm"),
							MyUtil.stringToDate(outTimeStrings[1], "HH:mm"));

					if (isFore || isAfter) {
						isShowBtn = true;
					}

				}
			} catch (Exception e) {
				// A time that fails to parse lands here and leaves the button hidden.
				e.printStackTrace();
			}


			// 上学和放学都已打卡时不显示补卡
			if (mOneDayACardRecordInfo.getGoSchoolClock() != null && !TextUtils.isEmpty(mOneDayACardRecordInfo.getGoSchoolClock().getClockID())
					&& mOneDayACardRecordInfo.getLeaveSchoolClock() != null && !TextUtils.isEmpty(mOneDayACardRecordInfo.getLeaveSchoolClock().getClockID())) {
				// This overrides the time-window result, so the button stays hidden once both
				// clocks carry IDs.
				isShowBtn = false;
			}
			if (isShowBtn) {
				reissuekqTv.setVisibility(View.VISIBLE);
			} else {

				reissuekqTv.setVisibility(View.GONE);
			}

		} else {

			reissuekqTv.setVisibility(View.GONE);
		}

		// 有打卡数据、日期不晚于今天且为上学日时显示打卡信息
		if ((mOneDayACardRecordInfo.getGoSchoolClock() != null || mOneDayACardRecordInfo.getLeaveSchoolClock() != null || mOneDayACardRecordInfo.getErrorClockList() != null) &&
				!CalendarUtils.isBiggerThanToday(day) && "1".equals(mOneDayACardRecordInfo.getIsSchoolDay())) {
			// When the condition fails, the else branch hides the whole panel, so holidays and
			// future days never show clock rows.
			schoolClockView.setVisibility(View.VISIBLE);

			// A clock counts as punched only with a non-empty clock ID; a clock object without one
			// shows "未打卡", while its time block is still shown below.
			if (mOneDayACardRecordInfo.getGoSchoolClock() != null && !TextUtils.isEmpty(mOneDayACardRecordInfo.getGoSchoolClock().getClockID())) {

				goToSchoolView.setVisibility(View.VISIBLE);
				goToSchoolIntoDetailsIv.setVisibility(View.VISIBLE);

				String goTimeStr = mOneDayACardRecordInfo.getGoSchoolClock().getClockTime();

				if (!TextUtils.isEmpty(goTimeStr)) {

					// The full timestamp is cut down to HH:mm; an empty clock time is shown as
					// empty.
					goTimeStr = StringUtils.getTime(goTimeStr, "yyyy-MM-dd HH:mm:ss", "HH:mm");
				}

				goToSchoolTimeTv.setVisibility(View.VISIBLE);
				goToSchoolTimeTv.setText(goTimeStr);
				goToSchoolContent.setText("已打卡");
				goToSchoolContent.setTextColor(getResources().getColor(R.color.blue_text_color));


			} else {

				goToSchoolTimeTv.setVisibility(View.INVISIBLE);
				goToSchoolContent.setText("未打卡");
				goToSchoolIntoDetailsIv.setVisibility(View.INVISIBLE);
				goToSchoolContent.setTextColor(getResources().getColor(R.color.orange_text));
			}


			// Shows the bracketed time block, for example "(07:30-08:30)", or nothing when there
			// is no arrival clock.
			tvAttendTime.setText(mOneDayACardRecordInfo.getGoSchoolClock() != null
					? "(" + mOneDayACardRecordInfo.getGoSchoolClock().getTimeBlock() + ")" : "");

			if (mOneDayACardRecordInfo.getLeaveSchoolClock() != null && !TextUtils.isEmpty(mOneDayACardRecordInfo.getLeaveSchoolClock().getClockID())) {

				classIsOverView.setVisibility(View.VISIBLE);
				classIsOverIntoDetailsIv.setVisibility(View.VISIBLE);
				String leaTimeStr = mOneDayACardRecordInfo.getLeaveSchoolClock().getClockTime();
				if (!TextUtils.isEmpty(leaTimeStr)) {

					leaTimeStr = StringUtils.getTime(leaTimeStr, "yyyy-MM-dd HH:mm:ss", "HH:mm");
				}

				classIsOverTimeTv.setVisibility(View.VISIBLE);
				classIsOverTimeTv.setText(leaTimeStr);
				classIsOverContent.setText("已打卡");
				classIsOverContent.setTextColor(getResources().getColor(R.color.blue_text_color));
			} else {

				classIsOverTimeTv.setVisibility(View.INVISIBLE);
				classIsOverContent.setText("未打卡");
				classIsOverIntoDetailsIv.setVisibility(View.INVISIBLE);
				classIsOverContent.setTextColor(getResources().getColor(R.color.orange_text));
			}
			tvLeaveTime.setText(mOneDayACardRecordInfo.getLeaveSchoolClock() != null
					? "(" + mOneDayACardRecordInfo.getLeaveSchoolClock().getTimeBlock() + ")" : "");

			if (mOneDayACardRecordInfo.getErrorClockList() != null && mOneDayACardRecordInfo.getErrorClockList().size() > 0) {
				classIsErrorView.setVisibility(View.VISIBLE);
				// The adapter is created once, then later days swap its contents through
				// setDataSource.
				if (mAttendanceAdapter == null) {
					mAttendanceAdapter = new AttendanceAdapter(AttendanceActivity.this, errorClockList, R.layout.item_attendance_layout);
					mAttendanceAdapter.setItemCliclkListener(this);
					classIsErrorView.setAdapter(mAttendanceAdapter);
				}
				mAttendanceAdapter.setDataSource(mOneDayACardRecordInfo.getErrorClockList());
				mAttendanceAdapter.notifyDataSetChanged();
			} else {
				classIsErrorView.setVisibility(View.GONE);

			}

		} else {
			// The header is set the same way as at the top, and only the clock panel is hidden.
			showDate.setText(CalendarUtils.getDayStr(currentTime, "yyyy-MM-dd", "yyyy年MM月dd日") +
					DateUtils.getWeek(currentTime));
			schoolClockView.setVisibility(View.GONE);
		}
	}

	/**
	 * Parses a "yyyy-MM-dd" string. On a parse failure the trace is printed and null is returned,
	 * which callers hand straight to CalendarDay.
	 */
	public Date strToDate(String str) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = sdf.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * The picker shows only year and month. A pick is applied only when MyUtil.compareData(new
	 * Date(), date) returns true, and then it updates the title text and moves the calendar's
	 * page.
	 */
	public void setTimePickView(final TextView timeView) {

		TimePickerView pickerView;
		pickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				if (MyUtil.compareData(new Date(), date)) {

					SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
					String timeStr = sdf.format(date);
					timeView.setText(timeStr);
					calendar.setCurrentDate(date);
				}
			}
		})
				.setType(new boolean[]{true, true, false, false, false, false})// 只显示年月
				.setCancelText("取消")//取消按钮文字
				.setSubmitText("确定")//确认按钮文字
				.setContentSize(16)//滚轮文字大小
				.setTitleSize(18)//标题文字大小
				.setTitleText("选择时间")//标题文字
				.setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
				.isCyclic(false)//是否循环滚动
				.setTitleColor(Color.BLACK)//标题文字颜色
				.setSubmitColor(getResources().getColor(R.color.button_bule_bg))//确定按钮文字颜色
				.setCancelColor(getResources().getColor(R.color.button_bule_bg))//取消按钮文字颜色
				.setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
				.setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
				.setLabel("", "", "", "", "", "")//设置空字符串以隐藏单位提示   hide label
				.isDialog(true)//是否显示为对话框样式
				.build();
		pickerView.show();
	}


	private void dismissPopupWindow() {
		// Dismisses only a popup that is currently showing.
		if (mPopupWindow != null && mPopupWindow.isShowing())
			mPopupWindow.dismiss();
	}

	private void showSelectChild() {

		// The popup opens only with more than one child, and it is given the current title text
		// and the dimming view before showing.
		if (mChildList != null && mChildList.size() > 1) {

			if (mPopupWindow != null) {
				mPopupWindow.setName(titleTxt.getText().toString());
				mPopupWindow.setBgHalfView(bg_alpha_view);
				mPopupWindow.show(titleTxt);
			}
		}
	}

	//补卡
	private void reissueKq() {
		if (selectedChildInfo != null) {
			currentChildId = selectedChildInfo.getChildID();

			showProgress(getString(R.string.loading_text));
			homeLogic.insertKqInfoApp(currentChildId);
		}
	}

	@Override
	public void onClick(View v) {
		// Guards against a null view before reading its id.
		if (null == v) {
			return;
		}

		switch (v.getId()) {

			case R.id.title_txt:
				showSelectChild();
				break;


			case R.id.go_to_school_view:

				// Details open only for a punched clock (non-empty ID), the same condition that
				// shows the detail arrow.
				if (mOneDayACardRecordInfo != null && mOneDayACardRecordInfo.getGoSchoolClock() != null && !TextUtils.isEmpty(mOneDayACardRecordInfo.getGoSchoolClock().getClockID())) {
					Intent intent = new Intent(AttendanceActivity.this, ClockDetailsActivity.class);
					intent.putExtra(ClockInfo, mOneDayACardRecordInfo.getGoSchoolClock());
					startActivity(intent);
				}

				break;

			case R.id.class_is_over_view:
				if (mOneDayACardRecordInfo != null && mOneDayACardRecordInfo.getLeaveSchoolClock() != null && !TextUtils.isEmpty(mOneDayACardRecordInfo.getLeaveSchoolClock().getClockID())) {
					Intent intent = new Intent(AttendanceActivity.this, ClockDetailsActivity.class);
					intent.putExtra(ClockInfo, mOneDayACardRecordInfo.getLeaveSchoolClock());
					startActivity(intent);
				}
				break;


			case R.id.reissue_kq_tv:
				// Taps flagged by ClickEventUtils.shouldIgnoreClick are dropped before any reissue
				// request is sent.
				if (ClickEventUtils.shouldIgnoreClick()) {
					return;
				}
				reissueKq();
				break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		switch (adapterView.getId()) {
			case R.id.lv_grade:
				dismissPopupWindow();
				// selectedChildInfo is assigned before the status check. A child with status "2"
				// gets an alert whose button leaves the screen, without storing the child globally
				// or requesting data.
				ChildInfo info = mChildList.get(position);
				selectedChildInfo = info;
				if (info.getStatus().equals("2")) {
					MaterialDialogUtil.showAlert(AttendanceActivity.this, "该孩子已经离校",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									onBackPressed();
								}
							});
					return;
				}
				if (info != null) {
					// Stores the child app-wide and posts a UserInfoChangEven with code 1002 for
					// other EventBus subscribers.
					MyDroid.getsInstance().setCurrentchoolChildInfo(info);
				}
				EventBus.getDefault().post(new UserInfoChangEven(1002));
				titleTxt.setText(info.getChildName());
				// Reloads the current month for the new child and keeps the calendar on the day in
				// currentTime.
				RequestData(true);
				calendar.setSelectedDate(CalendarDay.from(strToDate(currentTime)));
				break;
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		switch (view.getId()) {
			case R.id.item_attendance_view:
				Intent intent = new Intent(AttendanceActivity.this, ClockDetailsActivity.class);
				intent.putExtra(ClockInfo, mAttendanceAdapter.getItem(position));
				intent.putExtra("isErrorClock", true);
				startActivity(intent);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops EventBus delivery to onEventData once the activity is destroyed.
		EventBus.getDefault().unregister(this);
	}
}
