/*
 * Builds one evaluation row for each quality product of an AssessmentInfo. In each row the user
 * picks a good or bad rating with a radio group, toggles descriptive tags in a tag cloud and may
 * type an extra tag. These choices are not stored in the products but in two arrays indexed by
 * adapter position: productLists holds the ProductList built from the latest tag tap, and
 * otherTags holds the typed text. Both arrays are sized to the product list in the constructor and
 * again in setAll, and the caller reads them back through getProductLists and getOtherTags. A good
 * rating takes its tags, stars and question id from the product's first Bo entry, and a bad rating
 * takes them from its second.
 */
package com.tellazo.personal.adapter;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.ViewHolder.EvaluateProductVH;
import com.tellazo.personal.model.HttpReqBody.ProductList;
import com.tellazo.personal.model.entity.Assessment.AssessmentInfo;
import com.tellazo.personal.model.entity.Assessment.Bo;
import com.tellazo.personal.model.entity.Assessment.QualityProduct;
import com.tellazo.personal.model.entity.Tag;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.view.TagCloudLayout;

import java.util.ArrayList;
import java.util.List;

public class MilkManEvaluateAdapter extends RecyclerView.Adapter<EvaluateProductVH> {
    private LayoutInflater mLayoutInflater;

    private List<QualityProduct> qualityProducts;
    /**
     * Holds one result per position. An entry is null until a rating is checked, becomes an empty
     * ProductList on each rating change, and is rebuilt on each tag tap.
     */
    private ProductList[] productLists;
    /**
     * Holds the extra-tag text per position, and stays null where nothing was typed.
     */
    private String[] otherTags;

    private AssessmentInfo assessmentInfo;

    public MilkManEvaluateAdapter(AssessmentInfo assessmentInfo) {
        this.assessmentInfo = assessmentInfo;
        this.mLayoutInflater = LayoutInflater.from(MyApplication.app());
        // A missing product list is treated as empty, so both arrays and the item count start at
        // zero.
        if(assessmentInfo.getQualityProduct() != null) {
            qualityProducts = assessmentInfo.getQualityProduct();
        } else {
            qualityProducts = new ArrayList<>();
        }

        otherTags = new String[qualityProducts.size()];
        productLists = new ProductList[qualityProducts.size()];
    }


