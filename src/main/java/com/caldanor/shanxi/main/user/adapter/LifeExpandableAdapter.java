/*
 * Lists app categories as expandable groups. Each group has exactly one child row, which holds a
 * grid of that category's apps. Every child bind builds an AddAppAdapter over the group's own list
 * and passes it the shared click callback, so toggles in the grid write straight into the entries
 * held here. Before that, the group's list is padded with blank entries up to a multiple of four.
 */
package com.caldanor.shanxi.main.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.main.common.view.NoScrollGridView;
import com.caldanor.shanxi.main.user.bean.AddAppBeanNew;

import java.util.ArrayList;
import java.util.List;

public class LifeExpandableAdapter extends BaseExpandableListAdapter {
    private List<AddAppBeanNew> groups = new ArrayList<AddAppBeanNew>();
    private Context context;
    public AddAppAdapter.AppClickCallback callback;

    public LifeExpandableAdapter(Context context, List<AddAppBeanNew> groups, AddAppAdapter.AppClickCallback callback) {
        this.context = context;
        // The constructor replaces the initial empty list with the caller's list, so this adapter
        // works on the caller's objects, and padding changes them.
        this.groups = groups;
        this.callback = callback;
    }


    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per group, and that child is the whole grid.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the list entry at childPosition. With one child per group, childPosition is
        // always 0.
        return groups.get(groupPosition).getList().get(childPosition);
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
        // IDs are positions, so they stay fixed only while the groups are not reordered.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupViewHolder holder;
        // On first use the row is inflated and its holder is stored in the tag; recycled rows take
        // the holder back from the tag.
        if (view == null){
            view = View.inflate(context,R.layout.home_life_parent_item,null);
            holder = new GroupViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.life_home_parent_name);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }
        holder.nameView.setText(groups.get(groupPosition).getName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildViewHolder holder;
        if (view == null){
            view = View.inflate(context,R.layout.home_life_child_item,null);
            holder = new ChildViewHolder();
            holder.gridView = (NoScrollGridView) view.findViewById(R.id.life_app_gridview);
            view.setTag(holder);
        }else {
            holder = (ChildViewHolder) view.getTag();
        }
        // Pad the list so the grid rows of 4 are always full
        int num =0;
        // For example, 6 apps gives 6 % 4 = 2, so 2 blanks are added to reach 8. With 8 apps the
        // remainder is 0 and nothing is added.
        num = groups.get(groupPosition).getList().size()%4;
        if (num>0){
            for (int j =0;j<(4-num);j++){
                AddAppBeanNew addAppBeanNew =new AddAppBeanNew();
                // ListEntity is an inner class, so an outer AddAppBeanNew instance is needed to
                // create one.
                AddAppBeanNew.ListEntity listEntity = addAppBeanNew.new ListEntity();
                // Blanks go into the group's own list and stay there. Once the count is a multiple
                // of four, later binds add none.
                groups.get(groupPosition).getList().add(listEntity);
            }
        }
        // A new grid adapter is built on every child bind over the same list, so the toggle state
        // must live in the entries, not in the adapter.
        AddAppAdapter appAdapter = new AddAppAdapter(context,groups.get(groupPosition).getList());
        appAdapter.setCallback(callback);
        holder.gridView.setAdapter(appAdapter);

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class GroupViewHolder {
        TextView nameView;
    }

    static class ChildViewHolder {
        NoScrollGridView gridView;
    }
}
