/*
 * Lists the user's service evaluations in a RecyclerView. Each row shows a date, a service name, a
 * department and an org id, and has a tap area that expands a detail panel. The panel is filled
 * only when it opens. The overall rating and three sub-ratings go into star bars, and the overall
 * rating picks a satisfaction label. Star levels arrive as strings, and an empty string is read as
 * 0.
 */
package com.caldanor.shanxi.main.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.main.user.bean.EvaluateBean;
import com.caldanor.shanxi.main.user.view.StarBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyEvaluateAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<EvaluateBean.DataBean> dataList;
    private int expandedPosition = 0;


    public MyEvaluateAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the reference without notifying. getItemCount reads it directly, so it must be set
     * before the RecyclerView asks for a count.
     */
    public void setData(List<EvaluateBean.DataBean> data) {
        this.dataList = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the application context. Passing parent with false supplies layout params
        // without attaching the view.
        LayoutInflater inflater = LayoutInflater.from(MyApplication.get());
        View itemView = inflater.inflate(R.layout.my_evaluate_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ViewHolder viewHolder = (ViewHolder) holder;
        final EvaluateBean.DataBean item = dataList.get(position);

        // The creation date's millisecond value is formatted as year-month-day.
        viewHolder.timeText.setText(formatDate(item.getCREATOR_DATE().getTime()));
        viewHolder.businessText.setText(item.getAPPLY_NAME());
        viewHolder.sectionText.setText(item.getSERVICE_ORG_NAME());
        viewHolder.numberText.setText(item.getSERVICE_ORG_ID());
        // Every bind starts collapsed, because a recycled holder may still show the panel opened
        // on an earlier row.
        viewHolder.detailLayout.setVisibility(View.GONE);

        viewHolder.toggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel's visibility is the toggle state. Nothing records which rows are open,
                // so a row that scrolls away comes back collapsed.
                if (viewHolder.detailLayout.getVisibility() == View.GONE) {
                    viewHolder.detailLayout.setVisibility(View.VISIBLE);
                    setSatisfactionLevel(item,viewHolder);
                    // An empty level becomes "0", and "4" gives four stars. Any other non-numeric
                    // value makes parseInt throw.
                    viewHolder.allBar.setStarMark(Integer.parseInt((("".equals(item.getSTAR_LEVEL()))?"0":item.getSTAR_LEVEL())));
                    viewHolder.timeBar.setStarMark(Integer.parseInt((("".equals(item.getTIME_STAR_LEVEL()))?"0":item.getTIME_STAR_LEVEL())));
                    viewHolder.majorBar.setStarMark(Integer.parseInt((("".equals(item.getMAJOR_STAR_LEVEL()))?"0":item.getMAJOR_STAR_LEVEL())));
                    viewHolder.qualityBar.setStarMark(Integer.parseInt((("".equals(item.getQUALITY_STAR_LEVEL()))?"0":item.getQUALITY_STAR_LEVEL())));
                    viewHolder.contentText.setText(item.getEVALUATE_CONTENT());
                } else {
                    viewHolder.detailLayout.setVisibility(View.GONE);
                    expandedPosition = 0;
                }
            }
        });

    }


    private void setSatisfactionLevel(EvaluateBean.DataBean item,MyEvaluateAdapter.ViewHolder holder) {
        // Uses the same rule as the star bars, with empty read as 0. Levels 0 and 1 share the
        // lowest label and 5 gets the highest.
        switch (Integer.parseInt(("".equals(item.getSTAR_LEVEL())?"0":item.getSTAR_LEVEL()))) {
            case 0:
            case 1:
                holder.satisfactionText.setText("很不满意");
                break;
            case 2:
                holder.satisfactionText.setText("不满意");
                break;
            case 3:
                holder.satisfactionText.setText("基本满意");
                break;
            case 4:
                holder.satisfactionText.setText("满意");
                break;
            case 5:
                holder.satisfactionText.setText("非常满意");
                break;
            // Any other level leaves the label text as it was.
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up each view once per holder. The four star bars are set to integer marks and made
     * non-clickable, so they only display values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView businessText;
        TextView timeText;
        StarBar allBar,timeBar,majorBar,qualityBar;
        TextView contentText;
        RelativeLayout toggleLayout;
        RelativeLayout detailLayout;
        TextView numberText;
        TextView sectionText;
        TextView satisfactionText;

        public ViewHolder(View itemView) {
            super(itemView);
            businessText = (TextView) itemView.findViewById(R.id.business_tv);
            timeText = (TextView) itemView.findViewById(R.id.evaluate_time);
            contentText = (TextView) itemView.findViewById(R.id.evaluate_content);
            numberText = (TextView) itemView.findViewById(R.id.evaluate_number);
            sectionText = (TextView) itemView.findViewById(R.id.evalute_section);

            allBar = (StarBar) itemView.findViewById(R.id.evaluate_all_bar);
            allBar.setIntegerMark(true);
            allBar.setClickable(false);
            qualityBar = (StarBar) itemView.findViewById(R.id.evaluate_quality_bar);
            qualityBar.setIntegerMark(true);
            qualityBar.setClickable(false);
            timeBar = (StarBar) itemView.findViewById(R.id.evaluate_time_bar);
            timeBar.setIntegerMark(true);
            timeBar.setClickable(false);
            majorBar = (StarBar) itemView.findViewById(R.id.evaluate_major_bar);
            majorBar.setIntegerMark(true);
            majorBar.setClickable(false);

            detailLayout = (RelativeLayout) itemView.findViewById(R.id.evalute_rl);
            toggleLayout = (RelativeLayout) itemView.findViewById(R.id.evaluate_rl1);
            satisfactionText = (TextView) itemView.findViewById(R.id.satisfaction_level);

        }


    }

    //时间转化
    private String formatDate(Long millis) {
        // A new formatter is built on each call and uses the device's default time zone; for
        // example, 0 ms gives 1970-01-01 in UTC.
        String pattern = "yyyy-MM-dd";
        Date date = new Date(millis);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }
}
