/*
 * Builds the super-member-day page as a RecyclerView of image rows around one title row. Position
 * 0 is a banner, 1 a text title, 2 a description image, 3 a title image, and from 4 on there is
 * one product image per entry of the day Bo's product list. getItemViewType returns the position,
 * so onCreateViewHolder gives position 1 the generic title ViewHolder and every other position a
 * SingleLineImgVH; onBindViewHolder checks both the holder class and the position before binding.
 * Product rows send taps to ActionClick with the product id. Binding does nothing while data is
 * null, and any exception during a bind is logged instead of thrown.
 */
package com.tellazo.personal.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.ViewHolder.SingleLineImgVH;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.model.entity.home.ItemPages;
import com.tellazo.personal.model.entity.superMember.ProductByBo;
import com.tellazo.personal.model.entity.superMember.SuperMemberDay;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.OnClickListener;
import com.bumptech.glide.Glide;

public class SuperMemberDayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

  private SuperMemberDay data;
  private BaseActivity context;

    /**
     * Leaves data and context null; such an adapter reports 3 rows and binds none of them.
     */
    public SuperMemberDayAdapter(){}
    public SuperMemberDayAdapter(BaseActivity context, SuperMemberDay superMemberDay) {
      data = superMemberDay;
      this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      RecyclerView.ViewHolder holder;
      LogUtils.d(viewType+"类型");
      // Cases 0, 2, 3 and default all build the same image holder; only case 1 builds the title
      // holder.
      switch (viewType){
        case 0:
          holder = new SingleLineImgVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_line_img,parent,false));
          break;
        case 1:   //会员日标题条目
          holder = new ViewHolder(context,LayoutInflater.from(parent.getContext()).inflate(R.layout.title_with_rectangle_layout,parent,false));
          break;
        case 2:   //介绍图片
          holder = new SingleLineImgVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_line_img,parent,false));
          break;
        case 3:   //标题图片
          holder = new SingleLineImgVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_line_img,parent,false));
          break;
        default: //列表条目
          holder = new SingleLineImgVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_line_img,parent,false));
        break;
      }
      return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if(data!=null) {
        // Every exception is caught, so missing data, such as an empty banner list making get(0)
        // throw, leaves only that row unbound while the other rows still bind.
        try {
          if (holder instanceof SingleLineImgVH && position == 0) {
            SingleLineImgVH singleLineImgVH = (SingleLineImgVH) holder;
            Glide.with(context.getApplicationContext()).load(AppLocalUtils.getFullImgUrl(data.getImgUserBannerList().get(0).getImgUrl()))
                    .placeholder(R.mipmap.product_default_s).into(singleLineImgVH.getImageView());
          } else if (holder instanceof ViewHolder && position == 1) {
            ViewHolder viewHolder = (ViewHolder) holder;
            TextView viewById = (TextView) viewHolder.getView(R.id.text_option_title);
            viewById.setText("超级会员日");
          } else if (holder instanceof SingleLineImgVH && position == 2) {
            SingleLineImgVH singleLineImgVH = (SingleLineImgVH) holder;
            Glide.with(context.getApplicationContext()).load(AppLocalUtils.getFullImgUrl(data.getUserSuperMemDescription()))
                    .placeholder(R.mipmap.product_default_s).into(singleLineImgVH.getImageView());
          } else if (holder instanceof SingleLineImgVH && position == 3) {
            SingleLineImgVH singleLineImgVH = (SingleLineImgVH) holder;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) singleLineImgVH.getImageView().getLayoutParams();
            // Sets top and bottom margins of 7 (through DensityUtil.dp2px) and no side margins on
            // the title image's existing layout params object.
            layoutParams.setMargins(0, DensityUtil.dp2px(7), 0, DensityUtil.dp2px(7));
            Glide.with(context.getApplicationContext()).load(AppLocalUtils.getFullImgUrl(data.getUserSuperMemberDayBo().getImgTitleUrl()))
                    .placeholder(R.drawable.shape_title_place_holder).into(singleLineImgVH.getImageView());
          } else if (holder instanceof SingleLineImgVH && position > 3) {
            SingleLineImgVH singleLineImgVH = (SingleLineImgVH) holder;
            // Product rows map to list index position minus 4; position 5, for example, shows
            // product 1. The product is final so the click listener can capture it.
            final ProductByBo product = data.getUserSuperMemberDayBo().getProductByList().get(position - 4);
            Glide.with(context.getApplicationContext()).load(AppLocalUtils.getFullImgUrl(product.getProductUrl()))
                    .placeholder(R.mipmap.product_default_s).into(singleLineImgVH.getImageView());
            singleLineImgVH.getImageView().setOnClickListener(new OnClickListener() {
              @Override
              public void onClick(View v) {
                ActionClick.click(context, "page", product.getProductId(), null, "超级会员日");
              }
            });
          }
        } catch (Exception e) {
          LogUtils.e(e);
        }
      }
    }

    @Override
    public int getItemCount() {
        // Gives 3 rows when data, the day Bo or its product list is null, which leaves out the
        // title image at position 3. Otherwise it gives the list size plus 4: an empty list gives
        // 4 rows and 5 products give 9.
        return (data==null||data.getUserSuperMemberDayBo() == null) ||data.getUserSuperMemberDayBo().getProductByList() == null?3: data.getUserSuperMemberDayBo().getProductByList().size()+4;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
