/* Stand-in for ML Kit Translation's Translation.getClient. The translator hands the text to
 * Debian's apertium ("apertium -u <src>-<tgt>", ISO 639-3 codes, e.g. eng-spa from apertium-en-es);
 * downloadModelIfNeeded fails when apertium lacks that language pair. */
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.StubProcess;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

public final class Translation {
    private Translation() {}

    public static Translator getClient(TranslatorOptions options) {
        String mode = new Locale(options.getSourceLanguage()).getISO3Language() + "-"
                + new Locale(options.getTargetLanguage()).getISO3Language();
        return new Translator() {
            @Override
            public Task<String> translate(String text) {
                return StubProcess.call(() -> StubProcess.run(text, "apertium", "-u", mode).trim());
            }

            @Override
            public Task<Void> downloadModelIfNeeded() {
                return StubProcess.call(() -> {
                    String pairs = StubProcess.run("", "apertium", "-l");
                    if (Arrays.stream(pairs.split("\\s+")).noneMatch(mode::equals)) {
                        throw new IOException("No apertium language pair " + mode);
                    }
                    return null;
                });
            }

            @Override
            public void close() {}
        };
    }
}
