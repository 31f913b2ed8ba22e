/*
 * Binds a list of GoodsList items to product rows showing name, title, a wanted count, price and
 * image. The constructor copies each item's image URL into photo_path by position, and getView
 * loads it from there with the shared ImageLoader. getView reuses a ViewHolder stored in the row's
 * tag. Tapping either the image or the buy button starts MagazineDetailsActivity with the item's
 * goods id under "goodsid".
 */
package com.nortetec.firstidol.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.activity.MagazineDetailsActivity;
import com.nortetec.firstidol.activity.ViewPagerDetailsActivity;
import com.nortetec.firstidol.model.GoodsList;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 详情
 *
 */
public class ViewPagerDetailsAdapter extends BaseAdapter{
	
	String[] photo_path;
	 DisplayImageOptions options;
	 protected ImageLoader imageLoader = ImageLoader.getInstance();
	 private List<GoodsList> list;
	 private Context ncontext;

	public ViewPagerDetailsAdapter(ViewPagerDetailsActivity articleDetailActivity,List<GoodsList> goodsList) {
		list = goodsList;
		ncontext = articleDetailActivity;
		// Filled once from getIco, so getView's photo_path[position] stays in range only while the
		// list keeps the size it had here.
		photo_path = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            String icon = list.get(i).getIco();

           photo_path[i] = icon;
        }
	}
	

	@Override
	public int getCount() {
		// Unlike the comment adapter, there is no cap: every item gets a row.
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
		ViewHolder viewHolder = null;
		// A new row inflates item_viewpager_detail_list and looks up its seven child views once; a
		// recycled row reads the cached holder back from its tag.
		if (convertView==null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ncontext).inflate(R.layout.item_viewpager_detail_list, null);
			viewHolder.item_viewpager_detail_list_buy=(Button) convertView.findViewById(R.id.item_viewpager_detail_list_buy);
			viewHolder.item_viewpager_detail_list_name=(TextView) convertView.findViewById(R.id.item_viewpager_detail_list_name);
			viewHolder.item_viewpager_detail_list_img=(ImageView) convertView.findViewById(R.id.item_viewpager_detail_list_img);
			viewHolder.item_viewpager_detail_list_likecount=(TextView) convertView.findViewById(R.id.item_viewpager_detail_list_likecount);
			viewHolder.item_viewpager_detail_list_price=(TextView) convertView.findViewById(R.id.item_viewpager_detail_list_price);
			viewHolder.item_viewpager_detail_list_content=(TextView) convertView.findViewById(R.id.item_viewpager_detail_list_content);
			viewHolder.view001=convertView.findViewById(R.id.view001);
			convertView.setTag(viewHolder);
			
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
	
		// Only the last row, where position + 1 equals the list size, has view001 set to white;
		// the others get back the layout's bg_gray.
		if (position+1==list.size()) {
			viewHolder.view001.setBackgroundColor(ncontext.getResources().getColor(R.color.white));
		}else {
			viewHolder.view001.setBackgroundColor(ncontext.getResources().getColor(R.color.bg_gray));
		}
		viewHolder.item_viewpager_detail_list_content.setText(list.get(position).getTitle());
		// The count is shown with a fixed text suffix, and the price below is prefixed with the
		// "￥" sign; both are built by string concatenation, so a null value would show as the text
		// "null".
		viewHolder.item_viewpager_detail_list_likecount.setText(list.get(position).getUpCount()+"人想要");
		viewHolder.item_viewpager_detail_list_price.setText("￥"+list.get(position).getPrice());
		// Both listeners are set again on each bind so a recycled row opens the item now at its
		// position, not the one it showed before.
		viewHolder.item_viewpager_detail_list_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				GoodsList goodsList = list.get(position);
				
				// Both click handlers build the same explicit intent; the goods id is passed as a
				// String extra.
				Intent it = new Intent(ncontext,MagazineDetailsActivity.class);
				String goodsid = goodsList.getGoodsId();
				it.putExtra("goodsid", goodsid);
				ncontext.startActivity(it);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		viewHolder.item_viewpager_detail_list_buy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				GoodsList goodsList = list.get(position);
				
				Intent it = new Intent(ncontext,MagazineDetailsActivity.class);
				String goodsid = goodsList.getGoodsId();
				it.putExtra("goodsid", goodsid);
				ncontext.startActivity(it);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		viewHolder.item_viewpager_detail_list_name.setText(list.get(position).getGoodsName());
		// The image URL comes from the array filled in the constructor, not from the item itself,
		// so it reflects the item as it was at construction.
		imageLoader.displayImage(photo_path[position],
				viewHolder.item_viewpager_detail_list_img, options);
		return convertView;
	}
	
	/**
	 * Caches the child views of one product row; view001 holds the view whose background getView
	 * switches between white and bg_gray.
	 */
	class ViewHolder{
		public Button item_viewpager_detail_list_buy;
		public TextView item_viewpager_detail_list_content;
		public View view001;
		public TextView item_viewpager_detail_list_price;
		public TextView item_viewpager_detail_list_likecount;
		public ImageView item_viewpager_detail_list_img;
		public TextView item_viewpager_detail_list_name;
	}
	
	private LayoutInflater mInflater;
}
