/*
 * Lists the materials for an upload and lets each be filled from the data store, the camera or an
 * image picker, recording choices in OnlineUploadActivity. Row buttons carry their position as a
 * tag and share one click handler. The data-store path adds a code/data map to activity.files at
 * once. The camera and picker paths first clear the material's earlier pic and file, then start an
 * activity for result. selectedPosition and photoName are public, so they outlast the popup and
 * are still readable when that result returns.
 */
package com.caldanor.shanxi.main.government.adapter;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.config.AppStorage;
import com.caldanor.shanxi.base.util.ImageUtils;
import com.caldanor.shanxi.base.util.ToastUtil;
import com.caldanor.shanxi.main.government.ActionPopupWindow;
import com.caldanor.shanxi.main.government.HistoryPopupWindow;
import com.caldanor.shanxi.main.government.bean.MyDataBaseBean;
import com.caldanor.shanxi.main.government.bean.OnlineAccessory;
import com.caldanor.shanxi.main.government.whactivity.OnlineUploadActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 材料列表（旧版上传）：每个材料可拍照、选文件或从资料库选择
 */
public class MaterialAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult; the activity's result handling must use the
     * same values.
     */
    private static final int REQUEST_PICTURE_CODE = 0x01;
    private static final int REQUEST_FILE_CODE = 0x02;

    private OnlineUploadActivity activity;
    private View anchorView;
    private ArrayList<OnlineAccessory.DataBean.MaterialsBean> materials = new ArrayList<>();
    private int state;//0:上传 1:窗口提交 2:未选择
    private ActionPopupWindow pickWindow;
    /**
     * Set when a row's own button is tapped and read by the popup handler to find which material
     * the choice is for.
     */
    public int selectedPosition = 0;
    /**
     * Name of the file the camera is told to write in AppStorage.path; empty until a photo is
     * requested.
     */
    public String photoName = "";

    public MaterialAdapter(OnlineUploadActivity activity, RelativeLayout anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    public void setState(int state) {
        this.state = state;
        notifyDataSetChanged();
    }

    /**
     * Unlike upDataView, this also resets activity.remainingCount to the full material count.
     */
    public void setData(ArrayList<OnlineAccessory.DataBean.MaterialsBean> materials) {
        this.materials = materials;
        // 未上传的材料都到窗口提交
        activity.remainingCount = materials.size();
        notifyDataSetChanged();
    }

    /**
     * Swaps the list and redraws without touching remainingCount.
     */
    public void upDataView(ArrayList<OnlineAccessory.DataBean.MaterialsBean> materials) {
        this.materials = materials;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return materials.size();
    }

    @Override
    public Object getItem(int position) {
        return materials.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.up_showdate_item, parent, false);
            // Hidden only when a row is inflated; recycled rows stay hidden because nothing shows
            // the view again.
            convertView.findViewById(R.id.up_uploadate_recyclerview).setVisibility(View.GONE);
        }
        OnlineAccessory.DataBean.MaterialsBean bean = materials.get(position);
        TextView titleView = (TextView) convertView.findViewById(R.id.up_show_item_title);
        titleView.setText(bean.getNAME());
        // 已选文件的材料标题为蓝色
        titleView.setTextColor(activity.getResources().getColor(bean.isSelected() ? R.color.app_title_bar_blue : R.color.user_bottom_title));
        ImageView windowView = (ImageView) convertView.findViewById(R.id.up_show_item_window);
        // The window-submit icon appears only in state 1 for a material with nothing chosen; every
        // other case gets the other icon.
        windowView.setImageResource(state == 1 && !bean.isSelected() ? R.drawable.up_show_item_window : R.drawable.up_show_item_window_no);
        View historyView = convertView.findViewById(R.id.up_show_item_history);
        // Tags are reset on every bind, so a recycled row's buttons report the position the row
        // now shows.
        historyView.setTag(position);
        historyView.setOnClickListener(this);
        View thisView = convertView.findViewById(R.id.up_show_item_this);
        thisView.setTag(position);
        thisView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        final int position = (Integer) v.getTag();
        final OnlineAccessory.DataBean.MaterialsBean bean = materials.get(position);
        switch (v.getId()) {
            case R.id.up_show_item_history:
                new HistoryPopupWindow(activity, new HistoryPopupWindow.OnSaveDataListener() {
                    @Override
                    public void saveData(MyDataBaseBean.DataEntity dataEntity) {
                        // Any earlier pic or file for this material code is dropped first, so a
                        // material holds one choice at a time.
                        activity.removePic(bean.getMATERIAL_CODE());
                        activity.removeFile(bean.getMATERIAL_CODE());
                        HashMap<String, Object> file = new HashMap<>();
                        file.put("code", bean.getMATERIAL_CODE());
                        file.put("data", dataEntity);
                        activity.files.add(file);
                        bean.setSelected(true);
                        // Marked selected but not as a picture, which turns its title blue on the
                        // redraw.
                        bean.setPic(false);
                        notifyDataSetChanged();
                    }
                }).showAtLocation(anchorView, Gravity.CENTER, 0, 0);
                break;
            case R.id.up_show_item_this:
                selectedPosition = position;
                // A new popup is built each time. Its reference is kept so the shared listener can
                // dismiss it.
                pickWindow = new ActionPopupWindow(activity, popupClickListener);
                pickWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            default:
                break;
        }
    }

    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pickWindow.dismiss();
            // selectedPosition was set just before the popup opened, so this is the material whose
            // button was tapped.
            String code = materials.get(selectedPosition).getMATERIAL_CODE();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    // Without external storage the camera is not started and nothing is removed.
                    if (ImageUtils.hasSdcard()) {
                        activity.removePic(code);
                        activity.removeFile(code);
                        // Millisecond time gives each capture its own file name, so two captures a
                        // moment apart don't overwrite each other.
                        photoName = System.currentTimeMillis() + ".jpg";
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // EXTRA_OUTPUT makes the camera write the full image to that file rather
                        // than return a thumbnail.
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppStorage.path, photoName)));
                        activity.startActivityForResult(cameraIntent, REQUEST_PICTURE_CODE);
                    } else {
                        ToastUtil.showLongToast(activity, "手机无存储器，无法存储图片");
                    }
                    break;
                case R.id.btn_pick_photo:
                    activity.removePic(code);
                    activity.removeFile(code);
                    // ACTION_GET_CONTENT limited to images; the chosen item comes back under
                    // REQUEST_FILE_CODE.
                    Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    pickIntent.setType("image/*");
                    activity.startActivityForResult(pickIntent, REQUEST_FILE_CODE);
                    break;
                default:
                    break;
            }
        }
    };
}
