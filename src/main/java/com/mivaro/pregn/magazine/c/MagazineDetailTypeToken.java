/*
 * Captures List<ContentMagazineDetail> as a runtime type for Gson in MagazineDetailParser; the
 * parser passed in is only stored.
 */
package com.mivaro.pregn.magazine.c;

import com.google.gson.reflect.TypeToken;
import com.mivaro.pregn.magazine.modle.ContentMagazineDetail;

import java.util.List;

/**
 * 杂志详情列表的 TypeToken
 */
final class MagazineDetailTypeToken extends TypeToken<List<ContentMagazineDetail>>
{
  final MagazineDetailParser parser;

  MagazineDetailTypeToken(MagazineDetailParser contentDetailParser)
  {
    this.parser = contentDetailParser;
  }
}
