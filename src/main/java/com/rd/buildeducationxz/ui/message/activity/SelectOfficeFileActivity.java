/*
 * Lists the Word, Excel and PowerPoint files found directly in the folder at
 * AppDroid.fileSdCardPath, grouped in an expandable list, and lets the user delete or send the
 * ones picked. initData rescans the folder: getAllFiles builds a FilesEntity for each entry, and
 * addFiles sorts it into one of three lists. setFilesData then publishes those lists in
 * directoryMap under the group names WORD, EXCEL and PPT. The adapter holds the selection in
 * selectedFiles, keyed by group name with lists of paths. Delete removes the picked files from
 * disk and from directoryMap, then rescans; send posts their file Uris on the EventBus and closes.
 */
package com.rd.buildeducationxz.ui.message.activity;

import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.android.baseline.AppDroid;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.api.even.FilesEven;
import com.rd.buildeducationxz.basic.AppBasicActivity;
import com.rd.buildeducationxz.ui.message.adapter.ExpandSelectFileAdapter;
import com.rd.buildeducationxz.util.MaterialDialogUtil;
import com.rd.buildeducationxz.util.chat.FilesEntity;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @des 选择发送的文件
 */
public class SelectOfficeFileActivity extends AppBasicActivity {


    private ExpandableListView expandablelistview;
    private ExpandSelectFileAdapter mAdapter;
    private List<FilesEntity> allFiles = new ArrayList<>();
    private List<FilesEntity> wordFiles = new ArrayList<>();
    private List<FilesEntity> excelFiles = new ArrayList<>();
    private List<FilesEntity> pptFiles = new ArrayList<>();
    /**
     * Group titles in display order. They double as the keys of directoryMap, and index 0 (WORD)
     * is the group expanded after each load.
     */
    private final String[] parentList = {"WORD", "EXCEL", "PPT"};
    /**
     * Shared with the adapter at construction, so changes made here appear after
     * notifyDataSetChanged without handing the adapter a new map.
     */
    private Map<String, List<FilesEntity>> directoryMap;
    private LinearLayout ll_bottom;
    private View v_line;


