/*
 * Turns backslash-u escape sequences in a string into the characters they encode, scanning left to
 * right and copying all other characters unchanged.
 */
package cn.fenledex.cixian.utils;

public class EncodeUtil {

    public static String decodeUnicode(String src) {
        // A null input is returned as null rather than throwing.
        if (src == null) {
            return src;
        }
        System.out.println("src: " + src);
        StringBuilder builder = new StringBuilder();
        // 需要判断下一个字符是不是u，所以要提前做越界处理
        for (int i = 0; i < src.length();) {
            char c = src.charAt(i);
            if (i + 6 <= src.length() && (c == '\\' && src.charAt(i + 1) == 'u')) {
                String encodeStr = src.substring(i + 2, i + 6);
                try {
                    builder.append((char) Integer.parseInt(encodeStr, 16));
                } catch (NumberFormatException ex) {
                    ex.fillInStackTrace();
                    // If the four characters are not valid hex, the six original characters are
                    // kept as they were.
                    builder.append(src, i, i + 6);
                }
                i += 6;
            } else {
                builder.append(src.charAt(i));
                i += 1;
            }
        }
        return builder.toString();
    }

}
