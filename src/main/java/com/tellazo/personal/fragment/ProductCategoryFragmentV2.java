/*
 * Shows the root product categories in a three-column grid, loaded through Retrofit and RxJava.
 * onCreateView builds the views, the adapter and the click handlers, then sets isPrepared. Each
 * onResume calls lazyLoad, which calls initData only when the views exist and the fragment is
 * visible. initData either shows the error view or requests the categories, switching the loading
 * and error overlays and refilling the shared datas list in place. Tapping a cell opens
 * ProductCategoryActivity for that category, the search icon opens SearchActivity, and both record
 * an analytics event.
 */
package com.tellazo.personal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.activity.ProductCategoryActivity;
import com.tellazo.personal.activity.SearchActivity;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.ProductHttp;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.ProductRootCategory;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.personal.view.RecyclerviewItemDecoration.ProductCategoryItemDecoration;
import com.bumptech.glide.Glide;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProductCategoryFragmentV2 extends BaseFragment {

    /**
     * The adapter and the click listener share this one list, and it is only changed in place with
     * clear and addAll, so the adapter built in onCreateView sees every reload without being
     * recreated.
     */
    private ArrayList<ProductRootCategory> datas;
    private CommonAdapter<ProductRootCategory> adapter;

    /**
     * lazyLoad refuses to load until this is true, because initData and the overlay helpers need
     * categoryPage, the adapter and the Retrofit service, which are all set up in onCreateView.
     */
    private boolean isPrepared;
    private ImageView search;
    private RecyclerView recyclerView;

    /**
     * The loading and error helpers look up their overlays under this root, so they only work
     * after onCreateView has assigned it.
     */
    private View categoryPage;
    /**
     * Retrofit接口
     */
    private ProductHttp productCategoryHttp;

    @Override
    public void next(View view) {

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout is inflated with a null parent, so the root's XML layout params are not
        // resolved against a container.
        categoryPage = inflater.inflate(R.layout.fragment_home_page_category_v2, null);
        productCategoryHttp = GlobalRetrofit.getRetrofitDev().create(ProductHttp.class);

        search = (ImageView) categoryPage.findViewById(R.id.find_img_seach);

        recyclerView = (RecyclerView) categoryPage.findViewById(R.id.rclview_category_root);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The spacing is an integer fraction of the screen width; for example, a 1080 px wide
        // screen gives 1080/18 = 60 px.
        recyclerView.addItemDecoration(new ProductCategoryItemDecoration(3, DensityUtil.getScreenWidth()/18, false));


        isPrepared = true;
        datas = new ArrayList<>();
        adapter = new CommonAdapter<ProductRootCategory>(getContext(), R.layout.item_root_category, datas) {
            @Override
            protected void convert(ViewHolder holder, ProductRootCategory productRootCategory, int position) {

                ImageView imageView = holder.getView(R.id.img_root_category_icon);
                // Holders are recycled, so an empty or null icon URL must set the placeholder
                // explicitly; otherwise the cell could keep the icon of the item it showed before.
                if(!TextUtils.isEmpty(productRootCategory.getCategoryIcon())){
                    Glide.with(getContext().getApplicationContext())
                            .load(productRootCategory.getCategoryIcon())
                            .placeholder(R.mipmap.product_default_x)
                            .error(R.mipmap.product_default_x)
                            .into(imageView);
                }else{
                    imageView.setImageResource(R.mipmap.product_default_x);
                }


                // A null category name shows as an empty label.
                holder.setText(R.id.tv_root_category_name,
                        TextUtils.isEmpty(productRootCategory.getCategoryName()) ? "" : productRootCategory.getCategoryName());

            }
        };

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent_childType = new Intent(getActivity(), ProductCategoryActivity.class);
                // The position indexes datas directly, which only works because the adapter was
                // built on this same list.
                intent_childType.putExtra("CategoryId", datas.get(position).getCategoryId());
                intent_childType.putExtra("CategoryName", datas.get(position).getCategoryName());
                startActivity(intent_childType);
                // Analytics runs after navigation has started, and any exception from building the
                // JSON or tracking is caught, so it cannot stop the screen from opening.
                try{
                    JSONObject categoryClick = new JSONObject();
                    categoryClick.put("产品分类大标题", datas.get(position).getCategoryName());
                    categoryClick.put("来源", "商品分类页");
                    ZhugeSDK.getInstance().track(MyApplication.app(), "商品分类", categoryClick);
                }catch (Exception e){

                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        recyclerView.setAdapter(adapter);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent goToSearch = new Intent(getActivity(), SearchActivity.class);
                startActivity(goToSearch);

                try{
                    JSONObject triggerSearch = new JSONObject();
                    triggerSearch.put("来源", "商品分类页");
                    ZhugeSDK.getInstance().track(MyApplication.app(), "触发搜索", triggerSearch);
                }catch (Exception e){
                    LogUtils.e(e);
                }
            }
        });

        return categoryPage;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume can trigger a fresh category request, as long as lazyLoad's two flags allow
        // it.
        lazyLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initData() {

        // If no supplier is stored and the vendor is not geo-based, no request is made; the error
        // view appears, and its retry handler calls this method again.
        String currentSup = PrefUtil.getString("currentSup", "");

        if (TextUtils.isEmpty(currentSup) && !LocalStoreUtil.getIsGeoVendor()) {

            showError();

        } else {

            // The request runs on the io scheduler and delivers on the main thread, so every
            // callback below can touch views directly. The stored supplier and the literal
            // "bdroot" are passed through unchanged.
            addSubscription(productCategoryHttp.getCategoryInfoById(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, GlobalConstants.ZONE_CODE, currentSup, "bdroot")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DataResult<ArrayList<ProductRootCategory>>>() {
                        @Override
                        public void onStart()   {

                            showLoading();
                        }

                        @Override
                        public void onCompleted() {

                            // A successful completion hides any error overlay left from an earlier
                            // failed attempt or a retry.
                            dismissError();
                            dismissLoading();
                        }

                        @Override
                        public void onError(Throwable e)    {

                            // On failure the spinner is hidden, the error overlay with its retry
                            // handler is shown, and the hosting activity, cast to BaseActivity,
                            // reports the error as well.
                            dismissLoading();
                            showError();
                            LogUtils.e(e);
                            ((BaseActivity) getActivity()).showError(e);
                        }

                        @Override
                        public void onNext(DataResult<ArrayList<ProductRootCategory>> result) {
                            // Only the "000" code changes the grid; any other code goes to
                            // showResultMsg, and the current items stay as they are.
                            switch (result.msgCode){
                                case "000":
                                    if(result.result != null){
                                        datas.clear();
                                        datas.addAll(result.result);
                                        adapter.notifyDataSetChanged();
                                    } else{
                                        datas.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;
                                default:
                                    showResultMsg(result);
                                    break;

                            }
                        }
                    }));
        }
    }

    @Override
    protected void lazyLoad() {
        // Both flags must be true: isPrepared is set in onCreateView, and isVisible comes from
        // BaseFragment.
        if(!isPrepared||!isVisible){
            return;
        }
        LogUtils.i(ProductCategoryFragmentV2.class.getSimpleName()+"lazyLoad");
        initData();
    }

    private void showLoading() {
        categoryPage.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
    }

    private void dismissLoading() {
        categoryPage.findViewById(R.id.loading_view).setVisibility(View.GONE);
    }

    /**
     * The retry listener is attached again each time the overlay is shown. A tap calls initData
     * directly, so the lazyLoad checks are bypassed.
     */
    private void showError(){
        categoryPage.findViewById(R.id.error_view).setVisibility(View.VISIBLE);
        categoryPage.findViewById(R.id.error_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    private void dismissError(){
        categoryPage.findViewById(R.id.error_view).setVisibility(View.GONE);
    }

}
