/*
 * Animation listener that closes the pager adapter's dialog once an animation finishes, so the
 * dialog stays on screen while the animation plays.
 */
package com.mivaro.pregn.magazine.adapter;

import android.view.animation.Animation;

final class BottomBarDismissListener implements Animation.AnimationListener {

    final ImagePagerAdapter pagerAdapter;

    BottomBarDismissListener(ImagePagerAdapter adapter) {
        pagerAdapter = adapter;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Start and repeat callbacks do nothing, so the dialog is dismissed only at the animation
        // end.
        pagerAdapter.dialog.dismiss();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

}
