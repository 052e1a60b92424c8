/*
 * Review pager: options get no click listener, so they cannot be changed, and each option's
 * background shows the outcome, green for a correct option, red for a marked wrong one,
 * transparent otherwise.
 */
package com.norretor.apps.iq_test.iqtest.views.viewpager;

import android.content.Context;
import android.view.View;

import com.norretor.apps.iq_test.R;
import com.norretor.apps.iq_test.data.managers.IQTestManager;
import com.norretor.apps.iq_test.models.Option;

public class AnswerPagerAdapter extends BasePagerAdapter {
	public AnswerPagerAdapter(Context context, IQTestManager iqTestManager) {
		super(context, iqTestManager);
	}

	/**
	 * @see BasePagerAdapter#getOptionLayoutBackgroundColor(Option)
	 */
	@Override
	protected int getOptionLayoutBackgroundColor(Option option) {
		int color = getContext().getResources().getColor(R.color.transparent);
		
		if(option.isMarked()) {
			color = getContext().getResources().getColor(R.color.option_bg_red);
		}
		
		// Checked after isMarked so that a marked correct option ends green, not red.
		if(option.isAnswer()) {
			color = getContext().getResources().getColor(R.color.option_bg_green);
		}
		
		return color;
	}

	/**
	 * @see BasePagerAdapter#getOnClickListener()
	 */
	@Override
	protected View.OnClickListener getOnClickListener() {
		return null;
	}
	
}
