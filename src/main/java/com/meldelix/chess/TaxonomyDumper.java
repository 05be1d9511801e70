/*
 * Works with a fixed text file, android-san.txt, at the root of external storage. One method hands
 * it to a share chooser as a file URI, and the other reads it into one string for display. Both
 * first check that the file exists and is readable, and show a short toast instead when it is not.
 * A debug SharedPreferences accessor sits alongside them.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Locale;

// Shares or reads the taxonomy dump file kept on external storage.
public class TaxonomyDumper implements AnalyticsListener {
    protected String dumpName = "";
    protected String fileName = "android-san.txt";
    protected SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd_HH-mm-ss", Locale.US );

    /**
     * Private preferences file named DEBUG, taken from the application instance rather than from a
     * passed context.
     */
    public static SharedPreferences getDebugPreferences() {
        return WFApplication.getInstance().getSharedPreferences("DEBUG", Context.MODE_PRIVATE);
    }

    /**
     * Offers the dump file on external storage to an app the user picks, with the app's name in
     * the subject. Shows a toast instead when the file is missing or unreadable.
     */
    public void sendTaxonomyDump( Activity activity ) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        // Holds the app's display name, which starts the subject line.
        String authToken = WFApplication.getAppDisplayNameFor( WFApplication.getInstance() );
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, authToken + " taxonomy dump");

            /* Attach the dump file */
        File logFile = new File(Environment.getExternalStorageDirectory(), this.fileName);
        if(logFile.exists() && logFile.canRead()) {
            emailIntent.putExtra(
                    android.content.Intent.EXTRA_STREAM,
                    Uri.parse("file://" + logFile)
            );

            activity.startActivity(Intent.createChooser(emailIntent, "Send taxonomy dump"));
        } else {
            Toast.makeText(WFApplication.getInstance(), "No taxonomy file to dump", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the file's lines joined into one HTML-style string, or null when the file is missing
     * or unreadable. Every read, including the last one that reaches end of file, appends a <br>,
     * so lines a and b give a<br>b<br><br> and an empty file gives <br>.
     */
    public String readTaxonomyDump() {
        String taxonomyFile = null;
        File logFile = new File(Environment.getExternalStorageDirectory(), this.fileName);
        if(logFile.exists() && logFile.canRead()) {
            StringBuilder text = new StringBuilder();
            BufferedReader br = null;
            try {

                br = new BufferedReader(new FileReader(logFile));
                String line;

                do {
                    line = br.readLine();
                    if(line != null) {
                        text.append(line);
                    }
                    text.append("<br>");
                } while(line != null);

            }
            catch (Exception e) {
                // A read error is printed, and whatever text was gathered so far is still
                // returned.
                e.printStackTrace();
            } finally {
                // Closing in finally releases the reader on both the normal and the error path.
                if(br != null) {
                    try {
                        br.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            taxonomyFile = text.toString();
        } else {
            Toast.makeText(WFApplication.getInstance(), "No taxonomy file to view", Toast.LENGTH_SHORT).show();

        }
        return taxonomyFile;
    }
}
