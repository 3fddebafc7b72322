/*
 * Drives the outer list of required materials, where each row shows a title with window, history
 * and "this" icons, or, once files are attached, a nested file list from OnLineUpFileAdapter. Rows
 * are tracked by position stored as decimal strings: selectedPositions holds rows that show their
 * file list, and windowPositions holds rows whose window icon is on. fileLists holds each row's
 * file names, indexed by row position. The "this" icon and the nested upload button both report
 * the row and its material code to itemThisListener, then open an action popup that starts a
 * picker or the camera for a result on the hosting Activity. That result comes back through
 * setMaterList, which switches the row to its file list. context must be an Activity, because it
 * is cast to one for popups and startActivityForResult.
 */
package com.caldanor.shanxi.main.onlineup.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.config.AppStorage;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.util.ImageUtils;
import com.caldanor.shanxi.base.util.ToastUtil;
import com.caldanor.shanxi.main.government.ActionPopupWindow;
import com.caldanor.shanxi.main.government.HistoryPopupWindow;
import com.caldanor.shanxi.main.government.bean.MyDataBaseBean;
import com.caldanor.shanxi.main.government.bean.OnlineAccessory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineShowDataAdapter extends RecyclerView.Adapter<OnlineShowDataAdapter.ViewHolder> implements View.OnClickListener, OnLineUpFileAdapter.OnFileUpListener {

    private Context context;
    private Intent cameraIntent, pickIntent;
    /**
     * Row data; the constructor and setUpShowDate copy into this list, while upDataView adopts the
     * caller's list instead.
     */
    private ArrayList<OnlineAccessory.DataBean.MaterialsBean> materials = new ArrayList<OnlineAccessory.DataBean.MaterialsBean>();
    private LayoutInflater inflater;
    private OnShowWindowListener showWindowListener;
    private OnItemThisListener itemThisListener;
    private HistoryPopupWindow historyWindow;
    private ActionPopupWindow pickWindow;
    private OnLineUpFileAdapter fileAdapter;
    /**
     * Request codes the hosting Activity receives in onActivityResult, telling a camera capture
     * (1) from a content pick (2).
     */
    private static int REQUEST_CAMERA = 1;
    private static int REQUEST_PICK = 2;
    private static int REQUEST_THIRD = 3;
    private OnMaterItemDeleteListener materDeleteListener;
    private OnSelectHistoryListener historyListener;
    private View anchorView;
    private boolean enabled = false;
    /**
     * Public so the caller can find the captured photo under AppStorage.PHOTO_DIR after the camera
     * returns; it is replaced on each camera launch.
     */
    public String photoFileName = "";
    /**
     * Stays null until setMaterList; when non-empty it is read by outer row position, so it needs
     * an entry for every bound row.
     */
    private List<List<String>> fileLists = null;
    /**
     * Positions are kept as strings so contains and remove take an Object; an Integer passed to
     * List.remove would pick the remove-by-index overload instead.
     */
    private List<String> selectedPositions = new ArrayList<String>();
    private boolean showDelete = false;
    private List<String> windowPositions = new ArrayList<String>();

    /**
     * Replaces the whole window-on set, then rebinds so every row's icon matches it.
     */
    public void setsubwindow(List<String> windowlist) {
        windowPositions.clear();
        windowPositions.addAll(windowlist);
        MyApplication.get().logger.e(Integer.valueOf(windowPositions.size()));
        notifyDataSetChanged();
    }

    public interface OnItemThisListener {
        void onItemThisClick(int position, String code);
    }

    public void setShowThisListener(OnItemThisListener thisListener) {
        this.itemThisListener = thisListener;
    }

    public interface OnShowWindowListener {
        void onShowWindowClick(int position, boolean isEnabled);
    }

    public void setShowWindowListener(OnShowWindowListener windowListener) {
        this.showWindowListener = windowListener;
    }

    public interface OnMaterItemDeleteListener {
        void onMaterItemDeleteClick(String name, int position);
    }

    public void onMaterItemDeleteListener(OnMaterItemDeleteListener materDeleteListener) {
        this.materDeleteListener = materDeleteListener;
    }

    public interface OnSelectHistoryListener {
        void onSelectHistoryClick(OnlineAccessory.DataBean.MaterialsBean bean, MyDataBaseBean.DataEntity data, int pos);
    }

    public void onSelectHistoryListener(OnSelectHistoryListener historyListener) {
        this.historyListener = historyListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView windowButton;
        LinearLayout itemLayout;
        ImageView historyButton;
        ImageView thisButton;
        RecyclerView uploadList;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.up_show_item_title);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.up_show_item_linearlayout);
            windowButton = (ImageView) itemView.findViewById(R.id.up_show_item_window);
            historyButton = (ImageView) itemView.findViewById(R.id.up_show_item_history);
            thisButton = (ImageView) itemView.findViewById(R.id.up_show_item_this);
            uploadList = (RecyclerView) itemView.findViewById(R.id.up_uploadate_recyclerview);
        }
    }

    public OnlineShowDataAdapter(Context context, List<OnlineAccessory.DataBean.MaterialsBean> list, RelativeLayout anchorLayout) {
        this.context = context;
        this.anchorView = anchorLayout;
        inflater = LayoutInflater.from(context);
        if (list != null) {
            this.materials.clear();
            this.materials.addAll(list);
        } else {
            this.materials = new ArrayList<OnlineAccessory.DataBean.MaterialsBean>();
        }
    }

    public void setUpShowDate(List<OnlineAccessory.DataBean.MaterialsBean> list) {
        if (list != null) {
            this.materials.clear();
            this.materials.addAll(list);
        } else {
            this.materials = new ArrayList<OnlineAccessory.DataBean.MaterialsBean>();
        }
        notifyDataSetChanged();
    }

    public void showifvisible(boolean isvisible) {
        this.showDelete = isvisible;
        notifyDataSetChanged();
    }

    /**
     * Marks row i as having files, skipping it if already present, and adopts the caller's list of
     * lists by reference, so deletions made during binding change the caller's lists too.
     */
    public void setMaterList(List<List<String>> list, int i) {
        if (!selectedPositions.contains(String.valueOf(i))) {
            selectedPositions.add(String.valueOf(i));
        }
        this.fileLists = list;
        notifyDataSetChanged();
    }

    public void upDataView(ArrayList<OnlineAccessory.DataBean.MaterialsBean> materials) {
        this.materials = materials;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.up_showdate_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final OnlineAccessory.DataBean.MaterialsBean bean = materials.get(position);
        MyApplication.get().logger.e("onBindViewHolder====" + position);
        // A row that has files hides its title and icon layout and shows the nested list instead;
        // every other row does the reverse.
        if (selectedPositions.contains(String.valueOf(position))) {
            viewHolder.itemLayout.setVisibility(View.GONE);
            viewHolder.uploadList.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemLayout.setVisibility(View.VISIBLE);
            viewHolder.uploadList.setVisibility(View.GONE);
        }
        if (!windowPositions.contains(String.valueOf(position))) {
            viewHolder.windowButton.setImageResource(R.drawable.up_show_item_window_no);
        } else {
            viewHolder.windowButton.setImageResource(R.drawable.up_show_item_window);
        }
        viewHolder.titleView.setText(bean.getNAME());
        viewHolder.windowButton.setTag(position);
        viewHolder.windowButton.setOnClickListener(this);
        viewHolder.historyButton.setTag(position);
        viewHolder.historyButton.setOnClickListener(this);
        viewHolder.thisButton.setTag(position);
        viewHolder.thisButton.setOnClickListener(this);
        // A new nested adapter is built on every bind; with no file data it gets an empty list and
        // parent position 0.
        if (fileLists != null && 0 != fileLists.size()) {
            fileAdapter = new OnLineUpFileAdapter(context, fileLists.get(position), position, this.showDelete);
        } else {
            fileAdapter = new OnLineUpFileAdapter(context, null, 0, this.showDelete);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        viewHolder.uploadList.setLayoutManager(linearLayoutManager);
        viewHolder.uploadList.setAdapter(fileAdapter);
        // The nested upload button calls back into onUpFileUpClick with this row's position.
        fileAdapter.setFileUpListener(this);
        fileAdapter.setFileDeleteListener(new OnLineUpFileAdapter.OnFileDeleteListener() {
            @Override
            public void onUpFileDeleteClick(int fileIndex) {
                // The url is read before removal, because the same inner list, which the nested
                // adapter also holds, is then changed in place.
                String url = fileLists.get(position).get(fileIndex);
                List<String> data = fileLists.get(position);
                data.remove(fileIndex);
                // Once the last file of the row is gone, the row goes back to its title and icon
                // layout on the next bind.
                if (data.size() == 0) {
                    selectedPositions.remove(String.valueOf(position));
                }
                // Every row that still shows a file list is forced into the window-on set.
                for (int i = 0; i < selectedPositions.size(); i++) {
                    if (!windowPositions.contains(selectedPositions.get(i))) {
                        windowPositions.add(selectedPositions.get(i));
                    }
                }

                MyApplication.get().logger.e("fileurl==" + url + "position=" + position);
                // The index passed is the size after removal minus one; with 3 files, deleting any
                // one passes 1.
                materDeleteListener.onMaterItemDeleteClick(url, fileLists.get(position).size() - 1);
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return materials.size();
    }

    @Override
    public void onClick(View v) {

        // Every clickable icon here had its row position stored as its tag in onBindViewHolder.
        final int i = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.up_show_item_window:
                ImageView view = (ImageView) v;
                if (showWindowListener != null) {
                    // The icon is swapped directly so no rebind is needed; with no
                    // showWindowListener set, neither the icon nor windowPositions changes.
                    if (!windowPositions.contains(String.valueOf(i))) {
                        view.setImageResource(R.drawable.up_show_item_window);
                        windowPositions.add(String.valueOf(i));
                        showWindowListener.onShowWindowClick(i, true);
                    } else {
                        view.setImageResource(R.drawable.up_show_item_window_no);
                        windowPositions.remove(String.valueOf(i));
                        showWindowListener.onShowWindowClick(i, false);
                    }
                }
                break;
            case R.id.up_show_item_history:
                historyWindow = new HistoryPopupWindow((Activity) context, new HistoryPopupWindow.OnSaveDataListener() {
                    @Override
                    public void saveData(MyDataBaseBean.DataEntity dataEntity) {
                        // i is captured from the click, so the chosen history entry is applied to
                        // the row that opened the popup.
                        OnlineAccessory.DataBean.MaterialsBean bean = materials.get(i);
                        bean.setSelected(true);
                        bean.setPic(false);
                        materials.set(i, bean);
                        final Map<String, Object> map = new HashMap<String, Object>();
                        map.put("code", bean.getMATERIAL_CODE());
                        map.put("data", dataEntity);
                        historyListener.onSelectHistoryClick(bean, dataEntity, i);
                        notifyDataSetChanged();
                    }
                });
                historyWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
                break;
            case R.id.up_show_item_this:

                // The row and its code are reported before the popup opens, so the receiver can
                // tie the later activity result to this material.
                if (itemThisListener != null) {
                    itemThisListener.onItemThisClick(i, materials.get(i).getMATERIAL_CODE());
                }

                pickWindow = new ActionPopupWindow((Activity) context, popupClickListener);
                pickWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                break;
            default:
                break;
        }
    }

    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is closed first, whichever button was pressed.
            pickWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_pick_photo:
                    pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    pickIntent.setType("*/*");
                    pickIntent.setAction(Intent.ACTION_GET_CONTENT);
                    ((Activity) context).startActivityForResult(pickIntent, REQUEST_PICK);
                    break;
                case R.id.btn_take_photo:
                    cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 判断存储卡是否可以用，可用进行存储
                    if (ImageUtils.hasSdcard()) {
                        // The file name is built from the current milliseconds, so each capture
                        // targets a new file in AppStorage.PHOTO_DIR.
                        photoFileName = System.currentTimeMillis() + ".jpg";
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppStorage.PHOTO_DIR, photoFileName)));
                        ((Activity) context).startActivityForResult(cameraIntent, REQUEST_CAMERA);
                    } else {
                        ToastUtil.showLongToast(context, "手机无存储器，无法存储图片");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onUpFileUpClick(int position) {
        if (itemThisListener != null) {
            itemThisListener.onItemThisClick(position, materials.get(position).getMATERIAL_CODE());
        }

        pickWindow = new ActionPopupWindow((Activity) context, popupClickListener);
        pickWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
