package com.ixrivex.android.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

/**
 * Text helpers: digests, gzip bodies, counts, lengths and the date texts the lists show.
 * Every time value is a Unix time in milliseconds, shown in the device's time zone.
 */
public class StringUtil {

	/** Birthdays as stored in the user preferences ("1990-03-07"; "1990-3-7" parses too). */
	public static final String DATE_FORMAT = "yyyy-MM-dd";
	/** Same date without padding, as the birthday dialog writes it ("1990-3-7"). */
	public static final String DATE_FORMAT_4 = "yyyy-M-d";

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	private static final String[] WEEK_DAYS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	private StringUtil() {
	}

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes of text.
	 */
	public static String MD5Encode(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return MD5Utils.toHex(md.digest(text.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Reads a gzip-compressed body to the end and decodes it as UTF-8. The stream is closed.
	 */
	public static String unGzipBytesToString(InputStream in) throws IOException {
		GZIPInputStream gzip;
		try {
			gzip = new GZIPInputStream(in);
		} catch (IOException e) {
			try {
				in.close();
			} catch (IOException ignored) {
			}
			throw e;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = gzip.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			gzip.close();
		}
	}

	/**
	 * Counts for display: below 10000 as they are, then in 万 (ten thousands) and 亿 (hundred
	 * millions) with one decimal, e.g. 12345 -> "1.2万", 30000 -> "3万".
	 */
	public static String formatNum(int num) {
		if (num < 10000) {
			return String.valueOf(num);
		}
		if (num < 100000000) {
			return oneDecimal(num / 10000.0) + "万";
		}
		return oneDecimal(num / 100000000.0) + "亿";
	}

	private static String oneDecimal(double value) {
		long tenths = (long) Math.floor(value * 10);
		if (tenths % 10 == 0) {
			return String.valueOf(tenths / 10);
		}
		return (tenths / 10) + "." + (tenths % 10);
	}

	// ---------------------------------------------------------------- relative times

	/**
	 * How long ago time was, seen from now: 刚刚, N分钟前, N小时前 (same day), 昨天 HH:mm,
	 * MM-dd HH:mm (same year), else yyyy-MM-dd.
	 */
	public static String friendlyTimeBefor(long time, long now) {
		long diff = now - time;
		if (diff < MINUTE) {
			return "刚刚";
		}
		if (diff < HOUR) {
			return (diff / MINUTE) + "分钟前";
		}
		int days = dayDiff(time, now);
		if (days == 0) {
			return (diff / HOUR) + "小时前";
		}
		if (days == 1) {
			return "昨天 " + format(time, "HH:mm");
		}
		if (sameYear(time, now)) {
			return format(time, "MM-dd HH:mm");
		}
		return format(time, "yyyy-MM-dd");
	}

	/**
	 * Like friendlyTimeBefor for the first hour (刚刚, N分钟前); later times show the clock:
	 * 今天 HH:mm, 昨天 HH:mm, MM-dd HH:mm, or yyyy-MM-dd HH:mm in another year.
	 */
	public static String friendlyTimeBefor2(long time, long now) {
		long diff = now - time;
		if (diff < MINUTE) {
			return "刚刚";
		}
		if (diff < HOUR) {
			return (diff / MINUTE) + "分钟前";
		}
		int days = dayDiff(time, now);
		if (days == 0) {
			return "今天 " + format(time, "HH:mm");
		}
		if (days == 1) {
			return "昨天 " + format(time, "HH:mm");
		}
		if (sameYear(time, now)) {
			return format(time, "MM-dd HH:mm");
		}
		return format(time, "yyyy-MM-dd HH:mm");
	}

	/**
	 * Time left until begin on the day it happens: N小时后, N分钟后, 即将开始 (under a minute),
	 * or 已开始 once begin has passed.
	 */
	public static String friendlyTimeAfter(long begin, long now) {
		long diff = begin - now;
		if (diff <= 0) {
			return "已开始";
		}
		if (diff < MINUTE) {
			return "即将开始";
		}
		if (diff < HOUR) {
			return (diff / MINUTE) + "分钟后";
		}
		return (diff / HOUR) + "小时后";
	}

	/**
	 * Calendar days from now to date: 今天, 明天, 后天, N天后; 昨天 or N天前 for past dates.
	 */
	public static String friendlyTimeAfter3(long date, long now) {
		int days = dayDiff(now, date);
		if (days == 0) {
			return "今天";
		}
		if (days == 1) {
			return "明天";
		}
		if (days == 2) {
			return "后天";
		}
		if (days > 2) {
			return days + "天后";
		}
		if (days == -1) {
			return "昨天";
		}
		return (-days) + "天前";
	}

	/**
	 * Elapsed time from open to now as a duration: N分钟, N小时M分钟, N天M小时.
	 */
	public static String friendlyTimeFormat(long open, long now) {
		return duration(now - open);
	}

	/**
	 * Length of an online period from begin to end, as N分钟, N小时M分钟 or N天M小时.
	 */
	public static String getWeiboOnlineTime(long begin, long end) {
		return duration(end - begin);
	}

	private static String duration(long millis) {
		if (millis < MINUTE) {
			return "1分钟";
		}
		long days = millis / DAY;
		long hours = (millis % DAY) / HOUR;
		long minutes = (millis % HOUR) / MINUTE;
		if (days > 0) {
			return hours > 0 ? days + "天" + hours + "小时" : days + "天";
		}
		if (hours > 0) {
			return minutes > 0 ? hours + "小时" + minutes + "分钟" : hours + "小时";
		}
		return minutes + "分钟";
	}

	/**
	 * True when both times fall on the same calendar day.
	 */
	public static boolean isToday(long time, long now) {
		return dayDiff(time, now) == 0;
	}

	// ---------------------------------------------------------------- fixed formats

	/** yyyy-MM-dd HH:mm:ss */
	public static String longToDateFormater(long time) {
		return format(time, "yyyy-MM-dd HH:mm:ss");
	}

	/** yyyy-MM-dd */
	public static String longToDateFormater2(long time) {
		return format(time, "yyyy-MM-dd");
	}

	/** yyyy-MM-dd HH:mm */
	public static String longToDateFormater6(long time) {
		return format(time, "yyyy-MM-dd HH:mm");
	}

	/** yyyy年MM月 (month headers) */
	public static String longToDateFormater7(long time) {
		return format(time, "yyyy年MM月");
	}

	/** dd (day of month) */
	public static String longToDateFormater8(long time) {
		return format(time, "dd");
	}

	/** yyyy (digits only) */
	public static String longToDateFormater9(long time) {
		return format(time, "yyyy");
	}

	/** MM (digits only) */
	public static String longToDateFormater10(long time) {
		return format(time, "MM");
	}

	/** HH:mm */
	public static String longToDateFormater11(long time) {
		return format(time, "HH:mm");
	}

	/** MM月dd日 */
	public static String longToDateFormater14(long time) {
		return format(time, "MM月dd日");
	}

	/** yyyy年MM月dd日 HH:mm */
	public static String longToDateFormater15(long time) {
		return format(time, "yyyy年MM月dd日 HH:mm");
	}

	/** MM-dd */
	public static String longToDateFormater16(long time) {
		return format(time, "MM-dd");
	}

	/** MM-dd HH:mm */
	public static String longToDateFormater17(long time) {
		return format(time, "MM-dd HH:mm");
	}

	/** MM月dd日 */
	public static String longToDateFormater18(long time) {
		return format(time, "MM月dd日");
	}

	/** yyyy-MM-dd (the day key of the weibo record) */
	public static String longToDateFormater19(long time) {
		return format(time, "yyyy-MM-dd");
	}

	/** yyyyMMddHHmmss (file names) */
	public static String longToDateFormater21(long time) {
		return format(time, "yyyyMMddHHmmss");
	}

	/** DATE_FORMAT, yyyy-MM-dd (birthdays) */
	public static String longToDateFormater25(long time) {
		return format(time, DATE_FORMAT);
	}

	/** dd (digits only) */
	public static String longToDateFormater26(long time) {
		return format(time, "dd");
	}

	/** 周一 … 周日 */
	public static String longToWeek(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** Month of the year, 1 to 12. */
	public static int longToMonth(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return calendar.get(Calendar.MONTH) + 1;
	}

	/**
	 * Parses text with the pattern format; 0 when text is empty or does not parse.
	 */
	public static long convertToLong(String text, String format) {
		if (text == null || text.trim().length() == 0) {
			return 0;
		}
		try {
			Date date = new SimpleDateFormat(format, Locale.CHINA).parse(text.trim());
			return date.getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * Whole years from a birthday (text starting with yyyy-MM-dd) to today; 0 when it does not
	 * parse.
	 */
	public static int birthday2Age(String birthday) {
		long time = convertToLong(birthday, DATE_FORMAT);
		if (time == 0) {
			return 0;
		}
		Calendar birth = Calendar.getInstance();
		birth.setTimeInMillis(time);
		Calendar today = Calendar.getInstance();
		int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
				|| (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
				&& today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age < 0 ? 0 : age;
	}

	// ---------------------------------------------------------------- lengths

	/**
	 * Length as the input limits count it: a Chinese (non-ASCII) character counts 1, two ASCII
	 * characters count 1, rounded up. "ab中" -> 2.
	 */
	public static int checkLen(String text) {
		if (text == null) {
			return 0;
		}
		int halves = 0;
		for (int i = 0; i < text.length(); i++) {
			halves += text.charAt(i) < 128 ? 1 : 2;
		}
		return (halves + 1) / 2;
	}

	/**
	 * Length in bytes in the platform's default charset.
	 */
	public static int checkLenDefaultCharset(String text) {
		if (text == null) {
			return 0;
		}
		return text.getBytes(Charset.defaultCharset()).length;
	}

	/**
	 * text cut to maxLen characters, with "..." appended when it was cut.
	 */
	public static String cutLenFooter(String text, int maxLen) {
		if (text == null) {
			return "";
		}
		if (text.length() <= maxLen) {
			return text;
		}
		return text.substring(0, maxLen) + "...";
	}

	/**
	 * text cut to at most maxBytes bytes in GBK (a Chinese character is 2 bytes), with "..."
	 * appended when it was cut.
	 */
	public static String cutLenFooterGbk(String text, int maxBytes) {
		if (text == null) {
			return "";
		}
		Charset gbk = Charset.forName("GBK");
		if (text.getBytes(gbk).length <= maxBytes) {
			return text;
		}
		int bytes = 0;
		int end = 0;
		while (end < text.length()) {
			int len = text.substring(end, end + 1).getBytes(gbk).length;
			if (bytes + len > maxBytes) {
				break;
			}
			bytes += len;
			end++;
		}
		return text.substring(0, end) + "...";
	}

	// ---------------------------------------------------------------- helpers

	private static String format(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	/**
	 * Calendar days from "from" to "to" (positive when to is later).
	 */
	private static int dayDiff(long from, long to) {
		// Rounded, so a daylight-saving change between the two days does not lose a day.
		return (int) Math.round((startOfDay(to) - startOfDay(from)) / (double) DAY);
	}

	private static long startOfDay(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	private static boolean sameYear(long a, long b) {
		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(a);
		Calendar cb = Calendar.getInstance();
		cb.setTimeInMillis(b);
		return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR);
	}
}
