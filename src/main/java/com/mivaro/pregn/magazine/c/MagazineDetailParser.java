/*
 * Parses a JSON array of magazine page records into ContentMagazineDetail objects with Gson, using
 * MagazineDetailTypeToken for the generic list type.
 */
package com.mivaro.pregn.magazine.c;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.pregn.magazine.util.Logger;
import com.mivaro.pregn.magazine.modle.ContentMagazineDetail;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 杂志实体解析器
 */
public final class MagazineDetailParser extends Parser<List<ContentMagazineDetail>> {

  public final List<ContentMagazineDetail> parse(String json)
  {
    Logger.debug("MagazineDetailParser", "paramString == " + json);
    List<ContentMagazineDetail> magazineList = null;
    if (!TextUtils.isEmpty(json))
    {
      Type type = new MagazineDetailTypeToken(this).getType();
      Gson gson = new Gson();
      magazineList =  (List)gson.fromJson(json, type);
      // An empty result collapses to null, so callers get the same value for "[]" as for blank
      // input.
      if ((magazineList == null) || (magazineList.size() == 0)) {
        return null;
      }
      Logger.debug("MagazineDetailParser", magazineList.toString());
    }
    return magazineList;
  }
}
