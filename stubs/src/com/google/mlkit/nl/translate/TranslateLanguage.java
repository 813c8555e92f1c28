/* Stand-in for ML Kit Translation's TranslateLanguage: the language codes ML Kit translates
 * between, and fromLanguageTag. */
package com.google.mlkit.nl.translate;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class TranslateLanguage {
    public static final String ENGLISH = "en";
    public static final String SPANISH = "es";

    private static final Set<String> ALL = new HashSet<>(Arrays.asList(
            "af", "ar", "be", "bg", "bn", "ca", "cs", "cy", "da", "de", "el", "en", "eo", "es", "et",
            "fa", "fi", "fr", "ga", "gl", "gu", "he", "hi", "hr", "ht", "hu", "id", "is", "it", "ja",
            "ka", "kn", "ko", "lt", "lv", "mk", "mr", "ms", "mt", "nl", "no", "pl", "pt", "ro", "ru",
            "sk", "sl", "sq", "sv", "sw", "ta", "te", "th", "tl", "tr", "uk", "ur", "vi", "zh"));

    private TranslateLanguage() {}

    /** The ML Kit code of a BCP-47 language tag, or null when ML Kit does not translate it. */
    public static String fromLanguageTag(String languageTag) {
        String language = languageTag == null ? "" : languageTag.split("[-_]")[0].toLowerCase();
        return ALL.contains(language) ? language : null;
    }
}
