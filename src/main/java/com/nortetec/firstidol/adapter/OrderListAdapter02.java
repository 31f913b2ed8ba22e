/*
 * Shows the goods lines of one order inside an order row: name, price to two places, count, image,
 * up to two property names and values, and a comment button. The parent passes the order's goods
 * list, the full order list and the order's index, and that index is used only to read the order's
 * state. Icon addresses are copied into an array once at construction, and getView reads each
 * image from that array by the same index it uses for the goods list.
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
import com.nortetec.firstidol.activity.CeShiPublishComment;
import com.nortetec.firstidol.model.OrderGoodsList;
import com.nortetec.firstidol.model.OrderItems;
import com.nortetec.firstidol.model.PropValueList;
import com.nortetec.firstidol.model.ShoppingCarPropList;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class OrderListAdapter02 extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<OrderGoodsList> ogl1;
	private List<ShoppingCarPropList> scpl1;
	private List<PropValueList> pvl1;
	private List<OrderItems> ot1;
	private Context ncontext;
	String[] photo_path;
	 DisplayImageOptions options;
	 /**
	  * Index of the parent order in ot1; getView reads it to check whether the order is completed.
	  */
	 private int position1;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public OrderListAdapter02(Context ncontext,List<OrderGoodsList> ogl,List<OrderItems> ot,int position) {
		super();
		this.ncontext = ncontext;
		this.ogl1 = ogl;
		this.ot1 = ot;
		this.position1=position;
		// The array is sized to the goods list at construction, while getCount reads the list
		// itself, so both must keep the same length for photo_path[position] to stay in range.
		photo_path = new String[ogl1.size()];
		for (int i = 0; i < ogl1.size(); i++) {
			photo_path[i] = ogl1.get(i).getIco();
		}
	}

	@Override
	public int getCount() {
		return ogl1.size();
	}

	@Override
	public Object getItem(int position) {
		return ogl1.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder2 viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder2();

			convertView = LayoutInflater.from(ncontext).inflate(R.layout.item_order_list, null);
			viewHolder.item_order_list_name=(TextView) convertView.findViewById(R.id.item_order_list_name);//标题
			viewHolder.item_order_list_style=(TextView) convertView.findViewById(R.id.item_order_list_style);//式样
			viewHolder.item_order_list_img=(ImageView) convertView.findViewById(R.id.item_order_list_img);//图片
			viewHolder.item_order_list_styletype=(TextView) convertView.findViewById(R.id.item_order_list_styletype);//式样下面的文本
			viewHolder.item_order_list_colortype=(TextView) convertView.findViewById(R.id.item_order_list_colortype);
			viewHolder.item_order_list_color=(TextView) convertView.findViewById(R.id.item_order_list_color);
			viewHolder.item_order_list_price=(TextView) convertView.findViewById(R.id.item_order_list_price);//价格
			viewHolder.item_order_list_count=(TextView) convertView.findViewById(R.id.item_order_list_count);//数量
			viewHolder.item_order_list_goodscomment=(Button) convertView.findViewById(R.id.item_order_list_goodscomment);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder2) convertView.getTag();
		}
		// A goods line already commented shows 已评价 and has its listener cleared; without the
		// clearing, a recycled button would keep the listener of an uncommented line.
		if(ogl1.get(position).getHasComment().equals("true")){
			viewHolder.item_order_list_goodscomment.setText("已评价");
			viewHolder.item_order_list_goodscomment.setOnClickListener(null);
		}else{
			viewHolder.item_order_list_goodscomment.setText("评价");
			viewHolder.item_order_list_goodscomment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					Intent intent=new Intent(ncontext, CeShiPublishComment.class);
					String goodsid=ogl1.get(position).getGoodsId();
					// The goods id is parsed to a long for the comment screen, so it must be a
					// decimal integer string, or Long.parseLong throws inside the click.
					long id=Long.parseLong(goodsid);
					intent.putExtra("goodsid", id);
					ncontext.startActivity(intent);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		
		// Visibility is only ever set to visible here; for any other order state the button keeps
		// the visibility that the layout or an earlier bind gave it.
		if(ot1.get(position1).getState().equals("4")){//state=4 表示已完成
			viewHolder.item_order_list_goodscomment.setVisibility(View.VISIBLE);
		}
		// 商品式样等
		scpl1=ogl1.get(position).getScpl();
		pvl1=ogl1.get(position).getPvl();
		// Only one or two property names are shown. Index 0 goes to colortype and index 1 to
		// styletype. Three or more leave both fields empty.
		viewHolder.item_order_list_colortype.setText("");
		viewHolder.item_order_list_styletype.setText("");
		viewHolder.item_order_list_color.setText("");
		viewHolder.item_order_list_style.setText("");
		if(scpl1.size()>0){
			if (scpl1.size()==1) {
				viewHolder.item_order_list_colortype.setText(scpl1.get(0).getName());
			}else if(scpl1.size()==2){
				viewHolder.item_order_list_colortype.setText(scpl1.get(0).getName());
				viewHolder.item_order_list_styletype.setText(scpl1.get(1).getName());
			}
		}
		// Values follow the same rule as the names: index 0 goes to color, index 1 goes to style,
		// and three or more leave both empty.
		if(pvl1.size()>0){
			if(pvl1.size()==1){
				viewHolder.item_order_list_color.setText(pvl1.get(0).getName());
			}else if(pvl1.size()==2){
				viewHolder.item_order_list_color.setText(pvl1.get(0).getName());
				viewHolder.item_order_list_style.setText(pvl1.get(1).getName());
				
			}
		}
		
		viewHolder.item_order_list_name.setText(ogl1.get(position).getGoodsName());//标题
		//求出double的文本
		double price=Double.valueOf(ogl1.get(position).getPrice());
		DecimalFormat df = new DecimalFormat("0.00");
		String sf=df.format(price);
		viewHolder.item_order_list_price.setText("￥"+sf);//价格
		viewHolder.item_order_list_count.setText("x"+ogl1.get(position).getCount());//数量
		// The shared image loader puts the icon stored for this index into the row's image view.
		imageLoader.displayImage(photo_path[position],viewHolder.item_order_list_img,options);
		return convertView;
	}
	
	class  ViewHolder2{
		public TextView item_order_list_name;
		public TextView item_order_list_style;
		public ImageView item_order_list_img;
		public TextView item_order_list_styletype;
		public TextView item_order_list_colortype;
		public TextView item_order_list_color;
		public TextView item_order_list_price;
		public TextView item_order_list_count;
		public Button item_order_list_goodscomment;
}
	}
