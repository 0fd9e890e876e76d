// Stand-in for the Baidu OCR SDK's general-basic recognition (a cloud service): Tesseract (tess4j over Debian's libtesseract, chi_sim+eng) reads the picture, the answer is the cloud's JSON {log_id, words_result_num, words_result[{words}]}.
package com.baidu.ocr.sdk;

import android.content.Context;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.Tesseract;
import net.sourceforge.tess4j.Word;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;

import javax.imageio.ImageIO;

public class OCR {

    /** Gets the JSON answer, or the error. */
    public interface OnResultListener {
        void onResult(String jsonRes);

        void onError(Exception error);
    }

    private static OCR instance;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /** Recognises the text lines of the image on the calling thread, one words_result entry per line. */
    public void recognizeGeneralBasic(File image, OnResultListener listener) {
        try {
            BufferedImage picture = ImageIO.read(image);
            if (picture == null) {
                throw new FileNotFoundException("not a picture: " + image);
            }
            Tesseract tesseract = new Tesseract();
            tesseract.setDatapath(dataPath());
            tesseract.setLanguage("chi_sim+eng");
            JSONArray words = new JSONArray();
            for (Word line : tesseract.getWords(picture, ITessAPI.TessPageIteratorLevel.RIL_TEXTLINE)) {
                String text = line.getText().trim();
                if (!text.isEmpty()) {
                    words.put(new JSONObject().put("words", text));
                }
            }
            JSONObject res = new JSONObject();
            res.put("log_id", System.currentTimeMillis());
            res.put("words_result_num", words.length());
            res.put("words_result", words);
            listener.onResult(res.toString());
        } catch (Exception e) {
            listener.onError(e);
        }
    }

    /** TESSDATA_PREFIX if set, else Debian's /usr/share/tesseract-ocr/<version>/tessdata. */
    private static String dataPath() throws FileNotFoundException {
        String prefix = System.getenv("TESSDATA_PREFIX");
        if (prefix != null) {
            return prefix;
        }
        File[] versions = new File("/usr/share/tesseract-ocr").listFiles();
        if (versions != null) {
            for (File version : versions) {
                File data = new File(version, "tessdata");
                if (new File(data, "chi_sim.traineddata").isFile() && new File(data, "eng.traineddata").isFile()) {
                    return data.getPath();
                }
            }
        }
        // Tesseract crashes the process when it cannot load a language, so stop here.
        throw new FileNotFoundException("tessdata with chi_sim and eng (apt-get install tesseract-ocr-chi-sim tesseract-ocr-eng)");
    }
}
