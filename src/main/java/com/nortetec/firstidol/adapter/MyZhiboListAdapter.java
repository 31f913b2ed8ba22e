/*
 * Populates a grid of a user's broadcasts, with each cell showing a thumbnail, a status label, the
 * title, a date or live marker, and a record count. The constructor copies thumbnail URLs into
 * photo_path once, and getView reads them by position, while all text comes from the live list.
 * The isLive string selects the status: "0" and "1" each get their own label and anything else
 * leaves the status blank. A value of "1" also replaces the start date with a live marker.
 */
package com.nortetec.firstidol.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.model.MyzhiboModel;
import com.nortetec.firstidol.utils.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyZhiboListAdapter extends BaseAdapter {
    private List<MyzhiboModel> myzhiboList;
    private Context ncontext;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Holds each model's live thumbnail at the same index as its entry in myzhiboList.
     */
    String[] photo_path;
    DisplayImageOptions options;

    public MyZhiboListAdapter(FragmentActivity activity,
                              List<MyzhiboModel> list) {
        this.ncontext = activity;
        this.myzhiboList = list;
        photo_path = new String[myzhiboList.size()];
        for (int i = 0; i < myzhiboList.size(); i++) {
            String photo = myzhiboList.get(i).getLiveThumbnail();
            photo_path[i] = photo;
        }
    }

    @Override
    public int getCount() {
        return myzhiboList.size();
    }

    @Override
    public Object getItem(int position) {
        return myzhiboList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new cell builds its holder once; a reused cell gets its holder back from the tag in
        // the else branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(ncontext).inflate(
                    R.layout.item_grid_personal_zhibo, null);
            viewHolder = new ViewHolder();

            viewHolder.item_Myzhibo_Image = (ImageView) convertView
                    .findViewById(R.id.item_personal_Zhibo_Image);
            viewHolder.item_Myzhibo_Status = (TextView) convertView
                    .findViewById(R.id.item_personal_Zhibo_live);
            viewHolder.item_Myzhibo_Text = (TextView) convertView
                    .findViewById(R.id.item_personal_Zhibo_Text);
            viewHolder.item_Myzhibo_Time = (TextView) convertView
                    .findViewById(R.id.item_personal_Zhibo_Name);
            viewHolder.item_Record_Count = (TextView) convertView
                    .findViewById(R.id.item_personal_Zhibo_count);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        imageLoader.displayImage(photo_path[position],
                viewHolder.item_Myzhibo_Image, options);
        // Every branch sets the text, and the fallback clears it, so a recycled cell never keeps
        // the previous broadcast's status.
        if("0".equals(myzhiboList.get(position).getIsLive())){
            viewHolder.item_Myzhibo_Status.setText(R.string.review);
        }else if("1".equals(myzhiboList.get(position).getIsLive())){
            viewHolder.item_Myzhibo_Status.setText(R.string.live);
        }else {
            viewHolder.item_Myzhibo_Status.setText("");
        }
        viewHolder.item_Myzhibo_Text.setText(myzhiboList.get(position)
                .getLiveTitle());

        // Example: isLive "1" shows the living marker, while "0" or any other value formats
        // getLiveStartTime as yyyy.MM.dd.
        if("1".equals(myzhiboList.get(position).getIsLive())){
            viewHolder.item_Myzhibo_Time.setText(R.string.living);
        }else{
            // Built on each call, so no formatter state is shared between binds.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
            // getLiveStartTime must be a decimal number string; otherwise parseLong throws
            // NumberFormatException, and nothing here catches it.
            viewHolder.item_Myzhibo_Time.setText(DateUtils.getDateToString(Long
                    .parseLong(myzhiboList.get(position).getLiveStartTime()),
                    simpleDateFormat));
        }

        viewHolder.item_Record_Count.setText(myzhiboList.get(position)
                .getRecordCount());

        return convertView;
    }

    class ViewHolder {
        public ImageView item_Myzhibo_Image;
        public TextView item_Myzhibo_Status;
        public TextView item_Myzhibo_Text;
        public TextView item_Myzhibo_Time;
        public TextView item_Record_Count;
    }
}
