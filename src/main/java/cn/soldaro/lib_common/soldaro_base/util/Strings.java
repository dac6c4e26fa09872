/*
 * Helpers for strings: null-or-empty checks, regular-expression tests for digits, integers and
 * dotted IP shapes, conversion between byte arrays and lowercase hex, and validation of
 * 18-character identity numbers. isValidIdNo checks the overall format and parses the embedded
 * birth date strictly. It then compares the final character with the check code that getCheckCode
 * derives from the first seventeen digits and ID_POWER.
 */
package cn.soldaro.lib_common.soldaro_base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Strings {

    public static final char[] HEX_CHAR = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * 判断字符串是否为空
     */
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static String defaultIfEmpty(String str, String defaultStr) {
        return isNullOrEmpty(str) ? defaultStr : str;
    }

    /**
     * 判断字符串是否为数字
     */
    public static boolean isNumeric(String content) {
        // At least one digit is needed, so "" is not numeric; a null content throws
        // NullPointerException.
        return content.matches("[0-9]+");
    }

    /**
     * 判断字符串是否为 IP
     */
    public static boolean isIP(String content) {
        // Only the shape is matched: four dot-separated groups of one to three digits. A null
        // content throws NullPointerException.
        return content.matches("[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}");
    }

    /**
     * 判断字符串是否为 整数
     * */
    public static boolean isInteger(String content) {
        // The sign is optional but a digit is not, so "", "+" and "-" are not integers.
        return content.matches("^[-\\+]?[\\d]+$");
    }

    /**
     * 字节数组（字节）转十六进制字符串
     */
    public static String bytesToHexChars(final byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The byte is widened to int before masking, so the high nibble always lands in 0..15;
            // for example, -1 (0xFF) gives "ff".
            builder.append(HEX_CHAR[(b & 0xF0) >> 4]);
            builder.append(HEX_CHAR[b & 0x0F]);
        }
        return builder.toString();
    }

    /**
     * 十六进制字符串 转字节数组（字节）
     */
    public static byte[] HexCharsToBytes(String hexChars) {
        if (hexChars == null || hexChars.isEmpty()) {
            return null;
        }
        // Each output byte uses two characters, so an odd final character is ignored; a non-hex
        // character makes parseInt throw NumberFormatException.
        byte[] bytes = new byte[hexChars.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // The high digit is shifted left four and the low digit added: "1a" gives (1 << 4) +
            // 10 = 26, and "ff" gives 255, which the cast turns into -1.
            bytes[i] = (byte) ((Integer.parseInt(hexChars.substring(i * 2, i * 2 + 1), 16) << 4) + Integer.parseInt(hexChars.substring(i * 2 + 1, i * 2 + 2), 16));
        }
        return bytes;
    }

    // counter ------>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    /**
     * 18位
     */
    public static final String REGEX_18 = "^(\\d{17})(\\d|[xX])$";
    /* 加权因子 */
    public static final int ID_POWER[] = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * 验证身份证号码（简）-1:空身份证||null，<br>
     * 0:验证通过，-2：身份证必须为18位，-3：身份证日期有误，-4：前17位含有非法字符，-5：身份证最后一位错误 。
     *
     * @param idCard 身份证号码
     * @return 身份证号码提示
     */
    public static int isValidIdNo(String idCard) {
        if (idCard == null || idCard.isEmpty()) {
            return -1;
        }
        // 基本格式验证
        if (idCard.matches(REGEX_18)) {
            // Characters 7 to 14 hold the date as yyyyMMdd. With lenient parsing off, a month of
            // 13 or a day past the month's end fails and yields -3.
            String birthday = idCard.substring(6, 14);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",
                    Locale.CHINA);
            sdf.setLenient(false);
            try {
                sdf.parse(birthday);
            } catch (ParseException e) {
                return -3;
            }
            String frontSeventeen = idCard.substring(0, 17);
            if (!Strings.isNumeric(frontSeventeen)) {
                return -4;
            }
            char checkCode = getCheckCode(frontSeventeen.toCharArray());
            // The comparison ignores case, so a final X matches the lowercase x that the check
            // code uses.
            boolean checkValue = String.valueOf(idCard.charAt(17)).equalsIgnoreCase(String.valueOf(checkCode));
            if (!checkValue) {
                return -5;
            }
        } else {
            return -2;
        }
        return 0;
    }

    /**
     * 根据身份证的前17位计算出应该得到的校验位,采用ISO 7064：1983，MOD 11-2校验码计算法
     *
     * @param iDCardFrontSeventeen 身份证的前17位
     * @return 校验位的值，如果输入的前17位不合法则返回0
     */
    private static char getCheckCode(char[] iDCardFrontSeventeen) {
        // A wrong length returns the char with code zero, which matches no digit or x, so the
        // caller reports -5.
        if (ID_POWER.length != iDCardFrontSeventeen.length) {
            return 0;
        }
        int sum = 0;
        for (int i = 0; i < iDCardFrontSeventeen.length; i++) {
            // Each digit is weighted by ID_POWER at the same index; seventeen 1s give the total
            // 100, and 100 % 11 = 1 maps to '0'.
            sum += Integer.parseInt(Character.toString(iDCardFrontSeventeen[i])) * ID_POWER[i];
        }
        // The remainders 0 through 10 map in order to 1, 0, x, then 9 down to 2.
        switch (sum % 11) {
            case 0:
                return '1';
            case 1:
                return '0';
            case 2:
                return 'x';
            case 3:
                return '9';
            case 4:
                return '8';
            case 5:
                return '7';
            case 6:
                return '6';
            case 7:
                return '5';
            case 8:
                return '4';
            case 9:
                return '3';
            case 10:
                return '2';
            default:
                break;
        }
        return 0;
    }

    // <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< counter
}
