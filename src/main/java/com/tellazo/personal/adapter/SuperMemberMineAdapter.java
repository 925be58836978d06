/*
 * Renders a fixed seven-row membership page from one SuperMemberMine object. getItemViewType
 * returns the position, so onCreateViewHolder builds a different holder for each of rows 0 to 6,
 * and onBindViewHolder picks what to bind by checking the holder's class. Every row reads a
 * different part of the same superMemberMine. Taps either go to ActionClick with the fixed
 * membership source label, start an activity through the BaseActivity, or go to the listener set
 * with setOnClickListener as one of the VIEW_CLICK_* codes.
 */
package com.tellazo.personal.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellazo.personal.R;
import com.tellazo.personal.ViewHolder.SingleLineImgVH;
import com.tellazo.personal.ViewHolder.SupMemberMineVH.SupMemberMineTopVH;
import com.tellazo.personal.ViewHolder.SupMemberMineVH.SuperMemberBoughtVH;
import com.tellazo.personal.ViewHolder.SupMemberMineVH.SuperMemberDayVH;
import com.tellazo.personal.ViewHolder.SupMemberMineVH.SuperMemberMonthVH;
import com.tellazo.personal.ViewHolder.SupMemberMineVH.SuperMemberOptionVH;
import com.tellazo.personal.ViewHolder.SupMemberMineVH.SuperMemberPointBuyVH;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.activity.superMember.SuperMemberSaveMoneyActivity;
import com.tellazo.personal.model.entity.home.ItemPages;
import com.tellazo.personal.model.entity.superMember.ProductByBo;
import com.tellazo.personal.model.entity.superMember.SuperMemberMine;
import com.tellazo.personal.model.entity.superMember.UserPointProductList;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.view.svipView.SuperMemberBoughtView;
import com.tellazo.personal.view.svipView.SuperMemberDayView;
import com.tellazo.personal.view.svipView.SuperMemberMonthTicketView;
import com.tellazo.personal.view.svipView.SuperMemberOptionMenu;
import com.tellazo.personal.view.svipView.SuperMemberPointBuyView;
import com.bumptech.glide.Glide;

