/*
 * Shows live chat messages as single-line rows that read "nickname: content". Each getView reuses
 * a recycled row through its tag, builds one SpannableString and colors the nickname part and the
 * message part separately before setting it on the row's TextView.
 */
package com.nortetec.firstidol.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.activity.PLVideoViewActivity;
import com.nortetec.firstidol.model.SquareLiveChat;

import java.util.List;

public class ChatListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * The holder is a field, not a local. Each getView overwrites it with the holder of the row
	 * being bound.
	 */
	ViewHolder viewHolder = null;
	private Context ncontext;
	private List<SquareLiveChat> list;
	public ChatListAdapter(PLVideoViewActivity pl_VideoViewActivity,
			List<SquareLiveChat> mChats) {
		ncontext = pl_VideoViewActivity;
		this.list = mChats;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ncontext).inflate(
					R.layout.item_chat_list_text, null);
			viewHolder.item_chat_list_name = (TextView) convertView
					.findViewById(R.id.item_chat_list_name);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		// The ": " suffix belongs to the name, so the colored range covers it. For example, "Ann"
		// gives "Ann: " with length 5.
		String name = list.get(position).getUserNickName()+": ";

		String content = list.get(position).getChatContent();

		// Nickname in light blue, message text in white.
		Spannable span = new SpannableString(name + content);
		// With name "Ann: " the light blue span covers characters 0 to 5 and the white span covers
		// 5 to 5 plus the content length. EXCLUSIVE_EXCLUSIVE keeps text inserted at either end
		// out of the span.
		span.setSpan(new ForegroundColorSpan(Color.rgb(146, 212, 245)), 0, name.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A null chat content would print as "null" in the string, but content.length() throws a
		// NullPointerException first.
		span.setSpan(new ForegroundColorSpan(Color.WHITE), name.length(), name.length()
				+ content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.item_chat_list_name.setText(span);
		return convertView;
	}


	/**
	 * Caches the row's only TextView so recycled rows skip findViewById.
	 */
	class ViewHolder {
		public TextView item_chat_list_name;
	}

}
