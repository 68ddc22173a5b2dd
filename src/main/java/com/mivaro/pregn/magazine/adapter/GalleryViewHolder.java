/*
 * Caches the thumbnail and title views of one gallery row; it is stored as the row view's tag.
 */
package com.mivaro.pregn.magazine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class GalleryViewHolder {

    ImageView image;
    TextView title;
}
