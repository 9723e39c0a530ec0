/*
 * Base adapter whose rows come from either a java List or a JSONArray, with the List taking
 * precedence in getCount and getItem when both are set. getView inflates a row through the
 * subclass's onBindView only when no recycled view exists, attaches a ViewHolder as the view's
 * tag, and then calls onBindData. The shared viewHolder field always points at the row most
 * recently passed through getView, so obtainView must be called from inside onBindData to find
 * children of the right row. The data-changing helpers swap or edit the backing collection, and
 * the static and instance height helpers size list and grid views to fit every row.
 */
package com.pelrono.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pull.refresh.view.GridViewWithHeaderAndFooter;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 为各个列表BaseAdapter扩展而来，封装一些常用的功能，使其他adapter基础这个类
 *
 */
public abstract class BaseHomeAdapter extends BaseAdapter {

    public Context mContext;
    public  List mList;
    public JSONArray mArrays;
    private ViewHolder viewHolder;
    public OnChildClickListener mChildClickListener;

    public BaseHomeAdapter(Context context) {
        super();
        this.mContext = context;
    }

    public BaseHomeAdapter(Context mContext, JSONArray mArrays) {
        this(mContext);
        this.mArrays = mArrays;
    }

    public BaseHomeAdapter(Context mContext, List mList) {
        this(mContext);
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // The List wins whenever it is non-null, e.g. a 3-item list alongside a 5-item array gives
        // 3; with neither set the count is 0.
        return mList!=null?mList.size():mArrays!=null?mArrays.length():0;
    }

    @Override
    public Object getItem(int position) {
        try {
            return (mList!=null)?mList.get(position):mArrays.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // A fresh row is inflated and given its holder only once; recycled rows reuse the
            // holder stored in their tag, keeping the child-view cache across reuse.
            if (convertView == null) {
                convertView = onBindView(LayoutInflater.from(mContext));
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Runs after viewHolder is updated so obtainView inside the subclass resolves against
            // this row; any exception is printed and the possibly half-bound view is still
            // returned.
            onBindData(position, convertView, parent);
        } catch (Exception e) {
           e.printStackTrace();
        }
        return convertView;
    }

    public abstract View onBindView(LayoutInflater inflater) throws Exception;

    public abstract void onBindData(int position, View convertView, ViewGroup parent) throws Exception;

    public <T extends View> T obtainView(int id) {
        return obtainView(viewHolder.view, id, 0);
    }

    public <T extends View> T obtainView(View view, int id, int index) {
        // Cache key joins the parent id, child id and index, e.g. parent 5, child 7, index 0 gives
        // "5/7/0"; index only separates cache entries and is not used by findViewById.
        View childView = viewHolder.holderArray.get(view.getId() + "/" + id + "/" + index);
        if (childView != null) return (T) childView;
        childView = view.findViewById(id);
        // A missing child is not cached, so every later call searches the tree again.
        if (childView == null) return null;
        viewHolder.holderArray.put(view.getId() + "/" + id + "/" + index, childView);
        return (T) childView;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(int position) {
        try {
            if (mArrays != null) {
                return (T) mArrays.get(position);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (mList != null) ? (T) mList.get(position) : null;
    }

    /**
     * Does not call notifyDataSetChanged, so callers must refresh the view themselves.
     */
    public Object remove(int index) {
        if (mList != null) {
            return mList.remove(index);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return mArrays.remove(index);
        } else {
            try {
                Field field = JSONArray.class.getDeclaredField("values");
                field.setAccessible(true);
                List list = (List) field.get(mArrays);
                // An out-of-range index returns null here rather than throwing.
                if (index < list.size()) {
                    return list.remove(index);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void removeAll() {
        if(mArrays!=null){
            // A new empty array replaces the old one so mArrays stays non-null and later addItem
            // calls still append to it.
            mArrays=new JSONArray();
        }
        if(mList!=null){
            mList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to whichever sources are set, both if both are, and leaves refreshing to the caller.
     */
    public void addItem(Object object) {
        if (mArrays != null) {
            mArrays.put(object);
        }
        if (mList != null) {
            mList.add(object);
        }
    }

    public void replace(Object object) {
        // Appends the object to the array and refreshes; nothing existing is overwritten.
        mArrays.put(object);
        notifyDataSetChanged();
    }

    public void replaceAll(JSONArray mArrays){
        // The other source is cleared so getCount and getItem read only the new data.
        this.mArrays=mArrays;
        this.mList=null;
        notifyDataSetChanged();
    }

    public void replaceAll(List objects) {
        this.mList =objects;
        this.mArrays=null;
        notifyDataSetChanged();
    }

    public void addAllList(List objects) {
        // Has no effect on an array-backed adapter.
        if (mList != null) {
            mList.addAll(objects);
        }
    }

    /**
     * 按所有子项的总高度设置ListView的高度
     */
    public void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // measure(0, 0) asks each row for its size with both dimensions unspecified; dividers sit
        // between rows, so 3 rows of 50 px with a 2 px divider give 150 + 2 × 2 = 154.
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The adapter measured is the ListView's own, which need not be this adapter.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        listView.setLayoutParams(params);
    }

    /**
     * 计算ListView所有子项(含分割线)的总高度
     */
    public static int getListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        return totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
    }

    public int setGridViewHeight(GridViewWithHeaderAndFooter gridView ,int columns) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setHorizontalScrollBarEnabled(false);
        // Only the first item of each row is measured: 7 items in 3 columns visit positions 0, 3
        // and 6, giving three rows.
        for (int i = 0, len = listAdapter.getCount(); i < len; i=i+columns) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, gridView);
            if (listItem != null) {
                // 计算子项View 的宽高
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
                // Vertical spacing is added after every row, including the last.
                totalHeight += gridView.getVerticalSpacing();
            }
        }
        // Padding is added and margins reset to zero so the set height covers the content and
        // padding alone.
        totalHeight += gridView.getPaddingBottom() + gridView.getPaddingTop();
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        ((ViewGroup.MarginLayoutParams)params).setMargins(0,0,0,0);
        params.height = totalHeight;
        gridView.setLayoutParams(params);
        return totalHeight;
    }

    public void setChildClickListener(OnChildClickListener childListener) {
        this.mChildClickListener = childListener;
    }

    public interface OnChildClickListener {
         /**
          * Subclasses decide what the varargs carry, such as a position and the clicked data.
          */
         void onChildClick(Object... objects);
    }

    /**
     * One holder per inflated row, keeping that row's child-view lookups in its own map.
     */
    private class ViewHolder {

        Map<String, View> holderArray;
        View view;

        ViewHolder(View view) {
            this.view = view;
            holderArray = new HashMap<>();
        }
    }

}
