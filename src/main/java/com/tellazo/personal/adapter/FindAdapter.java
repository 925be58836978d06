/*
 * Builds the discovery feed: a banner row at position 0, one row per recommended article from
 * findContent's today list, and a footer row at the end. getItemViewType fixes the first and last
 * positions and otherwise uses each article's catalogType as the view type, which
 * onCreateViewHolder maps to health, wikipedia or brand holders, and onBindViewHolder fills them
 * by checking the holder's class. A tap on a banner slide, a top category label or an article row
 * ends in toWebPage, which opens a browser activity with a URL built from findContent's detail URL
 * plus city, supplier and user parameters. The list is replaced through initContent or extended
 * through addAll, and the footer's label is changed through setFootText.
 */
package com.tellazo.personal.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.ViewHolder.FindFootVH;
import com.tellazo.personal.ViewHolder.FindTodayBrandsVH;
import com.tellazo.personal.ViewHolder.FindTodayHealthVH;
import com.tellazo.personal.ViewHolder.FindTodayWikipediasVH;
import com.tellazo.personal.ViewHolder.FindTopContentVH;
import com.tellazo.personal.activity.WebBrowserContainerActivity;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.model.entity.Find.FindContent;
import com.tellazo.personal.model.entity.Find.Slideshow;
import com.tellazo.personal.model.entity.Find.TodayRecommend;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.personal.view.FindBanner;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.List;

