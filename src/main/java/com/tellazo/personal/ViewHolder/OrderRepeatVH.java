/*
 * Caches the views of one repeat-order row: product image and name, price, delivery mode and time,
 * repeat and change counts, quantity, an extra price label and the selection controls. Binding
 * code reads these public fields and can attach selection handling to the check image, its
 * surrounding layout or the frame around it.
 */
package com.tellazo.personal.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.R;

/*
	再来一单 item 的ViewHolder
 */
public class OrderRepeatVH extends RecyclerView.ViewHolder{
	public TextView tvProductName,tvPrice,tvSendMode,tvSendTime,tvRepeatTime,tvModifyTime,tvQuantity,tvHasSpmPrice;
	public ImageView imgProduct,cbImageView;
	public LinearLayout llSelect;
	public FrameLayout flCheck;
	public OrderRepeatVH(View itemView) {
		super(itemView);
		imgProduct=(ImageView)itemView.findViewById(R.id.imgview_item_order_repeat_img);//商品图片
		tvProductName=(TextView)itemView.findViewById(R.id.txtview_item_order_repeat_product_name);//商品名字
		// The price view is found by an id named for the shop cart item, so the repeat-order row
		// layout must declare that id for this field to be non-null.
		tvPrice=(TextView)itemView.findViewById(R.id.txtview_item_shop_cart_edit);//商品价格
		tvSendMode=(TextView)itemView.findViewById(R.id.txtview_item_order_repeat_product_send_mode);//商品派送方式
		tvSendTime=(TextView)itemView.findViewById(R.id.txtview_item_order_repeat_product_send_time);//商品派送时间
		tvRepeatTime=(TextView)itemView.findViewById(R.id.txtview_item_order_repeat_repeat_time);//再来一单重复次数
		tvModifyTime=(TextView)itemView.findViewById(R.id.txtview_item_order_repeat_modify_time);//再来一单修改次数
		// Selection is shown by an ImageView, not a CheckBox, so the checked look depends on
		// whichever drawable the binding code sets.
		cbImageView = (ImageView) itemView.findViewById(R.id.checkbox_item_order_repeat);//选择
		tvQuantity=(TextView)itemView.findViewById(R.id.txtview_item_order_repeat_quantity);//再来一单数量
		llSelect = (LinearLayout) itemView.findViewById(R.id.ll_item_order_repeat);//选择
		tvHasSpmPrice = (TextView)itemView.findViewById(R.id.txtview_item_order_repeat_product_has_spm_price);
		flCheck = (FrameLayout) itemView.findViewById(R.id.fl_check);
	}
}
