/*
 * Stores the answer to one single-choice question in the adapter's single-choice map, keyed by the
 * question's position.
 */
package unnamed;

import android.widget.RadioGroup;

import com.tellazo.personal.adapter.MyQuestionSurveyDetailListAdapter;

/**
 * A single-choice answer: the checked option's index (its button id) is the question's answer.
 */
public class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
	private final MyQuestionSurveyDetailListAdapter adapter;
	private final int position;

	public RadioCheckedListener(MyQuestionSurveyDetailListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// RadioGroup reports -1 when the check is cleared. Any negative id leaves the stored
		// answer as it was.
		if (checkedId >= 0) {
			// A later choice for the same position replaces the earlier one.
			MyQuestionSurveyDetailListAdapter.singleCheckedMapOf(adapter).put(position, checkedId);
		}
	}
}
