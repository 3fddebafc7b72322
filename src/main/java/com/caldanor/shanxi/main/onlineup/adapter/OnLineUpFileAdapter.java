/*
 * Shows one material's attached files as a vertical list of name strings, with a delete icon on
 * each row when delete mode is on, and an upload button on the last row only when delete mode is
 * off. Both icons are handled by this adapter's single onClick, which reads the row index stored
 * as the view's tag. A delete click reports that file index to the delete listener. An upload
 * click reports parentPosition, the owning row in the outer list, so the owner knows which
 * material wants another file.
 */
package com.caldanor.shanxi.main.onlineup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class OnLineUpFileAdapter extends RecyclerView.Adapter<OnLineUpFileAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<String> files;
    private boolean showDelete;
    private LayoutInflater inflater;
    private OnFileDeleteListener fileDeleteListener;
    private OnFileUpListener fileUpListener;
    /**
     * Index of the owning row in the outer materials list, fixed at construction; the upload click
     * reports this value, not the file row.
     */
    private int parentPosition = 0;

    public interface OnFileDeleteListener {
        void onUpFileDeleteClick(int position);
    }

    public interface OnFileUpListener {
        void onUpFileUpClick(int position);
    }

    public void setFileDeleteListener(OnFileDeleteListener deleteListener) {
        this.fileDeleteListener = deleteListener;
    }

    public void setFileUpListener(OnFileUpListener upFileUpListener) {
        this.fileUpListener = upFileUpListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView deleteView;
        TextView uploadView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.materials_item_name);
            deleteView = (ImageView) itemView.findViewById(R.id.materials_item_delete);
            uploadView = (TextView) itemView.findViewById(R.id.up_show_uptv);
        }
    }

    public OnLineUpFileAdapter(Context context, List<String> files, int parentPosition, boolean showDelete) {
        this.context = context;
        this.showDelete = showDelete;
        inflater = LayoutInflater.from(context);
        this.parentPosition = parentPosition;
        // The caller's list is kept by reference, so removals the caller makes to it show up here
        // on the next notifyDataSetChanged.
        if (files != null) {
            this.files = files;
        } else {
            this.files = new ArrayList<String>();
        }
    }

    public void setfiledata(List<String> list) {
        if (list != null) {
            // Copy first because list may be the very object held in files; clearing files before
            // the copy would leave nothing to add back.
            list = new ArrayList<String>(list);
            this.files.clear();
            this.files.addAll(list);
        } else {
            this.files = new ArrayList<String>();
        }
        notifyDataSetChanged();
    }

    public void upData(List<String> files) {
        MyApplication.get().logger.e(files);
        if (files != null) {
            // Unlike setfiledata, this adopts the caller's list itself rather than copying into
            // the current one.
            this.files = files;
        } else {
            this.files = new ArrayList<String>();
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.materials_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.nameView.setText(files.get(position));
        if (showDelete) {
            viewHolder.deleteView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteView.setVisibility(View.GONE);
        }
        // The row index rides on the view's tag so the shared onClick can tell which row was
        // tapped.
        viewHolder.deleteView.setTag(position);
        viewHolder.deleteView.setOnClickListener(this);

        viewHolder.uploadView.setTag(position);
        viewHolder.uploadView.setOnClickListener(this);
        // Holders are recycled, so the upload button is reset to hidden on every bind and shown
        // again only where it belongs; with 3 files and showDelete false only position 2 shows it.
        viewHolder.uploadView.setVisibility(View.GONE);

        if (files.size() > 0 && !showDelete && files.size() - 1 == position) {
            viewHolder.uploadView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return files != null ? files.size() : 0;
    }

    @Override
    public void onClick(View v) {
        int row = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.materials_item_delete:
                // Requires setFileDeleteListener to have been called; the listener owns the
                // removal, and the refresh redraws the rows afterwards.
                fileDeleteListener.onUpFileDeleteClick(row);
                notifyDataSetChanged();
                break;
            case R.id.up_show_uptv:
                fileUpListener.onUpFileUpClick(this.parentPosition);
                break;
            default:
                break;
        }
    }

}
