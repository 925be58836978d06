/*
 * Lets the user rate a delivered order and send the rating to the server. The screen has a service
 * star rating and a logistics star rating, each with its own tag cloud, plus a rating for each
 * product, free text and up to six photos. initView binds the views and must run before initData,
 * which reads the intent extras, fetches AssessmentInfo for the order and shows it through
 * fillData. initListener wires the star bars, the tag clouds and the submit button. The rating
 * listeners fill shared fields that submitBefore checks and copies into the reused
 * SubmitEvaluation. submit posts it, then uploads the photos under the returned id and either
 * finishes or opens the success screen.
 */
package com.tellazo.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.adapter.MilkManEvaluateAdapter;
import com.tellazo.personal.adapter.PhotoAdapter;
import com.tellazo.personal.adapter.TagBaseAdapter;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.MilkManEvaluateApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.GetAssessmentInfo;
import com.tellazo.personal.model.HttpReqBody.GetEncourageInfo;
import com.tellazo.personal.model.HttpReqBody.ProductList;
import com.tellazo.personal.model.HttpReqBody.SubmitEvaluation;
import com.tellazo.personal.model.entity.Assessment.AssessmentInfo;
import com.tellazo.personal.model.entity.Assessment.SubmitEvaluationResult;
import com.tellazo.personal.model.entity.Tag;
import com.tellazo.personal.popup.DialogPopup;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.UploadFileTask;
import com.tellazo.personal.view.RatingBarView;
import com.tellazo.personal.view.RecyclerviewItemDecoration.GridSpacingItemDecoration;
import com.tellazo.personal.view.RecyclerviewItemDecoration.VerticalSpaceItemDecoration;
import com.tellazo.personal.view.TagCloudLayout;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EvaluateActivity extends BaseActivity implements PhotoAdapter.OnItemClickListener {

    private RecyclerView rclMilkManEvaluate;

    private MilkManEvaluateAdapter adapter;

    private CircleImageView imgAvatar;
    private TextView tvName;
    private RatingBarView rtBar, rtBarVendorServiceQuality;
    private EditText evaluationText;
    private TextView btnSubmit;

    private CompositeSubscription mCompositeSubscription;
    private LinearLayout llTag, llLogisticsTag, llSevice, llLogistics;
    private EditText etOtherTag, editLogisticsOtherTag;
    private SubmitEvaluationResult evaluationResult;
    private MilkManEvaluateApi evaluateApi;

    private PhotoAdapter photoAdapter;

    private TagBaseAdapter tagAdapter, tagLogisticsAdapter;

    private TagCloudLayout tagCloudServiceQuality, tagCloudLogisticsServiceQuality;

    /**
     * Read from the intent. When true, a successful submit shows a toast instead of opening the
     * success screen, and the back press skips the points dialog.
     */
    private boolean isReAssess;

    /**
     * Handed to PhotoAdapter at construction and only changed in place (clear, addAll, remove), so
     * the adapter always sees the current selection.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private List<ProductList> productLists;
    private List<Tag> tags;
    /**
     * Positions of the checked service tags, stored as strings such as "2". Kept beside tagStr,
     * which holds their texts.
     */
    private List<String> serviceTagNum;
    private List<String> serviceLogisticsNum;
    private List<Tag> tagsLogistics;
    /**
     * Stays empty until a logistics star is picked. submitBefore uses that emptiness to decide
     * whether the user has rated.
     */
    private String serviceLogisticsNumStars;
    private String surveyLogisticsQuestionId;
    private List<String> tagStr;
    private List<String> tagLogisticsStr;
    private SubmitEvaluation submitEvaluation;

    /**
     * Starts as an empty placeholder so the adapter and onBackPressed have an object before the
     * response arrives. A successful load replaces it.
     */
    private AssessmentInfo assessmentInfo;
    /**
     * Set from the chosen star level of the service section. Empty means the service section has
     * not been rated yet.
     */
    private String serviceNumStars;
    private String surveyQuestionId;
    private String orderCityCode;


    /**
     * Binds every view field. initData relies on rclMilkManEvaluate being set here before it
     * attaches the adapter.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_ecaluate);
        llSevice = (LinearLayout) findViewById(R.id.ll_sevice);
        llLogistics = (LinearLayout) findViewById(R.id.ll_logistics);
        rtBarVendorServiceQuality = (RatingBarView) findViewById(R.id.rt_bar_vendor_service_quality);
        llLogisticsTag = (LinearLayout) findViewById(R.id.ll_vendor_tag);
        tagCloudLogisticsServiceQuality = (TagCloudLayout) findViewById(R.id.tag_cloud_vendor_service_quality);
        editLogisticsOtherTag = (EditText) findViewById(R.id.edit_vendor_service);


        rclMilkManEvaluate = (RecyclerView) findViewById(R.id.rcl_view_evaluate_milk_man);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rclMilkManEvaluate.setNestedScrollingEnabled(false);
        rclMilkManEvaluate.setLayoutManager(linearLayoutManager);
        rclMilkManEvaluate.addItemDecoration(new VerticalSpaceItemDecoration(20));


        imgAvatar = (CircleImageView) findViewById(R.id.img_milk_man_avatar);
        tvName = (TextView) findViewById(R.id.txt_milk_man_name);
        rtBar = (RatingBarView) findViewById(R.id.rt_bar_service_quality);
        tagCloudServiceQuality = (TagCloudLayout) findViewById(R.id.tag_cloud_service_quality);
        llTag = (LinearLayout) findViewById(R.id.ll_tag);
        evaluationText = (EditText) findViewById(R.id.edit_evaluation_text);
        etOtherTag = (EditText) findViewById(R.id.edit_other_tag);

        tags = new ArrayList<>();
        tagsLogistics = new ArrayList<>();
        // Both tag adapters start on empty lists. A star rating later swaps in the tag set for
        // that star level through setAll.
        tagAdapter = new TagBaseAdapter(this, tags);
        tagCloudServiceQuality.setAdapter(tagAdapter);
        tagsLogistics = new ArrayList<>();
        tagLogisticsAdapter = new TagBaseAdapter(this, tagsLogistics);
        tagCloudLogisticsServiceQuality.setAdapter(tagLogisticsAdapter);
        btnSubmit = (TextView) findViewById(R.id.btn_evaluate_submit);

        // Must come after the view lookups because the photo grid is bound to selectedPhotos here.
        initImagesPickers();
    }

    /**
     * Wraps each string in a new Tag in the same order. A null list throws here, and the calling
     * rating listener catches and logs it.
     */
    private List<Tag> toTags(List<String> tagStr) {
        List<Tag> tags = new ArrayList<>();
        for (String tag : tagStr) {
            tags.add(new Tag(tag));
        }
        return tags;
    }

    /**
     * Builds the request state and starts the assessment load. The product adapter is attached at
     * once with the empty placeholder, and fillData fills it when the response comes.
     */
    @Override
    protected void initData() {
        // A missing extra becomes "", so the request body never carries a null order id.
        String orderId = getIntent().getStringExtra("orderId") == null ? "" : getIntent().getStringExtra("orderId");
        isReAssess = getIntent().getBooleanExtra("isReAssess", false);
        orderCityCode = getIntent().getStringExtra("orderCityCode");
        productLists = new ArrayList<>();
        submitEvaluation = new SubmitEvaluation();
        assessmentInfo = new AssessmentInfo();
        adapter = new MilkManEvaluateAdapter(assessmentInfo);
        rclMilkManEvaluate.setAdapter(adapter);
        tagStr = new ArrayList<>();
        tagLogisticsStr = new ArrayList<>();
        serviceTagNum = new ArrayList<>();
        serviceLogisticsNum = new ArrayList<>();

        mCompositeSubscription = new CompositeSubscription();
        evaluateApi = GlobalRetrofit.getRetrofitDev().create(MilkManEvaluateApi.class);

        GetAssessmentInfo getAssessmentInfo = new GetAssessmentInfo(orderId);
        // Added to the composite so that clearing it in onDestroy drops this request if the screen
        // closes first.
        mCompositeSubscription.add(
                evaluateApi.getAssessmentInfo(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, getAssessmentInfo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<DataResult<AssessmentInfo>>() {
                            @Override
                            public void onStart() {
                                showLoadingPopup();
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                dismissLoadingPopup();
                                LogUtils.e(e);
                            }

                            @Override
                            public void onNext(DataResult<AssessmentInfo> dataResult) {
                                dismissLoadingPopup();
                                // Only "000" counts as success. Any other code shows the server
                                // text followed by the code in brackets, for example
                                // "msgText\n(101)", and leaves the form empty.
                                switch (dataResult.msgCode) {
                                    case "000":
                                        assessmentInfo = dataResult.result;
                                        fillData();
                                        break;
                                    default:
                                        ShowInfoDialog.newInstance(dataResult.msgText + "\n(" + dataResult.msgCode + ")",
                                                "确定").show(getSupportFragmentManager(), "");
                                        break;
                                }
                            }

                            // A null section hides its whole block. submitBefore also skips the
                            // checks for a missing section, so the user is never asked to rate a
                            // hidden block.
                            private void fillData() {
                                if (assessmentInfo.getServiceQuality() == null) {
                                    llSevice.setVisibility(View.GONE);
                                }
                                if (assessmentInfo.getLogisticsQuality() == null) {
                                    llLogistics.setVisibility(View.GONE);
                                }

                                // With no milkman name, the milkman icon is hidden and the name
                                // view keeps its layout text.
                                if (TextUtils.isEmpty(assessmentInfo.getMilkmanName())) {
                                    findViewById(R.id.tv_milk_man_icon).setVisibility(View.GONE);
                                } else {
                                    tvName.setText(assessmentInfo.getMilkmanName());
                                    findViewById(R.id.tv_milk_man_icon).setVisibility(View.VISIBLE);
                                }
                                if (!TextUtils.isEmpty(assessmentInfo.getMilkmanImages())) {
                                    // The server sends a relative image path, so it is joined to
                                    // IMG_URL_BASE before Glide loads it.
                                    Glide.with(MyApplication.app()).load(GlobalConstants.IMG_URL_BASE + assessmentInfo.getMilkmanImages()).into(imgAvatar);
                                }
                                // Hands the product quality list to the adapter, which supplies
                                // the product and other-tag arrays read on submit.
                                adapter.setAll(assessmentInfo.getQualityProduct());
                            }
                        })

        );
    }

    /**
     * 初始化相册
     */
    private void initImagesPickers() {
        final RecyclerView evaluateImg = (RecyclerView) findViewById(R.id.grid_evaluate_milk_man);
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        photoAdapter.setItemClickListener(this);
        // A three-column grid with 10dp spacing. The adapter decides which cell is the add button
        // through its view type.
        evaluateImg.setLayoutManager(new GridLayoutManager(MyApplication.app(), 3));
        evaluateImg.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dp2px(10), false));
        evaluateImg.setAdapter(photoAdapter);
    }


    @Override
    public void back(View v) {
        onBackPressed();
    }

    /**
     * Wires the two tag clouds, the two star bars and the submit button. The star listeners decide
     * which tag set each cloud shows, and the tag listeners record the user's picks.
     */
    @Override
    protected void initListener() {

        tagCloudServiceQuality.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                // Flips the checked flag and redraws. A checked tag adds its text and position
                // once each, and an unchecked tag removes them.
                tags.get(position).isChecked = !tags.get(position).isChecked;

                tagAdapter.setAll(tags);
                if (tags.get(position).isChecked) {
                    if (!tagStr.contains(tags.get(position).tagText)) {
                        tagStr.add(tags.get(position).tagText);
                    }
                    if (!serviceTagNum.contains("" + position)) {
                        serviceTagNum.add("" + position);
                    }
                } else {
                    tagStr.remove(tags.get(position).tagText);
                    // The argument is a String, so remove(Object) deletes the matching value, not
                    // the item at that index. Unchecking position 2 removes "2".
                    serviceTagNum.remove("" + position);
                }
            }
        });
        tagCloudLogisticsServiceQuality.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                // Same toggle as the service cloud, but it writes tagLogisticsStr and
                // serviceLogisticsNum.
                tagsLogistics.get(position).isChecked = !tagsLogistics.get(position).isChecked;

                tagLogisticsAdapter.setAll(tagsLogistics);
                if (tagsLogistics.get(position).isChecked) {
                    if (!tagLogisticsStr.contains(tagsLogistics.get(position).tagText)) {
                        tagLogisticsStr.add(tagsLogistics.get(position).tagText);
                    }
                    if (!serviceLogisticsNum.contains("" + position)) {
                        serviceLogisticsNum.add("" + position);
                    }
                } else {
                    tagLogisticsStr.remove(tagsLogistics.get(position).tagText);
                    serviceLogisticsNum.remove("" + position);
                }
            }
        });
        rtBar.setOnRatingListener(new RatingBarView.OnRatingListener() {
            @Override
            public void onRating(Object bindObject, int RatingScore) {
                try {
                    // Star count n picks bo entry n-1, so 3 stars reads bo.get(2). A null section
                    // or an out-of-range index throws before anything changes, and the exception
                    // is only logged, so the previous rating stays.
                    serviceNumStars = assessmentInfo.getServiceQuality().getBo().get(RatingScore - 1).getServiceNumStars();
                    surveyQuestionId = "" + assessmentInfo.getServiceQuality().getBo().get(RatingScore - 1).getSurveyQuestionId();

                    // A new star level brings a new tag set, so the earlier picks are dropped and
                    // the tag block is shown.
                    tagStr.clear();
                    serviceTagNum.clear();
                    List<String> tags = assessmentInfo.getServiceQuality().getBo().get(RatingScore - 1).getServiceTag();
                    EvaluateActivity.this.tags = toTags(tags);
                    llTag.setVisibility(View.VISIBLE);
                    tagAdapter.setAll(EvaluateActivity.this.tags);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        });
        rtBarVendorServiceQuality.setOnRatingListener(new RatingBarView.OnRatingListener() {
            @Override
            public void onRating(Object bindObject, int RatingScore) {

                try {
                    // The logistics version of the service star mapping: n stars reads bo entry
                    // n-1, and a change clears the logistics tag picks and loads the new tag set.
                    serviceLogisticsNumStars ="" + assessmentInfo.getLogisticsQuality().getBo().get(RatingScore - 1).getServiceNumStars();
                    surveyLogisticsQuestionId = "" + assessmentInfo.getLogisticsQuality().getBo().get(RatingScore - 1).getSurveyQuestionId();

                    tagLogisticsStr.clear();
                    serviceLogisticsNum.clear();
                    List<String> tags = assessmentInfo.getLogisticsQuality().getBo().get(RatingScore - 1).getServiceTag();
                    tagsLogistics = toTags(tags);
                    llLogisticsTag.setVisibility(View.VISIBLE);
                    tagLogisticsAdapter.setAll(tagsLogistics);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //获取到OhterTag，并压进Product对象
                ProductList[] productArray = adapter.getProductLists();
                // Each other-tag text is copied into the product at the same index, and an empty
                // text becomes "". A null product throws an NPE, which stops the loop and is
                // logged. That null then fails the product check in submitBefore.
                String[] otherTags = adapter.getOtherTags();
                try {
                    for (int i = 0; i < productArray.length; i++) {
                        if (!TextUtils.isEmpty(otherTags[i])) {
                            productArray[i].setProductTagText(otherTags[i]);
                        } else {
                            productArray[i].setProductTagText("");
                        }
                    }
                } catch (NullPointerException e) {
                    LogUtils.e(e);
                }
                // A fixed-size list view over the same array, used by submitBefore's product
                // check.
                productLists = Arrays.asList(productArray);

                submitBefore();


            }

        });
    }

    /**
     * Runs the checks in order: service stars, logistics stars, service tags, logistics tags, then
     * each product. The first failure shows a toast and returns without sending. Values set before
     * that point stay on the reused submitEvaluation, and the next attempt overwrites them.
     */
    private void submitBefore() {
        submitEvaluation.setUserLoginId(GlobalHttpConfig.UID);
        submitEvaluation.setMilkmanName(assessmentInfo.getMilkmanName());
        submitEvaluation.setOrderId(assessmentInfo.getOrderId());
        submitEvaluation.setPartyId(assessmentInfo.getPartyId());
        // The rating is required only when the section exists. Empty values are sent as null
        // rather than "".
        if (assessmentInfo.getServiceQuality() != null && TextUtils.isEmpty(serviceNumStars)) {
            showToast("评价一下送奶服务吧！");
            return;
        } else {
            submitEvaluation.setServiceNumStars(TextUtils.isEmpty(serviceNumStars) ? null : serviceNumStars);
            submitEvaluation.setSurveyQuestionId(TextUtils.isEmpty(surveyQuestionId) ? null : surveyQuestionId);
        }


        if (assessmentInfo.getLogisticsQuality() != null && TextUtils.isEmpty(serviceLogisticsNumStars)) {
            showToast("评价一下物流服务吧！");
            return;
        } else {
            submitEvaluation.setLogisticsServiceNumStars(TextUtils.isEmpty(serviceLogisticsNumStars) ? null : serviceLogisticsNumStars);
            submitEvaluation.setLogisticsSurveyQuestionId(TextUtils.isEmpty(surveyLogisticsQuestionId) ? null : surveyLogisticsQuestionId);
        }

        // A present service section needs at least one checked tag or some typed other-tag text.
        // Either one passes the check.
        if (assessmentInfo.getServiceQuality() != null && TextUtils.isEmpty(etOtherTag.getText().toString()) && TextUtils.isEmpty(AppLocalUtils.list2String(tagStr))) {
            showToast("选择送奶服务标签吧！");
            return;
        } else {
            submitEvaluation.setServiceTag(TextUtils.isEmpty(AppLocalUtils.list2String(tagStr)) ? null : AppLocalUtils.list2String(tagStr));
            submitEvaluation.setServiceTagNum(TextUtils.isEmpty(AppLocalUtils.list2String(serviceTagNum)) ? null : AppLocalUtils.list2String(serviceTagNum));
            submitEvaluation.setSericeTagText(TextUtils.isEmpty(etOtherTag.getText().toString()) ? null : etOtherTag.getText().toString());
        }

        // The logistics version of the tag rule: at least one checked tag or some typed other-tag
        // text when the section exists.
        if (assessmentInfo.getLogisticsQuality() != null && TextUtils.isEmpty(editLogisticsOtherTag.getText().toString()) && TextUtils.isEmpty(AppLocalUtils.list2String(tagLogisticsStr))) {
            showToast("选择物流服务标签吧！");
            return;
        } else {
            submitEvaluation.setLogisticsServiceTag(TextUtils.isEmpty(AppLocalUtils.list2String(tagLogisticsStr)) ? null : AppLocalUtils.list2String(tagLogisticsStr));
            submitEvaluation.setLogisticsServiceTagNum(TextUtils.isEmpty(AppLocalUtils.list2String(serviceLogisticsNum)) ? null : AppLocalUtils.list2String(serviceLogisticsNum));
            submitEvaluation.setLogisticsServiceTagText(!TextUtils.isEmpty(editLogisticsOtherTag.getText().toString()) ? editLogisticsOtherTag.getText().toString() : null);
        }

        // Every product must be present and carry a product tag. The first one that fails stops
        // the submit.
        for (ProductList productList : productLists) {
            if (productList == null) {
                showToast("还有产品质量没评价哦！");
                return;
            }
            if (TextUtils.isEmpty(productList.getProductTag())) {
                showToast("选择产品质量标签吧！");
                return;
            }
        }
        submitEvaluation.setProductList(productLists);
        // The free text is not checked and may be sent empty.
        submitEvaluation.setEvaluationText(evaluationText.getText().toString());
        Submit(submitEvaluation);
    }


    /**
     * Logs the request as JSON, then hands it to submit.
     */
    private void Submit(SubmitEvaluation submitEvaluation) {
        LogUtils.e(new Gson().toJson(submitEvaluation));
        submit(submitEvaluation);
    }

    /**
     * 上传选择的图片
     */
    private void uploadPic(String id) {
        for (int i = 0; i < selectedPhotos.size(); i++) {
            String filepath = selectedPhotos.get(i);
            if (filepath != null && filepath.length() > 0) {
                UploadFileTask task = new UploadFileTask("" + id);
                task.execute(filepath);
            }
        }
    }

    /**
     * Posts the evaluation. On success it uploads the photos and then opens the success screen or
     * shows a toast.
     */
    private void submit(SubmitEvaluation submitEvaluation) {
        mCompositeSubscription.add(
                evaluateApi.getSubmitEvaluation(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, submitEvaluation)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<DataResult<SubmitEvaluationResult>>() {
                            @Override
                            public void onStart() {
                                showLoadingPopup();
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.e(e);
                                ShowInfoDialog.showError().show(getSupportFragmentManager(), "");
                                dismissLoadingPopup();
                            }

                            @Override
                            public void onNext(DataResult<SubmitEvaluationResult> dataResult) {
                                dismissLoadingPopup();
                                switch (dataResult.msgCode) {
                                    case "000":
                                        // On success with a result, the photos are uploaded under
                                        // the new id. A re-assessment only shows a toast, and a
                                        // first assessment opens EvaluateSuccessActivity with the
                                        // encourage info, the city code and the milkman name.
                                        evaluationResult = dataResult.result;
                                        if (evaluationResult != null) {
                                            GetEncourageInfo getEncourageInfo = new GetEncourageInfo(evaluationResult.getOrderId(), evaluationResult.getPartyId(), evaluationResult.getId() + "");
                                            uploadPic(evaluationResult.getId() + "");
                                            if (isReAssess) {
                                                showToast("评价成功！");
                                            } else {
                                                Intent intent = new Intent(EvaluateActivity.this, EvaluateSuccessActivity.class);
                                                intent.putExtra("getEncourageInfo", getEncourageInfo);
                                                intent.putExtra("orderCityCode", orderCityCode);
                                                intent.putExtra("milkManName", assessmentInfo.getMilkmanName());
                                                startActivity(intent);
                                            }
                                        }
                                        // Finishes on any "000" reply, even when the result is
                                        // null and nothing was uploaded.
                                        EvaluateActivity.this.finish();
                                        break;
                                    default:
                                        ShowInfoDialog.newInstance(dataResult.msgText + "\n(" + dataResult.msgCode + ")",
                                                "确定").show(getSupportFragmentManager(), "");
                                        break;
                                }
                            }
                        })
        );
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes any pending request so its callbacks don't touch views after the screen is
        // gone.
        if (mCompositeSubscription != null)
            mCompositeSubscription.clear();
    }

    /**
     * 获取选择后的照片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker and the preview both return the whole selection under KEY_SELECTED_PHOTOS, so
        // the list is replaced rather than added to. A null intent leaves the selection empty.
        if (resultCode == Activity.RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            selectedPhotos.clear();

            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(int whichAdapter, int pos) {
        // whichAdapter 1 is the remove action and drops the photo at pos. whichAdapter 2 is a cell
        // tap: view type 1 opens the picker, and any other type opens a preview at pos.
        switch (whichAdapter) {
            case 1:
                if (selectedPhotos != null && photoAdapter != null) {
                    selectedPhotos.remove(pos);
                    photoAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                int itemViewType = photoAdapter.getItemViewType(pos);
                if (itemViewType == 1) {
                    // Caps the selection at six photos and passes in the current picks, so they
                    // stay checked in the picker.
                    PhotoPicker.builder().setPhotoCount(6).setShowCamera(true).setPreviewEnabled(false).setSelected(selectedPhotos).start(this);
                } else {
                    PhotoPreview.builder().setPhotos(selectedPhotos).setCurrentItem(pos).start(this);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // A points reward on a first assessment triggers a confirm dialog, with a default message
        // when pointsTag is empty. Confirm finishes the screen and cancel keeps it open. Otherwise
        // the screen just finishes.
        if ("Y".equals(assessmentInfo.getPoints()) && !isReAssess) {
            if (TextUtils.isEmpty(assessmentInfo.getPointsTag())) {
                assessmentInfo.setPointsTag("评价可以获得积分哦");
            }
            DialogPopup dialogPopup = DialogPopup
                    .newInstance(assessmentInfo.getPointsTag(), "放弃积分", "继续评价");
            dialogPopup
                    .setDialogListener(new DialogPopup.DialogListener() {
                        @Override
                        public void onConfirmClick() {
                            EvaluateActivity.this.finish();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
            dialogPopup.show(getSupportFragmentManager(), "confirmBack");
        } else {
            finish();
        }
    }
}
