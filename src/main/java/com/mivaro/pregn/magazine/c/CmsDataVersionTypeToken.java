/*
 * Subclassing TypeToken lets Gson read the full List<CmsDataVersion> type at runtime; the parser
 * passed in is only stored.
 */
package com.mivaro.pregn.magazine.c;

import com.google.gson.reflect.TypeToken;
import com.mivaro.pregn.magazine.modle.CmsDataVersion;

import java.util.List;

/**
 * CMSDataVersionTypeToken
 * 匿名类的作用就是创建并实例一个子类，这个子类便可以调用getType()取得超类的类型
 */
final class CmsDataVersionTypeToken extends TypeToken<List<CmsDataVersion>> {
	final CmsDataVersionParser parser;

	CmsDataVersionTypeToken(CmsDataVersionParser cmsDataVersionParser) {
		this.parser = cmsDataVersionParser;
	}
}
