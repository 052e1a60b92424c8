package com.norretor.apps.iq_test.iqtest.views.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norretor.apps.iq_test.R;
import com.norretor.apps.iq_test.core.views.CustomImageView;
import com.norretor.apps.iq_test.data.managers.IQTestManager;
import com.norretor.apps.iq_test.models.BaseQuestion;
import com.norretor.apps.iq_test.models.Option;
import com.norretor.apps.iq_test.utils.ImageLoader;
import com.norretor.apps.iq_test.utils.Logger;

import java.util.ArrayList;

/**
 * This adapters is used to show questions in a ViewPager.<br/>
 * 
 */
public abstract class BasePagerAdapter extends PagerAdapter {
	private Context context;
	private View currentView;
	/**
	 * Updated only by setPrimaryItem; stays 0 until the pager reports a primary item.
	 */
	private int currentPosition;
	/**
	 * Package-private so subclasses read question state directly.
	 */
	IQTestManager iqTestManager;
	
	public BasePagerAdapter(Context context, IQTestManager iqTestManager) {
		this.context = context;
		this.iqTestManager = iqTestManager;
		
		currentPosition = 0;
	}

	/**
	 * Context of the Activity which is attached to this pager
	 * 
	 * @return context
	 */
	protected Context getContext() {
		return this.context;
	}

	/**
	 * 
	 * @return Current Active View
	 */
	protected View getCurrentView() {
		return currentView;
	}
	
	/**
	 * Position of the current item
	 */
	public int getCurrentPosition() {
		return this.currentPosition;
	}

	@Override
	public int getCount() {
		return iqTestManager.getQuestionCount();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so identity comparison is
		// enough.
		return (view == object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final View mainLayout = LayoutInflater.from(context).inflate(
				R.layout.layout_question, container, false);

		// Each call inflates a fresh layout. Views made visible for an earlier question never
		// carry over to another page.
		final BaseQuestion question = iqTestManager.getQuestion(position);

		setView(mainLayout, question, position);

		container.addView(mainLayout);

		/*
		 * If currentView is null, then this is the first time the whole viewpager is instantiated.
		 * So set the current view
		 */
		if(currentView == null) {
			// Gives getCurrentView a value before setPrimaryItem has run. Later it is replaced
			// only by setPrimaryItem.
			currentView = mainLayout;
		}
		
		return mainLayout;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);

		/*
		 * Track the item currently shown by the viewpager
		 */
		currentView = (View) object;
		currentPosition = position;
	}
	
	/**
	 * @see PagerAdapter#setPrimaryItem(ViewGroup, int, Object)
	 */
	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		currentPosition = position;
	}

	/**
	 * Set the question text and also its options.
	 * 
	 * @param mainView {@code View} the main layout which contains the text label(TextView in the layout) 
	 * and the options.(LinearLayout in the layout)
	 * @param question The {@code BaseQuestion} subclass to be set
	 * @param position count of the question
	 */
	private void setView(View mainView, BaseQuestion question, int position) {
		setQuestion(mainView, question, position);

		setOptions(mainView, question);
	}

	/**
	 * Sets the question text on the textview in layout_question.xml
	 * 
	 * @param mainView main parent {@code View} returned from inflate()
	 * @param question {@code BaseQuestion} subclass 
	 */
	private void setQuestion(View mainView, BaseQuestion question, int position) {
		final View questionStatusView = mainView.findViewById(R.id.question_status);
		final TextView questionNoTextView = (TextView) mainView.findViewById(R.id.question_no);
		final TextView questionTextView = (TextView) mainView
				.findViewById(R.id.question);
		final CustomImageView questionImageView = (CustomImageView) mainView.findViewById(R.id.image_question);

		// If the question is already answered then set its status
		if (question.isAnswered()) {
			questionStatusView.setBackgroundResource(R.drawable.question_status_answered);
		} else {
			questionStatusView.setBackgroundResource(R.drawable.question_status_unanswered);
		}
		// Positions are zero-based; position 0 displays "Question 1".
		questionNoTextView.setText("Question " + (position + 1));
		questionTextView.setText(question.getText());

		// The image view is only ever made visible here, never hidden, which relies on the fresh
		// inflation per page.
		if (question.hasImage()) {
			questionImageView.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(context, question.getImageUrl(),
					questionImageView, questionImageView);
		}
	}

	/**
	 * Set the options to the view passed with their respective images.<br/>
	 * <b>Note:</b>Assumes the options layout to have the id <b>options_layout</b>
	 * and the layout is {@code LinearLayout}}
	 * 
	 * @param mainView The top/parent view passed to the viewpager, for each
	 *            question
	 * @param question The {@code BaseQuestion} whose options are to be inserted.
	 */
	private void setOptions(View mainView, BaseQuestion question) {
		ArrayList<Option> options = question.getOptions();

		// QuestionPagerAdapter.onClick casts each option row's parent to OptionsLayout, so
		// options_layout must be one.
		final LinearLayout optionsContainerLayout = (LinearLayout) mainView
				.findViewById(R.id.options_layout);
		int optionLayoutId = R.layout.layout_option_single_answer;

		// Same threshold as QuestionFactory, so multiple-answer questions always get the
		// multiple-answer row layout.
		if (question.getAnswerCount() > 1) {
			optionLayoutId = R.layout.layout_option_multiple_answer;
		}

		for (int i = 0; i < options.size(); i++) {
			final Option option = options.get(i);
			Logger.d("Adapter", option.toString());
			
			final View optionView = LayoutInflater.from(context).inflate(
					optionLayoutId, optionsContainerLayout, false);
			
			optionView.setBackgroundColor(getOptionLayoutBackgroundColor(option));

			/*
			 * Get the views from optionView
			 */
			final CompoundButton optionButton = (CompoundButton) optionView
					.findViewById(R.id.button);
			final TextView optionText = (TextView) optionView
					.findViewById(R.id.text);
			final CustomImageView optionImage = (CustomImageView) optionView
					.findViewById(R.id.image);

			// Restores marked state when a page is re-created after being destroyed.
			optionButton.setChecked(option.isMarked());
			
			if (option.hasText()) {
				optionText.setVisibility(View.VISIBLE);
				optionText.setText(option.getText());
			}

			if (option.hasImage()) {
				optionImage.setVisibility(View.VISIBLE);
				ImageLoader.loadImage(context, option.getImageUrl(),
						optionImage, optionImage);
			}

			final View.OnClickListener onClickListener = getOnClickListener();
			
			// A null listener leaves the rows without a click handler.
			if (onClickListener != null) {
				optionView.setOnClickListener(getOnClickListener());
			}
			// The option id, boxed as Long. OptionsLayout and QuestionPagerAdapter.onClick read it
			// back and unbox it to long.
			optionView.setTag(option.getId());

			optionsContainerLayout.addView(optionView);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes only the page view. Its question state lives in iqTestManager and is redrawn by
		// instantiateItem.
		container.removeView((View) object);
	}

	/**
	 * @return The color(int) to be set for a single option layout
	 */
	protected abstract int getOptionLayoutBackgroundColor(Option option);
	
	/**
	 * 
	 * @return to set on the outer layout(the one which contains image, text and option button).
	 * 	null if no on click listener is needed.
	 */
	protected abstract View.OnClickListener getOnClickListener();
}
