package com.mivaro.pregn.magazine.activity;

import android.view.View;
import android.view.animation.Animation;

import com.mivaro.pregn.magazine.b.AnimationListenerAdapter;

final class ShopWebAnimationListener extends AnimationListenerAdapter
{
	ShopWebAnimationListener(ShopWebActivity activity)
	{
		this.activity = activity;
	}

	final ShopWebActivity activity;

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Hides the bar only after the fade ends; onPageStarted clears the fade and shows it again
		// for the next page.
		activity.progressBar.setVisibility(View.GONE);
	}
}