    @Override
    protected void initView() {
        setTitleBar(true, R.string.title_select_file, true);
        v_line = findViewById(R.id.v_line);
        ll_bottom = findViewById(R.id.ll_bottom);
        expandablelistview = findViewById(R.id.expandablelistview);
        ll_bottom.setVisibility(View.GONE);
        setRightEditText("编辑");
        setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's edit flag holds the toggle state. The button label, the divider
                // and the bottom bar with delete and send are set to match it.
                if (mAdapter.isEdited()) {
                    rightEditBtn.setText("编辑");
                    mAdapter.setEdited(false);
                    v_line.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                } else {
                    rightEditBtn.setText("取消");
                    mAdapter.setEdited(true);
                    ll_bottom.setVisibility(View.VISIBLE);
                    v_line.setVisibility(View.VISIBLE);
                }
            }
        });
        expandablelistview.setGroupIndicator(null);
        directoryMap = new HashMap<>();
        mAdapter = new ExpandSelectFileAdapter(directoryMap, parentList, this);
        expandablelistview.setAdapter(mAdapter);
        addEvent();
    }


    private void addEvent() {
        // 删除
        findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int count = generateSelectCount();
                if (count == 0) {
                    showToast("请选择要删除的文件");
                    return;
                }
                MaterialDialogUtil.getConfirmDialog(mActivity, getResources().getString(R.string.confirm_delete), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // selectedFiles maps a group name to the paths picked in that group. The
                        // same name is used to find the entity list in directoryMap.
                        Iterator it = mAdapter.selectedFiles.keySet().iterator();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            List<String> list = mAdapter.selectedFiles.get(key);
                            if (list != null && list.size() > 0) {
                                for (String path : list) {
                                    File file = new File(path);
                                    // A path that no longer exists on disk is still removed from
                                    // its group list, so rows for vanished files disappear too.
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    removeItem(key, path);
                                }
                            }
                        }
                        // The selection is cleared before initData rescans the folder, so no path
                        // of a deleted file stays selected.
                        mAdapter.selectedFiles.clear();
                        initData();
                    }
                });

            }
        });


        // 发送
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int count = generateSelectCount();
                if (count == 0) {
                    showToast("请选择要发送的文件");
                    return;
                }
                // Only selected paths that still exist become file Uris. If none of them exist,
                // the event is still posted with an empty list.
                List<Uri> uris = new ArrayList<>();
                Iterator it = mAdapter.selectedFiles.keySet().iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    List<String> list = mAdapter.selectedFiles.get(key);
                    if (list != null && list.size() > 0) {
                        for (String path : list) {
                            File file = new File(path);
                            if (file.exists()) {
                                uris.add(Uri.fromFile(file.getAbsoluteFile()));
                            }
                        }
                    }
                }
                FilesEven even = new FilesEven();
                even.setUriList(uris);
                EventBus.getDefault().post(even);
                finish();
            }
        });
    }

    /**
     * Only the first entity whose path equals the given one is removed. The list is then stored
     * back under the key and the adapter is refreshed.
     */
    private void removeItem(String key, String path) {
        List<FilesEntity> list = directoryMap.get(key);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getPath().equals(path)) {
                    list.remove(i);
                    break;
                }
            }
        }
        directoryMap.put(key, list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 统计已选中的文件数量
     */
    private int generateSelectCount() {
        // A group whose list is null counts as zero. For example, two WORD paths and one PPT path
        // give 3.
        Iterator it = mAdapter.selectedFiles.keySet().iterator();
        int count = 0;
        while (it.hasNext()) {
            String key = (String) it.next();
            List<String> list = mAdapter.selectedFiles.get(key);
            if (list != null) {
                count = count + list.size();
            }
        }
        return count;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_files;
    }

    @Override
    protected void initData() {
        requestData();
    }

    /**
     * The three group lists are emptied before the rescan so entries are not doubled. These are
     * the same list objects already stored in directoryMap.
     */
    protected void requestData() {
        wordFiles.clear();
        excelFiles.clear();
        pptFiles.clear();
        getAllFiles();
    }

    /**
     * 将一个FilesEntity添加到相应数组中
     */
    private void addFiles(FilesEntity applicationInfo, File f) {
        // Matching uses the lowercased name, so "Report.DOCX" counts as Word. Names with any other
        // extension go into none of the groups. parentId is set to 1, 2 or 3 for Word, Excel and
        // PowerPoint.
        String name = applicationInfo.getName().toLowerCase();
        if (name.endsWith(".doc") || name.endsWith(".docx")) {
            applicationInfo.setParentId(1);
            wordFiles.add(applicationInfo);
        }
        if (name.endsWith(".ppt") || name.endsWith(".pptx")) {
            applicationInfo.setParentId(3);
            pptFiles.add(applicationInfo);
        }
        if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
            applicationInfo.setParentId(2);
            excelFiles.add(applicationInfo);
        }
        // setFilesData runs once for every scanned file, republishing all three lists and
        // notifying the adapter each time.
        setFilesData();
    }

    /**
     * 加载子数据
     */
    private void setFilesData() {
        directoryMap.put(parentList[0], wordFiles);
        directoryMap.put(parentList[1], excelFiles);
        directoryMap.put(parentList[2], pptFiles);
        mAdapter.notifyDataSetChanged();
        // Keeps the WORD group open after every refresh.
        expandablelistview.expandGroup(0);
    }

    /**
     * 获取某个存储卡下面的所有文件
     */
    private void getAllFiles() {
        // Only the folder's immediate entries are listed; subfolders are not searched. listFiles
        // returns null when the path is missing or is not a directory, and then nothing is added.
        File externalStoragePath = new File(AppDroid.fileSdCardPath);
        File[] files = externalStoragePath.listFiles();

        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                File temp = files[i];
                String fileName = temp.getName();
                long fileTime = temp.lastModified();
                // The last-modified time is turned into text at day precision, with no time of
                // day.
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                String time = sf.format(new Date(fileTime));
                String fsize = formatFileSize(temp);

                FilesEntity info = new FilesEntity(fileName, fsize, time, false, temp.getAbsolutePath());
                allFiles.add(info);
                addFiles(info, new File(temp.getAbsolutePath()));
            }
        }
    }

    /**
     * Picks the unit from limits of 1024, 1024² and 1024³ and prints two decimals with the pattern
     * #.00. Example: 1536 bytes is not below 1024 but is below 1048576, so it becomes 1536/1024 =
     * 1.5, printed as 1.50KB. A size of 512 bytes prints as 512.00B.
     */
    private String formatFileSize(File file) {
        if (file == null) {
            return "文件不存在";
        }
        long fileSize = file.length();
        String sizeString = "";
        DecimalFormat df = new DecimalFormat("#.00");
        if (fileSize < 1024) {
            sizeString = df.format((double) fileSize) + "B";
        } else if (fileSize < 1048576) {
            sizeString = df.format((double) fileSize / 1024) + "KB";
        } else if (fileSize < 1073741824) {
            sizeString = df.format((double) fileSize / 1048576) + "MB";
        } else {
            sizeString = df.format((double) fileSize / 1073741824) + "GB";
        }
        return sizeString;
    }

}
