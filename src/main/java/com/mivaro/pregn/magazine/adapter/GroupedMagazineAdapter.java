/*
 * Expandable list that groups magazines by a Short key. Each group row shows the key as text, and
 * its single child is a non-interactive grid listing all magazines in that group. The grid gets a
 * new MagazineAdapter on each bind, which registers a broadcast receiver and appends it to the
 * receivers list passed in here.
 */
package com.mivaro.pregn.magazine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mivaro.pregn.magazine.R;
import com.mivaro.pregn.magazine.modle.ContentMagazine;
import com.mivaro.pregn.magazine.widget.MyGridView;

import java.util.List;
import java.util.Map;

public final class GroupedMagazineAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<Short> groups;
    private Map<Short, List<ContentMagazine>> magazinesByGroup;
    /**
     * Shared with every MagazineAdapter created here; each one adds its receiver to this list.
     */
    List<MyBroadcastReceiver> receivers;

    public GroupedMagazineAdapter(final Context context, final List<Short> groups, final Map<Short, List<ContentMagazine>> magazinesByGroup, final List<MyBroadcastReceiver> receivers) {
        this.context = context;
        this.magazinesByGroup = magazinesByGroup;
        this.groups = groups;
        this.receivers = receivers;
    }

    @Override
    public final Object getChild(final int groupPosition, final int childPosition) {
        // Returns the whole magazine list for the group, since each group has only one child;
        // childPosition is not used.
        return magazinesByGroup.get(groups.get(groupPosition));
    }

    @Override
    public final long getChildId(final int groupPosition, final int childPosition) {
        return childPosition;
    }

    @Override
    public final View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View view, final ViewGroup viewGroup) {
        if (view == null) {
            // A recycled view keeps its grid, but the grid's adapter is replaced below on every
            // call.
            view = LayoutInflater.from(context).inflate(R.layout.item_gridview, null);
        }
        final MyGridView gridView = (MyGridView) view.findViewById(R.id.magazine_gv);
        final List<ContentMagazine> magazineList = magazinesByGroup.get(groups.get(groupPosition));
        gridView.setAdapter(new MagazineAdapter(context, magazineList, receivers));
        // Grid clicks are turned off; taps are handled by the listeners that MagazineAdapter
        // attaches to each cell's layout and cover.
        gridView.setClickable(false);
        gridView.setPressed(false);
        gridView.setEnabled(false);
        
        return view;
    }

    @Override
    public final int getChildrenCount(final int groupPosition) {
        // One child per group, because the grid holds all of the group's magazines.
        return 1;
    }

    @Override
    public final Object getGroup(final int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return groups.size();
    }

    @Override
    public final long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView, final ViewGroup parent) {
        // Inflated afresh each time, because convertView is not reused; a key of 3 shows as "3".
        final View view = LayoutInflater.from(context).inflate(R.layout.group_item, null);
        ((TextView) view.findViewById(R.id.group_name_tv)).setText(groups.get(groupPosition).toString());
        return view;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }
}
