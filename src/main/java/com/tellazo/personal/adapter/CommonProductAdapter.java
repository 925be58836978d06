/*
 * Binds each product entry into the home product item layout for a generic list adapter. The
 * public constructor fixes the layout, and the base class calls convert for each row. convert
 * loads the image chosen by getAvailableImgUrl through Glide, then fills in the name, price,
 * reference price and activity date. With no rush price, a row shows one blue price. Otherwise the
 * price is red with a small label prefix, and the rush price appears beside it struck through.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.home.ProductList;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.utils.AppLocalUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class CommonProductAdapter extends CommonAdapter<ProductList>{




    /**
     * Callers cannot pick a layout; every row uses the home product item layout, so the view IDs
     * looked up in convert are present.
     */
    public CommonProductAdapter(Context context, List<ProductList> datas) {
        this(context, R.layout.item_home_product_info, datas);
    }

    private CommonProductAdapter(Context context,  int layoutId,  List<ProductList> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ProductList product, int position)
    {
        ImageView imageView =holder.getView(R.id.iv_product);
        TextView tvActivityDate=holder.getView(R.id.tv_activity_date);
        // Null when all three image fields are empty; the error image set below is shown if the
        // load fails.
        String url=getAvailableImgUrl(product);

        Glide.with(mContext.getApplicationContext())//配置上下文
                .load(AppLocalUtils.getFullImgUrl(url))//设置url
                .placeholder(R.mipmap.product_default_x)//设置占位图
                .error(R.mipmap.product_default_x)//设置错误图片
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存策略
                .into(imageView);

        holder.setText(R.id.tv_product_name,product.getProductName());

        // 价格
        TextView tvProducPrice =holder.getView(R.id.tv_product_price);
        TextView tvRushPrice =holder.getView(R.id.tv_product_rush_price);
        // Both branches set the text, color and visibility of the price views because the holder
        // is reused for other products.
        if(TextUtils.isEmpty(product.getProductRushPrice())){//不存在抢购价格
            tvRushPrice.setVisibility(View.INVISIBLE);
            tvProducPrice.setText("¥"+product.getProductPrice());
            tvRushPrice.setText("");
            tvProducPrice.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.KMainBlueColor));
        }else{// 存在抢购价格
            tvRushPrice.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString("抢鲜价：¥"+product.getProductPrice());
            // The span covers characters 0 to 4, exactly the four-character label before the
            // currency sign, shrinking it to 12 dip while the price digits keep the view's size.
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 4,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvProducPrice.setText(spannableString);
            tvProducPrice.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.KMainRedColor));
            tvRushPrice.setText("¥"+product.getProductRushPrice());
            // setFlags replaces the paint's flags with strike-through plus anti-aliasing rather
            // than adding to the existing ones.
            tvRushPrice.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG); //中间横线

        }
        //欧德价格
        if(TextUtils.isEmpty(product.getSpmPrice())){
            // INVISIBLE rather than GONE keeps the view's space, so neighbouring views keep their
            // positions whether or not this price exists.
            holder.getView(R.id.tv_spm_price).setVisibility(View.INVISIBLE);
        }else{
            holder.getView(R.id.tv_spm_price).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_spm_price,"¥"+product.getSpmPrice());
        }

        //活动日期
        if(TextUtils.isEmpty(product.getProductDate())){
            tvActivityDate.setVisibility(View.INVISIBLE);
        }else{
            tvActivityDate.setVisibility(View.VISIBLE);
            tvActivityDate.setText(product.getProductDate());
        }


    }

    /**
     * Takes the first non-empty value of productUrl, productImageUrl and imageUrl, in that order,
     * and returns null when all three are null or empty.
     */
    private String getAvailableImgUrl(ProductList product) {

        String url = null;
        if (!TextUtils.isEmpty(product.getProductUrl())) {
            url = product.getProductUrl();
        } else if (!TextUtils.isEmpty(product.getProductImageUrl())) {
            url = product.getProductImageUrl();
        } else if (!TextUtils.isEmpty(product.getImageUrl())) {
            url = product.getImageUrl();
        }
        return url;
    }
}