public class FindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Values 1 to 3 must equal the catalogType numbers carried by the articles, since
     * getItemViewType passes those through unchanged.
     */
    private final int TYPE_SLIDE_SHOWSLIDE_SHOW = 0;
    private final int TYPE_TODAY_HEALTHS = 1;
    private final int TYPE_TODAY_WIKIPEDIAS = 2;
    private final int TYPE_TODAY_BRANDS = 3;
    private final int TYPE_FOOTER = 4;
    /**
     * Null after the no-argument constructor; getItemCount then reports zero rows, and initContent
     * and addAll need it set by the other constructor.
     */
    private FindContent findContent;
    private LayoutInflater pageInflater;
    private int totalSize;
    /**
     * The footer holder from the last TYPE_FOOTER creation, kept so setFootText can change its
     * label afterwards.
     */
    private FindFootVH mFindFootVH;
    private ItemClickListener mItemClickListener;
    public FindAdapter() {
        pageInflater = LayoutInflater.from(MyApplication.app());
    }
    public FindAdapter(FindContent findContent) {
        this.findContent = findContent;
        pageInflater = LayoutInflater.from(MyApplication.app());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // A viewType outside 0 to 4 matches no listed case and gets an empty placeholder row.
        switch (viewType) {
            case TYPE_SLIDE_SHOWSLIDE_SHOW:
                holder = new FindTopContentVH(pageInflater
                        .inflate(R.layout.item_find_top_content, parent, false));

                break;
            case TYPE_TODAY_HEALTHS:
                holder = new FindTodayHealthVH(pageInflater
                        .inflate(R.layout.item_find_today_healths, parent, false));
                break;
            case TYPE_TODAY_WIKIPEDIAS:
                holder = new FindTodayWikipediasVH(pageInflater
                        .inflate(R.layout.item_find_today_wikipedias, parent, false));
                break;
            case TYPE_TODAY_BRANDS:
                holder = new FindTodayBrandsVH(pageInflater
                        .inflate(R.layout.item_find_today_brands, parent, false));
                break;
            case TYPE_FOOTER:
                mFindFootVH = new FindFootVH(pageInflater
                        .inflate(R.layout.item_find_foot_view, parent, false));
                holder = mFindFootVH;
                break;
            default:
                holder = new RecyclerView.ViewHolder(new View(parent.getContext())) {};
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TodayRecommend item = null;
        // Only positions strictly between the banner and the footer map to an article, at index
        // position - 1; with three articles the count is 5, positions 1 to 3 read indices 0 to 2,
        // and item stays null at positions 0 and 4.
        if (position>0&&position<getItemCount()-1) {
            item = findContent.getTodayContent().get(position-1);
        }
        if (holder instanceof FindTopContentVH) {
            FindTopContentVH viewHolder = (FindTopContentVH) holder;
            final String[] titles = getTitle(findContent.getSlideshow());
            String[] urls = getUrl(findContent.getSlideshow());
            final String[] details = getDetailUrl(findContent.getSlideshow());
            // The banner, its click handling and the three category labels are all set only when
            // the slideshow list is present.
            if (urls != null){
                viewHolder.findBanner.setImages(urls, titles);
                viewHolder.findBanner.setOnBannerClickListener(new FindBanner.OnBannerClickListener() {
                    @Override
                    public void OnBannerClick(View view, int position) {
                        try {
                            toWebPage(details[position]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Choiceness entries are in the order health, wikipedia, brand, matching the cases
                // in onClick. A missing entry leaves its label empty.
                viewHolder.tvHealth.setText(findContent.getChoiceness() == null || findContent.getChoiceness().size() < 1?"":findContent.getChoiceness().get(0).getCatalogName());
                viewHolder.tvWikipedia.setText(findContent.getChoiceness() == null || findContent.getChoiceness().size() < 2?"":findContent.getChoiceness().get(1).getCatalogName());
                viewHolder.tvBrand.setText(findContent.getChoiceness() == null || findContent.getChoiceness().size() < 3?"":findContent.getChoiceness().get(2).getCatalogName());
                // All three labels share this adapter as click listener, and onClick tells them
                // apart by view id.
                viewHolder.tvHealth.setOnClickListener(this);
                viewHolder.tvBrand.setOnClickListener(this);
                viewHolder.tvWikipedia.setOnClickListener(this);
            }
        }
        else if (holder instanceof FindTodayHealthVH){
            FindTodayHealthVH findTodayHealthVH = (FindTodayHealthVH) holder;
            Glide.with(MyApplication.app()).load(item.getImagePath()).error(R.mipmap.newactivity_default).into(findTodayHealthVH.imageView);
            findTodayHealthVH.tvTitle.setText(item.getObjectName());
            findTodayHealthVH.tvChannel.setText("来源："+item.getChannel() + " | " + item.getContext());
            // getCreateDate must be non-null here; its millisecond time is formatted by
            // GeneralUtils.stampToDate.
            findTodayHealthVH.tvDate.setText(GeneralUtils.stampToDate(item.getCreateDate().getTime()));
            findTodayHealthVH.tvModuleTag.setText(item.getCatalogName());
            // Copied to a final local so the click handler can capture it; the row opens the
            // detail page for this article's objectId.
            final TodayRecommend finalItem = item;
            findTodayHealthVH.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        toWebPage(findContent.getDetailUrl() + finalItem.getObjectId()+"&cityCode="+GlobalConstants.ZONE_CODE + "&supplierId=" + PrefUtil.getString("currentSup","") + "&userLoginId="+ GlobalHttpConfig.UID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        else if (holder instanceof FindTodayWikipediasVH){
            FindTodayWikipediasVH findTodayWikipediasVH = (FindTodayWikipediasVH) holder;
            Glide.with(MyApplication.app()).load(item.getImagePath()).error(R.mipmap.newactivity_default).into(findTodayWikipediasVH.imageView);
            findTodayWikipediasVH.tvTitle.setText(item.getObjectName());
            findTodayWikipediasVH.tvDate.setText(GeneralUtils.stampToDate(item.getCreateDate().getTime()));
            findTodayWikipediasVH.tvContent.setText(item.getContext());
            findTodayWikipediasVH.tvModuleTag.setText(item.getCatalogName());
            final TodayRecommend finalItem = item;
            findTodayWikipediasVH.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        toWebPage(findContent.getDetailUrl() + finalItem.getObjectId()+"&cityCode="+GlobalConstants.ZONE_CODE + "&supplierId=" + PrefUtil.getString("currentSup","") + "&userLoginId="+ GlobalHttpConfig.UID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        else if (holder instanceof FindTodayBrandsVH){
            final FindTodayBrandsVH findTodayBrandsVH = (FindTodayBrandsVH) holder;
            final TodayRecommend finalItem = item;
            // The imgs string is turned into a list of URLs; with none, the row shows its text and
            // hides the image strip, otherwise the text is hidden and up to three thumbnails load.
            List<String> urls = AppLocalUtils.String2List(item.getImgs());
            findTodayBrandsVH.tvTitle.setText(item.getObjectName());
            findTodayBrandsVH.tvContent.setText(item.getContext());
            findTodayBrandsVH.tvDate.setText(GeneralUtils.stampToDate(item.getCreateDate().getTime()));
            findTodayBrandsVH.tvModuleTag.setText(item.getCatalogName());
            if (urls == null || urls.size() == 0) {
                findTodayBrandsVH.llImg.setVisibility(View.GONE);
                findTodayBrandsVH.tvContent.setVisibility(View.VISIBLE);
            } else {
                try {
                    findTodayBrandsVH.tvContent.setVisibility(View.GONE);
                    findTodayBrandsVH.llImg.setVisibility(View.VISIBLE);
                    // The three loads run in order, so with only one or two URLs the earlier
                    // images still start loading before the missing index throws into the catch
                    // below, which logs it and leaves the remaining image views untouched.
                    Glide.with(MyApplication.app()).load(urls.get(0)).asBitmap().into(new BitmapImageViewTarget(findTodayBrandsVH.img1));
                    Glide.with(MyApplication.app()).load(urls.get(1)).asBitmap().into(new BitmapImageViewTarget(findTodayBrandsVH.img2));
                    Glide.with(MyApplication.app()).load(urls.get(2)).asBitmap().into(new BitmapImageViewTarget(findTodayBrandsVH.img3));
                } catch (Exception e1) {
                    LogUtils.e(e1);
                }
            }
            findTodayBrandsVH.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        toWebPage(findContent.getDetailUrl() + finalItem.getObjectId()+"&cityCode="+GlobalConstants.ZONE_CODE + "&supplierId=" + PrefUtil.getString("currentSup","") + "&userLoginId="+ GlobalHttpConfig.UID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Builds one URL per slide: the shared detail URL, the slide's objectId, then cityCode,
     * supplierId (the stored "currentSup" value, or empty) and userLoginId; a null slideshow
     * yields null.
     */
    private String[] getDetailUrl(List<Slideshow> slideshow) {
        String[] details = null;
        if (slideshow == null) {
            details = null;
        } else {
            details = new String[slideshow.size()];
            for (int i = 0; i<slideshow.size();i++){
                details[i] = findContent.getDetailUrl() + slideshow.get(i).getObjectId()+
                        "&cityCode="+GlobalConstants.ZONE_CODE + "&supplierId=" + PrefUtil.getString("currentSup","")
                        + "&userLoginId="+ GlobalHttpConfig.UID;
            }
        }
        return details;
    }

    /**
     * Appends a page of articles to the existing list and refreshes; while the list is still null
     * the call does nothing, so a first page needs initContent.
     */
    public void addAll(List<TodayRecommend> todayRecommends) {
        if (findContent.getTodayContent() != null) {
            findContent.getTodayContent().addAll(todayRecommends);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the article list outright and redraws every row, banner and footer included.
     */
    public void initContent(List<TodayRecommend> todayRecommends){
        findContent.setTodayContent(todayRecommends);
        notifyDataSetChanged();
    }

    /**
     * Collects slide image paths in slide order, so index i in this array, in the titles array and
     * in the detail URL array all refer to the same slide.
     */
    private String[] getUrl(List<Slideshow> slideshow) {
        String[] urls = null;
        if (slideshow == null) {
            urls = null;
        } else {
            urls = new String[slideshow.size()];
            for (int i = 0; i<slideshow.size();i++){
                urls[i] = slideshow.get(i).getImagePath();
            }
        }
        return urls;
    }

    private String[] getTitle(List<Slideshow> slideshow) {
        String[] titles= null;
        if (slideshow == null) {
            titles = null;
        } else {
            titles = new String[slideshow.size()];
            for (int i = 0; i<slideshow.size();i++){
                titles[i] = slideshow.get(i).getObjectName();
            }
        }
        return titles;
    }

    @Override
    public int getItemCount() {
        // Adds two to the article count for the banner and the footer, so an empty but non-null
        // list still shows both, while a missing list shows nothing.
        return (findContent != null && findContent.getTodayContent() != null) ? findContent.getTodayContent().size()+2 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the banner and the last position the footer; any other position returns
        // the article's catalogType, which must be 1, 2 or 3 to get an article holder.
        if (position == 0) {
            return TYPE_SLIDE_SHOWSLIDE_SHOW;
        }
        else if (position+1 == getItemCount()){
            return TYPE_FOOTER;
        }
        else return findContent.getTodayContent().get(position-1).getCatalogType();
    }

    @Override
    public void onClick(View v) {
        // Opens the tapped category by appending the matching choiceness entry's catalogType
        // (entries 0, 1 and 2 for health, wikipedia and brand) to the detail URL, where article
        // rows append an objectId; a missing entry throws inside the try and is logged.
        switch (v.getId()) {
            case R.id.item_find_top_health:
                //健康要闻
                try {
                    toWebPage(findContent.getDetailUrl() + findContent.getChoiceness().get(0).getCatalogType() + "&cityCode="+GlobalConstants.ZONE_CODE + "&supplierId=" + PrefUtil.getString("currentSup","") + "&userLoginId="+ GlobalHttpConfig.UID);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                break;
            case R.id.item_find_top_wikipedia:
                //食品百科
                try {
                    toWebPage(findContent.getDetailUrl() + findContent.getChoiceness().get(1).getCatalogType() + "&cityCode="+GlobalConstants.ZONE_CODE + "&supplierId=" + PrefUtil.getString("currentSup","") + "&userLoginId="+ GlobalHttpConfig.UID);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                break;
            case R.id.item_find_top_brand:
                //品牌故事
                try {
                    toWebPage(findContent.getDetailUrl() + findContent.getChoiceness().get(2).getCatalogType() + "&cityCode="+GlobalConstants.ZONE_CODE + "&supplierId=" + PrefUtil.getString("currentSup","") + "&userLoginId="+ GlobalHttpConfig.UID);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                break;
        }
    }

    /**
     * Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK; the web
     * screen receives the URL under "actionUrl" and gets "ToolBar" set to false.
     */
    private void toWebPage(String actionUrl) throws Exception {
        Intent webBrowserIntent = new Intent(MyApplication.app(), WebBrowserContainerActivity.class);
        webBrowserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        webBrowserIntent.putExtra("actionUrl", actionUrl);
        webBrowserIntent.putExtra("ToolBar", false);
        MyApplication.app().startActivity(webBrowserIntent);
    }

    public void setOnItemClickListener(ItemClickListener listener){
        mItemClickListener = listener;
    }

    /**
     * Does nothing until the footer row has been created, so text set before the footer is first
     * laid out is lost.
     */
    public void setFootText(String str){
        if (mFindFootVH != null) {
            mFindFootVH.loadMore.setText(str);
        }
    }

    public interface ItemClickListener{
        void onClick();
    }
}
