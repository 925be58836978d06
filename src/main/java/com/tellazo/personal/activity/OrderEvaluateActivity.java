/*
 * Loads an order's assessment details and lets the user rate the service on a star bar, which
 * swaps in a matching set of selectable tags. The user also rates each product through
 * MilkManEvaluateAdapter, attaches photos and submits everything. initView builds the views;
 * initData fetches the AssessmentInfo with Retrofit and RxJava and fills in the name, avatar and
 * product list; initListener wires the tag toggles, the rating and the submit button. Those
 * handlers keep serviceNumStars, surveyQuestionId, tagStr and serviceTagNum, which submitBefore
 * validates and copies into one SubmitEvaluation before submit posts it. On success, photos are
 * uploaded under the returned evaluation id and the screen closes; every request lives in one
 * CompositeSubscription that onDestroy clears.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.tellazo.personal.view.FullyLinearLayoutManager;
import com.tellazo.personal.view.RatingBarView;
import com.tellazo.personal.view.RecyclerviewItemDecoration.GridSpacingItemDecoration;
import com.tellazo.personal.view.RecyclerviewItemDecoration.VerticalSpaceItemDecoration;
import com.tellazo.personal.view.TagCloudLayout;
import com.bumptech.glide.Glide;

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

/**
 * Implements PhotoAdapter.OnItemClickListener so that taps in the photo grid are routed into
 * onItemClick.
 */
public class OrderEvaluateActivity extends BaseActivity implements PhotoAdapter.OnItemClickListener {
    /**
     * Starts as an empty AssessmentInfo set in initData and is replaced by the server result. The
     * rating, submit and back handling all read it, so before the response arrives they see the
     * empty object.
     */
    private AssessmentInfo assessmentInfo;
    private RecyclerView rclMilkManEvaluate;
    private CircleImageView imgAvatar;
    private TextView tvName ;
    private RatingBarView rtBar;
    private TagCloudLayout mContainer;
    private TagBaseAdapter tagAdapter;
    private TextView btnSubmit;
    /**
     * Texts of the currently checked service tags, without duplicates. It is cleared whenever a
     * new rating is chosen and is joined by AppLocalUtils.list2String for submission.
     */
    private List<String> tagStr;
    /**
     * Positions of the checked tags, stored as strings; for example, checking the third tag adds
     * "2". It is kept in step with tagStr.
     */
    private List<String> serviceTagNum;
    private List<String> serviceTag;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Stays empty until a rating is picked; submitBefore uses its emptiness to detect that service
     * quality has not been rated yet.
     */
    private String serviceNumStars = "";
    private String surveyQuestionId = "";
    /**
     * Backing list for tagAdapter. The rating handler replaces it with a new list, and toggle
     * handling indexes into it by the clicked position.
     */
    private List<Tag> tags;
    private EditText sericeTagText;
    private EditText evaluationText;
    private MilkManEvaluateAdapter adapter;
    private List<ProductList> productLists;
    private MilkManEvaluateApi evaluateApi;
    private SubmitEvaluation submitEvaluation;
    private SubmitEvaluationResult evaluationResult;
    private LinearLayout llTag;
    private String orderCityCode;
    private boolean isReAssess;
    private PhotoAdapter photoAdapter;
    /**
     * Shared by reference with PhotoAdapter, so changes here followed by notifyDataSetChanged
     * redraw the grid. It is also the source list for uploadPic.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_ecaluate);

        rclMilkManEvaluate = (RecyclerView) findViewById(R.id.rcl_view_evaluate_milk_man);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        rclMilkManEvaluate.setNestedScrollingEnabled(false);
        rclMilkManEvaluate.setLayoutManager(linearLayoutManager);
        rclMilkManEvaluate.addItemDecoration(new VerticalSpaceItemDecoration(20));
        imgAvatar = (CircleImageView) findViewById(R.id.img_milk_man_avatar);
        tvName = (TextView) findViewById(R.id.txt_milk_man_name);
        rtBar = (RatingBarView) findViewById(R.id.rt_bar_service_quality);
        mContainer = (TagCloudLayout) findViewById(R.id.tag_cloud_service_quality);
        llTag = (LinearLayout) findViewById(R.id.ll_tag);
        evaluationText = (EditText) findViewById(R.id.edit_evaluation_text);
        sericeTagText = (EditText) findViewById(R.id.edit_service_text);
        // Starts empty, so no tag chips show until a rating supplies them.
        tags = new ArrayList<>();

        tagAdapter = new TagBaseAdapter(this, tags);
        mContainer.setAdapter(tagAdapter);

        btnSubmit = (TextView) findViewById(R.id.btn_evaluate_submit);

        initImagesPickers();
    }

    /**
     * Wraps each string in a new Tag; an empty input list yields an empty result.
     */
    private List<Tag> toTags(List<String> tagStr) {
        List<Tag> tags = new ArrayList<>();
        for (String tagText : tagStr) {
            tags.add(new Tag(tagText));
        }
        return tags;
    }

