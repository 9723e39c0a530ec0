/*
 * Runs a caller-supplied search over a fixed list off the main thread and hands the result to a
 * list adapter. The constructor stores the data, adapter and listener. The first string passed to
 * execute is the query; the listener's doInBackground filters the list, and its onPostExecute,
 * called on the main thread, updates the adapter.
 */
package com.obreren.admin.task;

import android.os.AsyncTask;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.http.network.model.ClientModel;

import java.util.List;

public class SearchModelTask<T extends ClientModel> extends AsyncTask<String, Void, List<T>> {

    private List<T> mData;
    private BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    private OnSearchModelDoInBackgroundListener<T> mOnSearchModelDoInBackgroundListener;

    public SearchModelTask(List<T> data, BaseQuickAdapter<T, BaseViewHolder> adapter, OnSearchModelDoInBackgroundListener<T> listener) {
        mData = data;
        mAdapter = adapter;
        mOnSearchModelDoInBackgroundListener = listener;
    }

    @Override
    protected List<T> doInBackground(String... strings) {
        // A call with no arguments searches with an empty query instead of failing on the array
        // access.
        String search = "";
        if (strings.length > 0) {
            search = strings[0];
        }
        return mOnSearchModelDoInBackgroundListener.doInBackground(mData, search);
    }

    @Override
    protected void onPostExecute(List<T> list) {
        super.onPostExecute(list);
        if (mOnSearchModelDoInBackgroundListener != null) {
            mOnSearchModelDoInBackgroundListener.onPostExecute(mAdapter, list);
        }
    }

    /**
     * The default doInBackground returns null, so without an override the adapter is given null
     * through setNewData.
     */
    public static abstract class OnSearchModelDoInBackgroundListener<T extends ClientModel> {
        public List<T> doInBackground(List<T> data, String search) {
            return null;
        }

        public void onPostExecute(BaseQuickAdapter<T, BaseViewHolder> adapter, List<T> list) {
            adapter.setNewData(list);
        }
    }
}
