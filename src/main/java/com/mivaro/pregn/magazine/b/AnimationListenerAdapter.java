package com.mivaro.pregn.magazine.b;

import android.view.animation.Animation;

/**
 * 动画监听类,抽象类
 */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {
	/**
	 * 动画开始
	 */
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * 动画重复
	 */
	public void onAnimationRepeat(Animation animation) {
	}
}
