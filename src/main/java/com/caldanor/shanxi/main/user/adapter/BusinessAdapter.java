/*
 * Backs a list view with one row per MyBusiness.DataBean, showing its time, title, department and
 * a text label for its state code. setData swaps in the list that getCount, getItem and getView
 * then read by position. getView reuses a recycled row together with the ViewHolder stored in its
 * tag, so each inflated row looks up its four text views only once.
 */
package com.caldanor.shanxi.main.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.main.user.bean.MyBusiness;

import java.util.ArrayList;
import java.util.List;

/**
 * des:业务办理
 */
public class BusinessAdapter extends BaseAdapter {
    /**
     * Used only to inflate row layouts in getView.
     */
    private Context context;
    /**
     * Starts as an empty list so the adapter works before setData is called; after setData this is
     * the caller's own list.
     */
    private List<MyBusiness.DataBean> businessList = new ArrayList<>();

    public BusinessAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears the held list and then stores a reference to the given one without copying it, so a
     * second call empties the list passed by the first. A null argument is kept as is, and
     * getCount then reports 0.
     */
    public void setData(List<MyBusiness.DataBean> businessList) {
        this.businessList.clear();
        this.businessList = businessList;
    }

    @Override
    public int getCount() {
        return businessList == null ? 0 : businessList.size();
    }

    @Override
    public Object getItem(int i) {
        return businessList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // With no recycled row, a row is inflated and a new holder is attached as its tag. A
        // recycled row must carry a holder made by this method, since its tag is cast back to
        // ViewHolder.
        if (view == null) {
            view = View.inflate(context, R.layout.item_business, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Any code not listed below falls to default and leaves this empty, so the state view is
        // cleared rather than keeping a recycled row's old label.
        String stateName = "";
        String stateCode = businessList.get(i).getSTATE();
        // A switch on a String needs a non-null value, so a null from getSTATE() throws
        // NullPointerException here. Matching is exact, so "1" does not match "01". Codes "12" and
        // "16" map to the same label.
        switch (stateCode) {
            case "00":
                stateName = "草稿";
                break;
            case "01":
                stateName = "正常";
                break;
            case "02":
                stateName = "不予受理";
                break;
            case "03":
                stateName = "外网预审撤销";
                break;
            case "13":
                stateName = "预审作废";
                break;
            case "11":
                stateName = "待预审";
                break;
            case "12":
                stateName = "预审通过";
                break;
            case "14":
                stateName = "外网预审驳回";
                break;
            case "15":
                stateName = "并联材料审核补齐补正";
                break;
            case "16":
                stateName = "预审通过";
                break;
            case "17":
                stateName = "网上申报补齐补正";
                break;
            case "21":
                stateName = "补齐补正";
                break;
            case "23":
                stateName = "挂起";
                break;
            case "20":
                stateName = "暂停";
                break;
            case "25":
                stateName = "挂起审核状态";
                break;
            case "24":
                stateName = "收费挂起";
                break;
            case "26":
                stateName = "回退";
                break;
            case "27":
                stateName = "上报";
                break;
            case "28":
                stateName = "退回";
                break;
            case "95":
                stateName = "退件申请";
                break;
            case "90":
                stateName = "办结并出证";
                break;
            case "96":
                stateName = "退件";
                break;
            case "97":
                stateName = "作废";
                break;
            case "98":
                stateName = "不予许可";
                break;
            case "99":
                stateName = "准予许可";
                break;

            default:
                break;
        }
        viewHolder.timeView.setText(businessList.get(i).getSBSJCHAR());
        viewHolder.stateView.setText(stateName);
        viewHolder.titleView.setText(businessList.get(i).getSBXMMC());
        viewHolder.departmentView.setText(businessList.get(i).getSJDW());
        return view;
    }

    /**
     * Static, so it holds no reference to the adapter; its four views are found by id in the
     * inflated item_business layout.
     */
    static class ViewHolder {
        TextView timeView;
        TextView stateView;
        TextView titleView;
        TextView departmentView;

        public ViewHolder(View view) {
            departmentView = (TextView) view.findViewById(R.id.my_business_item_department);
            timeView = (TextView) view.findViewById(R.id.my_business_item_time);
            stateView = (TextView) view.findViewById(R.id.my_business_item_state);
            titleView = (TextView) view.findViewById(R.id.my_business_item_title);
        }
    }
}
