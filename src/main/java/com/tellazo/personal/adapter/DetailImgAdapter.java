/*
 * Shows a product's detail media list in a RecyclerView, where each entry is drawn either as a
 * large image or as an embedded video player. The adapter registers two delegates with its
 * multi-type base class, and each delegate's isForViewType picks its entries by comparing
 * prodcutType with "image" or "video". The video delegate stores the player view it last bound in
 * a shared field, which the hosting screen can read or replace through the getter and setter. The
 * image delegate downloads each picture to a file before handing it to a subsampling view.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.activity.ScalableImageActivity;
import com.tellazo.personal.model.entity.ProductDetail;
import com.tellazo.personal.retail.recycleViewUtils.ItemViewDelegate;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class DetailImgAdapter extends MultiItemTypeAdapter<ProductDetail.ProductDetails> {
    /**
     * Holds the player view most recently bound by VideoDelegate.convert; each video bind
     * overwrites it, so with several video rows only the last one bound is reachable here.
     */
    private AliyunVodPlayerView mAliyunVodPlayerView;

    public DetailImgAdapter(BaseActivity context, List<ProductDetail.ProductDetails> datas) {
        super(context, datas);
        // Only entries whose prodcutType is exactly "image" or "video" match these delegates; the
        // comparison is case-sensitive and a null type matches neither.
        addItemViewDelegate(new ImgDelegate());
        addItemViewDelegate(new VideoDelegate());
    }

    /**
     * Returns the player last bound by a video row, or whatever the setter stored; it is null
     * until either has happened.
     */
    public AliyunVodPlayerView getmAliyunVodPlayerView() {
        return mAliyunVodPlayerView;
    }

    public void setmAliyunVodPlayerView(AliyunVodPlayerView mAliyunVodPlayerView) {
        this.mAliyunVodPlayerView = mAliyunVodPlayerView;
    }

    public class VideoDelegate implements ItemViewDelegate<ProductDetail.ProductDetails> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_video;
        }

        @Override
        public boolean isForViewType(ProductDetail.ProductDetails item, int position) {
            return "video".equals(item.prodcutType);
        }

        @Override
        public void convert(ViewHolder holder, final ProductDetail.ProductDetails productDetails, int position) {
            // Keeps this holder out of the recycle pool, so the player view, with its source and
            // listener, is not handed to another row while the shared field still points at it.
            holder.setIsRecyclable(false);
            mAliyunVodPlayerView = (AliyunVodPlayerView) holder.getView(R.id.video_view);
            ViewGroup.LayoutParams layoutParams = mAliyunVodPlayerView.getLayoutParams();
            layoutParams.width = DensityUtil.getScreenWidth();
            // Fixes a 750:400 aspect ratio from the screen width; a 1080-pixel-wide screen gives
            // 1080 * 400 / 750 = 576 pixels, and integer division drops any remainder.
            layoutParams.height = DensityUtil.getScreenWidth() * 400 / 750;
            mAliyunVodPlayerView.setLayoutParams(layoutParams);
            AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
            mAliyunVodPlayerView.setCoverUri(AppLocalUtils.getFullImgUrl(productDetails.productUrl));
            // The cover is set before this check, so when the play URL is null the row still shows
            // its cover but gets no source and no first-frame listener.
            if (productDetails.playInfo.getPlayURL() != null) {
                alsb.setSource(AppLocalUtils.decrypt2(productDetails.playInfo.getPlayURL()));
                AliyunLocalSource localSource = alsb.build();
                mAliyunVodPlayerView.setLocalSource(localSource);
                mAliyunVodPlayerView.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
                    @Override
                    public void onFirstFrameStart() {
                        // Records an analytics event with the video's title once playback actually
                        // shows its first frame; any failure while building or sending it is
                        // swallowed so it cannot disturb playback.
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("来源", "产品详情下");
                            jsonObject.put("视频名称", productDetails.playInfo.getTitle());
                            ZhugeSDK.getInstance().track(MyApplication.app(), "点击视频", jsonObject);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    }

    public class ImgDelegate implements ItemViewDelegate<ProductDetail.ProductDetails> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_single_big_img;
        }

        @Override
        public boolean isForViewType(ProductDetail.ProductDetails item, int position) {
            return "image".equals(item.prodcutType);
        }

        @Override
        public void convert(ViewHolder holder, final ProductDetail.ProductDetails productDetails, int position) {
            final String picUrl = AppLocalUtils.getFullImgUrl(productDetails.productUrl);
            LogUtils.i("产品详情图" + picUrl);
            final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) holder.getView(R.id.img_view);
            //设置不允许放大、缩小及移动
            imageView.setZoomEnabled(false);
            imageView.setPanEnabled(false);
            // Shows the default product picture first so a reused view never displays the previous
            // row's image while this download is in progress.
            imageView.setImage(ImageSource.resource(R.mipmap.product_default_s));
            // Records which URL this view is currently bound to.
            imageView.setTag(R.id.img_view, picUrl);
            LogUtils.i("开始下载");
            //下载大图使用
            Glide.with((Context) mContext)
                    .load(picUrl)
                    .downloadOnly(new SimpleTarget<File>() {
                        // The download fetches the original image into a file rather than decoding
                        // a bitmap, and the subsampling view then decodes that file itself, which
                        // suits very large pictures.
                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                            // The view has since been bound to another row; this result is stale.
                            if (imageView.getTag(R.id.img_view) != picUrl) {
                                return;
                            }
                            final String path = resource.getAbsolutePath();
                            LogUtils.i("下载目录:" + path);
                            imageView.setImage(ImageSource.uri(Uri.fromFile(resource)));
                            // The click handler is attached only after a successful download, and
                            // it opens the zoom screen with the local file path only when the
                            // entry's isImgClick is exactly "Y".
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if ("Y".equals(productDetails.isImgClick)) {
                                        Intent intent = new Intent(mContext, ScalableImageActivity.class);
                                        intent.putExtra("Extra", path);
                                        mContext.startActivity(intent);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // A failed download only defers to the base handling, so the default
                            // picture set earlier stays on screen and no click handler is added.
                            super.onLoadFailed(e, errorDrawable);
                        }
                    });
        }
    }
}
