/*
 * Keeps two per-question maps of the adapter in step when a box changes: the list of checked
 * option indexes for the question at position, and a sorted Integer array copy of that list. Each
 * change re-sorts the list and rebuilds the array from it. An emptied answer removes the array
 * entry but leaves the empty list in place.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tellazo.personal.adapter.MyQuestionSurveyDetailListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * A multiple-choice option (its index is the box's tag) joins or leaves the question's answer; the
 * answer is kept both as a list and as the sorted array that is submitted.
 */
public class MultiCheckedListener implements CompoundButton.OnCheckedChangeListener {
	private final MyQuestionSurveyDetailListAdapter adapter;
	private final CheckBox box;
	private final int position;

	public MultiCheckedListener(MyQuestionSurveyDetailListAdapter adapter, CheckBox box, int position) {
		this.adapter = adapter;
		this.box = box;
		this.position = position;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		HashMap<Integer, List<Integer>> lists = MyQuestionSurveyDetailListAdapter.multiCheckedListsOf(adapter);
		List<Integer> checked = lists.get(position);
		if (checked == null) {
			checked = new ArrayList<Integer>();
			lists.put(position, checked);
		}
		// The tag must hold an Integer option index, or the cast throws.
		Integer option = (Integer) box.getTag();
		if (isChecked) {
			// A repeated check callback doesn't add the same option twice.
			if (!checked.contains(option)) {
				checked.add(option);
			}
		} else {
			// option is an Integer, so this is remove(Object) by value, not removal at an index.
			checked.remove(option);
		}
		// Checking 3 then 1 gives the list [1, 3] and the array {1, 3}; unchecking both drops the
		// array entry.
		Collections.sort(checked);
		HashMap<Integer, Integer[]> map = MyQuestionSurveyDetailListAdapter.multiCheckedMapOf(adapter);
		if (checked.isEmpty()) {
			map.remove(position);
		} else {
			map.put(position, checked.toArray(new Integer[checked.size()]));
		}
	}
}