    @Override
    protected void initData() {
        // A missing "orderId" extra becomes an empty string, so the request body never carries a
        // null id.
        String orderId = getIntent().getStringExtra("orderId")==null?"":getIntent().getStringExtra("orderId") ;
        isReAssess = getIntent().getBooleanExtra("isReAssess", false) ;
        orderCityCode = getIntent().getStringExtra("orderCityCode");
        productLists = new ArrayList<>();
        submitEvaluation = new SubmitEvaluation();
        GetAssessmentInfo getAssessmentInfo = new GetAssessmentInfo(orderId);
        this.assessmentInfo = new AssessmentInfo();
        // The adapter starts on an empty AssessmentInfo so the list is attached before the
        // response arrives; fillData later feeds it the real products through setAll.
        adapter = new MilkManEvaluateAdapter(this.assessmentInfo);
        rclMilkManEvaluate.setAdapter(adapter);
        tagStr = new ArrayList<>();
        serviceTagNum= new ArrayList<>();
        serviceTag = new ArrayList<>();
        mCompositeSubscription = new CompositeSubscription();
        evaluateApi = GlobalRetrofit.getRetrofitDev().create(MilkManEvaluateApi.class);

        // Fetches the assessment on an IO thread and handles the result on the main thread. The
        // loading popup is shown in onStart and dismissed in both onError and onNext.
        mCompositeSubscription.add(evaluateApi.getAssessmentInfo(GlobalHttpConfig.PID,
                GlobalHttpConfig.UID,
                GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN,
                getAssessmentInfo)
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
                        LogUtils.e(Log.getStackTraceString(e));
                    }

                    @Override
                    public void onNext(DataResult<AssessmentInfo> result) {
                        dismissLoadingPopup();

                        switch (result.msgCode) {
                            case "000"://获取成功
                                OrderEvaluateActivity.this.assessmentInfo = result.result;
                                fillData();

                                break;

                            // Any code other than success shows the server message with the code
                            // in parentheses.
                            default:
                                ShowInfoDialog.newInstance(result.msgText + "\n(" + result.msgCode + ")", "确定").show(getSupportFragmentManager(), "");
                                break;
                        }
                    }

                    private void fillData() {
                        tvName.setText(assessmentInfo.getMilkmanName());
                        // The avatar is requested only when an image path exists; the path is
                        // appended to GlobalConstants.IMG_URL_BASE.
                        if (!TextUtils.isEmpty(assessmentInfo.getMilkmanImages())) {
                            Glide.with(MyApplication.app()).load(GlobalConstants.IMG_URL_BASE + assessmentInfo.getMilkmanImages()).into(imgAvatar);
                        }
                        adapter.setAll(OrderEvaluateActivity.this.assessmentInfo.getQualityProduct());
                    }
                }));

    }


    private void initImagesPickers() {
        RecyclerView recyclerView= (RecyclerView) findViewById(R.id.grid_evaluate_milk_man);
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        photoAdapter.setItemClickListener(OrderEvaluateActivity.this);
        // Three columns with 10dp spacing between cells.
        recyclerView.setLayoutManager(new GridLayoutManager(MyApplication.app(), 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(
                3, DensityUtil.dp2px(10.0F), false
        ));
        recyclerView.setAdapter(photoAdapter);
    }


    @Override
    public void back(View view) {
        onBackPressed();
    }

    @Override
    protected void initListener() {
        mContainer.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                // Flips the clicked tag and redraws all tags, then mirrors the new state into
                // tagStr and serviceTagNum. The contains checks keep a repeated check from adding
                // duplicates.
                tags.get(position).isChecked = !tags.get(position).isChecked ;
                tagAdapter.setAll(tags);

//                处理要提交的标签
                if (tags.get(position).isChecked) {
                    if (!tagStr.contains(tags.get(position).tagText))
                        tagStr.add(tags.get(position).tagText);
                    if (!serviceTagNum.contains("" + position))
                        serviceTagNum.add("" + position);
                } else {
                    // remove(Object) is used on both lists, so unchecking position 2 removes the
                    // string "2", not the element at index 2.
                    tagStr.remove(tags.get(position).tagText);
                    serviceTagNum.remove("" + position);
                }
            }
        });

        rtBar.setOnRatingListener(new RatingBarView.OnRatingListener() {
            @Override
            public void onRating(Object bindObject, int ratingScore) {
                try {
                    // A rating of n picks entry n-1 of getBo(); for example, three stars reads
                    // index 2. If that list is missing or too short, the exception is logged and
                    // the previous rating, tags and selections stay as they were.
                    serviceNumStars = assessmentInfo.getServiceQuality().getBo().get(ratingScore - 1).getServiceNumStars();
                    surveyQuestionId = assessmentInfo.getServiceQuality().getBo().get(ratingScore - 1).getSurveyQuestionId() + "";
                    // Old selections are dropped because the new rating brings a different tag
                    // set, and positions from the old set would no longer match.
                    tagStr.clear();
                    serviceTagNum.clear();
                    // This local list shadows the field tagStr; only the field holds the checked
                    // tags.
                    List<String> tagStr = assessmentInfo.getServiceQuality().getBo().get(ratingScore - 1).getServiceTag();
                    tags = toTags(tagStr);
                    // The tag area becomes visible only after the first successful rating.
                    llTag.setVisibility(View.VISIBLE);
                    tagAdapter.setAll(tags);
                } catch (Exception e) {
                    LogUtils.e(Log.getStackTraceString(e));
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies each product's free-text tag from the adapter into the ProductList at the
                // same index, using an empty string when the text is blank.
                ProductList[] productLists = adapter.getProductLists();
                String[] productTags = adapter.getOtherTags();

                try {
                    for (int i = 0; i < productLists.length; i++) {
                        if (!TextUtils.isEmpty(productTags[i])) {
                            productLists[i].setProductTagText(productTags[i]);
                        } else {
                            productLists[i].setProductTagText("");
                        }
                    }
                } catch (NullPointerException e) {
                    LogUtils.e(Log.getStackTraceString(e));
                }

                // Arrays.asList wraps the array, so this field is fixed-size and shares its
                // entries with the array the adapter returned.
                OrderEvaluateActivity.this.productLists = Arrays.asList(productLists);

                submitBefore();
            }
        });
    }

    /**
     * Validates in order: a service rating, then at least one checked tag or some service text,
     * then every product present with a product tag. The first failure shows a toast and stops.
     * The order identity fields are set on the reused submitEvaluation before any check, so they
     * are refreshed on every attempt.
     */
    private void submitBefore() {

        submitEvaluation.setUserLoginId(GlobalHttpConfig.UID);
        submitEvaluation.setMilkmanName(assessmentInfo.getMilkmanName());
        submitEvaluation.setOrderId(assessmentInfo.getOrderId());
        submitEvaluation.setPartyId(assessmentInfo.getPartyId());

        if (TextUtils.isEmpty(serviceNumStars)) {
            showToast("评价一下服务质量吧！");
        } else {
            submitEvaluation.setServiceNumStars(serviceNumStars);
            submitEvaluation.setSurveyQuestionId(surveyQuestionId);

            if (TextUtils.isEmpty(sericeTagText.getText().toString())
                    && TextUtils.isEmpty(AppLocalUtils.list2String(tagStr))) {
                showToast("选择服务质量标签吧！");
            } else {
                submitEvaluation.setServiceTag(AppLocalUtils.list2String(tagStr));
                submitEvaluation.setServiceTagNum(AppLocalUtils.list2String(serviceTagNum));
                submitEvaluation.setSericeTagText(sericeTagText.getText().toString());
                // A single null product, or a product without a tag, aborts the whole submission.
                for (ProductList productList : productLists) {
                    if (productList != null) {
                        if (TextUtils.isEmpty(productList.getProductTag())) {
                            showToast("选择产品质量标签吧！");
                            return;
                        }
                    } else {
                        showToast("还有产品质量没评价哦！");
                        return;
                    }
                }
                submitEvaluation.setProductList(productLists);
                submitEvaluation.setEvaluationText(evaluationText.getText().toString());
                Submit(submitEvaluation);

            }
        }
    }

    /**
     * Only delegates to submit.
     */
    private void Submit(SubmitEvaluation submitEvaluation) {
        submit(submitEvaluation);
    }

    private void uploadPic(String id) {
        // Starts one UploadFileTask per non-empty path, each tagged with the evaluation id. The
        // tasks are started and not awaited, so the activity can finish while they run.
        for (int i = 0; i < selectedPhotos.size(); i++) {
            String uploadFile = selectedPhotos.get(i);
            if (uploadFile == null || uploadFile.length() <= 0) {
                continue;
            }
            UploadFileTask task = new UploadFileTask("" + id);
            task.execute(uploadFile);
        }
    }

    private void submit(SubmitEvaluation submitEvaluation) {
        // Posts the evaluation using the same IO-thread and main-thread pattern as the assessment
        // fetch.
        mCompositeSubscription.add(evaluateApi.getSubmitEvaluation(GlobalHttpConfig.PID,
                GlobalHttpConfig.UID,
                GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN,
                submitEvaluation)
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
                        LogUtils.e(Log.getStackTraceString(e));
                        ShowInfoDialog.showError().show(getSupportFragmentManager(), "");
                        dismissLoadingPopup();
                    }

                    @Override
                    public void onNext(DataResult<SubmitEvaluationResult> result) {

                        dismissLoadingPopup();

                        switch (result.msgCode) {
                            case "000"://提交成功

                                evaluationResult = result.result;
                                // A success without a result body skips photo upload and
                                // navigation but still finishes the screen.
                                if (evaluationResult != null) {
                                    // Built from the returned order id, party id and evaluation
                                    // id, and handed to EvaluateSuccessActivity along with the
                                    // city code and the name.
                                    GetEncourageInfo getEncourageInfo = new GetEncourageInfo(evaluationResult.getOrderId(),
                                            evaluationResult.getPartyId(), evaluationResult.getId() + "");
                                    uploadPic(evaluationResult.getId() + "");

                                    // A re-assessment only shows a toast, while a first assessment
                                    // opens the success screen; both paths then finish.
                                    if (isReAssess) {
                                        showToast("评价成功！");
                                    } else {
                                        Intent intent = new Intent(OrderEvaluateActivity.this, EvaluateSuccessActivity.class);
                                        intent.putExtra("getEncourageInfo", getEncourageInfo);
                                        intent.putExtra("orderCityCode", orderCityCode);
                                        intent.putExtra("milkManName", assessmentInfo.getMilkmanName());
                                        startActivity(intent);
                                    }

                                }
                                finish();
                                break;

                            default:
                                ShowInfoDialog.newInstance(result.msgText + "\n(" + result.msgCode + ")", "确定").show(getSupportFragmentManager(), "");
                                break;
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes any pending requests, so their callbacks do not run against a
        // destroyed activity.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 233: photo picker, 666: photo preview
        if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            selectedPhotos.clear();

            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(int type, int position) {
        switch (type) {
            // Removes by index from the shared list, then redraws the grid.
            case 1: // remove photo
                if (selectedPhotos != null && photoAdapter != null) {
                    selectedPhotos.remove(position);
                    photoAdapter.notifyDataSetChanged();
                }
                break;

            case 2: // item clicked
                // A cell of view type 1 opens the picker with the current selection pre-checked
                // and a limit of 6 photos. Any other cell opens a preview starting at the tapped
                // photo. Both return through onActivityResult.
                if (photoAdapter.getItemViewType(position) == 1) {
                    PhotoPicker.builder()
                            .setPhotoCount(6)
                            .setShowCamera(true)
                            .setPreviewEnabled(false)
                            .setSelected(selectedPhotos)
                            .start(this);
                } else {
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(position)
                            .start(this);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Only a first assessment that awards points ("Y") asks for confirmation. When the server
        // gave no text, a default message is filled in and stored on assessmentInfo.
        if ("Y".equals(assessmentInfo.getPoints()) && !isReAssess) {
            if (TextUtils.isEmpty(assessmentInfo.getPointsTag())) {
                assessmentInfo.setPointsTag("评价可以获得积分哦");
            }

            final DialogPopup confirmBack = DialogPopup.newInstance(assessmentInfo.getPointsTag(), "放弃积分", "继续评价");
            confirmBack.setDialogListener(new DialogPopup.DialogListener() {
                @Override
                public void onConfirmClick() {
                    finish();
                }

                @Override
                public void onCancelClick() {
                }
            });

            confirmBack.show(getSupportFragmentManager(), "confirmBack");
        } else {
            finish();
        }
    }
}
