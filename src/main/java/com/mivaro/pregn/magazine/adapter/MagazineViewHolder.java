/*
 * Caches one magazine row's cover, status, title, layout and progress bar views so a reused row
 * skips the lookups.
 */
package com.mivaro.pregn.magazine.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.pregn.magazine.widget.MyProgressBar;

final class MagazineViewHolder {

    ImageView image;
    TextView status;
    TextView title;
    RelativeLayout layout;
    MyProgressBar progressBar;
}
