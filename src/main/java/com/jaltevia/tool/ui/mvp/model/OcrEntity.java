/*
 * Mirrors a JSON reply whose keys are kept as written, snake_case included, so names like log_id
 * and words_result must match them; each WordsResultBean holds one words string.
 */
package com.jaltevia.tool.ui.mvp.model;

import java.util.List;

public class OcrEntity {

    /**
     * direction : 0
     * log_id : 1857975123364327425
     * words_result_num : 17
     */

    public int direction;
    /**
     * A long, because ids like the 19-digit sample value overflow an int.
     */
    public long log_id;
    public int words_result_num;
    public List<WordsResultBean> words_result;

    public static class WordsResultBean {
        /**
         * words : 5 1
         */
        public String words;
    }
}