    @Override
    public EvaluateProductVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EvaluateProductVH(mLayoutInflater.inflate(R.layout.item_milk_man_evaluate_pruduct, parent, false));
    }

    @Override
    public void onBindViewHolder(final EvaluateProductVH holder, final int index) {
        final QualityProduct item = qualityProducts.get(index);
        List<Tag> tags = new ArrayList<>();
        // Each bind creates a new tag adapter over an empty list, so no tags appear until a rating
        // is checked.
        final TagBaseAdapter tagAdapter = new TagBaseAdapter(MyApplication.app(), tags);

        // ref records the position this holder now shows. The text watcher reads it when the text
        // changes, so it writes to the current row's slot in otherTags.
        holder.ref = index;
        holder.tagCloudLayout.setAdapter(tagAdapter);
        // The title is the name followed by weight and unit in parentheses. For example, name
        // Milk, weight 250 and unit ml give Milk(250ml).
        holder.tvName.setText(item.getProductName()+"("+item.getProductWeight()+item.getWeightUomId() +")");

        holder.etOtherTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit overwrites the slot, so it holds the whole current text.
                otherTags[holder.ref] = s.toString();
            }
        });


        // The old listener is removed before clearCheck. Otherwise clearing a recycled holder's
        // selection would fire that listener and reset the entry of the position it was bound to
        // before.
        holder.rdGroup.setOnCheckedChangeListener(null);
        holder.rdGroup.clearCheck();
        holder.rdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any rating change first resets this row to an empty ProductList, so tags chosen
                // under the other rating are dropped.
                productLists[index] = new ProductList();

                // Without Bo data the empty ProductList is kept and no tags are loaded.
                if(item == null || item.getBo() == null || item.getBo().size() == 0) return;
                switch (checkedId) {
                    case R.id.rd_btn_evaluate_bad:
                        holder.llTag.setVisibility(View.VISIBLE);
                        // Tags are built as new Tag objects each time a rating is checked, so
                        // checks made before switching ratings are not carried over.
                        final List<Tag> tagsBad = toTags(item.getBo().get(1).getServiceTag());
                        final String starsBad = item.getBo().get(1).getServiceNumStars();
                        final int queIdBad = item.getBo().get(1).getSurveyQuestionId();

                        tagAdapter.setAll(tagsBad);
                        holder.tagCloudLayout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
                            @Override
                            public void itemClick(int position) {
                                // A tap toggles one tag, and then the row's whole ProductList is
                                // rebuilt from all checked tags rather than patched.
                                tagsBad.get(position).isChecked = !tagsBad.get(position).isChecked;
                                try {
                                    tagAdapter.setAll(tagsBad);
                                    ProductList productList = new ProductList();
                                    productList.setProductId(item.getProductId());
                                    productList.setProductNumStatrs(starsBad);
                                    productList.setProductQuestionId(queIdBad+"");
                                    // The recorded tag text is that of the tapped tag, whether the
                                    // tap checked it or unchecked it.
                                    productList.setProductTagText(item.getBo().get(1).getServiceTag().get(position));

                                    List<String> sbTag = new ArrayList<String>();
                                    List<String> sbNum = new ArrayList<String>();
                                    // Collects the checked tag texts and their indexes in tag
                                    // order. For example, with tags A, B and C and only A and C
                                    // checked, sbTag is [A, C] and sbNum is [0, 2], and
                                    // list2String turns each into one string.
                                    for (int i = 0; i < tagsBad.size(); i++) {
                                        if (tagsBad.get(i).isChecked == true) {
                                            sbTag.add(tagsBad.get(i).tagText);
                                            sbNum.add(i+"");
                                        }
                                    }
                                    // When no tag is left checked, the tag fields stay unset, but
                                    // the entry still carries the product id, stars and question
                                    // id.
                                    if(sbTag.size() > 0) {
                                        productList.setProductTag(AppLocalUtils.list2String(sbTag));
                                        productList.setProductTagNum(AppLocalUtils.list2String(sbNum));
                                    }

                                    productLists[index] = productList;
                                } catch (Exception e) {
                                    LogUtils.e(e);
                                }
                            }
                        });
                        break;
                    // This case follows the bad case but uses the first Bo entry and does not set
                    // the tapped tag's text.
                    case R.id.rd_btn_evaluate_good:
                        holder.llTag.setVisibility(View.VISIBLE);
                        final List<Tag> tagsGood = toTags(item.getBo().get(0).getServiceTag());

                        final int queIdGood = item.getBo().get(0).getSurveyQuestionId();
                        tagAdapter.setAll(tagsGood);

                        final String stars = item.getBo().get(0).getServiceNumStars();
                        holder.tagCloudLayout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
                            @Override
                            public void itemClick(int position) {
                                tagsGood.get(position).isChecked = !tagsGood.get(position).isChecked;
                                try {
                                    tagAdapter.setAll(tagsGood);
                                    ProductList productList = new ProductList();
                                    productList.setProductId(item.getProductId());
                                    productList.setProductNumStatrs(stars);
                                    productList.setProductQuestionId(queIdGood+"");

                                    List<String> sbTag = new ArrayList<String>();
                                    List<String> sbNum = new ArrayList<String>();
                                    for (int i = 0; i < tagsGood.size(); i++) {
                                        if (tagsGood.get(i).isChecked == true) {
                                            sbTag.add(tagsGood.get(i).tagText);
                                            sbNum.add(i+"");
                                        }
                                    }
                                    if(sbTag.size() > 0) {
                                        productList.setProductTag(AppLocalUtils.list2String(sbTag));
                                        productList.setProductTagNum(AppLocalUtils.list2String(sbNum));
                                    }

                                    productLists[index] = productList;
                                } catch (Exception e) {
                                    LogUtils.e(e);
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return qualityProducts.size();
    }

    private List<Tag> toTags(List<String> tagStr){
        List<Tag> tags = new ArrayList<>();
        // Order is kept, so a tag's position in the cloud equals its index in getServiceTag.
        for(String tagText : tagStr) {
            tags.add(new Tag(tagText));
        }
        return tags;
    }

    /**
     * Re-creates both result arrays at the new size, which drops every earlier choice before the
     * rows are rebound.
     */
    public void setAll(List<QualityProduct> qualityProducts) {
        this.qualityProducts = qualityProducts;
        otherTags = new String[qualityProducts.size()];
        productLists = new ProductList[qualityProducts.size()];
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own array, so later choices keep showing up in it. Rows never rated
     * hold null.
     */
    public ProductList[] getProductLists() {
        return productLists;
    }

    public String[] getOtherTags() {
        return otherTags;
    }
}
