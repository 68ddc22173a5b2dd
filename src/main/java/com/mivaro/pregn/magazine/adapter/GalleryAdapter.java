/*
 * List adapter that shows each ContentMagazineDetail as a thumbnail with its page title, dimming
 * entries that are not selected. Rows are reused through a GalleryViewHolder stored in the view
 * tag.
 */
package com.mivaro.pregn.magazine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.pregn.magazine.R;
import com.mivaro.pregn.magazine.modle.ContentMagazineDetail;

import java.util.List;

public final class GalleryAdapter extends BaseAdapter {

	private Context context;
	private List<ContentMagazineDetail> details;

	public GalleryAdapter(Context context, List<ContentMagazineDetail> details) {
		this.context = context;
		this.details = details;
	}

	@Override
	public final int getCount() {
		return details.size();
	}

	@Override
	public final Object getItem(int position) {
		return details.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GalleryViewHolder holder;
		// A recycled view already carries its holder in the tag, so inflation and view lookups
		// happen only for new rows.
		if (convertView == null) {
			holder = new GalleryViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_gallery_img, null);
			holder.image = (ImageView) convertView.findViewById(R.id.gallery_img);
			holder.title = (TextView) convertView.findViewById(R.id.gallery_title);
			convertView.setTag(holder);
		} else {
			holder = (GalleryViewHolder) convertView.getTag();
		}
		ContentMagazineDetail detail = details.get(position);
		holder.image.setImageBitmap(details.get(position).getThumbBmp());
		// Selected entries show at full opacity and others at 0.6, so the selected one stands out.
		if (detail.isSelected()) {
			holder.image.setAlpha(1.0f);
		} else {
			holder.image.setAlpha(0.6f);
		}
		holder.title.setText(detail.getPage_tile());
		return convertView;
	}
}
