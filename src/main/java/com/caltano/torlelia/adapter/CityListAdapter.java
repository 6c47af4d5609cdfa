/*
 * Feeds an ExpandableListView with regions as groups and each region's city names as children,
 * building rows from the platform's stock one-line layouts. Every lookup goes through the region
 * list fixed at construction, and cities() turns a region without a city list into an empty one,
 * so counts and row text never meet null. Rows are recycled: a passed convertView is reused and
 * only its text is set again.
 */
package com.caltano.torlelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.caltano.torlelia.common.bean.RegionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-level list of the city picker: regions as groups, their city names as children.
 */
public class CityListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<RegionBean> regions;

    public CityListAdapter(Context context, List<RegionBean> regions) {
        this.context = context;
        // A null list becomes an empty one, so getGroupCount returns 0 instead of failing; a
        // non-null list is kept as given, not copied.
        this.regions = regions != null ? regions : new ArrayList<RegionBean>();
    }

    private List<String> cities(int groupPosition) {
        // A region whose city list is null shows as a group with no children.
        List<String> cities = regions.get(groupPosition).getChild();
        return cities != null ? cities : new ArrayList<String>();
    }

    @Override
    public int getGroupCount() {
        return regions.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return cities(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return regions.get(groupPosition);
    }

    /**
     * The city name (a String).
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return cities(groupPosition).get(childPosition);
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
        // Ids are plain positions (getGroupId, getChildId), which shift whenever the data changes,
        // so they are declared unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent without attaching gives the row the list's layout
            // params; the list attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        TextView textView = convertView.findViewById(android.R.id.text1);
        String name = regions.get(groupPosition).getName();
        // A region without a name shows an empty row.
        textView.setText(name != null ? name : "");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
            // Cities are indented past their region's name.
            int indent = (int) (56 * context.getResources().getDisplayMetrics().density);
            convertView.setPadding(indent, convertView.getPaddingTop(), convertView.getPaddingRight(), convertView.getPaddingBottom());
        }
        TextView textView = convertView.findViewById(android.R.id.text1);
        textView.setText(cities(groupPosition).get(childPosition));
        return convertView;
    }

    /**
     * Cities are clickable, which lets the picker's child click listener run.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
