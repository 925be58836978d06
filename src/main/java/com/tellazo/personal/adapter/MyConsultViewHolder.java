/*
 * Gives a consult row's six text views to whoever fills in that row. Each getter looks its view up
 * by id inside itemView.
 */
package com.tellazo.personal.adapter;

import android.view.View;
import android.widget.TextView;

import com.tellazo.personal.R;

/**
 * This holds one row's view and looks up each child only on first request, then caches it. The row
 * layout must contain all six ids, otherwise the getters return null.
 */
public class MyConsultViewHolder {
		/**
		 * This is the row view that all six lookups search. It is set once in the constructor.
		 */
		private View itemView;

		private TextView tvType;
		private TextView tvState;
		private TextView tvDate;
		private TextView tvQuestion;
		private TextView tvAnswer;
		private TextView tvAnswerDate;

		public MyConsultViewHolder(View view) {
			itemView = view;
		}

		/**
		 * The null check caches a view that was found, but if an id is missing the lookup runs
		 * again on every call and still returns null. The same pattern holds in every getter
		 * below.
		 */
		public TextView getTvType() {
			if (tvType == null) {
				tvType = (TextView) itemView
						.findViewById(R.id.tv_consult_type);
			}

			return tvType;
		}

		public TextView getTvState() {
			if (tvState == null) {
				tvState = (TextView) itemView
						.findViewById(R.id.tv_consult_state);
			}

			return tvState;
		}

		public TextView getTvDate() {
			if (tvDate == null) {
				tvDate = (TextView) itemView.findViewById(R.id.tv_consult_date);
			}

			return tvDate;
		}

		public TextView getTvQuestion() {
			if (tvQuestion == null) {
				tvQuestion = (TextView) itemView
						.findViewById(R.id.tv_consult_question);
			}

			return tvQuestion;
		}

		public TextView getTvAnswer() {
			if (tvAnswer == null) {
				tvAnswer = (TextView) itemView
						.findViewById(R.id.tv_consult_answer);
			}

			return tvAnswer;
		}

		public TextView getTvAnswerDate() {
			if (tvAnswerDate == null) {
				tvAnswerDate = (TextView) itemView
						.findViewById(R.id.tv_consult_answer_date);
			}

			return tvAnswerDate;
		}
	}
