/*
 * Opens the overlay for a tapped page. It builds a transparent dialog from dialog_thumbnails and
 * stores its layout, buttons, bars and thumbnail gallery in the ImagePagerAdapter's fields. It
 * records the tapped position as selectedIndex, slides both bars in, and makes the adapter the
 * listener for background, back, shop button and gallery clicks. Each tap replaces the previous
 * dialog references.
 */
package com.mivaro.pregn.magazine.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.pregn.magazine.R;
import com.mivaro.pregn.magazine.widget.photoview.OnTapListener;

/**
 *  类名: ImageTapListener<br>
 *  功能描述: phtoView点击事件<br>
 */
final class ImageTapListener implements OnTapListener {
    private final int position;
    final ImagePagerAdapter pagerAdapter;
    
    ImageTapListener(final ImagePagerAdapter imagePagerAdapter, final int position) {
        this.pagerAdapter = imagePagerAdapter;
        this.position = position;
    }

    @Override
    public final void onTap() {
        // Showing a dialog for an activity that is finishing fails with a window token error, so a
        // tap during finish does nothing.
        if (!((Activity) this.pagerAdapter.context).isFinishing()) {
            this.pagerAdapter.dialog = new Dialog(this.pagerAdapter.context, R.style.transparent);
            this.pagerAdapter.dialog.setContentView(R.layout.dialog_thumbnails);
            this.pagerAdapter.dialog.show();
            this.pagerAdapter.selectedIndex = this.position;
            // Views are looked up only after setContentView; before that, findViewById returns
            // null.
            this.pagerAdapter.dialogLayout = (RelativeLayout) this.pagerAdapter.dialog.findViewById(R.id.layout);
            this.pagerAdapter.backButton = (TextView) this.pagerAdapter.dialog.findViewById(R.id.backImageButton);
            this.pagerAdapter.shareButton = (ImageButton) this.pagerAdapter.dialog.findViewById(R.id.head_right_btn);
            this.pagerAdapter.topLayout = (RelativeLayout) this.pagerAdapter.dialog.findViewById(R.id.headLayout);
            this.pagerAdapter.topLayout.setBackgroundResource(R.drawable.dialog_bg);
            this.pagerAdapter.backButton.setVisibility(View.VISIBLE);
            this.pagerAdapter.shareButton.setBackgroundResource(R.drawable.shop_btn);
            this.pagerAdapter.shareButton.setVisibility(View.VISIBLE);
            this.pagerAdapter.bottomLayout = (RelativeLayout) this.pagerAdapter.dialog.findViewById(R.id.bottomLayout);
            this.pagerAdapter.thumbnailGallery = (Gallery) this.pagerAdapter.dialog.findViewById(R.id.gallery);
            this.pagerAdapter.thumbnailAdapter = new GalleryAdapter(this.pagerAdapter.context, this.pagerAdapter.magazineDetails);
            this.pagerAdapter.thumbnailGallery.setAdapter(this.pagerAdapter.thumbnailAdapter);
            // The gallery starts on the page the pager is showing now.
            this.pagerAdapter.thumbnailGallery.setSelection(this.pagerAdapter.viewPager.getCurrentItem());
            this.pagerAdapter.slideTopBar(true);
            this.pagerAdapter.slideBottomBar(true);
            // Clicks go to ImagePagerAdapter.onClick, which switches on the view id, and gallery
            // taps go to its onItemClick.
            this.pagerAdapter.dialogLayout.setOnClickListener(this.pagerAdapter);
            this.pagerAdapter.backButton.setOnClickListener(this.pagerAdapter);
            this.pagerAdapter.shareButton.setOnClickListener(this.pagerAdapter);
            this.pagerAdapter.thumbnailGallery.setOnItemClickListener(this.pagerAdapter);
        }
    }
}