public class SuperMemberMineAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Codes passed to onTypeClick to say which top-row control was tapped: the record link, the
     * get-ticket button or the points button.
     */
    public static final int VIEW_CLICK_TRANSACTION_RECORD = 0;
    public static final int VIEW_CLICK_GET_TICKET = 1;
    public static final int VIEW_CLICK_TO_POINT = 2;

    /**
     * Single data source for all seven rows, set only in the constructor; no method here replaces
     * it afterwards.
     */
    private SuperMemberMine superMemberMine;
    /**
     * Used both as the Glide context and to start activities or run ActionClick from click
     * handlers.
     */
    private BaseActivity context;
    private OnClickListener onClickListener;

    public SuperMemberMineAdapter(BaseActivity context, SuperMemberMine superMemberMine) {
        this.superMemberMine = superMemberMine;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType equals position (see getItemViewType), so each case builds the holder for one
        // fixed row; for example, position 3 arrives as viewType 3 and inflates the month-ticket
        // layout. Because getItemCount returns 7, only 0 to 6 arrive, and the default case is not
        // reached.
        switch (viewType) {
            case 0:
                holder = new SupMemberMineTopVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_super_member_mine_top, parent, false));
                break;
            case 1:
                holder = new SuperMemberOptionVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_super_member_option_menu, parent, false));
                break;
            case 2:
                holder = new SingleLineImgVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_line_img, parent, false));
                break;
            case 3:
                holder = new SuperMemberMonthVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_super_member_mine_month_ticket, parent, false));
                break;
            case 4:
                holder = new SuperMemberDayVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_super_member_mine_day, parent, false));
                break;
            case 5:
                holder = new SuperMemberPointBuyVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_super_member_mine_point_buy, parent, false));
                break;
            case 6:
                holder = new SuperMemberBoughtVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_super_member_mine_super_member_bought, parent, false));
                break;
            default:
                holder = new SingleLineImgVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_line_img, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, not by position. SingleLineImgVH can also come from the
        // default case, which is why that branch checks the position again.
        if(holder instanceof SupMemberMineTopVH) {
            // The whole top-row bind is wrapped so that any exception is printed instead of
            // propagating. If superMemberMine is null, for example, the avatar load throws a
            // NullPointerException, and every text set after that point is left as inflated.
            try {
                final SupMemberMineTopVH supMemberMineTopVH = (SupMemberMineTopVH) holder;
                // The record link uses the app's own OnClickListener class, while the other
                // controls use View.OnClickListener. All three report to the same adapter listener
                // with different codes.
                supMemberMineTopVH.tvRecord.setOnClickListener(new com.tellazo.personal.utils.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickListener != null) {
                            onClickListener.onTypeClick(VIEW_CLICK_TRANSACTION_RECORD);
                        }
                    }
                });
                supMemberMineTopVH.tvGetTicket.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickListener.onTypeClick(VIEW_CLICK_GET_TICKET);
                    }
                });
                supMemberMineTopVH.tvToPoint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickListener.onTypeClick(VIEW_CLICK_TO_POINT);
                    }
                });

                Glide.with(context).load(AppLocalUtils.getFullImgUrl(superMemberMine.getUserSuperUrl())).into(supMemberMineTopVH.imgAvatar);
                // Only the exact string "Y" counts as a member; null or any other value hides the
                // role label. INVISIBLE keeps the label's space in the layout, unlike GONE.
                if ("Y".equals(superMemberMine.getIsSuper())) {
                    supMemberMineTopVH.tvRole.setText("超级会员");
                } else {
                    supMemberMineTopVH.tvRole.setVisibility(View.INVISIBLE);
                }
                supMemberMineTopVH.tvUserName.setText(superMemberMine.getUserLoginId());

                supMemberMineTopVH.tvSaveMoney.setText("已为您节省" + superMemberMine.getSaveMoney() + "元");

                supMemberMineTopVH.tvCanGetTicket.setText(superMemberMine.getMilkTicketRemainingMoney() + "元");

                supMemberMineTopVH.tvTicketMouth.setText("每月可领" + superMemberMine.getMilkTicketTotalMoney() + "元");

                supMemberMineTopVH.tvCanUserPoint.setText(superMemberMine.getAvailableIntegral());

                supMemberMineTopVH.tvLastDate.setText(superMemberMine.getUserSuperDate());
                supMemberMineTopVH.tvCountForPoint.setText("价值" + superMemberMine.getPointDeductionAmount() + "元");
                supMemberMineTopVH.tvSaveMoney.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // startActivity(Class) is an overload provided by BaseActivity, not
                        // Android's startActivity(Intent).
                        context.startActivity(SuperMemberSaveMoneyActivity.class);
                    }
                });

                supMemberMineTopVH.tvLastDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the expiry-date text sends ActionClick a "function" action with
                        // "PayMoney" as its target.
                        ActionClick.click(context, "function", "PayMoney", "续费", "超级会员");
                    }
                });
            }catch (Exception e) {
                e.printStackTrace();
            }

        }else if(holder instanceof SuperMemberOptionVH) {
            final SuperMemberOptionVH superMemberOptionVH = (SuperMemberOptionVH) holder;
            // A null superMemberMine only skips the menu data; the item click listener is still
            // attached.
            if(superMemberMine != null) {
                superMemberOptionVH.superMemberOptionMenu.setData(superMemberMine.getImgUserBannerList());
            }
            superMemberOptionVH.superMemberOptionMenu.setOnItemClickListener(new SuperMemberOptionMenu.OnItemClickListener() {
                @Override
                public void onClick(ItemPages itemPages) {
                    // Each menu item's own action, URL and text are forwarded, tagged with the
                    // membership source label.
                    ActionClick.click(context, itemPages.getAction(), itemPages.getActionUrl(), itemPages.getActionText(), "超级会员");
                }
            });
        }else if(holder instanceof SingleLineImgVH) {
            SingleLineImgVH singleLineImgVH = (SingleLineImgVH) holder;
            // Only row 2 is set up here, with margins of 20dp left and right, 10dp top and 0
            // bottom, changed in place on the image's existing layout params.
            if(position == 2) {
                ImageView imageView = singleLineImgVH.getImageView();
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) imageView.getLayoutParams();
                layoutParams.setMargins(DensityUtil.dp2px(20f),DensityUtil.dp2px(10f),DensityUtil.dp2px(20f),0);
                // If memberBuy is missing, the image is neither loaded nor given a click handler.
                if(superMemberMine != null && superMemberMine.getMemberBuy() != null) {
                    Glide.with(context).load(AppLocalUtils.getFullImgUrl(superMemberMine.getMemberBuy().getImgUrl())).into(singleLineImgVH.getImageView());
                    imageView.setOnClickListener(new com.tellazo.personal.utils.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getMemberBuy() is read again at tap time, so the action uses
                            // whatever the object holds then, and the source label is empty rather
                            // than the membership label.
                            ActionClick.click(context, superMemberMine.getMemberBuy().getAction(), superMemberMine.getMemberBuy().getActionUrl(), superMemberMine.getMemberBuy().getActionText(), "");
                        }
                    });
                }
            }
        }else if(holder instanceof SuperMemberMonthVH) {
            SuperMemberMonthVH superMemberMonthVH = (SuperMemberMonthVH) holder;
            // Rows 3 to 6 each hand one sub-object of superMemberMine to their custom view and
            // forward item taps to ActionClick. The month row passes the whole ItemPages object.
            superMemberMonthVH.superMemberMonthTicketView.setData(superMemberMine.getUserSuperMemberMilkeBo());
            superMemberMonthVH.superMemberMonthTicketView.setOnItemClickListener(new SuperMemberMonthTicketView.OnItemClickListener() {
                @Override
                public void onClick(ItemPages itemPages) {
                    ActionClick.click(context, itemPages, "超级会员");
                }
            });
        }else if(holder instanceof SuperMemberDayVH) {
            SuperMemberDayVH superMemberMonthVH = (SuperMemberDayVH) holder;
            superMemberMonthVH.superMemberDayView.setData(superMemberMine.getUserSuperMemberDayBo());
            superMemberMonthVH.superMemberDayView.setOnItemClickListener(new SuperMemberDayView.OnItemClickListener() {
                @Override
                public void onClick(ProductByBo itemPages) {
                    // The day and bought rows open a "page" action keyed by product id, with null
                    // text. The point row reaches the same id through getProductByBo().
                    ActionClick.click(context, "page", itemPages.getProductId(), null, "超级会员");

                }
            });
        }else if(holder instanceof SuperMemberPointBuyVH) {
            SuperMemberPointBuyVH superMemberPointBuyVH = (SuperMemberPointBuyVH) holder;
            superMemberPointBuyVH.superMemberPointBuyView.setData(superMemberMine.getUserPointBo());
            superMemberPointBuyVH.superMemberPointBuyView.setOnItemClickListener(new SuperMemberPointBuyView.OnItemClickListener() {
                @Override
                public void onClick(UserPointProductList itemPages) {
                    ActionClick.click(context, "page", itemPages.getProductByBo().getProductId(), null, "超级会员");
                }
            });
        }else if(holder instanceof SuperMemberBoughtVH) {
            SuperMemberBoughtVH superMemberBoughtVH = (SuperMemberBoughtVH) holder;
            superMemberBoughtVH.superMemberBoughtView.setData(superMemberMine.getUserSuperProductBo());
            superMemberBoughtVH.superMemberBoughtView.setOnItemClickListener(new SuperMemberBoughtView.OnItemClickListener() {
                @Override
                public void onClick(ProductByBo itemPages) {
                    ActionClick.click(context, "page", itemPages.getProductId(), null, "超级会员");
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // The row count is fixed at seven whatever the data holds, matching cases 0 to 6 in
        // onCreateViewHolder.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives every row its own holder type, so a holder is
        // never reused across rows.
        return position;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Only onTypeClick is called within this adapter; onClick(ItemPages) is never invoked here.
     */
    public interface OnClickListener{
        void onTypeClick(int type);
        void onClick(ItemPages itemPages);
    }

}
