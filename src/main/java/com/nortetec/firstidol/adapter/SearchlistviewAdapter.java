/*
 * Shows recommended search names in list_item rows and filters them by prefix. A name matches when
 * it, or its PinyinUtils first-spell form, starts with the lowercased prefix. The first filter
 * pass snapshots the shown list into mOriginalValues, and later passes filter from that snapshot.
 * publishResults swaps the result in as tuijian. The code also writes three static fields of
 * Contants1: getView sets newValues, and a non-empty prefix pass sets starlist and flag.
 */
package com.nortetec.firstidol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.model.Contants1;
import com.nortetec.firstidol.model.SearchtuijianModel;
import com.nortetec.firstidol.utils.PinyinUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class SearchlistviewAdapter extends BaseAdapter implements Filterable {
    /**
     * Rows currently shown: the caller's list until the first publishResults, then each filter
     * result.
     */
    private List<SearchtuijianModel.Result> tuijian;
    private Context context;
    private MyFilter myFilter;
    private final Object mLock = new Object();
    /**
     * Complete list taken on the first filter pass, and null before that.
     */
    private ArrayList<SearchtuijianModel.Result> mOriginalValues;

    
    public SearchlistviewAdapter(Context context,
                                 List<SearchtuijianModel.Result> tuijian) {
        this.context = context;
        this.tuijian = tuijian;
    }
    
    @Override
    public int getCount() {
        return tuijian.size();
    }

    @Override
    public Object getItem(int arg0) {
        return tuijian.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item, null);
            holder = new ViewHolder();
            holder.tv_nick = (TextView) convertView.findViewById(R.id.tv_nick);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchtuijianModel.Result proj = tuijian.get(position);
        holder.tv_nick.setText(proj.getName());
        // Each bind overwrites Contants1.newValues, so it ends up holding the name of whichever
        // row was bound last.
        Contants1.newValues=tuijian.get(position).getName();
        return convertView;
    }

    /**
     * Creates one MyFilter on first use and returns it on every call, so the snapshot persists
     * across filter passes.
     */
    @Override
    public Filter getFilter() {
        if (myFilter == null) {
            myFilter = new MyFilter();
        }
        return myFilter;
    }
    static class ViewHolder {
        TextView tv_nick;
    }

    class MyFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // The snapshot is taken only once. After a pass tuijian holds only filtered rows, so
            // filtering must start from the full copy.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<SearchtuijianModel.Result>(
                            tuijian);
                }
            }
            // For a null or empty prefix a fresh copy of every name is returned, and the Contants1
            // fields are left as they were.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<SearchtuijianModel.Result> list;
                synchronized (mLock) {
                    list = new ArrayList<SearchtuijianModel.Result>(
                            mOriginalValues);
                }
                results.values = list;
                results.count = list.size();
            } else {
                // Names are compared as stored against the lowercased prefix, so prefix "Li"
                // matches a name starting "li" directly but not one starting "Li".
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<SearchtuijianModel.Result> values = mOriginalValues;
                int count = values.size();

                ArrayList<SearchtuijianModel.Result> newValues = new ArrayList<SearchtuijianModel.Result>(
                        count);

                for (int i = 0; i < count; i++) {
                    SearchtuijianModel.Result value = values.get(i);
                    if (PinyinUtils.getFirstSpell(value.getName()).startsWith(
                            prefixString)
                            || value.getName().startsWith(prefixString)) {
                        newValues.add(value);
                    }
                }
                results.values = newValues;
                // These static writes run on the filter's worker thread, before publishResults
                // runs on the UI thread. newValues was just created, so flag becomes true on every
                // non-empty prefix pass, even when nothing matched.
                Contants1.starlist = newValues;
                if(newValues!=null){
                    Contants1.flag=true;
                }
                results.count = newValues.size();
            }

            return results;
        }
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Replaces the shown list. A result with no rows invalidates the data set instead of
            // only signalling a change.
            tuijian = (List<SearchtuijianModel.Result>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
    private View.OnClickListener img_delete = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            SearchtuijianModel.Result proj = (SearchtuijianModel.Result) v.getTag();
            tuijian.remove(proj);
            notifyDataSetChanged();
            NBSEventTraceEngine.onClickEventExit();
        }
    };


}
