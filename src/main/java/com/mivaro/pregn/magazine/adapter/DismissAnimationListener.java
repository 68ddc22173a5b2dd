/*
 * When the top bar's hide animation ends, dismisses the overlay dialog held by ImagePagerAdapter,
 * so the dialog closes only after the bar has slid out; the repeat and start callbacks do nothing.
 */
package com.mivaro.pregn.magazine.adapter;

import android.view.animation.Animation;

/**
 *  类名: DismissAnimationListener<br>
 *  功能描述: 顶部topbar动画效果监听器<br>
 */
final class DismissAnimationListener implements Animation.AnimationListener {
    final ImagePagerAdapter adapter;
    
    DismissAnimationListener(final ImagePagerAdapter imagePagerAdapter) {
        this.adapter = imagePagerAdapter;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        adapter.dialog.dismiss();
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) { }

    @Override
    public final void onAnimationStart(final Animation animation) { }
}
