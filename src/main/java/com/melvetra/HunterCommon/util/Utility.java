/*
 * Static helpers used across the app. They format timestamps, distances, durations and counts into
 * display strings, convert between dp and pixels, place dialogs, hash and read files, and empty
 * cache directories. They also split URL query strings, check nicknames, and start other packages
 * or background work. Most date helpers compare the year and day-of-year of a time with a
 * reference "now", then pick a relative word or a fixed date pattern. Three static fields keep
 * state between calls: the last dialog window positioned, the last launch intent built, and the
 * last prompt dialog shown. A launch goes from launchApp to a direct start, a store link, or a
 * credential-carrying intent whose failure falls back to a download prompt.
 */
package com.melvetra.HunterCommon.util;

import com.google.gson.Gson;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melvetra.HunterCommon.Notification.PushService;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.WebInterface.WebViewEnhancedClient;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;
import com.melvetra.HunterCommon.Widget.Activity.PopupDialog2;
import com.melvetra.HunterCommon.download.DownloadNotice;
import General.net.HttpClientFactory;
import General.util.CustomToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.PlayerDto;

public class Utility {
    /**
     * Shared by setDialogPosition and setDialogTopRight, so it holds the window of whichever
     * dialog was positioned last; each call overwrites it.
     */
    private static Window dialogWindow = null;
    /**
     * Rebuilt on every launchEggshowWithLogin call, so it only ever holds the most recent launch
     * intent.
     */
    private static Intent eggIntent;
    /**
     * Set by showServerRequestDialog to the popup DialogHelper returns; each new download prompt
     * replaces the previous reference.
     */
    private static PopupDialog2 dialog;

    /**
     * Build.VERSION.SDK is a string, so it is parsed here; a value that is not a plain integer
     * leaves the result at 0, which callers should read as unknown rather than as a very old
     * platform.
     */
    public static int getSdkVersion() {
        int sdkVersion = 0;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {

        }
        return sdkVersion;
    }

    /**
     * Builds an Apache client that speaks HTTP/1.1 with UTF-8 content and routes port 80 through
     * plain sockets and port 443 through HttpClientFactory.LenientSslSocketFactory. A
     * ThreadSafeClientConnManager lets one client serve requests from several threads. Any
     * exception while building the key store, factory or registry is caught, and a
     * DefaultHttpClient with stock settings is returned instead, so the method never throws.
     */
    public static org.apache.http.client.HttpClient createHttpClient() {
        org.apache.http.impl.client.DefaultHttpClient client;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream and null password gives an empty, initialised key store
            // of the default type; the socket factory on the next line is built from it.
            trustStore.load(null, null);

            org.apache.http.conn.ssl.SSLSocketFactory sf = new HttpClientFactory.LenientSslSocketFactory(trustStore);

            org.apache.http.params.BasicHttpParams params = new org.apache.http.params.BasicHttpParams();
            org.apache.http.params.HttpProtocolParams.setVersion(params, org.apache.http.HttpVersion.HTTP_1_1);
            org.apache.http.params.HttpProtocolParams.setContentCharset(params, "UTF-8");

            org.apache.http.conn.scheme.SchemeRegistry registry = new org.apache.http.conn.scheme.SchemeRegistry();
            registry.register(new org.apache.http.conn.scheme.Scheme("http", org.apache.http.conn.scheme.PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new org.apache.http.conn.scheme.Scheme("https", sf, 443));

            org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager ccm = new org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager(params, registry);

            client = new org.apache.http.impl.client.DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            client = new org.apache.http.impl.client.DefaultHttpClient();
        }

        return client;
    }

    /**
     * Compares exact runtime classes, so an instance of a subclass of clazz gives false, unlike
     * instanceof; a null obj throws NullPointerException.
     */
    public static boolean isSameClass(Object obj, Class<?> clazz) {
        return obj.getClass().equals(clazz);
    }

    /**
     * Distance is in meters. From 1000 up it shows kilometers with one decimal: 2350 gives km 2,
     * meter 350, 350 / 100 = 3, so "2.3Km". Below 1000 it shows whole meters, and anything under
     * 100 becomes "<100m": 45 gives "<100m", 420 gives "420m".
     */
    public static String formatDistance(long distance) {
        StringBuilder sbTime = new StringBuilder();
        long km = distance / 1000;
        long meter = distance % 1000;
        if (km != 0) {
            sbTime.append(km);
            sbTime.append('.');
            // The tenths digit is cut off, not rounded, so 1999 gives "1.9Km" rather than "2.0Km".
            sbTime.append(meter / 100);
            sbTime.append("Km");
        } else {
            if (meter < 100) {
                sbTime.append('<');
                sbTime.append(100L);
            } else {
                sbTime.append(meter);
            }

            sbTime.append('m');
        }

        return sbTime.toString();
    }

