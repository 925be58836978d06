/*
 * Builds the home page list for a RecyclerView from one HomeContent object: six fixed header rows,
 * one row per homepage item page (a video player row when the item's action is "video", otherwise
 * a product card), one row per category product list, then one closing image row. getItemCount and
 * getItemViewType derive this layout from the sizes of those lists, onCreateViewHolder picks a
 * holder per view type, and onBindViewHolder fills it, turning a row position back into a list
 * index by subtracting the six header rows and, for product lists, the item page count. Clicks go
 * through setClickFunction, SetTopClickListener, ActionClick or the private navigation helpers,
 * many of them paired with a ZhugeSDK tracking event. setData swaps the HomeContent, pausing the
 * banner's player first, and redraws the whole list; the adapter also keeps the last bound banner
 * and video player in fields the hosting activity can read back.
 */
package com.tellazo.personal.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.ViewHolder.HomeActivityBottomVH;
import com.tellazo.personal.ViewHolder.HomeActivityTopVH;
import com.tellazo.personal.ViewHolder.HomeProductListVH;
import com.tellazo.personal.ViewHolder.HomeTopVH;
import com.tellazo.personal.ViewHolder.NullVH;
import com.tellazo.personal.ViewHolder.SingleLineImgVH;
import com.tellazo.personal.ViewHolder.SupMemberMineVH.SuperMemPriceProductVH;
import com.tellazo.personal.ViewHolder.VideoVH;
import com.tellazo.personal.activity.CustomZoneActivity;
import com.tellazo.personal.activity.MainActivity;
import com.tellazo.personal.activity.ProductCategoryActivity;
import com.tellazo.personal.activity.ProductDetailActivity;
import com.tellazo.personal.activity.WebBrowserContainerActivity;
import com.tellazo.personal.model.entity.Bar;
import com.tellazo.personal.model.entity.home.Carousel;
import com.tellazo.personal.model.entity.home.HomeContent;
import com.tellazo.personal.model.entity.home.HomePageItemType;
import com.tellazo.personal.model.entity.home.ItemPages;
import com.tellazo.personal.model.entity.home.Product;
import com.tellazo.personal.model.entity.home.ProductList;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.view.Banner;
import com.tellazo.personal.view.HomeProductListLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter over a single HomeContent that every row reads directly, so after the object changes the
 * list has to be redrawn (setData does this with notifyDataSetChanged) or rows keep showing old
 * data.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Created once in the constructor from the activity and used to inflate every row layout.
     */
    private final LayoutInflater homePageInflater;
    /**
     * The activity is used for Glide loads, for starting activities and as the context passed to
     * ActionClick.
     */
    private MainActivity context;
    /**
     * Overwritten on each bind of a VideoVH, so with several video rows it refers to the player of
     * the row bound last, not necessarily the one on screen.
     */
    private AliyunVodPlayerView mAliyunVodPlayerView;
    /**
     * Assigned on every bind of the top row; getTopBanner hands it out and setData uses it to
     * pause the banner's player before the content changes.
     */
    private Banner topBanner;//大图标轮播
    /**
     * May be null, in which case getItemCount reports no rows and nothing is bound.
     */
    private HomeContent homeContent;
    /**
     * ITEM_NULL marks positions getItemViewType cannot resolve; the values 0 to 5 equal the fixed
     * header positions that use them, e.g. position 2 is always ITEM_ACTIVITY_TOP.
     */
    private final int ITEM_NULL = -1;
    private final int ITEM_TOP = 0;
    private final int ITEM_IMAGE_ACTIVITY_TITLE = 1;
    private final int ITEM_ACTIVITY_TOP = 2;
    private final int ITEM_ACTIVITY_BOTTOM = 3;
    private final int ITEM_SXG = 4;
    private final int ITEM_PRODUCT_TITLE = 5;
    /**
     * Types 6 to 9 are only used for positions at or after TOP_ITEM_SIZE, whose meaning depends on
     * the sizes of the item page and product lists.
     */
    private final int ITEM_PRODUCT = 6;
    private final int ITEM_PRODUCT_LIST = 7;
    private final int ITEM_BOTTOM = 8;
    private final int ITEM_VIDEO = 9;
    /**
     * Receives only clicks whose action url is "xshb"; every other action is handled by
     * ActionClick.
     */
    private CustomFunctionListener listener;
    private final String CATEGORY = "Category";
    private final String SALE = "Sale";
    /**
     * RETAIL is the function key the type-2 image row passes to SetTopClickListener.
     */
    private final String RENEW = "Renew";
    private final String RETAIL = "Retail";
    private final String FRESH_MILK = "FreshMilk";
    private final String FRESH_YOGURT = "FreshYogurt";
    private final String PRODUCT_LIST = "prodList";
    /**
     * Number of fixed header rows at positions 0 to 5; getItemCount, getItemViewType and
     * onBindViewHolder all offset dynamic rows by it, so adding or removing a header row means
     * changing all three together.
     */
    private final int TOP_ITEM_SIZE = 6;

    /**
     * Returns null until the top row has been bound at least once.
     */
    public Banner getTopBanner() {
        return topBanner;
    }

    /**
     * Callback for the "xshb" action, handed the action url instead of letting ActionClick run.
     */
    public interface CustomFunctionListener{
        void onFunctionEx(String url);
    }
    /**
     * Has to be set before any clickable entry with action url "xshb" is tapped, because
     * setClickFunction calls the listener without checking it.
     */
    public void setCustomFunctionListener(CustomFunctionListener listener){
        this.listener=listener;
    }

    /**
     * homeContent may be null here; rows appear once setData supplies content.
     */
    public HomeAdapter(MainActivity context, HomeContent homeContent) {
        this.context = context;
        this.homeContent = homeContent;
        homePageInflater = LayoutInflater.from(context);
    }

    public AliyunVodPlayerView getmAliyunVodPlayerView() {
        return mAliyunVodPlayerView;
    }

    /**
     * The next bind of a VideoVH replaces whatever view is set here.
     */
    public void setmAliyunVodPlayerView(AliyunVodPlayerView mAliyunVodPlayerView) {
        this.mAliyunVodPlayerView = mAliyunVodPlayerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case ITEM_TOP:
                holder = new HomeTopVH(homePageInflater.inflate(R.layout.item_home_top_banner_v2, parent, false));
                // Kept out of the recycled pool so the banner stored in topBanner stays with this
                // holder instead of being reused for another row.
                holder.setIsRecyclable(false);
                break;
            case ITEM_PRODUCT_TITLE:
                // Type 3: heading image shown above the item page rows.
                holder = new SingleLineImgVH(homePageInflater.inflate(R.layout.item_single_line_img, parent, false), 3);
                break;
            case ITEM_PRODUCT:
                holder = new SuperMemPriceProductVH(homePageInflater.inflate(R.layout.item_super_member_day, parent, false));
                break;
            case ITEM_BOTTOM:
                // Type 5: closing image row placed after the last product list.
                holder = new SingleLineImgVH(homePageInflater.inflate(R.layout.item_single_line_img, parent, false), 5);
                break;
            case ITEM_IMAGE_ACTIVITY_TITLE:
                // Type 1: heading image of the activity section.
                holder = new SingleLineImgVH(homePageInflater.inflate(R.layout.item_single_line_img, parent, false), 1);
                break;
            case ITEM_ACTIVITY_TOP:
                holder=new HomeActivityTopVH(homePageInflater.inflate(R.layout.item_home_activity_style3, parent, false));
                break;
            case ITEM_ACTIVITY_BOTTOM:
                holder=new HomeActivityBottomVH(homePageInflater.inflate(R.layout.item_home_activity_style4, parent, false));
                break;
            case ITEM_SXG:
                // Type 2: image row bound from getGoToBuy, clicking through with the RETAIL
                // function.
                holder = new SingleLineImgVH(homePageInflater.inflate(R.layout.item_single_line_img, parent, false), 2);
                break;
            case ITEM_PRODUCT_LIST:
                holder = new HomeProductListVH(homePageInflater.inflate(R.layout.item_home_product_list,parent,false));
                break;
            case ITEM_VIDEO:
                holder=new VideoVH(homePageInflater.inflate(R.layout.item_video,parent,false));
                break;
            default:
                holder = new NullVH(homePageInflater.inflate(R.layout.item_null_view, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder != null) {
            if (holder instanceof HomeTopVH) { // 首页第一项 轮播图和快捷菜单
                //大图标轮播
                HomeTopVH topHolder = (HomeTopVH) holder;
                // Refreshed on each bind so setData pauses the banner actually in use.
                topBanner=topHolder.topCarousel;
                if (homeContent != null) {
                    if (homeContent.getCarousel() != null) {
                        // Flattens the carousel entries into parallel arrays of image urls, action
                        // urls, actions and texts with the same indexes as the carousel list; the
                        // click listener below reads text and url at the clicked position.
                        HomePageItemType homePageItemType = getHomepageItemCarousel(homeContent.getCarousel());
                        // A failure while building image urls is swallowed, leaving the banner
                        // without images rather than aborting the whole bind.
                        try {


                            String[] imgs =  AppLocalUtils.fussImgUrl(homePageItemType.getUrls());
                            topHolder.topCarousel.setCarousels(homeContent.getCarousel());
                            topHolder.topCarousel.setImages(imgs);
                            topHolder.topCarousel.setTag("banner");
                        } catch (Exception e) {
                        }

                        topHolder.topCarousel.setOnBannerClickListener(new Banner.OnBannerClickListener() {
                            @Override
                            public void OnBannerClick(View view, int position) {
                                // The clicked position indexes both the carousel list and the
                                // arrays from getHomepageItemCarousel, so both must keep the same
                                // order. The slide is tracked with its 1-based number, e.g.
                                // position 0 is sent as "1".
                                setClickFunction(homeContent.getCarousel().get(position), "banner");
                                try {
                                    JSONObject o = new JSONObject();
                                    o.put("内容名称", homePageItemType.getActionText()[position]);
                                    o.put("序号", String.valueOf(position + 1));
                                    o.put("内容链接", homePageItemType.getActionUrls()[position]);
                                    ZhugeSDK.getInstance().track(MyApplication.app(), "查看banner", o);
                                } catch (Exception e) {
                                    LogUtils.e(e);
                                }
                            }
                        });


                        // The notice image shows the first important information entry; a null or
                        // empty list throws inside this try and the catch hides the image instead.
                        try {
                            ((HomeTopVH) holder).mImgInfo.setVisibility(View.VISIBLE);

                            // Final so the click listener captures the entry bound here.
                            final ItemPages importantInformation = homeContent.getImportantInformation().get(0);
                            Glide.with(context)
                                    .load(AppLocalUtils.getFullImgUrl(importantInformation.getImgUrl()))
                                    .error(R.mipmap.product_default_s)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).
                                    into(((HomeTopVH) holder).mImgInfo);
                            ((HomeTopVH) holder).mImgInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setClickFunction(importantInformation, "首页公告");
                                }
                            });
                        } catch (Exception e) {
                            ((HomeTopVH) holder).mImgInfo.setVisibility(View.GONE);
                        }
                    }
                }
                // 四个快捷菜单和一个快捷功能键

                if (homeContent.getFunctionButtonBo() != null &&
                        homeContent.getFunctionButtonBo().getFunctionButton() != null &&
                        homeContent.getFunctionButtonBo().getFunctionButton().size() >= 4) {
                    // Reached only with at least four function buttons; with fewer, the whole
                    // quick menu block is skipped and its views are left untouched.
                    int barCount = homeContent.getFunctionButtonBo().getFunctionButton().size();
                    // The fifth entry (index 4) fills the separate rlFunc area, shown only when
                    // there are five or more; entries after the fifth are not used.
                    if (barCount >= 5) {
                        ((HomeTopVH) holder).rlFunc.setVisibility(View.VISIBLE);

                        Bar bar4 = homeContent.getFunctionButtonBo().getFunctionButton().get(4);
                        ((HomeTopVH) holder).tvFunc.setText(bar4.getTitleText());
                        // Color.parseColor throws on a malformed color string; the exception is
                        // logged and the text keeps its current color.
                        try {
                            ((HomeTopVH) holder).tvFunc.setTextColor(Color.parseColor(bar4.getTitleColor()));
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }

                        // The icon url is IMG_URL_BASE plus the relative path, while corner marks
                        // and the background go through AppLocalUtils.getFullImgUrl.
                        Glide.with(context)
                                .load(GlobalConstants.IMG_URL_BASE + bar4.getIconUrl())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(((HomeTopVH) holder).imgFuc);
                        // The Product only carries the category id and name that
                        // SetTopClickListener forwards; here the category id comes from
                        // imgActionUrl, while bar4.getCategoryId() becomes the function key.
                        Product product4 = new Product();
			product4.setCategroyId(bar4.getImgActionUrl());//CategoryId需要
			product4.setCategroyName(bar4.getCategoryName());//CategoryName传过去
                        // The constructor registers itself as the view's click listener, so the
                        // created object does not need to be kept.
                        new SetTopClickListener(((HomeTopVH) holder).rlFunc,
                                bar4.getCategoryId(), product4, "随心购图标");
                    } else {
                        ((HomeTopVH) holder).rlFunc.setVisibility(View.GONE);
                    }

                    // Indexes 0 to 3 are within range because of the size check above.
                    Bar bar0 = homeContent.getFunctionButtonBo().getFunctionButton().get(0);
                    Bar bar1 = homeContent.getFunctionButtonBo().getFunctionButton().get(1);
                    Bar bar2 = homeContent.getFunctionButtonBo().getFunctionButton().get(2);
                    Bar bar3 = homeContent.getFunctionButtonBo().getFunctionButton().get(3);
                    ((HomeTopVH) holder).tvFreshmilk.setText(bar0.getTitleText());

                    ((HomeTopVH) holder).tvYourt.setText(bar1.getTitleText());
                    ((HomeTopVH) holder).tvSales.setText(bar2.getTitleText());
                    ((HomeTopVH) holder).tvQuickorder.setText(bar3.getTitleText());
                    // All four colors share one try, so if bar1's color fails to parse, bar2 and
                    // bar3 keep their current colors while bar0's change stays applied.
                    try {
                        ((HomeTopVH) holder).tvFreshmilk.setTextColor(Color.parseColor(bar0.getTitleColor()));

                        ((HomeTopVH) holder).tvYourt.setTextColor(Color.parseColor(bar1.getTitleColor()));
                        ((HomeTopVH) holder).tvSales.setTextColor(Color.parseColor(bar2.getTitleColor()));
                        ((HomeTopVH) holder).tvQuickorder.setTextColor(Color.parseColor(bar3.getTitleColor()));
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                    // Logs the first icon url at error level on every bind.
                    LogUtils.e(GlobalConstants.IMG_URL_BASE + bar0.getIconUrl());

                    Glide.with(context)
                            .load(GlobalConstants.IMG_URL_BASE + bar0.getIconUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(((HomeTopVH) holder).imgFreshmilk);

                    Glide.with(context)
                            .load(GlobalConstants.IMG_URL_BASE + bar1.getIconUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(((HomeTopVH) holder).imgYourt);
                    Glide.with(context)
                            .load(GlobalConstants.IMG_URL_BASE + bar2.getIconUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(((HomeTopVH) holder).imgSales);
                    Glide.with(context)
                            .load(GlobalConstants.IMG_URL_BASE + bar3.getIconUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(((HomeTopVH) holder).imgQuickorder);

                    // Each corner mark is loaded only when set; with an empty mark the view is
                    // left as it was.
                    if (!TextUtils.isEmpty(bar0.getCornerMmark())) {
                        Glide.with(context)
                                .load(AppLocalUtils.getFullImgUrl(bar0.getCornerMmark()))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(((HomeTopVH) holder).mImgFreshmilkMark);
                    }
                    if (!TextUtils.isEmpty(bar1.getCornerMmark())) {
                        Glide.with(context)
                                .load(AppLocalUtils.getFullImgUrl(bar1.getCornerMmark()))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(((HomeTopVH) holder).mImgYogurtMark);
                    }
                    if (!TextUtils.isEmpty(bar2.getCornerMmark()) ) {
                        Glide.with(context)
                                .load(AppLocalUtils.getFullImgUrl(bar2.getCornerMmark()))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(((HomeTopVH) holder).mImgSalesPopularMark);
                    }

                    if (!TextUtils.isEmpty(bar3.getCornerMmark())) {
                        Glide.with(context)
                                .load(AppLocalUtils.getFullImgUrl(bar3.getCornerMmark()))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(((HomeTopVH) holder).mImgQuickOrderMark);
                    }

                    // Only product0 also fills subclassification, from the same imgActionUrl used
                    // as its category id.
                    Product product0 = new Product();
			product0.setCategroyId(bar0.getImgActionUrl());
			product0.setCategroyName(bar0.getCategoryName());
			product0.setSubclassification(bar0.getImgActionUrl());

                    Product product1 = new Product();
			product1.setCategroyId(bar1.getImgActionUrl());//CategoryId需要
			product1.setCategroyName(bar1.getCategoryName());//CategoryName传过去

                    Product product2 = new Product();
			product2.setCategroyId(bar2.getImgActionUrl());//CategoryId需要
			product2.setCategroyName(bar2.getCategoryName());//CategoryName传过去


                    Product product3 = new Product();
			product3.setCategroyId(bar3.getImgActionUrl());//CategoryId需要
			product3.setCategroyName(bar3.getCategoryName());//CategoryName传过去

                    // Each menu area uses the button's categoryId as the function key;
                    // SetTopClickListener ignores clicks when that key is empty.
                    new SetTopClickListener(((HomeTopVH) holder).rlFreshmilk,
                            bar0.getCategoryId(), product0, "随心购图标");
                    new SetTopClickListener(((HomeTopVH) holder).rlYourt,
                            bar1.getCategoryId(), product1, "随心购图标");
                    new SetTopClickListener(((HomeTopVH) holder).rlSales,
                            bar2.getCategoryId(), product2, "随心购图标");
                    new SetTopClickListener(((HomeTopVH) holder).rlQuickorder,
                            bar3.getCategoryId(), product3, "随心购图标");

                    // The placeholder shape is used both when the background url is empty and when
                    // loading it fails.
                    if (!TextUtils.isEmpty(homeContent.getFunctionButtonBo().getBackgroundUrl())) {
                        Glide.with(context)
                                .load(AppLocalUtils.getFullImgUrl(homeContent.getFunctionButtonBo().getBackgroundUrl()))
                                .error(R.drawable.shape_home_top_placeholder)
                                .placeholder(R.drawable.shape_home_top_placeholder)
                                .into(((HomeTopVH) holder).mImgBackGround);
                    } else {
                        LogUtils.i("bg url is null");
                        ((HomeTopVH) holder).mImgBackGround.setImageResource(R.drawable.shape_home_top_placeholder);
                    }

                }
            } else if (holder instanceof SingleLineImgVH) { //图片活动栏
                // getType returns the number fixed in onCreateViewHolder, which selects one of the
                // cases below.
                SingleLineImgVH imgVH = (SingleLineImgVH) holder;
                int productPosition;
                switch (imgVH.getType()) {
                    // Type 1 row, hidden when there is no activity data or no heading image.
                    case 1://活动栏
                        if (homeContent.getHomeActivityBo() != null) {
                            if (!TextUtils.isEmpty(homeContent.getHomeActivityBo().getImgUrl())) {
                                // Height scales with screen width at 38/750; on a 1080 px wide
                                // screen this is 1080*38/750 = 41040/750 = 54 px after integer
                                // division.
                                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                                        DensityUtil.getScreenWidth(),
                                        DensityUtil.getScreenWidth()*38/750);
                                params.setMargins(0, DensityUtil.dp2px(10), 0, DensityUtil.dp2px(10));
                                imgVH.getImageView().setLayoutParams(params);
                                Glide.with(context)
                                        .load(AppLocalUtils.getFullImgUrl(homeContent.getHomeActivityBo().getImgUrl()))
                                        .placeholder(R.mipmap.loadingtitle)
                                        .error(R.mipmap.loadingtitle)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(imgVH.getImageView());
                            } else {
                                imgVH.getImageView().setVisibility(View.GONE);
                            }
                        } else {
                            imgVH.getImageView().setVisibility(View.GONE);
                        }
                        break;
                    // Type 2 row at 150/750 of screen width, e.g. 1080*150/750 = 216 px, with a
                    // 5dp top margin.
                    case 2://常购惠栏
                        if (!TextUtils.isEmpty(homeContent.getGoToBuy())) {
                            imgVH.getImageView().setVisibility(View.VISIBLE);
                            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                                    DensityUtil.getScreenWidth(),
                                    DensityUtil.getScreenWidth() * 150 / 750);
                            params.setMargins(0, DensityUtil.dp2px(5), 0, 0);
                            imgVH.getImageView().setLayoutParams(params);
                            Glide.with(context)
                                    .load(AppLocalUtils.getFullImgUrl(homeContent.getGoToBuy()))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.mipmap.loadingtitle)
                                    .into(imgVH.getImageView());
                            // Passes the RETAIL function with a null product, so ActionClick
                            // receives null category id and name.
                            new SetTopClickListener(imgVH.getImageView(),
                                    RETAIL, null, "活动栏");
                        } else {
                            imgVH.getImageView().setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        // Type 3 row; unlike types 1 and 2 it keeps the layout params the view
                        // already has and only changes their margins.
                        if (homeContent.getHomepageItems() != null &&//热销产品标题栏
                                !TextUtils.isEmpty(homeContent.getHomepageItems().getImgUrl())) {
                            imgVH.getImageView().setVisibility(View.VISIBLE);
                            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) imgVH.getImageView().getLayoutParams();
                            params.setMargins(0, DensityUtil.dp2px(10), 0, DensityUtil.dp2px(10));
                            Glide.with(context)
                                    .load(AppLocalUtils.getFullImgUrl(homeContent.getHomepageItems().getImgUrl()))
                                    .error(R.mipmap.loadingtitle)
                                    .placeholder(R.mipmap.loadingtitle)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(imgVH.getImageView());
                        } else {
                            imgVH.getImageView().setVisibility(View.GONE);
                        }
                        break;
                    // Type 4 row: position minus the six header rows indexes the item pages; a
                    // null list or out-of-range index lands in the catch, which logs and hides the
                    // image.
                    case 4://热销产品广告
                        productPosition = position - TOP_ITEM_SIZE;
                        try {
                            final ItemPages item = homeContent.getHomepageItems().getItemPages().get(productPosition);
                            // Resets the view to the default image before the new load starts; the
                            // same image is the error fallback.
                            imgVH.getImageView().setImageResource(R.mipmap.product_default_s);
                            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                                    DensityUtil.getScreenWidth(),
                                    DensityUtil.getScreenWidth() * 400 / 750);
                            imgVH.getImageView().setLayoutParams(params);
                            imgVH.getImageView().setPadding(0, DensityUtil.dp2px(5), 0, 0);
                            imgVH.getImageView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setClickFunction(item, "首页热销产品");
                                }
                            });
                            Glide.with(context)
                                    .load(AppLocalUtils.getFullImgUrl(item.getImgUrl()))
                                    .error(R.mipmap.product_default_s)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(imgVH.getImageView());
                        } catch (Exception e) {
                            LogUtils.e(e);
                            imgVH.getImageView().setVisibility(View.GONE);
                        }
                        break;
                    case 5://底部分类图
                        // Type 5 row; with an empty bottom image nothing is loaded and the view
                        // keeps whatever it showed.
                        if (!TextUtils.isEmpty(homeContent.getBottomImg())) {
                            imgVH.getImageView().setPadding(0, DensityUtil.dp2px(10), 0, DensityUtil.dp2px(10));
                            Glide.with(context).load(AppLocalUtils.getFullImgUrl(homeContent.getBottomImg()))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.mipmap.loadingtitle)
                                    .into(imgVH.getImageView());
                        }
                        break;
                }
            } else if (holder instanceof HomeActivityTopVH){
                // Up to three images from the activity function list; the row is hidden when the
                // list is null or empty.
                HomeActivityTopVH topVH = (HomeActivityTopVH) holder;
                if (homeContent.getHomeActivityBo() == null || homeContent.getHomeActivityBo().getFunction() == null||
                        homeContent.getHomeActivityBo().getFunction().size() == 0) {
                    topVH.rootView.setVisibility(View.GONE);
                } else {
                    topVH.rootView.setVisibility(View.VISIBLE);
                    // Listeners go on all three images whatever the list size, and each reads its
                    // entry when clicked; views for missing entries are hidden in cases 1 and 2
                    // below.
                    topVH.imageView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setClickFunction(homeContent.getHomeActivityBo().getFunction().get(0), "首页最新活动");
                        }
                    });
                    topVH.imageView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setClickFunction(homeContent.getHomeActivityBo().getFunction().get(1), "首页最新活动");
                        }
                    });
                    topVH.imageView3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setClickFunction(homeContent.getHomeActivityBo().getFunction().get(2), "首页最新活动");
                        }
                    });

                    // One entry shows only the first image, two show the first two, three or more
                    // fill all three, and entries after the third are not shown.
                    switch (homeContent.getHomeActivityBo().getFunction().size()) {
                        case 1:
                            topVH.imageView3.setVisibility(View.GONE);
                            topVH.imageView2.setVisibility(View.GONE);
                            Glide.with(context)
                                    .load(AppLocalUtils.getFullImgUrl(homeContent.getHomeActivityBo().getFunction().get(0).getImgUrl()))
                                    .error(R.drawable.shape_btn_gray_bg_rd_2dp)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(topVH.imageView1);
                            break;
                        case 2:
                            topVH.imageView3.setVisibility(View.GONE);
                            Glide.with(context)
                                    .load(AppLocalUtils.getFullImgUrl(homeContent.getHomeActivityBo().getFunction().get(0).getImgUrl()))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.drawable.shape_btn_gray_bg_rd_2dp)
                                    .into(topVH.imageView1);
                            Glide.with(context)
                                    .load(AppLocalUtils.getFullImgUrl(homeContent.getHomeActivityBo().getFunction().get(1).getImgUrl()))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.drawable.shape_btn_gray_bg_rd_2dp)
                                    .into(topVH.imageView2);
                            break;
                        case 3:
                            Glide.with(context)
                                    .load(AppLocalUtils.getFullImgUrl(homeContent.getHomeActivityBo().getFunction().get(0).getImgUrl()))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.drawable.shape_btn_gray_bg_rd_2dp)
                                    .into(topVH.imageView1);
                            Glide.with(context)
                                    .load(AppLocalUtils.getFullImgUrl(homeContent.getHomeActivityBo().getFunction().get(1).getImgUrl()))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.drawable.shape_btn_gray_bg_rd_2dp)
                                    .into(topVH.imageView2);
                            Glide.with(context)
                                    .load(AppLocalUtils.getFullImgUrl(homeContent.getHomeActivityBo().getFunction().get(2).getImgUrl()))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.drawable.shape_btn_gray_bg_rd_2dp)
                                    .into(topVH.imageView3);
                            break;
                        default:
                            Glide.with(context)
                                    .load(AppLocalUtils.getFullImgUrl(homeContent.getHomeActivityBo().getFunction().get(0).getImgUrl()))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.drawable.shape_btn_gray_bg_rd_2dp)
                                    .into(topVH.imageView1);
                            Glide.with(context)
                                    .load(AppLocalUtils.getFullImgUrl(homeContent.getHomeActivityBo().getFunction().get(1).getImgUrl()))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.drawable.shape_btn_gray_bg_rd_2dp)
                                    .into(topVH.imageView2);
                            Glide.with(context)
                                    .load(AppLocalUtils.getFullImgUrl(homeContent.getHomeActivityBo().getFunction().get(2).getImgUrl()))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.drawable.shape_btn_gray_bg_rd_2dp)
                                    .into(topVH.imageView3);
                            break;
                    }
                }

            } else if (holder instanceof HomeActivityBottomVH){
                // Same layout rules as the top activity row, driven by the image list instead of
                // the function list.
                HomeActivityBottomVH bottomVH = (HomeActivityBottomVH) holder;
                if (homeContent.getHomeActivityBo() == null || homeContent.getHomeActivityBo().getImgList() == null||
                        homeContent.getHomeActivityBo().getImgList().size() == 0) {
                    bottomVH.rootView.setVisibility(View.GONE);
                } else {
                    bottomVH.rootView.setVisibility(View.VISIBLE);
                    switch (homeContent.getHomeActivityBo().getImgList().size()) {
                        case 1:
                            bottomVH.imageView3.setVisibility(View.GONE);
                            bottomVH.imageView2.setVisibility(View.GONE);
                            Glide.with(context)
                                    .load(AppLocalUtils.getFullImgUrl(homeContent.getHomeActivityBo().getImgList().get(0).getImgUrl()))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.drawable.shape_btn_gray_bg_rd_2dp)
                                    .into(bottomVH.imageView1);
                            break;
                        case 2:
                            bottomVH.imageView3.setVisibility(View.GONE);
                            Glide.with(context)
                                    .load(AppLocalUtils.getFullImgUrl(homeContent.getHomeActivityBo().getImgList().get(0).getImgUrl()))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.drawable.shape_btn_gray_bg_rd_2dp)
                                    .into(bottomVH.imageView1);
                            Glide.with(context)
                                    .load(AppLocalUtils.getFullImgUrl(homeContent.getHomeActivityBo().getImgList().get(1).getImgUrl()))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.drawable.shape_btn_gray_bg_rd_2dp)
                                    .into(bottomVH.imageView2);
                            break;
                        case 3:
                            Glide.with(context)
                                    .load(AppLocalUtils.getFullImgUrl(homeContent.getHomeActivityBo().getImgList().get(0).getImgUrl()))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.drawable.shape_btn_gray_bg_rd_2dp)
                                    .into(bottomVH.imageView1);
                            Glide.with(context)
                                    .load(AppLocalUtils.getFullImgUrl(homeContent.getHomeActivityBo().getImgList().get(1).getImgUrl()))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.drawable.shape_btn_gray_bg_rd_2dp)
                                    .into(bottomVH.imageView2);
                            Glide.with(context)
                                    .load(AppLocalUtils.getFullImgUrl(homeContent.getHomeActivityBo().getImgList().get(2).getImgUrl()))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.drawable.shape_btn_gray_bg_rd_2dp)
                                    .into(bottomVH.imageView3);
                            break;
                        default:
                            // Sizes of zero are handled above and one to three have their own
                            // cases, so this branch shows the first three images and leaves the
                            // rest out.
                            if (homeContent.getHomeActivityBo().getImgList().size() > 3) {
                                Glide.with(context)
                                        .load(AppLocalUtils.getFullImgUrl(homeContent.getHomeActivityBo().getImgList().get(0).getImgUrl()))
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .error(R.drawable.shape_btn_gray_bg_rd_2dp)
                                        .into(bottomVH.imageView1);
                                Glide.with(context)
                                        .load(AppLocalUtils.getFullImgUrl(homeContent.getHomeActivityBo().getImgList().get(1).getImgUrl()))
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .error(R.drawable.shape_btn_gray_bg_rd_2dp)
                                        .into(bottomVH.imageView2);
                                Glide.with(context)
                                        .load(AppLocalUtils.getFullImgUrl(homeContent.getHomeActivityBo().getImgList().get(2).getImgUrl()))
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .error(R.drawable.shape_btn_gray_bg_rd_2dp)
                                        .into(bottomVH.imageView3);
                            }
                            break;
                    }
                }
                // Listeners are registered after the visibility branch, also when the row is
                // hidden; each click looks up its entry at click time and tracks the full image
                // url.
                bottomVH.imageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setClickFunction(homeContent.getHomeActivityBo().getImgList().get(0), "首页最新活动");
                        try {
                            JSONObject object = new JSONObject();
                            object.put("活动图片url", AppLocalUtils.getFullImgUrl(homeContent.getHomeActivityBo().getImgList().get(0).getImgUrl()));
                            ZhugeSDK.getInstance().track(MyApplication.app(), "最新活动-活动版块", object);
                        } catch (JSONException e) {
                            LogUtils.e(e);
                        }
                    }
                });
                bottomVH.imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setClickFunction(homeContent.getHomeActivityBo().getImgList().get(1), "首页最新活动");
                        try {
                            JSONObject object = new JSONObject();
                            object.put("活动图片url", AppLocalUtils.getFullImgUrl(homeContent.getHomeActivityBo().getImgList().get(1).getImgUrl()));
                            ZhugeSDK.getInstance().track(MyApplication.app(), "最新活动-活动版块", object);
                        } catch (JSONException e) {
                            LogUtils.e(e);
                        }
                    }
                });
                bottomVH.imageView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setClickFunction(homeContent.getHomeActivityBo().getImgList().get(2), "首页最新活动");
                        try {
                            JSONObject object = new JSONObject();
                            object.put("活动图片url", AppLocalUtils.getFullImgUrl(homeContent.getHomeActivityBo().getImgList().get(2).getImgUrl()));
                            ZhugeSDK.getInstance().track(MyApplication.app(), "最新活动-活动版块", object);
                        } catch (JSONException e) {
                            LogUtils.e(e);
                        }
                    }
                });
            }else if (holder instanceof HomeProductListVH){
                HomeProductListVH vh= (HomeProductListVH) holder;
                // Computed the same way as in getItemViewType, so listPosition lines up with the
                // range that produced ITEM_PRODUCT_LIST.
                final int itemPageSize=homeContent.getHomepageItems()==null||
                        homeContent.getHomepageItems().getItemPages()==null?0:homeContent.getHomepageItems().getItemPages().size();
                // Example: with 4 item pages, position 11 gives 11-6-4 = 1, the second product
                // list.
                final int listPosition=position-TOP_ITEM_SIZE-itemPageSize;
                if (vh.productListLayout!=null){
                    vh.productListLayout.setData(homeContent.getProduct().get(listPosition));
                    // Three click paths: a product becomes a new ItemPages with action "page" and
                    // the product id as action url, passed through setClickFunction; a category
                    // opens toProductCategory; an ad goes straight to ActionClick without the
                    // "xshb" check.
                    vh.productListLayout.setOnProductClickListener(new HomeProductListLayout.OnProductClickListener() {
                        @Override
                        public void onProductClick(ProductList product) {
                            ItemPages itemPages=new ItemPages();
                            itemPages.setAction("page");
                            itemPages.setActionUrl(product.getProductId());
                            setClickFunction(itemPages,"首页分类");
                        }

                        @Override
                        public void onProductListClick(Product product) {
                            toProductCategory(product);
                        }

                        @Override
                        public void onAdClick(ItemPages itemPages) {
                            ActionClick.click(context,itemPages,"首页产品顶部广告");
                        }
                    });
                }
            }else if (holder instanceof VideoVH){
                // Kept out of the recycled pool so the player stored in mAliyunVodPlayerView is
                // not reused for another row.
                holder.setIsRecyclable(false);
                mAliyunVodPlayerView = ((VideoVH) holder).getVideoView();
                // The player is sized to the full screen width at 400/750 of it, e.g. 1080 by 576
                // px.
                ViewGroup.LayoutParams layoutParams = mAliyunVodPlayerView.getLayoutParams();
                layoutParams.width = DensityUtil.getScreenWidth();
                layoutParams.height = DensityUtil.getScreenWidth()*400/750;
                mAliyunVodPlayerView.setLayoutParams(layoutParams);

                AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
                // Same index rule as the product card rows; getItemViewType only gives ITEM_VIDEO
                // when this entry's action is "video".
                int productPosition = position - TOP_ITEM_SIZE ;
                final ItemPages item = homeContent.getHomepageItems().getItemPages().get(productPosition);
                mAliyunVodPlayerView.setCoverUri(AppLocalUtils.getFullImgUrl(item.getImgUrl()));
                // The play url goes through AppLocalUtils.decrypt2 before it becomes the player's
                // local source.
                alsb.setSource(AppLocalUtils.decrypt2(item.getPlayInfo().getPlayURL()));
                AliyunLocalSource localSource = alsb.build();
                mAliyunVodPlayerView.setLocalSource(localSource);
                // The tracking event fires when playback shows its first frame, not at bind time;
                // any failure building it is ignored.
                mAliyunVodPlayerView.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
                    @Override
                    public void onFirstFrameStart() {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("来源", "首页热销商品");
                            jsonObject.put("视频名称", item.getPlayInfo().getTitle());
                            ZhugeSDK.getInstance().track(MyApplication.app(), "点击视频", jsonObject);
                        } catch (Exception e) {

                        }
                    }
                });

            }else if (holder instanceof SuperMemPriceProductVH){
                // Product card for an item page whose action is not "video", indexed by position
                // minus the six header rows.
                int productPosition = position - TOP_ITEM_SIZE ;
                final ItemPages itemPages =  homeContent.getHomepageItems().getItemPages().get(productPosition);
                SuperMemPriceProductVH vh = (SuperMemPriceProductVH) holder;
                Glide.with(context.getApplicationContext())
                        .load(AppLocalUtils.getFullImgUrl(itemPages.getImgUrl())).placeholder(R.mipmap.product_default_s)
                        .error(R.mipmap.product_default_s)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(vh.imgProduct);

                vh.tvProductName.setText(itemPages.getProductName());
                // An empty productPrice hides the whole price area. Otherwise the emptiness of
                // spmPrice and productRushPrice picks one of four layouts, and because this holder
                // is recycled each branch resets the visibility, icon and color of every view it
                // uses.
                if (TextUtils.isEmpty(itemPages.getProductPrice())){
                    vh.priceView.setVisibility(View.GONE);
                }else{
                    vh.priceView.setVisibility(View.VISIBLE);
                    // Neither extra price: only productPrice, in blue and without icon, plus the
                    // tvNull view.
                    if (TextUtils.isEmpty(itemPages.getSpmPrice()) && TextUtils.isEmpty(itemPages.getProductRushPrice())) {
                        vh.tvProductSpmPrice.setVisibility(View.VISIBLE);
                        vh.tvProductSxdPrice.setVisibility(View.GONE);
                        vh.tvProductRushPrice.setVisibility(View.GONE);
                        vh.tvNull.setVisibility(View.VISIBLE);
                        vh.tvProductSpmPrice.setText("¥" + itemPages.getProductPrice());
                        vh.tvProductSpmPrice.setTextColor(Color.parseColor("#0355a6"));
                        vh.tvProductSpmPrice.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null );
                    } else if (!TextUtils.isEmpty(itemPages.getSpmPrice()) && TextUtils.isEmpty(itemPages.getProductRushPrice())) {
                        vh.tvNull.setVisibility(View.GONE);
                        vh.tvProductRushPrice.setVisibility(View.GONE);
                        vh.tvProductSxdPrice.setVisibility(View.VISIBLE);
                        vh.tvProductSpmPrice.setVisibility(View.VISIBLE);
                        vh.tvProductSxdPrice.setText("¥" + itemPages.getProductPrice());
                        // Assigning the flags replaces all paint flags, so anti-aliasing is set
                        // again together with the strike-through.
                        vh.tvProductSxdPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                        Drawable drawableLeft = ResourcesCompat.getDrawable(context.getResources(),R.mipmap.cjhy_icon,null);
                        vh.tvProductSpmPrice.setCompoundDrawablesWithIntrinsicBounds(drawableLeft,null,null,null);
                        vh.tvProductSpmPrice.setText("¥" + itemPages.getSpmPrice());
                        vh.tvProductSpmPrice.setTextColor(Color.RED);
                    } else if (TextUtils.isEmpty(itemPages.getSpmPrice()) && !TextUtils.isEmpty(itemPages.getProductRushPrice())) {
                        vh.tvNull.setVisibility(View.GONE);
                        vh.tvProductSxdPrice.setVisibility(View.VISIBLE);
                        vh.tvProductSpmPrice.setVisibility(View.VISIBLE);
                        vh.tvProductRushPrice.setVisibility(View.GONE);
                        vh.tvProductSxdPrice.setText("¥" + itemPages.getProductRushPrice());
                        vh.tvProductSxdPrice.setTextColor(context.getResources().getColor(R.color.DefaultTxtColor));
                        vh.tvProductSxdPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                        SpannableString spannableString = new SpannableString("抢鲜价：¥" + itemPages.getProductPrice());
                        // Span 0 to 4 covers the four-character label "抢鲜价：" at 12dp (true means
                        // dip units); the ¥ and amount keep the view's own text size.
                        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        vh.tvProductSpmPrice.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                        vh.tvProductSpmPrice.setText(spannableString);
                        vh.tvProductSpmPrice.setTextColor(Color.RED);
                    }else {
                        vh.tvNull.setVisibility(View.GONE);
                        vh.tvProductSxdPrice.setVisibility(View.VISIBLE);
                        vh.tvProductSpmPrice.setVisibility(View.VISIBLE);
                        vh.tvProductRushPrice.setVisibility(View.VISIBLE);
                        Drawable drawableLeft = ResourcesCompat.getDrawable(context.getResources(),R.mipmap.cjhy_icon,null);
                        vh.tvProductSpmPrice.setCompoundDrawablesWithIntrinsicBounds(drawableLeft,null,null,null);
                        vh.tvProductSpmPrice.setTextColor(Color.RED);
                        vh.tvProductSpmPrice.setText("¥" + itemPages.getSpmPrice());
                        vh.tvProductRushPrice.setText("¥" + itemPages.getProductRushPrice());
                        vh.tvProductRushPrice.setTextColor(context.getResources().getColor(R.color.DefaultTxtColor));
                        vh.tvProductRushPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                        SpannableString spannableString = new SpannableString("抢鲜价：¥" + itemPages.getProductPrice());
                        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        vh.tvProductSxdPrice.setText(spannableString);
                        vh.tvProductSxdPrice.setTextColor(Color.RED);
                        // Clearing all paint flags removes a strike-through this recycled view may
                        // carry from another branch.
                        vh.tvProductSxdPrice.getPaint().setFlags(0);
                    }
                }

                // The whole card opens through ActionClick directly, so an "xshb" action is not
                // handed to the listener here.
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionClick.click(context, itemPages, "首页热销产品");
                    }
                });
            }
        }
    }

    /**
     * Changes the list in place by prefixing IMG_URL_BASE to each image url and returns the same
     * list, so calling it twice on one list prefixes twice.
     */
    private List<Carousel> getFullUrl(List<Carousel> carousels) {
        for (Carousel carousel : carousels) {
            carousel.setImgUrl(GlobalConstants.IMG_URL_BASE + carousel.getImgUrl());
        }
        return carousels;
    }

    /**
     * 跳转到商品分类页面
     */
    private void toProductCategory(Product productList) {
        // Extras are CategoryId, ChildId from subclassification and CategoryName; the tracking
        // event is sent after the activity starts, and a failure there is only logged with its
        // stack trace.
        Intent toProductCategory = new Intent(context, ProductCategoryActivity.class);

        toProductCategory.putExtra("CategoryId", productList.getCategroyId());
        toProductCategory.putExtra("ChildId", productList.getSubclassification());
        toProductCategory.putExtra("CategoryName", productList.getCategroyName());
        toProductCategory.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(toProductCategory);

        try {
            JSONObject o = new JSONObject();
            o.put("产品分类大标题", productList.getCategroyName());
            o.put("来源", "首页");
            ZhugeSDK.getInstance().track(MyApplication.app(), "商品分类", o);
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    /**
     * 跳转到H5页面
     */
    private void toH5(String url, String title) {
        // An empty or null url starts nothing.
        if (!TextUtils.isEmpty(url)) {
            Intent webBrowserIntent = new Intent(context, WebBrowserContainerActivity.class);
            webBrowserIntent.putExtra("actionUrl", url);
            webBrowserIntent.putExtra("title", title);
            webBrowserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(webBrowserIntent);
        }
    }


    /**
     * 跳转到商品详情
     */
    private void toProduct(String productId, String from) {
        // The intent is built with the application context but started from the activity.
        Intent productDetailIntent = new Intent(MyApplication.app(), ProductDetailActivity.class);
        productDetailIntent.putExtra("productId", productId);
        productDetailIntent.putExtra("from", from);
        productDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(productDetailIntent);
    }


    /**
     * Builds four arrays sized to the list and fills them index by index, so entry i of every
     * array belongs to item i; an empty list gives zero-length arrays and a null list throws
     * NullPointerException.
     */
    public HomePageItemType getHomepageItemCarousel(List<ItemPages>
                                                            itemPages) throws NullPointerException {

        HomePageItemType homepageItemType = new HomePageItemType();
        String[] actionUrls = new String[itemPages.size()];
        String[] urls = new String[itemPages.size()];
        String[] actions = new String[itemPages.size()];
        String[] actionsText = new String[itemPages.size()];
        for (int i = 0; i < itemPages.size(); i++) {
            actionUrls[i] = itemPages.get(i).getActionUrl();
            urls[i] = itemPages.get(i).getImgUrl();
            actions[i] = itemPages.get(i).getAction();
            actionsText[i] = itemPages.get(i).getActionText();
        }
        homepageItemType.setActions(actions);
        homepageItemType.setActionUrls(actionUrls);
        homepageItemType.setUrls(urls);
        homepageItemType.setActionText(actionsText);
        return homepageItemType;
    }

    @Override
    public int getItemCount() {
        // Header rows, item pages, product lists and one closing row; with 3 item pages and 2
        // product lists that is 6+3+2+1 = 12 rows, the last at index 11.
        return homeContent == null ? 0 : TOP_ITEM_SIZE +
                (homeContent.getHomepageItems() == null || //热销产品
                        homeContent.getHomepageItems().getItemPages() == null ? 0
                        : homeContent.getHomepageItems().getItemPages().size()) +
                (homeContent.getProduct() == null ? 0 : homeContent.getProduct().size() )+1;//产品分栏
    }

    @Override
    public int getItemViewType(int position) {
        int TYPE = 0;
        // Any exception while resolving the type turns the row into ITEM_NULL, which
        // onCreateViewHolder inflates as an empty view.
        try {
            // Positions 0 to 5 get their types whatever the data holds; empty sections are hidden
            // while binding rather than removed from the count.
            switch (position) {
                case 0:
                    TYPE = ITEM_TOP;
                    break;
                case 1:
                    TYPE = ITEM_IMAGE_ACTIVITY_TITLE;
                    break;
                case 2:
                    TYPE = ITEM_ACTIVITY_TOP;
                    break;
                case 3:
                    TYPE = ITEM_ACTIVITY_BOTTOM;
                    break;
                case 4:
                    TYPE = ITEM_SXG;
                    break;
                case 5:
                    TYPE = ITEM_PRODUCT_TITLE;
                    break;
                default:
                    int itemPageSize=homeContent.getHomepageItems()==null||homeContent.getHomepageItems().getItemPages()==null?0
                            :homeContent.getHomepageItems().getItemPages().size();
                    int productSize=homeContent.getProduct()==null?0:homeContent.getProduct().size();
                    // Example with 3 item pages and 2 product lists: positions 6 to 8 are item
                    // page rows, 9 and 10 product lists, 11 ITEM_BOTTOM, anything else ITEM_NULL.
                    if (position >= TOP_ITEM_SIZE && position < itemPageSize + TOP_ITEM_SIZE) {//广告位
                        // The entry's action alone decides between the video player and the
                        // product card.
                        if("video".equals(homeContent.getHomepageItems().getItemPages().get(position-TOP_ITEM_SIZE).getAction())){
                            TYPE = ITEM_VIDEO;
                        }else {
                            TYPE = ITEM_PRODUCT;
                        }
                    } else if (position>=itemPageSize + TOP_ITEM_SIZE && position<itemPageSize + TOP_ITEM_SIZE + productSize ){//分类产品列表
                        TYPE = ITEM_PRODUCT_LIST;
                    }else if (position == itemPageSize + TOP_ITEM_SIZE + productSize){
                        TYPE=ITEM_BOTTOM;
                    }else {
                        TYPE = ITEM_NULL;
                    }
                    break;
            }
        } catch (Exception e) {
            TYPE = ITEM_NULL;
        }

        return TYPE;
    }



    /**
     * Action url "xshb" goes to the listener set through setCustomFunctionListener; every other
     * action goes to ActionClick together with the from label.
     */
    public void setClickFunction(ItemPages itemPages, String from) {
        if ("xshb".equals(itemPages.getActionUrl())){
            listener.onFunctionEx("xshb");
        }else {
            ActionClick.click(context, itemPages, from);
        }
    }

    /**
     * Starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is added; starting
     * an activity from a non-activity context needs that flag.
     */
    private void clickProductSpaceFuc(String url, String actionText) {
        Intent i = new Intent(MyApplication.app(), CustomZoneActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("imgTitleId", url);
        i.putExtra("title", actionText);
        MyApplication.app().startActivity(i);
    }

    /**
     * The banner's player is paused before the swap because topBanner still refers to the banner
     * bound for the previous content; notifyDataSetChanged then rebinds every row.
     */
    public void setData(HomeContent homeContent) {
        if (topBanner != null){
            if (topBanner.getmAliyunVodPlayerView()!= null){
                topBanner.getmAliyunVodPlayerView().pause();
            }
        }
        this.homeContent = homeContent;
        notifyDataSetChanged();
    }


    /**
     * Binds a quick menu or image view to a function key and optional product; the constructor
     * registers the object as the view's click listener, so creating it is enough.
     */
    public class SetTopClickListener implements View.OnClickListener {
        private String function;
        private Product product;
        private View view;
        /**
         * The three-argument constructor keeps this default label.
         */
        private String from="首页";

        public SetTopClickListener(View view, String function, Product product) {
            this.function = function;
            this.view = view;
            this.product = product;
            view.setOnClickListener(this);
        }
        public SetTopClickListener(View view,String function,Product product,String from){
            this.function = function;
            this.view = view;
            this.product = product;
            this.from=from;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // An empty function key makes the click do nothing; otherwise ActionClick receives the
            // key, the product's category id and name (null without a product) and the from label.
            if (!TextUtils.isEmpty(function)) {
                // product may be null, e.g. for the retail banner
                ActionClick.click(context,function,
                        product == null ? null : product.getCategroyId(),
                        product == null ? null : product.getCategroyName(),from);
            }
        }

      
    }

}
