/*
 * Builds the rows of a survey question list and keeps each row's answers in maps keyed by list
 * position, so a recycled row can be redrawn with what the user chose before. getView sets the
 * title and then reads the question's type string: "1" gives radio buttons, "2" gives checkboxes,
 * and "3" gives checkboxes plus a free-text field. bindMultiOptions builds the checkboxes for both
 * "2" and "3". Stored choices are restored before new listeners are attached, and each listener
 * gets the adapter and the row position. The static ...Of accessors and the getters hand out the
 * live maps themselves, not copies.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.customer.QuestionSurveyDetail.QuestionItems;

import java.util.HashMap;
import java.util.List;

import unnamed.AnswerTextWatcher;
import unnamed.MultiCheckedListener;
import unnamed.RadioCheckedListener;

public class MyQuestionSurveyDetailListAdapter extends BaseAdapter {

	private static final String TAG = MyQuestionSurveyDetailListAdapter.class.getSimpleName();
	/**
	 * Type codes compared with equals against QuestionItems.getType(); they are public and
	 * non-final, so reassigning one changes how every later row is dispatched.
	 */
	public static String QUESTION_TYPE_SINGLE = "1";
	public static String QUESTION_TYPE_MULTI = "2";
	public static String QUESTION_TYPE_MULTI_ANSWER = "3";
	/**
	 * Position to the id of the checked radio button, which equals the option's index; getView
	 * reads it to restore the selection.
	 */
	private HashMap<Integer, Integer> singleCheckedMap = new HashMap();
	/**
	 * Position to the option indexes checked in a checkbox question; bindMultiOptions ticks each
	 * box whose index is in the list.
	 */
	private HashMap<Integer, List<Integer>> multiCheckedLists = new HashMap();
	private HashMap<Integer, Integer[]> multiCheckedMap = new HashMap();// 多选题里面的多选问题
	/**
	 * Position to the free text typed for a type "3" question; when the key is absent, getView
	 * clears the field.
	 */
	private HashMap<Integer, String> answerMap = new HashMap();

	private Context context;
	private List<QuestionItems> items;
	private LayoutInflater inflater;

	/**
	 * Leaves context, items and inflater null, so the adapter needs the two-argument constructor
	 * before it is bound to a list.
	 */
	public MyQuestionSurveyDetailListAdapter() {
		super();
	}

	public MyQuestionSurveyDetailListAdapter(Context context, List<QuestionItems> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Returns the live map itself, typed raw, so code outside the class can read and change the
	 * stored selections; the three accessors below work the same way.
	 */
	public static HashMap singleCheckedMapOf(MyQuestionSurveyDetailListAdapter adapter) {
		return adapter.singleCheckedMap;
	}

	public static HashMap multiCheckedListsOf(MyQuestionSurveyDetailListAdapter adapter) {
		return adapter.multiCheckedLists;
	}

	public static HashMap multiCheckedMapOf(MyQuestionSurveyDetailListAdapter adapter) {
		return adapter.multiCheckedMap;
	}

	public static HashMap answerMapOf(MyQuestionSurveyDetailListAdapter adapter) {
		return adapter.answerMap;
	}

	@Override
	public int getCount() {

		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A new row has its three child views looked up once here and cached in the holder, which
		// rides on the row's tag for reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_question_survey_detail_list_item, null);
			holder = new ViewHolder(convertView);
			holder.getTitleView();
			holder.getOptionLayout();
			holder.getEdInputView();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.getTitleView().setText(items.get(position).getQuestion());
		holder.getTitleView().setTextColor(Color.BLACK);
		// Recorded on every bind because a recycled holder otherwise keeps the position of the row
		// it last showed.
		holder.position = position;

		if (QUESTION_TYPE_SINGLE.equals(items.get(position).getType())) {
			// 说明是单选题
			if (holder.getOptionLayout().getChildCount() > 0) {
				// Options from whichever question the recycled row last held must go before the
				// new ones are added.
				holder.getOptionLayout().removeAllViews();
			}

			// 找到上次选中的项
			int lastChecked = -1;
			// -1 matches no button id, so with no stored answer nothing is checked; for example,
			// singleCheckedMap {3=1} checks the second button of row 3.
			if (singleCheckedMap.containsKey(position)) {
				lastChecked = singleCheckedMap.get(position);
			}

			RadioGroup group = new RadioGroup(context);
			holder.getOptionLayout().addView(group);
			group.setOrientation(RadioGroup.VERTICAL);
			for (int i = 0; i < items.get(position).getOptions().size(); i++) {
				RadioButton radioButton = new RadioButton(context);
				group.addView(radioButton);
				// Ids are option indexes, so the group's checked id maps straight to an option;
				// dividers are group children too, so three options give six children.
				radioButton.setId(i);
				radioButton.setButtonDrawable(R.drawable.radiobutton_selector);
				radioButton.setText(items.get(position).getOptions().get(i).getOption().toString());
				radioButton.setTextColor(Color.BLACK);

				if (lastChecked == i) {
					radioButton.setChecked(true);
				}

				// 加个分割线
				View divide = new View(context);
				divide.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
				divide.setBackgroundColor(context.getResources().getColor(R.color.divide_line_color));
				group.addView(divide);
			}

			// Attached after the loop so that restoring the stored choice with setChecked does not
			// notify the new listener.
			group.setOnCheckedChangeListener(new RadioCheckedListener(this, position));

			holder.getEdInputView().setVisibility(View.GONE);
		} else if (QUESTION_TYPE_MULTI.equals(items.get(position).getType())) {
			// 多选
			bindMultiOptions(holder, position);

			holder.getEdInputView().setVisibility(View.GONE);

		} else if (QUESTION_TYPE_MULTI_ANSWER.equals(items.get(position).getType())) {
			// Type "3" shares the checkbox building with type "2" and then adds the text field.
			bindMultiOptions(holder, position);

			holder.getEdInputView().setVisibility(View.VISIBLE);
			// Detach the watcher from the row's previous binding first; otherwise the setText
			// below would reach it and report text under the old position.
			holder.getEdInputView().removeTextChangedListener(holder.answerTextWatcher);
			// 如果answerMap里面包含有这个项目的答案，直接设置到EditText上面
			if (answerMap.containsKey(position)) {
				String answer = answerMap.get(position);
				holder.getEdInputView().setText(answer);
			} else {
				holder.getEdInputView().setText("");
			}
			holder.getEdInputView().setTag(holder);

			// 设置EditText文本改变监听器
			AnswerTextWatcher answerTextWatcher = new AnswerTextWatcher(this, position, holder.getEdInputView());
			holder.getEdInputView().addTextChangedListener(answerTextWatcher);
			// Kept on the holder so the next bind of this row can detach it.
			holder.answerTextWatcher = answerTextWatcher;

		}

		return convertView;
	}

	/**
	 * 绑定多选框的项目
	 * 
	 * @param holder
	 * @param position
	 */
	private void bindMultiOptions(ViewHolder holder, int position) {
		if (holder.getOptionLayout().getChildCount() > 0) {
			holder.getOptionLayout().removeAllViews();
		}

		// 找到上次选中的项
		List<Integer> lastCheckedList = null;
		// A null list means no stored choices, so every box starts unchecked.
		if (multiCheckedLists.containsKey(position)) {
			lastCheckedList = multiCheckedLists.get(position);
		}

		for (int i = 0; i < items.get(position).getOptions().size(); i++) {
			CheckBox box = new CheckBox(context);
			box.setTextColor(Color.BLACK);
			// The option index travels in the box's tag, as the ids do for radio buttons.
			box.setTag(i);
			holder.getOptionLayout().addView(box);
			box.setButtonDrawable(R.drawable.selectbox_bg_selector);
			box.setText(items.get(position).getOptions().get(i).getOption().toString());
			if (lastCheckedList != null) {
				if (lastCheckedList.contains(i)) {
					box.setChecked(true);
				}
			}
			
			// 加个分割线
			View divide = new View(context);
			divide.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
			divide.setBackgroundColor(context.getResources().getColor(R.color.divide_line_color));
			holder.getOptionLayout().addView(divide);

			// Set after setChecked so the restored state does not reach the listener.
			box.setOnCheckedChangeListener(new MultiCheckedListener(this, box, position));
		}

	}

	public HashMap<Integer, Integer> getSingleCheckedMap() {
		return singleCheckedMap;
	}

	public HashMap<Integer, Integer[]> getMultiCheckedMap() {
		return multiCheckedMap;
	}

	public HashMap<Integer, String> getAnswerMap() {
		return answerMap;
	}

	/**
	 * Looks up the row's three child views on first use and caches them, and records the position
	 * and text watcher of the latest bind.
	 */
	public static class ViewHolder {
		private View itemView;
		private TextView titleView;
		private LinearLayout optionLayout;
		private EditText edInputView;
		int position;
		AnswerTextWatcher answerTextWatcher;

		/**
		 * Static read of the package-private position field.
		 */
		public static int positionOf(ViewHolder holder) {
			return holder.position;
		}

		public ViewHolder(View itemView) {
			super();
			this.itemView = itemView;
		}

		public TextView getTitleView() {
			if (titleView == null) {
				titleView = (TextView) itemView.findViewById(R.id.tv_title);
			}
			return titleView;
		}

		public LinearLayout getOptionLayout() {
			if (optionLayout == null) {
				optionLayout = (LinearLayout) itemView.findViewById(R.id.ll_options);
			}
			return optionLayout;
		}

		public EditText getEdInputView() {
			if (edInputView == null) {
				edInputView = (EditText) itemView.findViewById(R.id.ed_input);
			}

			return edInputView;
		}

	}

	public static String getTag() {
		return TAG;
	}

}