    /**
     * The reference is the device clock. A time from today returns the 24-hour time from DateUtils
     * with spaces removed. Yesterday and the day before return a localized word plus that time.
     * Any other date returns "yyyy-MM-dd HH:mm". The day comparison only applies inside the same
     * calendar year, so a time on the last day of one year, seen on the first day of the next,
     * takes the full-date branch.
     */
    public static String formatSmartTime(Context context, long time) {
        StringBuilder sbTime = new StringBuilder();
        Calendar now = Calendar.getInstance();
        Calendar dayInfo = Calendar.getInstance();
        dayInfo.setTimeInMillis(time);
        Date date = new Date(time);
        SimpleDateFormat showTimesdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String showTime = "";
        if ((dayInfo.get(Calendar.YEAR) - now.get(Calendar.YEAR)) == 0) {

            // A negative difference means a past day: time on day 120 and now on day 121 gives -1,
            // the yesterday branch. Future days in the same year have positive differences and
            // fall through to the full-date branch.
            int differDate = dayInfo.get(Calendar.DAY_OF_YEAR)
                    - now.get(Calendar.DAY_OF_YEAR);
            if (differDate == 0) {
                // 今天
                sbTime.append(DateUtils
                        .formatDateTime(context, time,
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_24HOUR)
                        .replaceAll(" ", ""));

                showTime = sbTime.toString();
            } else if (differDate == -1) {
                // 昨天
                sbTime.append(context.getString(R.string.yesterday));
                sbTime.append(DateUtils.formatDateTime(context, time,
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR)
                        .replaceAll(" ", ""));

                showTime = sbTime.toString();
            } else if (differDate == -2) {
                // 前天
                sbTime.append(context.getString(R.string.before_yesterday));
                sbTime.append(DateUtils.formatDateTime(context, time,
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR)
                        .replaceAll(" ", ""));
                showTime = sbTime.toString();
            } else {
                // 日期@时间
                sbTime.append(DateUtils.formatDateTime(context, time,
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_SHOW_YEAR
                                | DateUtils.FORMAT_24HOUR).replaceAll(" ",
                        ""));
                // In this branch the returned text comes from showTimesdf, not from the DateUtils
                // string appended to sbTime.
                showTime = showTimesdf.format(date);
            }
        } else {

            // 日期@时间
            sbTime.append(DateUtils.formatDateTime(context, time,
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_24HOUR)
                    .replaceAll(" ", ""));
            showTime = showTimesdf.format(date);
        }
        return showTime;
    }
    /**
     * Today and yesterday become localized words. Every other day of the same year, including two
     * days ago, is returned as "MM-dd" from showTimesdf. Times from another calendar year return
     * "yy-MM-dd", with a two-digit year.
     */
    public static String formatShortDate(Context context, long time) {
        StringBuilder sbTime = new StringBuilder();
        Calendar now = Calendar.getInstance();
        Calendar dayInfo = Calendar.getInstance();
        dayInfo.setTimeInMillis(time);
        Date date = new Date(time);
        SimpleDateFormat showTimesdf = new SimpleDateFormat("MM-dd");
        String showTime = "";
        if ((dayInfo.get(Calendar.YEAR) - now.get(Calendar.YEAR)) == 0) {

            int differDate = dayInfo.get(Calendar.DAY_OF_YEAR)
                    - now.get(Calendar.DAY_OF_YEAR);
            if (differDate == 0) {
                // 今天
                sbTime.append(context.getString(R.string.today));
                showTime = sbTime.toString();
            } else if (differDate == -1) {
                // 昨天
                sbTime.append(context.getString(R.string.yesterday));
                showTime = sbTime.toString();
            } else if (differDate == -2) {
                // 前天
                sbTime.append(DateUtils.formatDateTime(context, time,
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR)
                        .replaceAll(" ", ""));
                // Two days ago returns the "MM-dd" date here, unlike formatSmartTime and
                // formatDateRelative, which use a relative word for this case.
                showTime = showTimesdf.format(date);
            } else {
                sbTime.append(DateUtils.formatDateTime(context, time,
                        DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_SHOW_YEAR).replaceAll(" ",
                        ""));
                showTime = showTimesdf.format(date);
            }
        } else {

            SimpleDateFormat showTimesdfb = new SimpleDateFormat("yy-MM-dd");
            sbTime.append(DateUtils.formatDateTime(context, time,
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR)
                    .replaceAll(" ", ""));
            showTime = showTimesdfb.format(date);
        }
        return showTime;
    }

