/*
 * Pager for answering: this adapter is the click listener of every option view. A tap reports the
 * current position and option id to OptionClickedListener, updates the buttons in the
 * OptionsLayout, and records the choice with markOption on the question from IQTestManager. When
 * the question flips between answered and unanswered, the status view of the current page shrinks
 * and fades out, takes the new background, then grows and fades back in.
 */
package com.norretor.apps.iq_test.iqtest.views.viewpager;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.norretor.apps.iq_test.R;
import com.norretor.apps.iq_test.data.managers.IQTestManager;
import com.norretor.apps.iq_test.iqtest.views.OptionsLayout;
import com.norretor.apps.iq_test.models.BaseQuestion;
import com.norretor.apps.iq_test.models.Option;

public class QuestionPagerAdapter extends BasePagerAdapter  implements
View.OnClickListener {
	private static final long QUESTION_STATUS_PULSE_DURATION = 200;
	/**
	 * May be null, in which case onClick skips the callback.
	 */
	private OptionClickedListener optionClickedListener;
	
	
	public interface OptionClickedListener {
		void onOptionClicked(int position, long optionId);
	}
	
	public QuestionPagerAdapter(Context context, IQTestManager iqTestManager, OptionClickedListener listener) {
		super(context, iqTestManager);
		this.optionClickedListener = listener;
	}
	
	/**
	 * @see BasePagerAdapter#getOptionLayoutBackgroundColor(Option)
	 */
	@Override
	protected int getOptionLayoutBackgroundColor(Option option) {
		// Backgrounds stay transparent here, so correct options are not shown while answering.
		return getContext().getResources().getColor(R.color.transparent);
	}

	/**
	 * @see BasePagerAdapter#getOnClickListener()
	 */
	@Override
	protected View.OnClickListener getOnClickListener() {
		return this;
	}

	/**
	 * {@inheritDoc}<br/>
	 * <br/>
	 * View to be passed into onClick() should have a {@code long} tag representing the optionId<br/>
	 * <b>parent should be OptionsLayout</b>
	 */
	@Override
	public void onClick(View v) {
		boolean isQuestionAnsweredStateChanged = true;
		// The tag is the option id that BasePagerAdapter set on each option view; the cast needs
		// it to be a Long.
		final long optionId = (long) v.getTag();
		
		if(optionClickedListener != null) {
			// Called before markOption, so the listener sees the question as it was before this
			// tap.
			optionClickedListener.onOptionClicked(getCurrentPosition(), optionId);
		}

		// The tapped option is resolved against the primary page's question, from the position
		// tracked in setPrimaryItem.
		final BaseQuestion question = iqTestManager.getQuestion(getCurrentPosition());
		// The cast requires the option view's direct parent to be an OptionsLayout, so the
		// options_layout container in the question layout must be one.
		final OptionsLayout optionsLayout = (OptionsLayout) v.getParent();

		// since the view click has already happened, check/uncheck
		if (question.getAnswerCount() > 1) {
			// Toggles only the tapped button, leaving the other choices as they are.
			optionsLayout.checkMultipleAnswerOption((long) v.getTag());
		} else {
			// Clicks the tapped button and unchecks every sibling, keeping one choice checked.
			optionsLayout.checkSingleAnswerOption((long) v.getTag());
		} 
		// The answered state is captured before markOption, so a change can be detected: false
		// before and true after starts the pulse, while equal values skip it.
		final boolean isQuestionAnswered = question.isAnswered();
		question.markOption(optionId);
		
		if(question.isAnswered() == isQuestionAnswered) {
			isQuestionAnsweredStateChanged = false;
		}
		
		// if question answered state changed(answered -> unanswered or vice versa) and the current view is not null,
		// then pulse the question status view
		if(isQuestionAnsweredStateChanged && getCurrentView() != null) {
			// getCurrentView is the primary page, so the status view of the page on screen is the
			// one updated.
			final View questionStatusView = getCurrentView().findViewById(R.id.question_status);
			if (question.isAnswered()) {
				performPulseAnimation(questionStatusView, R.drawable.question_status_answered);
			} else {
				performPulseAnimation(questionStatusView, R.drawable.question_status_unanswered);
			}
		}
	}
	
	/**
	 * Two-phase pulse: the out set fades and scales the view to half size about its centre over
	 * 200 ms, and its end listener swaps the background and runs the reverse set over another 200
	 * ms, so the swap happens while the view is invisible and shrunk.
	 */
	private void performPulseAnimation(final View view, final int resourceIdToSet) {
		final Animation outAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		outAlphaAnimation.setDuration(QUESTION_STATUS_PULSE_DURATION);
		// Fill-after holds the faded, half-size state until the in set starts, so the view does
		// not jump back to full before its background changes.
		outAlphaAnimation.setFillAfter(true);
		outAlphaAnimation.setFillBefore(true);
		
		final ScaleAnimation outScaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		outScaleAnimation.setDuration(QUESTION_STATUS_PULSE_DURATION);
		outScaleAnimation.setFillAfter(true);
		outScaleAnimation.setFillBefore(true);

		// Passing true makes both child animations share the set's interpolator.
		final AnimationSet outAnimationSet = new AnimationSet(true);
		outAnimationSet.addAnimation(outAlphaAnimation);
		outAnimationSet.addAnimation(outScaleAnimation);
		outAnimationSet.setFillAfter(true);
		outAnimationSet.setFillBefore(true);

		outAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The background is set only once the out set has ended, after the view has faded
				// out.
				view.setBackgroundResource(resourceIdToSet);

				final Animation inAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
				inAlphaAnimation.setDuration(QUESTION_STATUS_PULSE_DURATION);
				inAlphaAnimation.setFillAfter(true);
				inAlphaAnimation.setFillBefore(true);

				final ScaleAnimation inScaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				inScaleAnimation.setDuration(QUESTION_STATUS_PULSE_DURATION);
				inScaleAnimation.setFillAfter(true);
				inScaleAnimation.setFillBefore(true);

				final AnimationSet inAnimationSet = new AnimationSet(true);
				inAnimationSet.addAnimation(inAlphaAnimation);
				inAnimationSet.addAnimation(inScaleAnimation);
				inAnimationSet.setFillAfter(true);
				inAnimationSet.setFillBefore(true);

				view.startAnimation(inAnimationSet);
			}
		});

		view.startAnimation(outAnimationSet);
	}
}
