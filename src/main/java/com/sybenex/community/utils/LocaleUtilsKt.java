/*
 * Builds a language_COUNTRY code from the default locale. English, Japanese, Korean and Chinese
 * get a fixed country, and any other language falls back to Locale.toString().
 */
package com.sybenex.community.utils;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class LocaleUtilsKt {
   @NotNull
   public static final String currentLocaleCode() {
      Locale locale = Locale.getDefault();
      String code = locale.getLanguage();
      if (code != null) {
         // hash codes of "en", "ja", "ko" and "zh"
         int hashCode = code.hashCode();
         // Each hash match is confirmed with equals, so a different code with a colliding hash
         // falls through to the default.
         if (hashCode != 3241) {
            if (hashCode != 3383) {
               if (hashCode != 3428) {
                  if (hashCode == 3886 && code.equals("zh")) {
                     // Only country CN gives zh_CN. Any other country, including none, gives
                     // zh_TW.
                     if (Intrinsics.areEqual(locale.getCountry(), "CN")) {
                        return locale.getLanguage() + "_CN";
                     }

                     return locale.getLanguage() + "_TW";
                  }
               } else if (code.equals("ko")) {
                  return locale.getLanguage() + "_KR";
               }
            } else if (code.equals("ja")) {
               return locale.getLanguage() + "_JP";
            }
         } else if (code.equals("en")) {
            return locale.getLanguage() + "_US";
         }
      }

      // For example, French in France gives "fr_FR", and a locale with no country gives just the
      // language.
      return locale.toString();
   }
}
