/* Stand-in for ML Kit Text Recognition's TextRecognition.getClient. The recognizer writes the
 * image to a PNG file and hands it to Debian's tesseract-ocr ("tesseract <png> stdout tsv", English
 * data); the TSV rows of level 5 (words, with their boxes) become the elements, grouped into lines
 * (level 4) and blocks (level 2) by their block, paragraph and line numbers. */
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Rect;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.StubProcess;
import com.google.mlkit.vision.common.InputImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TextRecognition {
    private TextRecognition() {}

    /**
     * The options argument is ignored; every recognizer runs tesseract with its English data.
     */
    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        return new TextRecognizer() {
            @Override
            public Task<Text> process(InputImage image) {
                // Rotation degrees are dropped: tesseract gets the bitmap as stored, while ML Kit
                // reads the image turned by its rotation.
                Bitmap bitmap = image.getBitmapInternal();
                return StubProcess.call(() -> recognize(bitmap));
            }

            // Does nothing; ML Kit's close releases the recognizer's resources.
            @Override
            public void close() {}
        };
    }

    private static Text recognize(Bitmap bitmap) throws Exception {
        File png = File.createTempFile("mlkit-ocr", ".png");
        try {
            try (FileOutputStream out = new FileOutputStream(png)) {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException("Cannot write the image");
            }
            return parse(StubProcess.run("", "tesseract", png.getAbsolutePath(), "stdout", "-l", "eng", "tsv"));
        } finally {
            png.delete();
        }
    }

    /** Words (level 5) grouped into lines and blocks; empty words are skipped. */
    private static Text parse(String tsv) {
        Map<String, List<Text.Element>> lineWords = new LinkedHashMap<>();
        Map<String, Rect> lineBoxes = new LinkedHashMap<>();
        Map<String, List<String>> blockLines = new LinkedHashMap<>();
        Map<String, Rect> blockBoxes = new LinkedHashMap<>();
        for (String row : tsv.split("\n")) {
            String[] f = row.split("\t", -1);
            if (f.length < 12 || !f[0].matches("\\d+")) continue;
            int level = Integer.parseInt(f[0]);
            String block = f[2];
            String line = f[2] + "/" + f[3] + "/" + f[4];
            int left = Integer.parseInt(f[6]), top = Integer.parseInt(f[7]);
            Rect box = new Rect(left, top, left + Integer.parseInt(f[8]), top + Integer.parseInt(f[9]));
            if (level == 2) blockBoxes.put(block, box);
            if (level == 4) lineBoxes.put(line, box);
            String word = f[11].trim();
            if (level == 5 && !word.isEmpty()) {
                if (!lineWords.containsKey(line)) {
                    lineWords.put(line, new ArrayList<>());
                    blockLines.computeIfAbsent(block, k -> new ArrayList<>()).add(line);
                }
                lineWords.get(line).add(new Text.Element(word, box));
            }
        }
        List<Text.TextBlock> blocks = new ArrayList<>();
        List<String> blockTexts = new ArrayList<>();
        for (Map.Entry<String, List<String>> block : blockLines.entrySet()) {
            List<Text.Line> lines = new ArrayList<>();
            List<String> lineTexts = new ArrayList<>();
            for (String key : block.getValue()) {
                List<String> words = new ArrayList<>();
                for (Text.Element element : lineWords.get(key)) words.add(element.getText());
                String text = String.join(" ", words);
                lines.add(new Text.Line(text, lineBoxes.get(key), lineWords.get(key)));
                lineTexts.add(text);
            }
            String text = String.join("\n", lineTexts);
            blocks.add(new Text.TextBlock(text, blockBoxes.get(block.getKey()), lines));
            blockTexts.add(text);
        }
        return new Text(String.join("\n", blockTexts), blocks);
    }
}
