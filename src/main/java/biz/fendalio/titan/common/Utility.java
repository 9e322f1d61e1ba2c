package biz.fendalio.titan.common;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import biz.fendalio.titan.view.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Formats, files and the session's end, shared by the screens.
 */
public final class Utility {

    private static final Locale INDONESIA = new Locale("in", "ID");

    private Utility() {
    }

    public static String formatDate(Date date) {
        return format("dd MMM yyyy", date);
    }

    public static String formatDateTime(Date date) {
        return format("dd MMM yyyy HH:mm", date);
    }

    public static String formatTime(Date date) {
        return format("HH:mm", date);
    }

    private static String format(String pattern, Date date) {
        return date == null ? "" : new SimpleDateFormat(pattern, INDONESIA).format(date);
    }

    /**
     * A plain number for an input field, which Double.valueOf reads back: 1500.5 gives "1500.5".
     */
    public static String formatDouble(double value) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /**
     * A number for reading, grouped the Indonesian way: 1500000.5 gives "1.500.000,5".
     */
    public static String formatNumeric(double value) {
        return new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(INDONESIA)).format(value);
    }

    public static String formatNumericWithCurrency(double value) {
        return "Rp " + formatNumeric(value);
    }

    /**
     * Replaces a trailing separator: removeCharFromBehind("a, b, ", ", ", "") gives "a, b".
     */
    public static String removeCharFromBehind(String text, String chars, String replacement) {
        if (text != null && text.endsWith(chars)) {
            return text.substring(0, text.length() - chars.length()) + replacement;
        }
        return text;
    }

    /**
     * Whether the text is a decimal number as typed, with ',' or '.' as separator: "2,5", "2." or
     * ".5", but not "," alone or "1,2,3".
     */
    public static boolean isDecimal(String text) {
        return text.replace(',', '.').matches("\\d+\\.?\\d*|\\.\\d+");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Ends the session and opens the login screen as a new task.
     */
    public static void logout(Context context) {
        Cache.getInstance().clear();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Saves the bytes in the app's files and returns the new file's name.
     */
    public static String saveFile(Context context, byte[] content) throws IOException {
        String fileName = UUID.randomUUID().toString() + ".jpg";
        try (FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            outputStream.write(content);
        }
        return fileName;
    }

    /**
     * The bytes of a file that saveFile wrote, or null when it cannot be read.
     */
    public static byte[] getFile(Context context, String fileName) {
        try {
            return Files.readAllBytes(new File(context.getFilesDir(), fileName).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    public static String toBase64(byte[] content) {
        return Base64.encodeToString(content, Base64.NO_WRAP);
    }

    public static byte[] toByteFromBase64(String content) {
        return Base64.decode(content, Base64.DEFAULT);
    }
}
