/*
 * Converts Chinese text into pinyin strings with pinyin4j, and every entry point asks for
 * lowercase output without tones. getPinyin and getPinyinInitials keep only the first reading of
 * each character. getPolyphonicInitials and getPolyphonicPinyin gather every reading of each
 * character into a space-separated list of comma-separated alternatives, then pass that string to
 * parseCandidates and combineCandidates, which expand it into every combination. ASCII characters
 * are copied unchanged by all four.
 */
package com.belsatro.shareme.view.sort_view;

import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 拼音辅助功能
 */
public class PinyinHelper {

    /**
     * 获取拼音
     * 汉字获取拼音,英文字符不变
     *
     * @param chinese 汉字
     * @return 拼音
     */
    public static String getPinyin(String chinese) {
        StringBuilder pinyin = new StringBuilder();
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat defaultFormat = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes the ü vowel as the letter v, so the readings stay in plain ASCII letters.
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        // Only leading and trailing whitespace is dropped; inner spaces are copied as they are.
        char[] chars = chinese.trim().toCharArray();
        // The try wraps the whole loop, so if the library rejects the format the loop stops and
        // the pinyin built up to that character is returned.
        try {
            for (char curChar : chars) {
                // 匹配中文
                if (Character.toString(curChar).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] pinyinArray = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(curChar, defaultFormat);
                    // A character with no known reading gives null and is left out; for a
                    // character with several readings only the first is used.
                    if (pinyinArray != null) {
                        pinyin.append(pinyinArray[0]);
                    }
                } else {
                    pinyin.append(Character.toString(curChar));
                }
            }
        } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }

        return pinyin.toString();
    }

    /**
     * 功能：汉字转为拼音缩写字符串
     *
     * @param chines String 汉字
     * @return String 转换后的拼音(首字母)字符串
     */
    public static String getPinyinInitials(String chines) {
        String pinyinName = "";
        char[] nameChar = chines.toCharArray();
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat defaultFormat = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        for (char aNameChar : nameChar) {
            // Unlike getPinyin, any character above 128 is looked up here, not only the CJK range,
            // and characters up to 128 are copied raw.
            if (aNameChar > 128) {
                try {
                    String[] result = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(aNameChar, defaultFormat);
                    if (result != null) {
                        // Only the first letter of the first reading is kept.
                        pinyinName += result[0].charAt(0);
                    }
                } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pinyinName += aNameChar;
            }
        }
        // \W matches everything except ASCII letters, digits and underscore, so spaces and
        // punctuation disappear: input "李 A-1", with 李 read as li, builds "l A-1" and returns
        // "lA1".
        return pinyinName.replaceAll("\\W", "").trim();
    }

    /**
     * 汉字转拼音,把多音字汉字转换成多音字的首字母
     *
     * @param str 汉字
     * @return 汉字对应的拼音首字母
     */
    public static String getPolyphonicInitials(String str) {
        StringBuffer sb = new StringBuffer();
        char[] arr = str.toCharArray();
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat defaultFormat = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] > 128) {
                //判断是否为空
                try {
                    String[] temp = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(arr[i], defaultFormat);
                    if (null != temp) {
                        for (int j = 0; j < temp.length; j++) {
                            // Each reading adds only its initial, so two readings with the same
                            // initial add the same candidate twice, and parseCandidates merges the
                            // duplicates.
                            sb.append(temp[j].charAt(0));
                            if (j != temp.length - 1) {
                                sb.append(",");
                            }
                        }
                    }
                } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                sb.append(arr[i]);
            }
            // The space closes this character's group. A character with no reading, or an ASCII
            // space, leaves an empty group, and that group adds nothing to any combination.
            sb.append(" ");
        }
        // Example: a first character with readings starting with z and c, followed by one with a
        // single reading starting with q, builds "z,c q " and returns "zq" and "cq" joined by a
        // comma, in the Hashtable's iteration order.
        return combineCandidates(parseCandidates(sb.toString()));
    }

    /**
     * 汉字转拼音,把多音字汉字转换成多音字的拼音：
     * eg: 重庆重怎么可能有两种“Chong”和“Zhong”啊!
     *
     * @param str 汉字
     * @return 汉字对应的拼音
     */
    public static String getPolyphonicPinyin(String str) {
        StringBuffer sb = new StringBuffer();
        char[] arr = str.toCharArray();
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat defaultFormat = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] > 128) {
                //判断是否为空
                try {
                    String[] temp = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(arr[i], defaultFormat);
                    if (null != temp) {
                        for (int j = 0; j < temp.length; j++) {
                            // The groups are encoded the same way as in getPolyphonicInitials but
                            // hold whole readings, so a two-reading character followed by a
                            // one-reading character yields two full-pinyin candidates.
                            sb.append(temp[j]);
                            if (j != temp.length - 1) {
                                sb.append(",");
                            }
                        }
                    }
                } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                sb.append(arr[i]);
            }
            sb.append(" ");
        }
        return combineCandidates(parseCandidates(sb.toString()));
    }

    /**
     * Builds one map per character, keyed by candidate. The values count repeated candidates, but
     * combineCandidates reads only the keys. split drops trailing empty tokens, and "".split(",")
     * still returns one empty token, so every map has at least one key.
     */
    private static List<Map<String, Integer>> parseCandidates(
            String candidatesString) {
        List<Map<String, Integer>> candidatesList = new ArrayList<Map<String, Integer>>();
        String[] hanziCandidatesString = candidatesString.split(" ");
        for (String aHanziCandidatesString : hanziCandidatesString) {
            Map<String, Integer> hanziCandidates = new Hashtable<>();
            String[] candidates = aHanziCandidatesString.split(",");
            for (String c : candidates) {
                Integer temp = hanziCandidates.get(c);
                if (temp == null) {
                    hanziCandidates.put(c, 1);
                } else {
                    hanziCandidates.remove(c);
                    hanziCandidates.put(c, temp + 1);
                }
            }
            candidatesList.add(hanziCandidates);
        }
        return candidatesList;
    }

    /**
     * Builds every combination. myResult holds each prefix so far, and each step appends every key
     * of the next character's map to every prefix, keeping one copy of each string. Example:
     * [{z,c},{q}] becomes {z,c}, then {zq,cq}, which is returned comma-joined. Empty input parses
     * to [{""}] and returns "".
     */
    private static String combineCandidates(
            List<Map<String, Integer>> candidatesList) {
        Map<String, Integer> myResult = null;
        for (int i = 0; i < candidatesList.size(); i++) {
            Map<String, Integer> aResult = new Hashtable<>();
            if (myResult != null) {
                for (String s : myResult.keySet()) {
                    for (String key : candidatesList.get(i).keySet()) {
                        aResult.put(s + key, 1);
                    }
                }
                // The old prefix map is cleared only when a non-empty result replaces it.
                if ((aResult != null) && (aResult.size() > 0)) {
                    myResult.clear();
                }
            } else {
                for (String key : candidatesList.get(i).keySet()) {
                    aResult.put(key, 1);
                }
            }
            if ((aResult != null) && (aResult.size() > 0)) {
                myResult = aResult;
            }
        }
        String string = "";
        if (myResult != null) {
            for (String key : myResult.keySet()) {
                string += key + ",";
            }
        }
        if (string.length() > 0) {
            // Strips the trailing comma left by the join loop.
            string = string.substring(0, string.length() - 1);
        }
        return string;
    }

}
