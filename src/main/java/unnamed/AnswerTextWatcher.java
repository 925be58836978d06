/*
 * Saves a survey answer into the adapter's answer map, keyed by the question's position, after
 * every edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.tellazo.personal.adapter.MyQuestionSurveyDetailListAdapter;

/**
 * The typed answer of a question, kept as it is written.
 */
public class AnswerTextWatcher implements TextWatcher {
	private final MyQuestionSurveyDetailListAdapter adapter;
	private final int position;
	private final EditText editText;

	public AnswerTextWatcher(MyQuestionSurveyDetailListAdapter adapter, int position, EditText editText) {
		this.adapter = adapter;
		this.position = position;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	@SuppressWarnings("unchecked")
	public void afterTextChanged(Editable s) {
		// Each edit overwrites the saved entry for this position with the field's whole current
		// text. An emptied field stores an empty string rather than removing the entry.
		MyQuestionSurveyDetailListAdapter.answerMapOf(adapter).put(position, editText.getText().toString());
	}
}
