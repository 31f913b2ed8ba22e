/*
 * Adapts the Result list it is handed and reads that list directly on every call, so the caller's
 * changes show once the adapter is notified.
 */
package com.nortetec.firstidol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.model.SearchtuijianModel;

import java.util.ArrayList;

/** The recommended tags of the search screen (LsearchActivity), one name a row. */
public class LserachAdapter extends BaseAdapter {
    private ArrayList<SearchtuijianModel.Result> mAutomatic;
    private Context mContext;

    public LserachAdapter(Context context, ArrayList<SearchtuijianModel.Result> mAutomatic) {
        this.mContext = context;
        this.mAutomatic = mAutomatic;
    }

    @Override
    public int getCount() {
        return mAutomatic.size();
    }

    @Override
    public Object getItem(int position) {
        return mAutomatic.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the layout's root layout parameters are ignored and the
            // ListView supplies its own.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_nick)).setText(mAutomatic.get(position).getName());
        // Set on every bind, not only on inflation, so a recycled row also keeps the delete view
        // hidden.
        convertView.findViewById(R.id.delete).setVisibility(View.GONE);
        return convertView;
    }
}
