/*
 * Binds up to five comments of a detail screen to rows of item_mag_detail_comment. Each row shows
 * the poster's avatar, nickname, content, time since posting and an optional attached picture. The
 * constructor copies each comment's avatar URL and picture URL into two arrays indexed by
 * position. getView reads the text fields from the list and the image URLs from those arrays.
 * Tapping the picture opens ImageViewActivity with its URL, and tapping the avatar opens
 * MyInfoActivity with the poster's id parsed as a long.
 */
package com.nortetec.firstidol.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.activity.ImageViewActivity;
import com.nortetec.firstidol.activity.MyInfoActivity;
import com.nortetec.firstidol.activity.SbyDetailsActivity;
import com.nortetec.firstidol.model.CommentList;
import com.nortetec.firstidol.utils.DateHelper;
import com.nortetec.firstidol.utils.Utily;
import com.nortetec.firstidol.view.RoundImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SbyDetailCommentAdapter extends BaseAdapter {
    /**
     * Comment list supplied by the caller and held by reference. The same position indexes it,
     * photo_path and picpath.
     */
    private List<CommentList> list;
    private LayoutInflater mInflater;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    String[] picpath;
    DisplayImageOptions options;
    private Context ncontext;
    String[] photo_path;
    /**
     * Scratch fields: getView stores in longtime the createDate string of the row it is binding.
     */
    String longtime, longtime2;

    public SbyDetailCommentAdapter(SbyDetailsActivity sbyDetailsActivity,
                                   List<CommentList> ctlist) {
        this.ncontext = sbyDetailsActivity;
        this.list = ctlist;

        // Both URL arrays are sized and filled once from the list as it stands now. getView
        // indexes them by row position, so the list must not grow past this length while the
        // adapter is in use.
        photo_path = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            String icon = list.get(i).getUserAvatar();

            photo_path[i] = icon;
        }

        // picpath keeps each comment's attached picture URL. In getView the literal text "null"
        // marks a comment without a picture.
        picpath = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            String icon = list.get(i).getCommentIco();

            picpath[i] = icon;
        }
    }

    // At most five comments are shown
    @Override
    public int getCount() {
        // Example: 3 comments give 3 rows and 8 comments give 5 rows, so positions 5 and above are
        // never requested.
        if (list.size() <= 5) {
            return list.size();
        } else {
            return 5;
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses a recycled row when one is passed in, then rebinds every field from the comment at
     * position, so nothing from the row's previous comment survives.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only for a newly inflated row. The holder stored as the row's
        // tag spares that work on reuse.
        if (convertView == null) {
            holder = new ViewHolder();/* 如果为空，就重新创建 */
            convertView = LayoutInflater.from(ncontext).inflate(
                    R.layout.item_mag_detail_comment, null);
            holder.item_mag_detail_commentcontent = (TextView) convertView
                    .findViewById(R.id.item_mag_detail_commentcontent);
            holder.item_mag_detail_username = (TextView) convertView
                    .findViewById(R.id.item_mag_detail_username);
            holder.item_mag_detail_commenttime = (TextView) convertView
                    .findViewById(R.id.item_mag_detail_commenttime);
            holder.item_mag_detail_commentico = (ImageView) convertView
                    .findViewById(R.id.item_mag_detail_commentico);
            holder.item_mag_detail_useravatar = (RoundImageView) convertView
                    .findViewById(R.id.item_mag_detail_useravatar);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // DateHelper parses createDate with the pattern yyyy-MM-dd HH:mm:ss, and the row shows the
        // text that intervalSinceNow returns for it.
        longtime = list.get(position).getCreateDate();
        holder.item_mag_detail_commenttime.setText(DateHelper
                .intervalSinceNow(DateHelper.getStringFromDateStr(longtime,
                        "yyyy-MM-dd HH:mm:ss")));
        holder.item_mag_detail_username.setText(list.get(position)
                .getUserNickName());
        holder.item_mag_detail_commentcontent.setText(list.get(position)
                .getContent());
        // Visibility is set in both branches because a recycled row may still show the previous
        // comment's picture. A null array entry throws on equals.
        if (!picpath[position].equals("null")) {
            holder.item_mag_detail_commentico.setVisibility(View.VISIBLE);
            imageLoader.displayImage(picpath[position],
                    holder.item_mag_detail_commentico, options);
            // The listener is replaced on each bind, so a tap opens the picture of the comment now
            // in this row, passed under the key "Image".
            holder.item_mag_detail_commentico
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The NBSEventTraceEngine enter and exit calls bracket the body of
                            // each click handler for event tracing.
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            Bundle bundle = new Bundle();
                            bundle.putString("Image", picpath[position]);
                            Utily.go2Activity(ncontext,
                                    ImageViewActivity.class, bundle);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
        } else {
            holder.item_mag_detail_commentico.setVisibility(View.GONE);
        }
        // The avatar loads for every row, whether or not the comment has a picture.
        imageLoader.displayImage(photo_path[position],
                holder.item_mag_detail_useravatar, options);
        holder.item_mag_detail_useravatar
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        Bundle bundle = new Bundle();
                        // getUserId is a string parsed to a long for the "UserID" extra. A
                        // non-numeric id throws NumberFormatException inside the click.
                        long userID = Long.parseLong(list.get(position)
                                .getUserId());
                        bundle.putLong("UserID", userID);
                        Utily.go2Activity(ncontext, MyInfoActivity.class,
                                bundle);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
        return convertView;
    }

    /**
     * Caches the five child views of one row, stored as that row's tag.
     */
    class ViewHolder {
        public TextView item_mag_detail_commentcontent;
        public TextView item_mag_detail_username;
        public TextView item_mag_detail_commenttime;
        public ImageView item_mag_detail_commentico;
        public RoundImageView item_mag_detail_useravatar;
    }
}
