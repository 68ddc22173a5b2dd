/*
 * Parses a JSON array of magazines into ContentMagazine objects with Gson, via
 * MagazineListTypeToken. Blank input returns null; an empty array returns an empty list.
 */
package com.mivaro.pregn.magazine.c;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.pregn.magazine.util.Logger;
import com.mivaro.pregn.magazine.modle.ContentMagazine;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 杂志json listParser
 */
public final class MagazineListParser extends Parser<List<ContentMagazine>> {

  public final List<ContentMagazine> parse(String json)
  {
    Logger.debug("MagazineListParser", "paramString == " + json);
    List<ContentMagazine> magazineList = null;
    if (!TextUtils.isEmpty(json))
    {
      Type type = new MagazineListTypeToken(this).getType();
      Gson gson = new Gson();
       // Malformed JSON is not caught here, so Gson's exception goes to the caller.
       magazineList = (List<ContentMagazine>)gson.fromJson(json, type);
      Logger.debug("MagazineListParser", String.valueOf(magazineList));
    }
    return magazineList;
  }
}
