package com.mivaro.pregn.magazine.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.pregn.magazine.R;
import com.mivaro.pregn.magazine.activity.ShopWebActivity;
import com.mivaro.pregn.magazine.modle.ContentMagazineDetail;
import com.mivaro.pregn.magazine.widget.MyViewPager;
import com.mivaro.pregn.magazine.widget.PhotoImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Pages through full-size magazine images in a MyViewPager. Each image is decoded from its file
 * path and cached on its ContentMagazineDetail until the page is destroyed. A tap on a page,
 * through ImageTapListener, opens an overlay dialog with a top bar and a thumbnail gallery and
 * stores those widgets in this adapter's fields. The adapter then handles the dialog's clicks and
 * gallery selections, and slideTopBar and slideBottomBar move the bars in when the dialog opens
 * and out before it closes.
 */
public class ImagePagerAdapter extends PagerAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
	List<ContentMagazineDetail> magazineDetails;
	Context context;
	/**
	 * The overlay widgets below stay null until the first tap sets them.
	 */
	Dialog dialog = null;
	RelativeLayout dialogLayout = null;
	TextView backButton = null;
	ImageButton shareButton = null;
	RelativeLayout topLayout = null;
	RelativeLayout bottomLayout = null;
	Gallery thumbnailGallery = null;
	GalleryAdapter thumbnailAdapter = null;
	MyViewPager viewPager = null;
	/**
	 * Index of the page whose goods URL the shop button opens; -1 until a tap or a gallery click
	 * sets it.
	 */
	int selectedIndex = -1;
	
	public ImagePagerAdapter(Context context, MyViewPager viewPage, List<ContentMagazineDetail> magazineDetails) {
		this.context = context;
		this.viewPager = viewPage;
		this.magazineDetails = magazineDetails;
	}
	
	/**
	 * With flag true the bar slides in from 50 px above its place. With false it slides 50 px up
	 * and the dialog is dismissed when the animation ends. setFillAfter keeps the bar at its end
	 * position after the 100 ms run.
	 */
	final void slideTopBar(final boolean flag) {
		TranslateAnimation anim = null;
		if (flag) {
			anim = new TranslateAnimation(0.0f, 0.0f, - 50.0f, 0.0f);
		}
		else {
			anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, - 50.0f);
			anim.setAnimationListener(new DismissAnimationListener(this));
		}
		anim.setFillAfter(true);
		anim.setDuration(100L);
		anim.setRepeatCount(0);
		anim.setInterpolator(new LinearInterpolator());
		topLayout.startAnimation(anim);
	}
	
	/**
	 * Works like slideTopBar but moves 150 px downward, and the hide path uses
	 * BottomBarDismissListener.
	 */
	final void slideBottomBar(final boolean flag) {
		TranslateAnimation anim = null;
		if (flag) {
			anim = new TranslateAnimation(0.0f, 0.0f, 150.0f, 0.0f);
		}
		else {
			anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, 150.0f);
			anim.setAnimationListener(new BottomBarDismissListener(this));
		}
		anim.setFillAfter(true);
		anim.setDuration(100L);
		anim.setRepeatCount(0);
		anim.setInterpolator(new LinearInterpolator());
		bottomLayout.startAnimation(anim);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Frees the drawing cache and the detail's cached bitmap so memory for pages off screen is
		// returned; instantiateItem decodes the file again when the page comes back.
		if (object instanceof PhotoImageView) {
			if (((PhotoImageView)object).getDrawingCache() != null && !(((PhotoImageView)object).getDrawingCache().isRecycled())) {
				((PhotoImageView)object).getDrawingCache().recycle();
			}
			((PhotoImageView)object).setDrawingCacheEnabled(false);
			((PhotoImageView)object).setBitmap((Bitmap)null);
			if (magazineDetails.get(position).getBgBmp() != null && !magazineDetails.get(position).getBgBmp().isRecycled()) {
				magazineDetails.get(position).getBgBmp().recycle();
				magazineDetails.get(position).setBgBmp(null);
			}
		}
		container.removeView((View)object);
	}

	@Override
	public int getCount() {
		return magazineDetails.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final PhotoImageView photoImageView = new PhotoImageView(container.getContext());
		// The cached bitmap is reused unless it is missing or already recycled.
		if (magazineDetails.get(position).getBgBmp() == null || magazineDetails.get(position).getBgBmp().isRecycled()) {
			FileInputStream inputStream = null;
			try {
				inputStream = new FileInputStream(magazineDetails.get(position).getPicPath());
				BitmapFactory.Options options = new BitmapFactory.Options();
				// RGB_565 takes 2 bytes per pixel instead of 4, e.g. a 1000x1500 page needs about
				// 3 MB rather than 6 MB.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inInputShareable = true;
				options.inPurgeable = true;
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
				magazineDetails.get(position).setBgBmp(bitmap);
				photoImageView.setBitmap(bitmap);
				inputStream.close();
			} catch (final Exception ex) {
				// On any failure, such as a missing file, the page is shown without a bitmap.
				magazineDetails.get(position).setBgBmp(null);
				photoImageView.setBitmap(null);
			} finally {
				// 解码出错时也关闭文件，已关闭的再关无妨
				try {
					if (inputStream != null) inputStream.close();
				} catch (final IOException ex) {
				}
			}
		}
		else photoImageView.setBitmap(magazineDetails.get(position).getBgBmp());
		photoImageView.setOnTapListener(new ImageTapListener(this, position));
		container.addView(photoImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return photoImageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap on the dialog background starts both hide animations; the dialog itself closes
		// when the top bar's animation ends.
		case R.id.layout:
			slideTopBar(false);
			slideBottomBar(false);
			break;
			
		case R.id.backImageButton:
			dialog.dismiss();
			((Activity)context).finish();
			break;
			
		case R.id.head_right_btn:
			final Intent intent = new Intent(context, ShopWebActivity.class);
			intent.putExtra("title", "示例商城");
			intent.putExtra("backText", "返回");
			// selectedIndex was set by the tap that opened this dialog or by a later gallery
			// click.
			intent.putExtra("url", this.magazineDetails.get(this.selectedIndex).getGoods_url());
			context.startActivity(intent);
			if (dialog != null && dialog.isShowing()) {
			    dialog.dismiss();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Jumps without animation, then marks only the clicked detail as selected so the gallery
		// can highlight it after the refresh.
		viewPager.setCurrentItem(position, false);
		for (int i = 0; i < magazineDetails.size(); i++) {
			magazineDetails.get(i).setSelected(false);
			if (i == position) {
				selectedIndex = i;
				magazineDetails.get(i).setSelected(true);
			}
		}
		thumbnailAdapter.notifyDataSetChanged();
	}
	
}
