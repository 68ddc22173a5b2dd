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
	public final List<CmsDataVersion> parse(String paramString) {
		Logger.debug(TAG, "paramString == " + paramString);
		List<CmsDataVersion> versionList = null;
		// Null or empty input returns null, not an empty list.
		if (!TextUtils.isEmpty(paramString)) {
			// The TypeToken subclass keeps the element type, so Gson builds CmsDataVersion objects
			// instead of maps.
			Type localType = new CmsDataVersionTypeToken(this).getType();
			Gson localgson = new Gson();
			versionList = (List<CmsDataVersion>) localgson.fromJson(paramString,
					localType);
			Logger.debug(TAG, String.valueOf(versionList));
		}
		return versionList;
	}
}
