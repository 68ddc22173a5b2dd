/*
 * Gives Gson the runtime type List<ContentMagazine> for MagazineListParser; the constructor only
 * keeps that parser.
 */
package com.mivaro.pregn.magazine.c;

import com.google.gson.reflect.TypeToken;
import com.mivaro.pregn.magazine.modle.ContentMagazine;

import java.util.List;

/**
 * 杂志列表的 TypeToken
 */
final class MagazineListTypeToken extends TypeToken<List<ContentMagazine>>
{
  final MagazineListParser parser;

  MagazineListTypeToken(MagazineListParser contentListParser)
  {
    this.parser = contentListParser;
  }
}
