/*
 * Lays out the super-member introduction page as a RecyclerView with four fixed rows, followed by
 * one image row per entry of the member long list. getItemViewType returns the position itself, so
 * onCreateViewHolder and onBindViewHolder both choose the row by position. Row 1 holds an
 * option-menu view fed with the member Bo list, and every other row is a single ImageView loaded
 * through Glide. Once its data exists, each image row forwards taps to ActionClick with that entry
 * and a page label. The data object must be non-null, because getItemCount and binding read it
 * without a check.
 */
package com.tellazo.personal.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.model.entity.home.ItemPages;
import com.tellazo.personal.model.entity.superMember.SuperMemberAboutBuy;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.utils.OnClickListener;
import com.tellazo.personal.view.svipView.SuperMemberOptionMenu2;
import com.bumptech.glide.Glide;

/*
* superMember的适配器
* */
public class SuperMemberAboutBuyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private SuperMemberAboutBuy data;
  private LayoutInflater pageInflater;
  private BaseActivity context;

  public SuperMemberAboutBuyAdapter(BaseActivity context,SuperMemberAboutBuy data) {
    this.data = data;
    this.context = context;
    pageInflater = LayoutInflater.from(context);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Only position 1 gets the generic ViewHolder around the option-menu layout; every other
    // position, fixed or list, gets a SuperMemberSingleVH with the single-image layout.
    RecyclerView.ViewHolder vh = null;
    /*选项条View holder*/
    if (viewType == MEMBER_BO_LIST) {
      vh = new ViewHolder(context,pageInflater.inflate(R.layout.item_super_member_option_menu2, parent, false));
    } else {/*单项View holder*/
      vh = new SuperMemberSingleVH(pageInflater.inflate(R.layout.item_single_line_img, parent, false));
    }
    return vh;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    // Switching on the position works because the position equals the view type, so each cast
    // below matches the holder built for that position.
    switch (position) {
      case MEMBER_TOP_AD:
        SuperMemberSingleVH vh = (SuperMemberSingleVH) holder;
        // A missing top ad leaves the image unloaded and sets no click listener.
        if(data.getMemberAd()==null){
          break;
        }

        Glide.with(context.getApplicationContext()).load(AppLocalUtils.getFullImgUrl(data.getMemberAd().getImgUrl())).into(vh.imageView);
        vh.imageView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            ActionClick.click(context, data.getMemberAd(),"超级会员介绍页");
          }
        });
        break;
      case MEMBER_BO_LIST:
        // This holder is the generic ViewHolder, so the menu view is fetched by id and given the
        // Bo list; taps on its items go to ActionClick with the tapped ItemPages.
        SuperMemberOptionMenu2 superMemberMenu2 = (SuperMemberOptionMenu2) (((com.tellazo.personal.retail.recycleViewUtils.ViewHolder) holder).getView(R.id.super_member_menu2));
        superMemberMenu2.setData(data.getSuperMemberBoList());
        superMemberMenu2.setOnItemClickListener(new SuperMemberOptionMenu2.OnItemClickListener() {
          @Override
          public void onClick(ItemPages itemPages) {
            ActionClick.click(context, itemPages,"超级会员介绍页");
          }
        });
        break;
      case MEMBER_BUY:
        SuperMemberSingleVH vh1 = ((SuperMemberSingleVH) holder);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) vh1.imageView.getLayoutParams();
        // The margins (20, 12, 20, 0 through DensityUtil.dp2px) are set before the null check, so
        // the spacing applies even when there is no buy image. Because the view type equals the
        // position, a recycled holder only ever returns to this same row.
        layoutParams.setMargins(DensityUtil.dp2px(20),DensityUtil.dp2px(12),DensityUtil.dp2px(20),DensityUtil.dp2px(0));
        vh1.imageView.setLayoutParams(layoutParams);
        if(data.getMemberBuy()==null){
          break;
        }
        Glide.with(context.getApplicationContext()).load(AppLocalUtils.getFullImgUrl(data.getMemberBuy().getImgUrl())).into(vh1.imageView);
        vh1.imageView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            ActionClick.click(context, data.getMemberBuy(),"超级会员介绍页");
          }
        });
        break;
      case MEMBER_ACTIVITY_BUY:
        SuperMemberSingleVH vh2 = ((SuperMemberSingleVH) holder);
        RecyclerView.LayoutParams layoutParams1 = (RecyclerView.LayoutParams) vh2.imageView.getLayoutParams();
        // Same margin pattern as the buy row, with a top of 10 instead of 12.
        layoutParams1.setMargins(DensityUtil.dp2px(20),DensityUtil.dp2px(10),DensityUtil.dp2px(20),DensityUtil.dp2px(0));
        vh2.imageView.setLayoutParams(layoutParams1);
        if(data.getMemberActivitiesAd()==null){
          break;
        }
        Glide.with(context.getApplicationContext()).load(AppLocalUtils.getFullImgUrl(data.getMemberActivitiesAd().getImgUrl())).into(vh2.imageView);
        vh2.imageView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            ActionClick.click(context, data.getMemberActivitiesAd(),"超级会员介绍页");
          }
        });
        break;
      default:  //开通会员按钮列表
        // List rows start after the four fixed rows, so the list index is the position minus 4;
        // position 6, for example, shows and clicks entry 2. These rows pass a different page
        // label than the fixed rows.
        if (position >= MERBER_BOTTOM_AD) {
          SuperMemberSingleVH vh3 = ((SuperMemberSingleVH) holder);

          Glide.with(context.getApplicationContext()).load(AppLocalUtils.getFullImgUrl(data.getMemberLongList().get(position-4).getImgUrl())).into(vh3.imageView);
          vh3.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              ActionClick.click(context, data.getMemberLongList().get(position-4),"超级会员开通页");
            }
          });
        }
        break;
    }
  }

  @Override
  public int getItemCount() {

    // A null list still gives 4 rows for the fixed header; 3 list entries, for example, give 7
    // rows.
    int itemCount = data.getMemberLongList() == null ? 0 : data.getMemberLongList().size();
    /*头部有四个固定条目*/
    itemCount += 4;
    return itemCount;
  }

  public class SuperMemberSingleVH extends RecyclerView.ViewHolder {
    public int viewType;
    public ImageView imageView;

    private SuperMemberSingleVH(View itemView) {
      super(itemView);
      imageView = ((ImageView) itemView.findViewById(R.id.img_view));
    }

    public SuperMemberSingleVH(View itemView, int type) {
      this(itemView);
      this.viewType = type;
      imageView = ((ImageView) itemView.findViewById(R.id.img_view));
    }
  }

  public class OptionMenuVH extends RecyclerView.ViewHolder {
    public SuperMemberOptionMenu2 myOptionMenu;
    private OptionMenuVH(View itemView) {
      super(itemView);
      myOptionMenu = (SuperMemberOptionMenu2) itemView.findViewById(R.id.option_menu);
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Each position gets its own view type, so holders are never reused across rows and the
    // per-row margins set during binding stay with their row.
    return position;
  }

  /*一些标识*/
  public static final int MEMBER_TOP_AD = 0;
  /**
   * Fixed row positions, also used as view types; MERBER_BOTTOM_AD marks where the list rows
   * begin.
   */
  public static final int MEMBER_BO_LIST = 1;
  public static final int MEMBER_BUY = 2;
  public static final int MEMBER_ACTIVITY_BUY = 3;
  public static final int MERBER_BOTTOM_AD = 4;
}
