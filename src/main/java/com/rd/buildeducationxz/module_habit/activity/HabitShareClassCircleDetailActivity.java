/*
 * Shows a detail screen with a vertical list of class-circle entries and a reply input box that
 * supports emoji. initView sets the title and makes taps on the root view and on the reply overlay
 * dismiss the keyboard. It then calls initRecyclerView, which attaches a CirclesBaseAdapter over
 * classCircleInfos and afterwards wires the chat keyboard's send, emoji and backspace callbacks
 * through initMessageInputToolBox. hideSoft is the shared close path: it hides the keyboard,
 * collapses the box's panel and hides the overlay. Sending only goes ahead when classCircleInfos
 * has entries.
 */
package com.rd.buildeducationxz.module_habit.activity;

import android.app.ProgressDialog;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.listener.OnItemClickListener;
import com.rd.buildeducationxz.listener.OnOperationListener;
import com.rd.buildeducationxz.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxz.model.ClassCircleInfo;
import com.rd.buildeducationxz.model.CommentInfo;
import com.rd.buildeducationxz.model.Emojicon;
import com.rd.buildeducationxz.model.Faceicon;
import com.rd.buildeducationxz.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxz.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxz.ui.view.circlesListView.adapter.CirclesBaseAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HabitShareClassCircleDetailActivity extends AppBasicActivity implements View.OnClickListener, OnItemClickListener {
    @ViewInject(R.id.rv_content)
    RecyclerView rvContent;
    @ViewInject(R.id.viewRoot)
    View viewRoot;

    private FrameLayout fl_reply_box;
    private InputMethodManager inputMethodManager;
    private KJChatKeyboard box;
    private ProgressDialog dialog;
    private ClassMomentsLogic classMomentsLogic;
    protected CirclesBaseAdapter circlesAdapter;
    /**
     * Backing list for the adapter; it starts empty.
     */
    protected List<ClassCircleInfo> classCircleInfos = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_share_class_circle_detail;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "详情", false, false);
        viewRoot.setOnClickListener(this);
        fl_reply_box = findViewById(R.id.fl_reply_box);
        box = findViewById(R.id.chat_msg_input_box);
        box.setDecorView(viewRoot);
        // The reply overlay starts hidden, and hideSoft hides it again after each close.
        fl_reply_box.setVisibility(View.GONE);
        fl_reply_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the dim overlay closes both the keyboard and the box panel, not just the
                // soft keyboard.
                hideSoft();
            }
        });
        initRecyclerView();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewRoot: {
                // Uses the inherited hideSoftKeyBoard, which differs from hideSoft in that the
                // reply box and overlay are left as they are.
                hideSoftKeyBoard();
                break;
            }
        }
    }

    private void initRecyclerView() {
        // Any exception while building the layout manager or adapter is printed and swallowed. The
        // input box is still set up afterwards, because initMessageInputToolBox is called outside
        // the try.
        try {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvContent.setLayoutManager(mLayoutManager);
            circlesAdapter = new CirclesBaseAdapter(this, classCircleInfos);
            rvContent.setAdapter(circlesAdapter);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        initMessageInputToolBox();

    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {

            default:

                break;
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        int id = msg.what;
    }

    private void initMessageInputToolBox() {
        box.setOnOperationListener(new OnOperationListener() {

            @Override
            public void send(String content, EditText editText) {
                // With no entries loaded, send returns early and leaves the keyboard and typed
                // text in place.
                if (classCircleInfos.size() == 0 || classCircleInfos == null) {
                    return;
                }
                hideSoft();
                // Closes the input first, then redraws the list so it reflects the current
                // entries.
                circlesAdapter.notifyDataSetChanged();
            }

            @Override
            public void selectedEmoji(Emojicon emojicon) {
                // Editable.append adds the emoji's text at the end of the field, not at the
                // cursor.
                box.getEditTextBox().append(emojicon.getValue());
            }

            @Override
            public void selectedBackSpace(Emojicon emojicon) {
                DisplayRules.backspace(box.getEditTextBox());
            }

            @Override
            public void selectedFace(Faceicon faceicon) {

            }

            @Override
            public void selectedFunction(int index) {

            }
        });
        // datas stays empty unless f is a directory; in that case it collects the absolute paths
        // of its non-hidden entries, and the result is handed to the box as face data.
        List<String> datas = new ArrayList<String>();
        File f = new File("");
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            for (File file : files) {
                if (!file.isHidden()) {
                    datas.add(file.getAbsolutePath());
                }
            }
        }
        box.setFaceData(datas);
    }

    private void hideSoft() {
        // Both views are null-checked because hideSoft can be reached from the overlay click and
        // from send.
        if (box != null) {
            box.hideKeyboard(this);
            box.hideLayout();
        }
        if (fl_reply_box != null) {
            fl_reply_box.setVisibility(View.GONE);
        }
    }

    private void getCommentUserInfo(int position, List<CommentInfo> commentInfos) {

    }
}