    /**
     * Relative chat label. A first RelativeDateFormat pass with the "@" pattern is kept only if it
     * contains the seconds-ago or minutes-ago marker. Otherwise a second pass with "## HH:mm" is
     * checked for the today or yesterday marker. Anything else becomes a month-day date in the
     * server's current year, or a full date otherwise.
     */
    public static String formatChatTime(Context context, long time) {
        // The server clock is used only in the same-year test at the end; the relative wording
        // itself comes from RelativeDateFormat.
        long nowTime = ServerErrorHandler.getServerTime().getTime();
        Date date = new Date(time);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(nowTime));
        String str = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        String showTime = new RelativeDateFormat("@", "yyyy-MM-dd HH:mm")
                .format(date);
        if (showTime.indexOf("秒前") < 0 && showTime.indexOf("分钟前") < 0) {
            showTime = new RelativeDateFormat("## HH:mm", "yyyy-MM-dd HH:mm")
                    .format(date);
            if (showTime.indexOf("今天") >= 0) {
                // When the string begins with the two-character today word and a space, dropping
                // the first three characters leaves only the HH:mm part.
                showTime = showTime.substring(3);
            } else if (showTime.indexOf("昨天") >= 0) {
                // Keeps only the first two characters, which is the yesterday word when the string
                // starts with it, so yesterday's messages show no time.
                showTime = showTime.substring(0, 2);
            } else {
                // Both strings use the "yyyy-MM-dd HH:mm:ss" pattern, so their first four
                // characters are the years. If the years match, the result is "MM-dd"; otherwise
                // it is "yyyy-MM-dd".
                if (now.substring(0, 4).equals(str.substring(0, 4))) {
                    showTime = new SimpleDateFormat("MM-dd").format(date);
                } else {
                    showTime = new SimpleDateFormat("yyyy-MM-dd").format(date);
                }
            }
        }
        return showTime;
    }

    /**
     * Counts below 10000 print as plain digits. Larger counts are divided by 10000 and printed
     * with one decimal and the 万 unit: 12345 gives 1.2345, shown as "1.2万", and exactly 10000
     * gives "1.0万". String.format uses the default locale, so the decimal separator follows it.
     */
    public static String formatCount(Context context, long count) {

        if (count < 10000) {
            return "" + count;
        } else {
            return String.format("%.1f万", ((float) count) / 10000);
        }
    }

    /**
     * The returned value is the "HH:mm" pattern of the time in the device's default time zone.
     */
    public static String formatHourMinute(Context context, long time) {
        StringBuilder sbTime = new StringBuilder();
        Calendar dayInfo = Calendar.getInstance();
        dayInfo.setTimeInMillis(time);
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sbTime.append(DateUtils.formatDateTime(context, time,
                DateUtils.FORMAT_24HOUR).replaceAll(" ", ""));
        return sdf.format(date);
    }

    /**
     * Inserts a size tag before the extension. W is the screen width minus 40dp and H is W / 2.
     * With a screen width of 1080 at density 3: W = 1080 - 120 = 960, H = 480, and "pic.jpg"
     * becomes "pic-960x480.jpg". Every dot in the name is replaced, not just the last one.
     */
    public static String buildScaledImagePath(String url, int screenWidth,
                                              Context context) {
        File file = new File(url);

        int width = screenWidth - Utility.dpToPx(context, 40);
        int height = width / 2;
        String resolution = "-" + width + "x" + height + ".";
        String fileName = file.getName();
        // The prefix is the url with the trailing file name cut off, so the directory part,
        // including any scheme, is kept as given.
        String preStr = url.substring(0, url.length() - fileName.length())
                .toString();
        String scaledName;
        // Any "x" already in the file name is turned into "_" before the size tag goes in; doing
        // it in this order keeps the "x" inside the tag itself untouched.
        if (fileName.contains("x")) {
            scaledName = fileName.toString().replace("x", "_").replace(".",
                    resolution);
        } else {
            scaledName = fileName.replace(".", resolution);
        }
        return preStr + scaledName;
    }

    /**
     * Unlike formatShortDate, the reference is the serverTime argument rather than the device
     * clock. Today, yesterday and two days ago become localized words; every other date is
     * "yyyy-MM-dd". Both calendars still use the device's default time zone, so day boundaries
     * fall at local midnight.
     */
    public static String formatDateRelative(Context context, long time,
                                            long serverTime) {
        StringBuilder sbTime = new StringBuilder();
        Calendar now = Calendar.getInstance();
        Calendar dayInfo = Calendar.getInstance();
        now.setTimeInMillis(serverTime);
        dayInfo.setTimeInMillis(time);
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String showTime = "";
        if ((dayInfo.get(Calendar.YEAR) - now.get(Calendar.YEAR)) == 0) {

            int differDate = dayInfo.get(Calendar.DAY_OF_YEAR)
                    - now.get(Calendar.DAY_OF_YEAR);
            if (differDate == 0) {
                // 今天
                sbTime.append(context.getString(R.string.today));
                showTime = sbTime.toString();
            } else if (differDate == -1) {
                // 昨天
                sbTime.append(context.getString(R.string.yesterday));
                showTime = sbTime.toString();
            } else if (differDate == -2) {
                // 前天
                sbTime.append(context.getString(R.string.before_yesterday));
                showTime = sbTime.toString();
            } else {
                sbTime.append(DateUtils.formatDateTime(context, time,
                        DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_SHOW_YEAR).replaceAll(" ",
                        ""));
                showTime = sdf.format(date);
            }
        } else {

            sbTime.append(DateUtils.formatDateTime(context, time,
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR)
                    .replaceAll(" ", ""));
            showTime = sdf.format(date);
        }
        return showTime;
    }

    /**
     * Same steps and results as formatDateRelative, except that today's label comes from the
     * R.string.new_taday resource.
     */
    public static String formatDateRelativeNew(Context context, long time,
                                               long serverTime) {
        StringBuilder sbTime = new StringBuilder();
        Calendar now = Calendar.getInstance();
        Calendar dayInfo = Calendar.getInstance();
        now.setTimeInMillis(serverTime);
        dayInfo.setTimeInMillis(time);
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String showTime = "";
        if ((dayInfo.get(Calendar.YEAR) - now.get(Calendar.YEAR)) == 0) {

            int differDate = dayInfo.get(Calendar.DAY_OF_YEAR)
                    - now.get(Calendar.DAY_OF_YEAR);
            if (differDate == 0) {
                // 今天
                sbTime.append(context.getString(R.string.new_taday));
                showTime = sbTime.toString();
            } else if (differDate == -1) {
                // 昨天
                sbTime.append(context.getString(R.string.yesterday));
                showTime = sbTime.toString();
            } else if (differDate == -2) {
                // 前天
                sbTime.append(context.getString(R.string.before_yesterday));
                showTime = sbTime.toString();
            } else {
                sbTime.append(DateUtils.formatDateTime(context, time,
                        DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_SHOW_YEAR).replaceAll(" ",
                        ""));
                showTime = sdf.format(date);
            }
        } else {

            sbTime.append(DateUtils.formatDateTime(context, time,
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR)
                    .replaceAll(" ", ""));
            showTime = sdf.format(date);
        }
        return showTime;
    }

    /**
     * Only today gets special handling. Its result is a DateUtils date with the year and spaces
     * removed, followed by the today word. Every other day, in this year or any other, returns
     * "MM月dd日" from sdf, so older dates show no year.
     */
    public static String formatDateWithDay(Context context, long time,
                                           long serverTime) {
        StringBuilder sbTime = new StringBuilder();
        Calendar now = Calendar.getInstance();
        Calendar dayInfo = Calendar.getInstance();
        now.setTimeInMillis(serverTime);
        dayInfo.setTimeInMillis(time);
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        String showTime = "";
        if ((dayInfo.get(Calendar.YEAR) - now.get(Calendar.YEAR)) == 0) {

            int differDate = dayInfo.get(Calendar.DAY_OF_YEAR)
                    - now.get(Calendar.DAY_OF_YEAR);
            if (differDate == 0) {
                // 今天
                sbTime.append(DateUtils.formatDateTime(context, time,
                        DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_SHOW_YEAR).replaceAll(" ",
                        ""));
                sbTime.append(context.getString(R.string.today));
                showTime = sbTime.toString();
            } else {
                sbTime.append(DateUtils.formatDateTime(context, time,
                        DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_SHOW_YEAR).replaceAll(" ",
                        ""));
                showTime = sdf.format(date);
            }
        } else {

            sbTime.append(DateUtils.formatDateTime(context, time,
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR)
                    .replaceAll(" ", ""));
            showTime = sdf.format(date);
        }
        return showTime;
    }

    /**
     * Calls setDialogPosition with a fixed -10dp horizontal offset; nYPadding is in dp, not
     * pixels.
     */
    public static void setDialogPositionTop(Dialog dialog, Context context,
                                            int nYPadding) {
        setDialogPosition(dialog, context, -10, nYPadding);
    }

    /**
     * Changes the dialog's window in place. It sets the background from R.color.vifrification,
     * sizes the window to its content, turns off dimming behind it and anchors it to the top. The
     * offsets are dp values converted here with dpToPx, so callers pass density-independent
     * numbers.
     */
    public static void setDialogPosition(Dialog dialog, Context context,
                                         int nXPadding, int nYPadding) {
        dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.vifrification);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0f;
        lp.gravity = Gravity.TOP;
        lp.y = Utility.dpToPx(context, nYPadding);
        lp.x = Utility.dpToPx(context, nXPadding);

        // Changes made to lp only take effect once they are written back with setAttributes.
        dialogWindow.setAttributes(lp);
    }

    /**
     * Same styling as setDialogPosition, but anchored to the top-right corner and moved up by 10dp
     * through a negative y offset.
     */
    public static void setDialogTopRight(Dialog dialog, Context context) {
        dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.vifrification);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0f;
        lp.gravity = Gravity.RIGHT | Gravity.TOP;
        lp.y = Utility.dpToPx(context, -10);

        dialogWindow.setAttributes(lp);
    }

    /**
     * Today returns the 24-hour time. Yesterday and two days ago return localized words. Every
     * other time returns "MM-dd" from showTimesdf, with no year even when the year differs from
     * now.
     */
    public static String formatMonthDayTime(Context context, long time) {
        StringBuilder sbTime = new StringBuilder();
        Calendar now = Calendar.getInstance();
        Calendar dayInfo = Calendar.getInstance();
        dayInfo.setTimeInMillis(time);
        Date date = new Date(time);
        SimpleDateFormat showTimesdf = new SimpleDateFormat("MM-dd");
        String showTime = "";
        if ((dayInfo.get(Calendar.YEAR) - now.get(Calendar.YEAR)) == 0) {

            int differDate = dayInfo.get(Calendar.DAY_OF_YEAR)
                    - now.get(Calendar.DAY_OF_YEAR);
            if (differDate == 0) {
                // 今天
                sbTime.append(DateUtils
                        .formatDateTime(context, time,
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_24HOUR)
                        .replaceAll(" ", ""));

                showTime = sbTime.toString();
            } else if (differDate == -1) {
                // 昨天
                sbTime.append(context.getString(R.string.yesterday));
                showTime = sbTime.toString();
            } else if (differDate == -2) {
                // 前天
                sbTime.append(context.getString(R.string.before_yesterday));
                showTime = sbTime.toString();
            } else {
                sbTime.append(DateUtils.formatDateTime(context, time,
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_SHOW_YEAR
                                | DateUtils.FORMAT_24HOUR).replaceAll(" ",
                        ""));
                showTime = showTimesdf.format(date);
            }
        } else {

            sbTime.append(DateUtils.formatDateTime(context, time,
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_24HOUR)
                    .replaceAll(" ", ""));
            showTime = showTimesdf.format(date);
        }
        return showTime;
    }

    /**
     * The returned value is the "MM/dd" pattern of the time in the default time zone.
     */
    public static String formatMonthSlash(Context context, long time) {
        StringBuilder sbTime = new StringBuilder();
        Calendar dayInfo = Calendar.getInstance();
        dayInfo.setTimeInMillis(time);
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        sbTime.append(DateUtils.formatDateTime(context, time,
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_24HOUR)
                .replaceAll(" ", ""));
        return sdf.format(date);
    }

    /**
     * The returned value is the four-digit "yyyy" year of the time in the default time zone.
     */
    public static String formatYear(Context context, long time) {
        StringBuilder sbTime = new StringBuilder();
        Calendar dayInfo = Calendar.getInstance();
        dayInfo.setTimeInMillis(time);
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        sbTime.append(DateUtils.formatDateTime(context, time,
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_24HOUR)
                .replaceAll(" ", ""));
        return sdf.format(date);
    }

    /**
     * The "EEEE" pattern gives the full weekday name in the device's default locale, in the
     * default time zone.
     */
    public static String formatWeekday(Context context, long time) {
        StringBuilder sbTime = new StringBuilder();
        Calendar dayInfo = Calendar.getInstance();
        dayInfo.setTimeInMillis(time);
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        sbTime.append(DateUtils.formatDateTime(context, time,
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_24HOUR)
                .replaceAll(" ", ""));
        return sdf.format(date);
    }

    /**
     * The download only starts when external storage reports MEDIA_MOUNTED; otherwise a no-SD-card
     * toast is shown. A DownloadNotice gets the upgrade title and the URL, start2 begins the
     * transfer, and a long toast says it continues in the background. Any exception while starting
     * is logged at verbose level, and the user sees no message.
     */
    public static void startUpgradeDownload(Context context, String sUrl) {
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            try {
                DownloadNotice down = new DownloadNotice(context,
                        context.getResources().getString(R.string.upgrade_title), sUrl,
                        null, 0);
                down.start2();
                CustomToast.showToastResourceWithDuration(context, R.string.upgrade_background,
                        Toast.LENGTH_LONG);
            } catch (Exception e) {
                Log.v("BootReceiver", "Down Load error");
            }
        } else {
            CustomToast.showToastResource(context, R.string.no_sd_card);
            return;
        }
    }

    /**
     * Reads the int as four bytes, highest first, and joins them with dots. Masking each shifted
     * value with 0xFF keeps every part in 0 to 255, even though the arithmetic shift copies the
     * sign bit.
     */
    public static String intToIp(int i) {
        return new StringBuilder().append((i >> 24) & 0xFF).append(".")
                .append((i >> 16) & 0xFF).append(".").append((i >> 8) & 0xFF)
                .append(".").append(i & 0xFF).toString();
    }

    /**
     * Sets fake bold on the view's own TextPaint, so it affects all text this view draws rather
     * than a span of it.
     */
    public static void makeTextBold(TextView textView) {
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
    }

    /**
     * Multiplies by display density and adds 0.5 before truncating, which rounds positive results
     * to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The reverse of dpToPx with the same rounding: 100px at density 3 gives 33.33 + 0.5,
     * truncated to 33.
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Returns the MD5 digest as 32 lowercase hex characters. Each byte is masked to 0 to 255 and
     * written as two digits, with a zero added below 16. If no MD5 provider is available, the
     * method returns an empty string instead of throwing.
     */
    public static String md5(String s) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        char[] sc = s.toCharArray();
        byte[] bt = new byte[sc.length];
        // each char is truncated to its low byte
        for (int i = 0; i < sc.length; i++) {
            bt[i] = (byte) sc[i];
        }
        byte[] md5 = digest.digest(bt);
        StringBuffer sb = new StringBuffer();
        for (byte b : md5) {
            // The mask stops sign extension: byte -1 becomes 255 and prints as "ff", not
            // "ffffffff".
            int val = ((int) b) & 0xff;
            if (val < 16)
                sb.append("0");
            sb.append(Integer.toHexString(val));
        }

        return sb.toString();
    }

    /**
     * Reads the whole file into memory in 1000-byte chunks and returns the bytes. A missing file
     * or an IOException prints the stack trace and returns null, so callers must check for null.
     */
    public static byte[] readFileBytes(String sUrl) {
        File file;
        FileInputStream fis = null;
        byte[] data = null;
        try {
            file = new File(sUrl);

            fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            data = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Compares serviceName with each entry's fully qualified class name and stops at the first
     * match; an empty list gives false.
     */
    public static boolean isServiceRunning(
            List<ActivityManager.RunningServiceInfo> runningServices, String serviceName) {
        boolean isRunning = false;
        for (int i = 0; i < runningServices.size(); i++) {

            if (serviceName.equals(runningServices.get(i).service
                    .getClassName())) {
                isRunning = true;
                break;
            }
        }

        return isRunning;
    }

    /**
     * Joins every running service's class name in list order, each followed by " /n"; an empty
     * list gives "".
     */
    public static String joinServiceNames(
            List<ActivityManager.RunningServiceInfo> runningServices) {
        String serviceName = "";
        for (int i = 0; i < runningServices.size(); i++) {

            serviceName += runningServices.get(i).service.getClassName() + " /n";
        }

        return serviceName;
    }

    /**
     * Matches processName exactly against the process names in
     * ActivityManager.getRunningAppProcesses and stops at the first match.
     */
    public static boolean isProcessRunning(Context context, String processName) {
        boolean isRunning = false;
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = mActivityManager
                .getRunningAppProcesses();
        for (int i = 0; i < processList.size(); i++) {
            if (processName.equals(processList.get(i).processName)) {
                isRunning = true;
                break;
            }

        }

        return isRunning;
    }

    /**
     * Splits a URL's query into an ordered multi-value map. A URI that cannot be parsed gives an
     * empty map rather than null. Trace for query "a=1&b&c=&=x&d=2=3": a maps to "1"; b maps to
     * null; "c=" splits to just "c", because split drops trailing empty parts, so c maps to null.
     * "=x" is skipped for its empty key, and "d=2=3" is skipped because it splits into three
     * parts.
     */
    public static org.springframework.util.MultiValueMap<String, Object> parseQueryParams(String urlString) {
        URI url = null;
        try {
            url = new URI(urlString);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return new org.springframework.util.LinkedMultiValueMap<String, Object>();
        }

        // URI.getQuery returns the decoded query, so an encoded "&" or "=" inside a value is
        // decoded before the split and changes how the pairs divide.
        String queryParams = url.getQuery();
        org.springframework.util.MultiValueMap<String, Object> params = new org.springframework.util.LinkedMultiValueMap<String, Object>();

        if (queryParams != null) {
            String[] sParams = queryParams.split("&");
            for (String s : sParams) {
                String[] sItems = s.split("=");

                // Key-only entries are trimmed and mapped to null; keys that have a value are
                // stored untrimmed.
                if (sItems.length == 1)
                    params.add(sItems[0].trim(), null);

                if (sItems.length == 2) {
                    String key = sItems[0];
                    String value = sItems[1];

                    // Pairs with an empty key or an empty value are dropped.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
                        params.add(key, value);
                }
            }
        }

        return params;
    }

    /**
     * @param nick_name 昵称
     * @return true 为合法的昵称
     */
    public static boolean isNickNameLengthValid(Context context, String nick_name) {
        // Null or empty names return false before any resource is read.
        if (TextUtils.isEmpty(nick_name)) {
            return false;
        }

        String nickName = nick_name;
        int length = 0;
        // Characters outside 0x00 to 0xFF count 2 and the rest count 1: two CJK characters plus
        // "ab" give 2 + 2 + 1 + 1 = 6. The loop goes one char at a time, so a surrogate pair
        // counts as two halves, 4 in all.
        for (int i = 0; i < nickName.length(); i++) {
            String temp = nickName.substring(i, i + 1);
            if (temp.matches("[^\\x00-\\xff]"))
                length += 2;
            else
                length++;
        }

        // The min and max bounds come from integer resources and both are inclusive.
        int nickNameMinLength = context.getResources().getInteger(R.integer.nick_name_min_length);
        int nickNameMaxLength = context.getResources().getInteger(R.integer.nick_name_max_length);
        return (length >= nickNameMinLength && length <= nickNameMaxLength);
    }

    /**
     * The whole string may hold only ASCII digits, ASCII letters, characters from 一 to 龥,
     * underscore and hyphen. The * quantifier means an empty string matches and returns true. A
     * null argument throws NullPointerException from the matcher.
     */
    public static boolean isValidNickname(String nickName) {
        Pattern pattern = Pattern.compile("^[0-9a-zA-Z一-龥_-]*$");
        Matcher m = pattern.matcher(nickName);
        return m.matches();
    }

    /**
     * Returns false only when every character is an ASCII digit: "123" gives false, "12a" gives
     * true. The empty string matches ^[0-9]*$, so it gives false as well.
     */
    public static boolean isNotAllDigits(String str) {
        Pattern pattern = Pattern.compile("^[0-9]*$");
        Matcher m = pattern.matcher(str);
        return !m.matches();
    }

    /**
     * Measures with UNSPECIFIED specs so the view takes its natural size, lays it out at the
     * origin with that size, then builds and returns its drawing cache. This lets a view that is
     * not attached to a window still produce a bitmap of its content.
     */
    public static Bitmap captureView(View v) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        v.layout(0, 0, v.getMeasuredWidth(),
                v
                        .getMeasuredHeight());
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    /**
     * The elapsed milliseconds are turned into whole seconds and split into days, hours, minutes
     * and seconds. For example, 90061000 ms is 90061 s: 90061 / 86400 = 1 day, 90061 / 3600 % 24 =
     * 1 hour, 90061 / 60 % 60 = 1 minute and 90061 % 60 = 1 second, so "1天1时1分1秒". A second count
     * beyond int range makes Integer.parseInt throw NumberFormatException.
     */
    public static String formatDuration(long begin_time, long end_time) {
        int log_time = Integer.parseInt(new StringBuilder().append(
                (end_time - begin_time) / 1000).toString());

        int day = log_time / 60 / 60 / 24;
        int hour = log_time / 60 / 60 % 24;
        int minute = log_time / 60 % 60;
        int second = log_time % 60;

        String logtime = String.format("%s天%s时%s分%s秒", day, hour, minute, second);

        return logtime;
    }

    /**
     * Same breakdown as formatDuration, taking the duration directly: 3725000 ms is 3725 s, giving
     * "0天1时2分5秒". Zero parts are still printed.
     */
    public static String formatDurationMillis(long duration) {
        int log_time = Integer
                .parseInt(new StringBuilder().append(duration / 1000)
                        .toString());

        int day = log_time / 60 / 60 / 24;
        int hour = log_time / 60 / 60 % 24;
        int minute = log_time / 60 % 60;
        int second = log_time % 60;

        String logtime = String.format("%s天%s时%s分%s秒", day, hour, minute, second);

        return logtime;
    }

    /**
     * Builds "prefix middle suffix", separated by spaces, and styles only the middle with
     * treasure_info_sum_num. A resource id of 0 or less leaves out that part and its space. With
     * prefix "Total", middle "12" and suffix "coins", the text is "Total 12 coins" and the span
     * covers indices 6 to 8. INCLUSIVE_EXCLUSIVE means text inserted later at the span's start
     * takes the style, but text at its end does not.
     */
    public static SpannableStringBuilder buildStyledSummary(Context context,
                                                            int nPrefixResId, int nSuffixResId, String sMiddleValue) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Resources res = context.getResources();

        // Add prefix, if requested
        if (nPrefixResId > 0) {
            builder.append(res.getString(nPrefixResId));
            builder.append(' ');
        }

        // Create middle span
        int nStartPos = builder.length();
        builder.append(sMiddleValue);
        int nEndPos = builder.length();

        // Add suffix, if requested
        if (nSuffixResId > 0) {
            builder.append(' ');
            builder.append(res.getString(nSuffixResId));
        }

        TextAppearanceSpan spanSub = new TextAppearanceSpan(context,
                R.style.treasure_info_sum_num);
        builder.setSpan(spanSub, nStartPos, nEndPos,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * Same as buildStyledSummary, but the suffix is a raw string: null leaves it out, while an
     * empty string still adds the trailing space.
     */
    public static SpannableStringBuilder buildStyledSummaryWithSuffix(
            Context context, int nPrefixResId, String sSuffix, String sMiddleValue) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Resources res = context.getResources();

        // Add prefix, if requested
        if (nPrefixResId > 0) {
            builder.append(res.getString(nPrefixResId));
            builder.append(' ');
        }

        // Create middle span
        int nStartPos = builder.length();
        builder.append(sMiddleValue);
        int nEndPos = builder.length();

        // Add suffix, if requested
        if (sSuffix != null) {
            builder.append(' ');
            builder.append(sSuffix);
        }

        TextAppearanceSpan spanSub = new TextAppearanceSpan(context,
                R.style.treasure_info_sum_num);
        builder.setSpan(spanSub, nStartPos, nEndPos,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * Encodes at quality 100, the highest JPEG quality.
     */
    public static byte[] bitmapToJpeg(Bitmap bitmap, boolean recycle) {
        return bitmapToJpegQuality(bitmap, recycle, 100);
    }

    /**
     * Compresses into an in-memory stream and returns its bytes. When recycle is true the bitmap
     * is recycled after compressing, so the caller must not draw or reuse it afterwards.
     */
    public static byte[] bitmapToJpegQuality(Bitmap bitmap,
                                             boolean recycle, int quality) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        if (recycle) {
            bitmap.recycle();
        }
        byte[] ret = outputStream.toByteArray();
        try {
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Creates a bitmap at the drawable's intrinsic size. Opaque drawables get RGB_565, with no
     * alpha and 2 bytes per pixel; all others get ARGB_8888. Drawables with no intrinsic size
     * report -1, and createBitmap throws IllegalArgumentException for sizes that are not positive.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h,
                drawable.getOpacity() != PixelFormat.OPAQUE
                        ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // The bounds are set on the drawable that was passed in and stay changed after this method
        // returns.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static String removeMentions(EditText mInputText) {
        String content = null;
        String[] strarray = new String[10];
        StringBuilder buff = new StringBuilder();
        String input = mInputText.getText().toString();
        if (input.contains("@")) {
            strarray = input.split("@[^ ]+(\\s){1,20}");
            // When the text is nothing but mentions, split drops all the empty pieces and returns
            // an empty array, so content stays null and null is returned.
            if (strarray.length != 0) {
                for (int i = 0; i < strarray.length; i++) {
                    strarray[i] = "" + strarray[i];
                    buff.append(strarray[i]);
                    content = buff.toString();
                }
            }
        } else {
            content = input;
        }
        return content;
    }

    public static String extractFirstMention(EditText mInputText) {
        String content = mInputText.getText().toString();

        String atName = null;
        if (content.contains("@")) {
            Pattern pattern = Pattern.compile("@\\w+(\\s)");
            Matcher matcher = pattern.matcher(content);
            if (matcher.find()) {
                atName = matcher.group().substring(1);
            }
        }

        return atName;
    }

    /**
     * A package counts as installed when getPackageInfo returns without throwing
     * NameNotFoundException.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo info = null;
        boolean isInstalled = false;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {

        }

        if (info != null) {
            isInstalled = true;
        }

        return isInstalled;
    }

    /**
     * Does nothing unless both packageName and playStoreLink are non-empty. One fixed package goes
     * to the credential-carrying launch, with playStoreLink passed on as its download link. Any
     * other package is started through its launch intent if installed; if not, playStoreLink is
     * opened with ACTION_VIEW.
     */
    public static void launchApp(Activity activity, PlayerDto playerDto,
                                 String packageName, String playStoreLink, String downloadLink) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(playStoreLink)) {
            return;
        }

        if (isEggshowPackage(packageName)) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            launchEggshowByPackage(activity, inflater, playerDto, packageName, playStoreLink);
            return;
        }

        if (isPackageInstalled(activity, packageName)) {
            PackageManager pm = activity.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            activity.startActivity(intent);
        } else {
            Uri uri = Uri.parse(playStoreLink);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        }
    }

    /**
     * Matches one fixed package name; launchEggshowByPackage checks the same name again before
     * launching.
     */
    private static boolean isEggshowPackage(String packageName) {
        return packageName.equals("cn.talvevia.eggshow");
    }

    private static void launchEggshowByPackage(Activity activity,
                                               LayoutInflater inflater, PlayerDto playerDto,
                                               String packageName, String playStoreLink) {

        if (packageName.equals("cn.talvevia.eggshow")) {
            launchEggshowWithLogin(activity, inflater, playerDto, playStoreLink);
        }

    }

    /**
     * Empties the internal cache directory and, when external storage is mounted, the external
     * cache directory; the directories themselves are kept. Any exception is printed and
     * swallowed, so a failure in the internal pass also skips the external one.
     */
    public static void clearAppCache(Context context) {
        Log.d("Utility", "clearCache");
        //clear app cache
        try {
            File file = context.getCacheDir();
            clearDirectory(file);

            String sSDStatus = Environment.getExternalStorageState();
            if (sSDStatus.equals(Environment.MEDIA_MOUNTED)) {
                file = context.getExternalCacheDir();
                clearDirectory(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for a null, missing or non-directory path. Each child goes to deleteFile, which
     * empties it if it is a directory and then deletes it.
     */
    private static void clearDirectory(File file) {
        if (file == null || !file.exists() || !file.isDirectory()) return;
        for (File subFileName : file.listFiles()) {
            deleteFile(subFileName.getPath());
        }
    }

    /**
     * Empties the path first because File.delete removes a directory only when it is empty; the
     * result of delete is ignored, so a path that cannot be removed is left in place without any
     * signal.
     */
    public static void deleteFile(String sFilePath) {
        try {
            deleteDirectoryContents(sFilePath);
            String filePath = sFilePath.toString();
            File mediaFile = new File(filePath);
            mediaFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes files directly and recurses into subdirectories. The return value is true only if at
     * least one subdirectory was found at this level; it does not report whether deletions
     * succeeded. A missing path or a plain file gives false.
     */
    public static boolean deleteDirectoryContents(String path) {
        File dir = new File(path);
        boolean bFlag = false;
        // 如果dir对应的文件不存在，则退出
        if (!dir.exists() || !dir.isDirectory()) {
            return bFlag;
        }

        String[] tmp = dir.list();
        for (int i = 0; i < tmp.length; i++) {
            File temp = null;
            // Avoids a doubled separator when path already ends with one; the recursive calls
            // below always join with "/" instead.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tmp[i]);
            } else {
                temp = new File(path + File.separator + tmp[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // The subdirectory is emptied here, then deleteFile empties it again and removes
                // the directory itself.
                deleteDirectoryContents(path + "/" + tmp[i]);
                deleteFile(path + "/" + tmp[i]);
                bFlag = true;
            }
        }

        return bFlag;
    }

    /**
     * If WebViewEnhancedClient recognises the link as an in-app call, shown by a non-null
     * parameter map, it is handled there. Otherwise LinkDetailActivity opens with the link under
     * the "URL" extra.
     */
    public static void openLink(Context context, String linkUrl) {
        HashMap<String, String> paramMap = WebViewEnhancedClient.getInnerParams(linkUrl);
        if (paramMap != null) {
            WebViewEnhancedClient.handleInnerCall(context, paramMap, linkUrl);
        } else {
            Intent intent = new Intent(context, LinkDetailActivity.class);
            intent.putExtra("URL", linkUrl);
            context.startActivity(intent);
        }
    }

    /**
     * Loads saved credentials and the stored login-type values from AppPrefs and replaces any
     * missing value with "". It encrypts the username and password with AppPrefs.encryptValue and
     * starts an explicit activity in another package with all of them as extras. With a PlayerDto,
     * the bundle also carries its id, the DTO as Gson JSON, a type of 22, and isfriendegg set to
     * true. If startActivity throws, for example because the package is absent, the download
     * prompt is shown with downloadLink.
     */
    public static void launchEggshowWithLogin(Activity activity,
                                              LayoutInflater inflater, PlayerDto playerDto, String downloadLink) {

        String username = null;
        String password = null;
        Object cred = AppPrefs.loadCredentials(activity);
        // Anything that is not a Credentials object leaves username and password null; they become
        // empty strings below.
        if (cred != null && cred instanceof Credentials) {
            username = ((Credentials) cred).getUsername();
            password = ((Credentials) cred).getPassword();
        }

        String tokenSina = AppPrefs.getInfo(activity, "sina_token");
        String tokenQQ = AppPrefs.getInfo(activity, "qq_token");
        String lastLoginType = AppPrefs.getInfo(activity, "last_login_type");

        // Turning nulls into "" makes every bundle key present with a string value and means
        // encryptValue never receives null.
        if (password == null) {
            password = "";
        }
        if (tokenSina == null) {
            tokenSina = "";
        }
        if (tokenQQ == null) {
            tokenQQ = "";
        }
        if (lastLoginType == null) {
            lastLoginType = "";
        }
        if(username == null){
            username = "";
        }
        String encryptedUserName = AppPrefs.encryptValue(username);
        String encryptedPassword = AppPrefs.encryptValue(password);
        // The target is fixed by package and activity class name; if that activity cannot be
        // resolved, startActivity throws and the catch below shows the download prompt.
        ComponentName cn = new ComponentName("cn.talvevia.eggshow", "cn.talvevia.eggshow.SplashScreenActivity");
        eggIntent = new Intent();
        eggIntent.setComponent(cn);
        Bundle bundle = new Bundle();
        bundle.putString("username", encryptedUserName);
        bundle.putString("password", encryptedPassword);
        bundle.putString("SinaToken", tokenSina);
        bundle.putString("QQtoken", tokenQQ);
        bundle.putString("lastType", lastLoginType);
        if (playerDto != null) {
            bundle.putBoolean("isfriendegg", true);
            bundle.putString("_id", playerDto.id);
            bundle.putString("_args", new Gson().toJson(playerDto));
            bundle.putInt("_type", 22);
        } else {
            bundle.putBoolean("isfriendegg", false);
        }

        eggIntent.putExtras(bundle);
        try {
            activity.startActivity(eggIntent);
        } catch (Exception e) {
            showDownloadPrompt(activity, inflater, downloadLink);
        }
    }

    /**
     * Launches without a PlayerDto, so the bundle carries isfriendegg false and no player extras.
     */
    public static void launchEggshowOrPrompt(Activity activity,
                                             LayoutInflater inflater, String downloadLink) {
        launchEggshowWithLogin(activity, inflater, null, downloadLink);
    }

    /**
     * Inflates the prompt layout and sets its title and message from resources. It wires look_btn
     * to an OpenUrlClickListener for downloadLink, then shows the view in the server-request
     * dialog.
     */
    public static void showDownloadPrompt(Activity activity,
                                          LayoutInflater inflater, String downloadLink) {
        View view = inflater.inflate(R.layout.btn_look_egg_layout, null);
        TextView mTextView = (TextView) view.findViewById(R.id.prompt_txt);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(R.string.look_egg_operator);
        mTextView.setText(R.string.download_eggshow_query_txt);
        View btn_review = view.findViewById(R.id.look_btn);
        btn_review.setOnClickListener(new OpenUrlClickListener(downloadLink, activity));

        showServerRequestDialog(view, activity);
    }

    /**
     * Shows the view in a DialogHelper dialog titled from server_request_title with a
     * CancelDialogListener, and keeps the returned popup in the static dialog field.
     */
    private static void showServerRequestDialog(View view, Activity context) {
        dialog = DialogHelper.showViewDialog(
                context, context.getResources().getString(R.string.server_request_title),
                view, new CancelDialogListener(), false);

    }

    /**
     * If a process with the fixed MqttSubProcess name is already running, PushService.a is called
     * with the application context and CityConfig.currentCity. Otherwise the device serial is
     * saved under "deviceID" in the push preferences file, and then the one-argument PushService.a
     * is called.
     */
    public static void startPushService(Context context)
    {
        if (isProcessRunning(context, "cn.talvevia.talvevia:MqttSubProcess"))
        {
            Log.d("test","PushService 1");
            PushService.a(context.getApplicationContext(), CityConfig.currentCity);
        }
        else
        {
            SharedPreferences prefs = context.getSharedPreferences(
                    "TalveviaPushService", 0);
            boolean isStarted = prefs.getBoolean("isStarted", false);

            String deviceID = DeviceInfo.getDeviceSerial(context);
            SharedPreferences.Editor editor = context.getSharedPreferences(
                    "TalveviaPushService", 0).edit();

            editor.putString("deviceID", deviceID);
            // commit writes synchronously, so deviceID is already stored when the PushService.a
            // call on the following lines runs.
            editor.commit();
            Log.d("test","PushService 2");
            PushService.a(context.getApplicationContext());
        }

    }

    /**
     * Passes the application context and instanceID straight to PushService.b.
     */
    public static void notifyPushService(Context context, String instanceID)
    {
        PushService.b(context.getApplicationContext(), instanceID);
    }

    /**
     * Passes the application context and instanceID straight to PushService.c.
     */
    public static void updatePushService(Context context, String instanceID)
    {
        PushService.c(context.getApplicationContext(), instanceID);
    }

    /**
     * Reads the raw city resource line by line into a list, one entry per line, untrimmed and in
     * file order. If reading fails partway, the exception is printed and the lines read so far are
     * returned.
     */
    public static ArrayList<String> readCityList(Context context)
    {
        ArrayList<String> cityList = new ArrayList<String>();

        InputStream ins      = null;
        BufferedReader br   = null;
        InputStreamReader reader = null;

        try
        {
            ins = context.getResources().openRawResource(R.raw.city);
            reader = new InputStreamReader(ins);
            br = new BufferedReader(reader);

            String strInfo ="";
            while((strInfo =br.readLine()) != null)
            {
                cityList.add(strInfo);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                ins.close();
                reader.close();
                br.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }

        return cityList;
    }
    /**
     * Measures with UNSPECIFIED specs and returns the natural height in pixels; it does not lay
     * out the view, so its current getHeight value is left unchanged.
     */
    public static int measureViewHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }
}
