/*
 * Drives an expandable list of files grouped by directory name, with an edit mode for picking
 * files. Each group row is an entry of parentList, which keys directoryMap to get that group's
 * FilesEntity list. In normal mode, tapping a file opens it in FileReaderActivity if it still
 * exists on disk. In edit mode, rows show a check toggle, and taps add or remove the file's path
 * under its group name in the public selectedFiles map, which callers read to learn the selection.
 */
package com.rd.buildeducationxz.ui.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.baseline.framework.ui.view.ToastCommom;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.message.activity.FileReaderActivity;
import com.rd.buildeducationxz.util.chat.FilesEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandSelectFileAdapter extends BaseExpandableListAdapter {
    private LayoutInflater layoutInflater;
    private Map<String, List<FilesEntity>> directoryMap;
    private String[] parentList;
    private Activity mActivity;
    private boolean isEdited;

    /**
     * Maps a group name to its selected file paths; a group's list is created on the first
     * selection in it and stays in the map even after it is emptied.
     */
    public Map<String, List<String>> selectedFiles = new HashMap<>();
    /**
     * Icons in order: Word documents, spreadsheets, and the one used for every other extension.
     */
    private int[] img_word = {R.mipmap.word, R.mipmap.xls, R.mipmap.ppt};

    /**
     * Redraws the list so each visible row shows or hides its check toggle at once.
     */
    public void setEdited(boolean edited) {
        this.isEdited = edited;
        notifyDataSetChanged();
    }

    public boolean isEdited() {
        return isEdited;
    }

    public ExpandSelectFileAdapter(Map<String, List<FilesEntity>> directoryMap, String[] parentList, Activity mActivity) {
        this.directoryMap = directoryMap;
        this.parentList = parentList;
        this.mActivity = mActivity;
        layoutInflater = (LayoutInflater) (mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    public int getGroupCount() {
        return directoryMap.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are looked up by the group's name, so every parentList entry needs a key in
        // directoryMap.
        return directoryMap.get(parentList[groupPosition]).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentList[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return directoryMap.get(parentList[groupPosition]).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = layoutInflater.inflate(R.layout.layout_directory_info, parent, false);
        // Stores the group position under the directory layout ID and -1 under the file layout ID;
        // keyed tags leave the plain tag free.
        convertView.setTag(R.layout.layout_directory_info,groupPosition);
        convertView.setTag(R.layout.layout_item_files,-1);
        TextView tvParent = convertView.findViewById(R.id.tv_type);
        tvParent.setText("" + getGroup(groupPosition));
        // Shows the down arrow when expanded and the expand icon when collapsed, drawn at the left
        // of the label.
        tvParent.setCompoundDrawablesWithIntrinsicBounds(isExpanded ? R.mipmap.file_down : R.mipmap.icon_expand, 0, 0, 0);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        // Recycled rows keep their ChildViewHolder in the plain tag, so views are looked up once
        // per inflated row.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.layout_item_files, parent, false);
            viewHolder = new ChildViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        String groupName = "" + getGroup(groupPosition);
        final FilesEntity fileBeans = (FilesEntity) getChild(groupPosition, childPosition);
        if (fileBeans != null) {

            // The name is lowercased before extensions are matched, so ".DOCX" counts as ".docx".
            // The lowercase form is also what the row shows and what FileReaderActivity receives.
            setItemData(viewHolder, fileBeans.getName().toLowerCase(), groupName, fileBeans.getPath(), fileBeans.getFileSize(), fileBeans.getTime());

        }
        return convertView;
    }

    private void setItemData(final ChildViewHolder viewHolder, final String fileName, final String groupName, final String path, String fileSize, String time) {

        // Example: "notes.xlsx" gets the spreadsheet icon, while "a.pdf" or a name without an
        // extension falls to the third icon.
        if (fileName.endsWith(".doc") || fileName.endsWith(".docx")) {

            viewHolder.iv_photo.setImageResource(img_word[0]);

        } else if (fileName.endsWith(".xls") || fileName.endsWith(".xlsx")) {

            viewHolder.iv_photo.setImageResource(img_word[1]);

        } else {

            viewHolder.iv_photo.setImageResource(img_word[2]);
        }

        // Reset first because rows are recycled; without it, a reused view could keep another
        // file's checked state or visibility.
        viewHolder.tv_chk.setVisibility(View.GONE);
        viewHolder.tv_chk.setSelected(false);
        if (selectedFiles.containsKey(groupName) && selectedFiles.get(groupName).contains(path)) {
            viewHolder.tv_chk.setSelected(true);
        }
        if (isEdited) {
            viewHolder.tv_chk.setVisibility(View.VISIBLE);
        }

        // Toggle: an existing group list gains or loses this path, and a group selected for the
        // first time gets a new list holding just this path. The toggle's selected state mirrors
        // membership.
        viewHolder.tv_chk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedFiles.containsKey(groupName)) {
                    List<String> files = selectedFiles.get(groupName);
                    if (files.contains(path)) {
                        viewHolder.tv_chk.setSelected(false);
                        files.remove(path);
                    } else {
                        files.add(path);
                        viewHolder.tv_chk.setSelected(true);
                    }
                    selectedFiles.put(groupName, files);

                } else {
                    viewHolder.tv_chk.setSelected(true);
                    List<String> files = new ArrayList<>();
                    files.add(path);
                    selectedFiles.put(groupName, files);
                }
            }
        });

        viewHolder.item_file_name.setText(fileName);
        viewHolder.item_file_size.setText(fileSize);
        viewHolder.item_file_time.setText(time);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdited) {
                    // In edit mode a row tap reuses the toggle's handler, so selection logic lives
                    // in one place.
                    viewHolder.tv_chk.performClick();
                } else {
                    File noteFile = new File(path);
                    // The file is checked on disk at tap time because the list may be out of date;
                    // a missing or non-regular file shows a toast asking the user to refresh.
                    if (noteFile.exists() && noteFile.isFile()) {
                        FileReaderActivity.startFileReader(mActivity, path, fileName, "fromchat");
                    } else {
                        ToastCommom.createToastConfig().show(mActivity, "文件已不存在，请刷新获取最新文件");
                    }
                }

            }
        });
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public class ChildViewHolder {
        View itemView;
        @BindView(R.id.iv_photo)
        ImageView iv_photo;
        @BindView(R.id.tv_chk)
        TextView tv_chk;
        @BindView(R.id.item_file_name)
        TextView item_file_name;
        @BindView(R.id.item_file_size)
        TextView item_file_size;
        @BindView(R.id.item_file_time)
        TextView item_file_time;

        public ChildViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

}
