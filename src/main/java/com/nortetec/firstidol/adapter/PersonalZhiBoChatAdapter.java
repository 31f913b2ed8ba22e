/*
 * Binds chat messages to rows, writing each as "sender: content" into a single TextView with the
 * name and the body coloured separately. A sender type of "00" paints both parts red. Any other
 * type paints the name light blue and the body white. Rows are recycled through a ViewHolder
 * stored in each view's tag.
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
import com.nortetec.firstidol.activity.DirectSeedingAtivity;
import com.nortetec.firstidol.model.PersonalLiveChatListModer;

import java.util.List;

public class PersonalZhiBoChatAdapter extends BaseAdapter{
	private Context ncontext;
	private List<PersonalLiveChatListModer> list;
	/**
	 * This is a field rather than a local, so each getView call overwrites it with the holder of
	 * the row being bound.
	 */
	ViewHolder viewHolder = null;
	private LayoutInflater mInflater;
	public PersonalZhiBoChatAdapter(DirectSeedingAtivity directSeedingAtivity,
			List<PersonalLiveChatListModer> list) {
		this.list = list;
		this.ncontext = directSeedingAtivity;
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
			convertView = LayoutInflater.from(ncontext).inflate(R.layout.item_chat_list_text, null);
			viewHolder.item_chat_list_name = (TextView) convertView.findViewById(R.id.item_chat_list_name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A message with no sender is skipped entirely, so a recycled row keeps whatever text it
		// last showed.
		if (list.get(position).getSender() != null) {
			String sendermsg = list.get(position).getSender().getName() +": " ;
			String content = list.get(position).getBody().getContent();
			String type = list.get(position).getSender().getType();
			// Span offsets come from the lengths of the two parts. For the name "Ann", sendermsg
			// is "Ann: " (5 chars), so the name span covers 0 to 5 and the body span runs from 5
			// to 5 plus the content length.
			Spannable span =new SpannableString(sendermsg+content); 
			// Calling equals on the literal is null-safe, so a null type falls into the else
			// branch.
			if ("00".equals(type)) {
				span.setSpan(new ForegroundColorSpan(Color.RED), 0, sendermsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(new ForegroundColorSpan(Color.RED), sendermsg.length(), sendermsg.length() + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			}else {
				span.setSpan(new ForegroundColorSpan(Color.rgb(146, 212, 245)), 0, sendermsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(new ForegroundColorSpan(Color.WHITE), sendermsg.length(), sendermsg.length() + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			}
			viewHolder.item_chat_list_name.setText(span);
		}		
		return convertView;
	}

	class ViewHolder{
		public TextView item_chat_list_name;
	}
}
