/*
 * Lists chat office documents in an expandable recycler view, grouped under heading strings, with
 * file entries as children. Each child row shows an icon chosen by extension, the decoded name,
 * the size and the time. Tapping a row either opens the file in FileReaderActivity or, in edit
 * mode, toggles its checkbox. Checked files go into the static selectedFiles map keyed by parent
 * id, which all instances share and which outlives any one adapter. A separate selected list
 * tracks which headings draw the down-arrow icon, and tapping a heading toggles it there and
 * refreshes the data.
 */
package com.rd.buildeducationxz.ui.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.framework.ui.view.expandrecyclerview.adapter.BaseRecyclerViewAdapter;
import com.android.baseline.framework.ui.view.expandrecyclerview.bean.RecyclerViewData;
import com.google.gson.internal.LinkedTreeMap;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.ui.message.activity.FileReaderActivity;
import com.rd.buildeducationxz.util.StringUtils;
import com.rd.buildeducationxz.util.chat.FilesEntity;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectOfficeFileDirectoryAdapter extends BaseRecyclerViewAdapter<String, FilesEntity, FileViewHolder> {

    private LayoutInflater mInflater;
    private Activity activity;
    private boolean isEdited;

    /**
     * Maps a parent id string to the paths checked under it. Being static, it is shared across
     * instances and kept until some code clears it.
     */
    public static Map<String,List<String>> selectedFiles = new HashMap<>();

    public void setEdited(boolean edited) {
        isEdited = edited;
        notifyDataSetChanged();
    }

    public boolean isEdited() {
        return isEdited;
    }

    public SelectOfficeFileDirectoryAdapter(Activity activity, List<RecyclerViewData> recyclerViewDataList) {
        super(activity, recyclerViewDataList);
        mInflater = LayoutInflater.from(activity);
        this.activity = activity;
        // Field initializers run before this body even though selected is declared further down,
        // so the list already exists here. The WORD heading starts in the opened state.
        selected.clear();
        selected.add("WORD");
    }

    @Override
    public View getGroupView(ViewGroup parent) {
        return mInflater.inflate(R.layout.layout_directory_info, parent, false);
    }

    @Override
    public View getChildView(ViewGroup parent) {
        return mInflater.inflate(R.layout.layout_item_files, parent, false);
    }

    @Override
    public FileViewHolder createRealViewHolder(Context context, View view, int viewType) {
        return new FileViewHolder(context, view, viewType);
    }

    @Override
    public void onBindGroupHolder(FileViewHolder holder, int groupPosition, int type, String groupData) {
        holder.tv_type.setText(groupData);
        // The heading shows file_down while it is in selected and icon_expand otherwise.
        boolean contains = selected.contains(groupData);
        holder.tv_type.setCompoundDrawablesWithIntrinsicBounds(contains?R.mipmap.file_down:R.mipmap.icon_expand,0,0,0);
    }

    @Override
    public void onBindChildpHolder(final FileViewHolder holder, final int groupPosition, final int childPosition, int type, FilesEntity childData, Object rawChildData) {
        // A child arrives either typed or as a raw Gson LinkedTreeMap, and both paths end in
        // setItemData. On both paths the name is lowercased before the extension checks.
        if (childData != null) {
            // The typed path and the map path must produce the same key text for a file, because
            // that text is the key into selectedFiles.
            setItemData(holder, childData.getName().toLowerCase(), childData.getParentId() + "", childData.getPath(), childData.getFileSize(), childData.getTime());
        } else if (rawChildData != null) {
            if (rawChildData instanceof LinkedTreeMap) {
                LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) rawChildData;
                setItemData(holder, StringUtils.toString(map.get("name")).toLowerCase(), StringUtils.toString(map.get("parentId")), StringUtils.toString(map.get("path")), StringUtils.toString(map.get("fileSize")), StringUtils.toString(map.get("time")));
            }
        }
    }

    private void setItemData(final FileViewHolder holder, final String lowerCase, final String key,  final String path, String item_file_size, String sendTime) {
        // Icons by extension: .doc or .docx gets word, .xls or .xlsx gets xls, and every other
        // name, such as .pdf or no extension, gets the ppt icon.
        final int[] img_word = {R.mipmap.word, R.mipmap.xls, R.mipmap.ppt};
        if (lowerCase.endsWith(".doc") || lowerCase.endsWith(".docx")) {
            holder.iv_photo.setImageResource(img_word[0]);
        } else if (lowerCase.endsWith(".xls") || lowerCase.endsWith(".xlsx")) {
            holder.iv_photo.setImageResource(img_word[1]);
        } else {
            holder.iv_photo.setImageResource(img_word[2]);
        }

        // The checkbox is first reset to hidden and unchecked, so a recycled row drops the
        // previous file's state. It is then restored from selectedFiles and shown only in edit
        // mode.
        holder.tv_chk.setVisibility(View.GONE);

        holder.tv_chk.setSelected(false);
        if(selectedFiles.containsKey(key)){
            if(selectedFiles.get(key).contains(path)) {
                holder.tv_chk.setSelected(true);
            }
        }
        if(isEdited){
            holder.tv_chk.setVisibility(View.VISIBLE);
        }
        holder.tv_chk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles path in the list for key, and the first use of a key creates a one-path
                // list. A list emptied by unchecking stays in the map.
                if(selectedFiles.containsKey(key)){
                    List<String> strings = selectedFiles.get(key);
                    if(strings.contains(path)){
                        holder.tv_chk.setSelected(false);
                        strings.remove(path);
                    }else {
                        strings.add(path);
                        holder.tv_chk.setSelected(true);
                    }
                    selectedFiles.put(key,strings);
                }else {
                    holder.tv_chk.setSelected(true);
                    List<String> s = new ArrayList<>();
                    s.add(path);
                    selectedFiles.put(key,s);
                }

            }
        });
        try {
            // The name is lowercased before decoding, so Report%20A.DOCX shows as report a.docx. A
            // malformed escape throws, and the raw lowercased name is shown instead.
            String utf8 = URLDecoder.decode(lowerCase, "UTF-8");
            holder.item_file_name.setText(utf8);
        } catch (Exception e) {
            holder.item_file_name.setText(lowerCase);
        }
        holder.item_file_size.setText(item_file_size);
        holder.item_file_time.setText(sendTime);
        holder.childView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a row tap reuses the checkbox handler, so both paths update
                // selectedFiles the same way.
                if (isEdited) {
                    holder.tv_chk.performClick();
                } else {
                    File file = new File(path);
                    // Opening requires the path to still be an existing regular file, and the
                    // reader receives the lowercased, undecoded name.
                    if (file.exists() && file.isFile()) {
                        FileReaderActivity.startFileReader(activity, path, lowerCase, "fromchat");
                    } else {
                        ToastCommom.createToastConfig().show(activity,"文件已不存在，请刷新获取最新文件");
                    }
                }
            }
        });
    }

    private List<String> selected = new ArrayList<>();

    @Override
    protected void showOrHide(FileViewHolder holder, int groupIndex) {

        // Toggles the heading in selected and redraws; onBindGroupHolder draws the heading icon
        // from this list.
        String s = getItem(groupIndex).getGroupData().toString();
        if(selected.contains(s)){
            selected.remove(s);
        }else {
            selected.add(s);
        }
        notifyRecyclerViewData();

    }

    @Override
    public boolean canExpandAll() {
        return false;
    }
}
