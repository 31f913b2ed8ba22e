/*
 * Lists search results in searchxiangqing rows, each with the poster's avatar, a cover image, the
 * result text and its view count. getView binds every field from the SearchMoble at the row's
 * position. It loads both images through the shared ImageLoader with that loader's default
 * options.
 */
package com.nortetec.firstidol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.model.SearchMoble;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchxiangqingAdapter extends BaseAdapter{


    /**
     * Caller's list, held by reference, so getCount and getView always read its current contents.
     */
    private List<SearchMoble> listData;
    private Context mContext;

    public SearchxiangqingAdapter(Context mContext, List<SearchMoble> listData) {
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
        // Child views are found only when a row is inflated. A recycled row gets them back through
        // its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.searchxiangqing, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.image_back = (ImageView) convertView.findViewById(R.id.image_back);
            holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
            holder.text_seeCount = (TextView) convertView.findViewById(R.id.text_seeCount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The avatar goes into icon; image_back shows the video image, or the item image when
        // there is none.
        SearchMoble serach = listData.get(position);
        String url = serach.getUserAvatar();
        String videoIcoUrl=serach.getVideoIco();
        String icoUrl=serach.getIco();
        ImageLoader.getInstance().displayImage(url, holder.icon);
        // Both a null and an empty video URL count as missing. For example, a videoIco of "" loads
        // ico into image_back instead.
        if (videoIcoUrl != null && videoIcoUrl.length() > 0) {
            ImageLoader.getInstance().displayImage(videoIcoUrl, holder.image_back);
        } else {
            ImageLoader.getInstance().displayImage(icoUrl, holder.image_back);
        }
        holder.text_name.setText(listData.get(position).getContent());
        holder.text_seeCount.setText(listData.get(position).getViewCount());
        return convertView;
    }

    /**
     * Holds the four child views of one row.
     */
    static class ViewHolder{
        private ImageView icon;
        private ImageView image_back;
        private TextView text_name;
        private TextView text_seeCount;
    }

}
