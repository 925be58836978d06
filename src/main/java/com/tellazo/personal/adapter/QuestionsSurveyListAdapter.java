/*
 * Shows the list of question surveys, one row per QuestionSurvey with its title and description.
 * getView inflates question_survey_list_item once per row and caches the views in a
 * SurveyViewHolder kept as the row tag. It also logs each call through DLog. Item ids are the list
 * positions and are declared stable.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.customer.QuestionSurvey;
import com.brasarel.utils.DLog;

import java.util.List;

import unnamed.SurveyViewHolder;

public class QuestionsSurveyListAdapter extends BaseAdapter {
	protected static final String TAG = QuestionsSurveyListAdapter.class.getSimpleName();

	/** 刷新ListView数据 */
	public static final int MSG_UPDATE_VIEW = 1;

	private Context context;
	/**
	 * Package-private, so other classes in this package can reach the backing list directly.
	 */
	List<QuestionSurvey> surveys;

	private LayoutInflater inflater;

	public QuestionsSurveyListAdapter(Context context, List<QuestionSurvey> surveys) {
		this.context = context;
		this.surveys = surveys;
		this.inflater = LayoutInflater.from(context);

	}

	/**
	 * Ids equal positions, so they stay stable only while the list's order and size do not change.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public int getCount() {

		return this.surveys.size();
	}

	@Override
	public Object getItem(int position) {
		return this.surveys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DLog.i(TAG, "getGroupView");
		// Fetched before the holder branch, so an out-of-range position throws here before any
		// view is inflated.
		QuestionSurvey survey = surveys.get(position);
		SurveyViewHolder groupViewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.question_survey_list_item, null);

			groupViewHolder = new SurveyViewHolder();
			groupViewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_survey_title);
			groupViewHolder.descriptionView = (TextView) convertView.findViewById(R.id.tv_survey_description);
			groupViewHolder.iconView = (ImageView) convertView.findViewById(R.id.img_selected);

			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (SurveyViewHolder) convertView.getTag();
		}

		// Title and description are set on every bind, overwriting whatever a recycled row showed.
		groupViewHolder.titleView.setText(survey.getTitle());
		groupViewHolder.descriptionView.setText(survey.getDescription());

		return convertView;
	}

}
