/*
 * Orders ContentMagazineDetail objects by ascending page sequence.
 */
package com.mivaro.pregn.magazine.activity;

import com.mivaro.pregn.magazine.modle.ContentMagazineDetail;

import java.util.Comparator;

final class PageSeqComparator implements Comparator
{

	final MagazineActivity activity;

	PageSeqComparator(MagazineActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public int compare(Object lhs, Object rhs)
	{
		ContentMagazineDetail left = (ContentMagazineDetail) lhs;
		ContentMagazineDetail right = (ContentMagazineDetail) rhs;
		// Page 3 against page 5 returns -2, so page 3 sorts first; equal sequences return 0.
		return left.getPage_seq() - right.getPage_seq();
	}
}
