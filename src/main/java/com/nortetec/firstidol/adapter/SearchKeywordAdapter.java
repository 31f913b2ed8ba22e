/*
 * Shows search keywords, each row with its text and a delete icon, and filters them by prefix. The
 * first filter pass copies the shown list into mOriginalValues, and every later pass filters from
 * that copy. publishResults swaps listData for the result, which getCount and getView then read. A
 * keyword matches when its text or its PinyinUtils first-spell form starts with the lowercased
 * prefix.
 */
package com.nortetec.firstidol.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.model.SearchMoble;
import com.nortetec.firstidol.utils.PinyinUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * ClassName:SearchKeywordAdapter
 * </p>
 * <p>
 * Description: 控件的单项适配
 * </p>
 */
public class SearchKeywordAdapter extends BaseAdapter {
    /**
     * Rows are drawn from this list: the caller's list at first, then each list that
     * publishResults delivers. It is held by reference, so a delete changes whichever list it
     * currently is.
     */
    private List<SearchMoble> listData;
    private Context mContext;
    private MyFilter myFilter;
    /**
     * Guards the copies into and out of mOriginalValues, since performFiltering runs on the
     * Filter's worker thread.
     */
    private final Object mLock = new Object();
    /**
     * Full keyword list. It stays null until the first filter pass takes its snapshot of listData.
     */
    private ArrayList<SearchMoble> mOriginalValues;

    public SearchKeywordAdapter(Context mContext, List<SearchMoble> listData) {
        this.listData = listData;
        this.mContext = mContext;
        System.out.println("listData=" + listData);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.list_item, null);
            holder = new ViewHolder();
            holder.tv_nick = (TextView) convertView.findViewById(R.id.tv_nick);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchMoble pro = listData.get(position);
        holder.tv_nick.setText(pro.getContent());
        // Tagging the icon with its keyword lets the one shared listener know which keyword to
        // delete.
        holder.delete.setTag(pro);
        holder.delete.setOnClickListener(img_delete);
        return convertView;
    }

    /**
     * One listener serves every row. It removes the item from the list currently shown and, once
     * filtering has taken its snapshot, from mOriginalValues too, so no later filter pass shows it
     * again.
     */
    private View.OnClickListener img_delete = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            SearchMoble pro = (SearchMoble) v.getTag();
            listData.remove(pro);
            if (mOriginalValues != null) {
                mOriginalValues.remove(pro);
            }
            notifyDataSetChanged();
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    static class ViewHolder {
        TextView tv_nick;
        ImageView delete;
    }

    /**
     * One MyFilter is created on first use and kept, so repeated calls share it and its snapshot.
     */
    public Filter getFilter() {
        if (myFilter == null) {
            myFilter = new MyFilter();
        }
        return myFilter;
    }

    class MyFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // The snapshot is taken only once. After a pass listData holds only filtered results,
            // so every pass must start from mOriginalValues.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<SearchMoble>(listData);
                }
            }

            // A null or empty prefix returns a fresh copy of all keywords, so the shown list never
            // aliases mOriginalValues.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<SearchMoble> list;
                synchronized (mLock) {
                    list = new ArrayList<SearchMoble>(mOriginalValues);
                }
                results.values = list;
                results.count = list.size();
            } else {
                // Only the prefix is lowercased and the keyword text is compared as stored. For
                // prefix "Ab" the text "abc" matches directly, but "ABC" does not.
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<SearchMoble> values = mOriginalValues;
                int count = values.size();

                ArrayList<SearchMoble> newValues = new ArrayList<SearchMoble>(
                        count);

                for (int i = 0; i < count; i++) {
                    SearchMoble value = values.get(i);
                    if (PinyinUtils.getFirstSpell(value.getContent())
                            .startsWith(prefixString)
                            || value.getContent().startsWith(prefixString)) {
                        newValues.add(value);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // publishResults runs on the UI thread. A result with no rows invalidates the data set
            // instead of only signalling a change.
            listData = (List<SearchMoble>) results.values;
            Log.v("zzzzzz", listData.toString());
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

}
