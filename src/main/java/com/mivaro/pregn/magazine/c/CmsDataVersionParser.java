/*
 * Turns a JSON array string into a list of CmsDataVersion objects with Gson, using
 * CmsDataVersionTypeToken to supply the generic list type. Blank or null input returns null.
 */
package com.mivaro.pregn.magazine.c;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.pregn.magazine.util.Logger;
import com.mivaro.pregn.magazine.modle.CmsDataVersion;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 解析数据版本json
 */
public final class CmsDataVersionParser extends Parser<List<CmsDataVersion>> {

	private static final String TAG = "CMSDataVersionParser";

	@Override
	public final List<CmsDataVersion> parse(String json) {
		Logger.debug(TAG, "paramString == " + json);
		List<CmsDataVersion> versionList = null;
		// An empty JSON array still yields an empty list here, not null.
		if (!TextUtils.isEmpty(json)) {
			Type type = new CmsDataVersionTypeToken(this).getType();
			Gson gson = new Gson();
			versionList = (List<CmsDataVersion>) gson.fromJson(json,
					type);
			Logger.debug(TAG, String.valueOf(versionList));
		}
		return versionList;
	}
}
