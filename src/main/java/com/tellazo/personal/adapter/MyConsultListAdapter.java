/*
 * Renders each ConsultDetail as a row with its service type label, creation time, question text,
 * and either the answer with its date or a not-yet-answered state. getView inflates a row once,
 * wraps it in a MyConsultViewHolder kept as the view tag, and then binds every field on each call
 * so recycled rows never keep stale values. Service type keys are turned into labels through two
 * parallel string arrays read from resources.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.consult.ConsultDetail;
import com.brasarel.utils.TimeHelper;

import java.util.List;

/**
 * <p>
 * Title: MyConsultListAdapter
 * </p>
 * <p>
 * Description: 我的服务列表
 * </p>
 */
public class MyConsultListAdapter extends BaseAdapter {

	private Context context;
	private List<ConsultDetail> consults;
	private LayoutInflater inflater;

	/**
	 * Parallel arrays in which the label at index i belongs to the key at index i; both are
	 * reloaded from resources on every getView call.
	 */
	private String[] typeLabels = null;
	private String[] typeKeys = null;

	public MyConsultListAdapter(Context c, List<ConsultDetail> consults) {
		this.context = c;
		this.consults = consults;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	public int getCount() {
		return consults.size();
	}

	public Object getItem(int position) {
		return consults.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		MyConsultViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_consult_item, null);
			viewHolder = new MyConsultViewHolder(convertView);

			// 预先查找并缓存控件
			viewHolder.getTvType();
			viewHolder.getTvState();
			viewHolder.getTvDate();
			viewHolder.getTvQuestion();
			viewHolder.getTvAnswer();
			viewHolder.getTvAnswerDate();

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyConsultViewHolder) convertView.getTag();
		}

		ConsultDetail consult = consults.get(position);
		// 设置服务类型
		TextView tv = viewHolder.getTvType();
		String type = consult.getServiceType();
		typeLabels = context.getResources().getStringArray(
				R.array.service_type_labels);
		typeKeys = context.getResources().getStringArray(
				R.array.service_type_keys);
		String result = "";

		// The type must be non-null since equals is called on it. The first three keys map to
		// their own labels; any other value falls through to the fourth label, so the label array
		// needs at least four entries and the key array at least three.
		if (type.equals(typeKeys[0])) {
			result = typeLabels[0];
		} else if (type.equals(typeKeys[1])) {
			result = typeLabels[1];
		} else if (type.equals(typeKeys[2])) {
			result = typeLabels[2];
		} else {
			result = typeLabels[3];
		}

		tv.setText(result);

		// 设置日期
		String strCreateTime = TimeHelper
				.dateToStringAccurateToSencond(TimeHelper
						.stringToDateAccurateToSencond(consult
								.getServiceCreateTime()));
		// Creation time goes through the same parse-and-format round trip that the answer date
		// uses below.
		TextView dateView = viewHolder.getTvDate();
		dateView.setText(strCreateTime);

		// 设置问题内容
		TextView questionView = viewHolder.getTvQuestion();
		questionView.setText(consults.get(position).getServiceContent());

		// A null or empty answer date marks the consultation as unanswered, and only then are the
		// answer and its date hidden with GONE; both branches set visibility so a recycled row
		// switches correctly between the two states.
		if (consult.getServiceAnswerDate() != null
				&& !consult.getServiceAnswerDate().equals("")) {
			// 有答案的状态
			viewHolder.getTvAnswer().setVisibility(View.VISIBLE);
			viewHolder.getTvAnswerDate().setVisibility(View.VISIBLE);
			viewHolder.getTvState().setText(R.string.my_consult_state_answer);

			String answerDate = TimeHelper
					.dateToStringAccurateToSencond(TimeHelper
							.stringToDateAccurateToSencond(consult
									.getServiceAnswerDate()));
			viewHolder.getTvAnswer().setText(
					context.getString(R.string.my_consult_answer)
							+ consult.getServiceAnswer());
			viewHolder.getTvAnswerDate().setText(
					context.getString(R.string.my_consult_answer_date)
							+ answerDate);
		} else {
			// 无答案的状态
			viewHolder.getTvState().setText(R.string.my_consult_state_no_answer);
			viewHolder.getTvAnswer().setVisibility(View.GONE);
			viewHolder.getTvAnswerDate().setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * <p>
	 * Title: refreshData
	 * </p>
	 * <p>
	 * Description: 刷新数据，通知界面更新
	 * </p>
	 * 
	 * @param consults
	 */
	public void refreshData(List<ConsultDetail> consults) {
		this.consults = consults;
		this.notifyDataSetChanged();
	}

	public List<ConsultDetail> getList() {
		return consults;
	}

}
