/*
 * Formats timestamps as display strings in the default time zone, dropping the parts that match
 * the current date. Each formatting method first normalizes its input: a value with fewer decimal
 * digits than the current millisecond clock is taken as seconds and multiplied by 1000. So
 * 1700000000 (10 digits) becomes 1700000000000, while a 13-digit value passes through unchanged.
 * The year and month-day prefixes are removed by plain string replacement of the current "yyyy-"
 * and "MM-dd " text. A new SimpleDateFormat is built on every call, so no formatter is shared
 * between threads.
 */
package General.util;

import java.text.SimpleDateFormat;

public class TimeFormatter {
	
	/**
	 * Gives "MM-dd HH:mm" for a timestamp in the current year, for example "03-05 14:20", and the
	 * full "yyyy-MM-dd HH:mm" for other years.
	 */
	public static String formatDateTimeWithoutYear(long dateTime) {
		long nowtime = System.currentTimeMillis();
		if(new StringBuilder(String.valueOf(dateTime)).toString().length() < new StringBuilder(String.valueOf(nowtime)).toString().length()){
			dateTime = dateTime * 1000;
        }
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-");
        String t2s = sdf2.format(System.currentTimeMillis());
        String fString = format.format(dateTime).replace(t2s, "");
		return fString;
	}
	
	/**
	 * Gives "MM-dd" for the current year and "yyyy-MM-dd" for other years.
	 */
	public static String formatDateWithoutYear(long dateTime) {
		long nowtime = System.currentTimeMillis();
		if(new StringBuilder(String.valueOf(dateTime)).toString().length() < new StringBuilder(String.valueOf(nowtime)).toString().length()){
			dateTime = dateTime * 1000;
        }
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-");
        String t2s = sdf2.format(System.currentTimeMillis());
        String formatted = format.format(dateTime).replace(t2s, "");
		return formatted;
	}
	
	/**
	 * Removes today's month-day and then the current year's prefix. Today's values therefore come
	 * out as "HH:mm", and other values from the current year as "MM-dd HH:mm".
	 */
	public static String formatDateTimeShort(long dateTime) {
		long nowtime = System.currentTimeMillis();
		if(new StringBuilder(String.valueOf(dateTime)).toString().length() < new StringBuilder(String.valueOf(nowtime)).toString().length()){
			dateTime = dateTime * 1000;
        }
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd ");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-");
        String t1s = sdf1.format(System.currentTimeMillis());
        String t2s = sdf2.format(System.currentTimeMillis());
        String fString = format.format(dateTime).replace(t1s, "").replace(t2s, "");
		return fString;
	}
	
	/**
	 * Same output as formatDateTimeShort, with the last six characters cut to drop the " HH:mm"
	 * tail. "03-05 14:20" becomes "03-05", and a full "yyyy-MM-dd HH:mm" becomes "yyyy-MM-dd".
	 * Today's "14:20" has only 5 characters, so it is kept as is.
	 */
	public static String formatShortDateTimeTrimmed(long dateTime) {
		long nowtime = System.currentTimeMillis();
		if(new StringBuilder(String.valueOf(dateTime)).toString().length() < new StringBuilder(String.valueOf(nowtime)).toString().length()){
			dateTime = dateTime * 1000;
        }
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd ");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-");
        String t1s = sdf1.format(System.currentTimeMillis());
        String t2s = sdf2.format(System.currentTimeMillis());
        String fString = format.format(dateTime).replace(t1s, "").replace(t2s, "");
        if (fString.length() >= 6) {
        	fString = fString.substring(0, fString.length() - 6);
        }
		return fString;
	}
	
	
	/**
	 * Full "yyyy-MM-dd" with no trimming.
	 */
	public static String formatDate(long dateTime) {
		long nowtime = System.currentTimeMillis();
		if(new StringBuilder(String.valueOf(dateTime)).toString().length() < new StringBuilder(String.valueOf(nowtime)).toString().length()){
			dateTime = dateTime * 1000;
        }
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String fString = format.format(dateTime);
		return fString;
	}
	
	/**
	 * Treats the normalized value as milliseconds. Since nearly any duration has fewer digits than
	 * the clock, inputs are in effect taken as seconds. Builds an hour count and then a minute
	 * count, each followed by a fixed unit string.
	 */
	public  static String formatDuration(long Duration) {
		long nowtime = System.currentTimeMillis();
		if(new StringBuilder(String.valueOf(Duration)).toString().length() < new StringBuilder(String.valueOf(nowtime)).toString().length()){
			Duration = Duration * 1000;
        }
		String strTime = "";
		long sec = Duration  ;
		long hour = sec / (60 * 60 * 1000);
		if(hour > 0){
			strTime += hour + "\u02b1";
			// Keeps only the milliseconds beyond whole hours for the minute part.
			sec = sec % (60 * 60 * 1000);
		}
		long min = sec / (60) * 1000;
		if(min > 0){
			String sMin = new StringBuilder(String.valueOf(sec / (1000 * 60))).toString();
			strTime += sMin + "\ufffd\ufffd";
		}
	    return strTime;
		
	}
	
	public static String formatTime(long dateTime) {
		long nowtime = System.currentTimeMillis();
		if(new StringBuilder(String.valueOf(dateTime)).toString().length() < new StringBuilder(String.valueOf(nowtime)).toString().length()){
			dateTime = dateTime * 1000;
        }
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		String fString = format.format(dateTime);
		return fString;
	}
	
	/**
	 * Underscore-separated and precise to the minute, so the result contains no spaces or colons
	 * and suits file names.
	 */
	public static String getTimestampForFileName() {
		long timestamp = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm");
		String fString = format.format(timestamp);
		return fString;
	}
	
	public static String getTimestampWithSeconds() {
		long timestamp = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		String fString = format.format(timestamp);
		return fString;
	}
	
	/**
	 * Month number without zero padding, "1" to "12".
	 */
	public static String getCurrentMonth() {
		long timestamp = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("M");
		String fString = format.format(timestamp);
		return fString;
	}
	
	/**
	 * Parses the four-digit year from the formatter's output.
	 */
	public static int getCurrentYear() {
		long timestamp = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyy");
		String fString = format.format(timestamp);
		return Integer.parseInt(fString);
	}
}
