package com.meldelix.core.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Utility class for physical file operations.
 */
public class FileUtils {
    private static final String LOG_TAG = "FileUtils";

    /**
     * Verify or create the sub-directory structure given the parent (if necessary).
     *
     * @param aBaseDirectory The base (or parent) directory in which to ensure
     *                       the existence of the child directories.
     * @param aRelativePath  The child directory path relative to <i>aBaseDirectory</i>.
     * @return <code>true</code> if the directories existed or were created successfully; <code>false</code> otherwise
     */
    public static boolean createDirectories(File aBaseDirectory, String aRelativePath) {
        File dirToCreate = new File(aBaseDirectory, aRelativePath);
        try {
            // If a plain file sits at this path, it fails isDirectory. mkdirs then returns false
            // because the path already exists.
            if (!dirToCreate.exists() || !dirToCreate.isDirectory()) {
                return dirToCreate.mkdirs();
            } else {
                return true;
            }
        } catch (SecurityException e) {
            Log.e(LOG_TAG, "Security exception in FileUtils: via createDirectories()");
        }
        return false;
    }

    /**
     * Return the contents of a file in a <code>byte[]</code>.
     *
     * @param aFile The <code>File</code> to read.
     * @return <code>null</code> if the <code>aFile</code> cannot be read or otherwise;
     * the contents of the file as allocated <code>byte[]</code>
     */
    public static byte[] readFromFile(File aFile) {
        // Null, missing and zero-length files all return null, never an empty array.
        if (aFile != null && aFile.exists() && aFile.length() > 0) {
            byte[] byteArray = null;
            BufferedInputStream buffInStream = null;
            try {
                byteArray = new byte[(int) aFile.length()];
                buffInStream = new BufferedInputStream(new FileInputStream(aFile));
                buffInStream.read(byteArray);
                return byteArray;
            } catch (SecurityException e) {
                Log.e(LOG_TAG, "Security exception in FileUtils: via readFromFile()");
            } catch (FileNotFoundException e) {
                Log.e(LOG_TAG, "file not found: " + aFile.getAbsolutePath() + ", " + e.getMessage());
            } catch (IOException e) {
                Log.e(LOG_TAG, "error reading file: " + aFile.getAbsolutePath() + ", " + e.getMessage());
            } finally {
                if (buffInStream != null) {
                    try {
                        buffInStream.close();
                    } catch (IOException e) {
                        Log.e(LOG_TAG, "error closing input stream: " + e.getMessage());
                    }
                }
            }
        }
        return null;
    }

    /**
     * Helper method to read a file into a <code>String</code>.
     *
     * @param aFile The file to read.
     * @return The string read from the specified file; <code>null</code> if either the file couldn't be read.
     * @see #readFromFile(java.io.File)
     */
    public static String readTextFile(File aFile) {
        final byte[] dataBytes = readFromFile(aFile);
        // Decodes with the platform default charset. saveTextFile encodes with the same default,
        // so a text round trip on one device matches.
        return dataBytes != null ? new String(dataBytes) : null;
    }

    /**
     * Saves a <code>byte[]</code> to a file.
     *
     * @param aBaseDirectory The directory in which to store the <i>aFileName<i>.
     * @param aFileName      The name for the file in which to store the <i>aData</i>.
     * @param aData          The <code>byte[]</code> to save.
     * @param aShouldAppend  <code>true</code> if the operation should append to the existing file;
     *                       <code>false</code> otherwise.
     * @return <code>true</code> if the file was successfully saved; <code>false</code> otherwise.
     */
    public static boolean saveToFile(File aBaseDirectory, String aFileName, byte[] aData, boolean aShouldAppend) {
        // Null or empty data still opens the file, which creates it, or truncates it when not
        // appending. The method then returns false.
        boolean fileSaved = false;
        final File dataFile = new File(aBaseDirectory, aFileName);
        BufferedOutputStream buffOutStream = null;
        try {
            // A missing base directory surfaces as FileNotFoundException, so call
            // createDirectories beforehand.
            buffOutStream = new BufferedOutputStream(new FileOutputStream(dataFile, aShouldAppend));
            if (aData != null && aData.length > 0) {
                buffOutStream.write(aData);
                fileSaved = true;
            }
        } catch (FileNotFoundException e) {
            Log.e(LOG_TAG, "file not found: " + dataFile.getAbsolutePath() + ", " + e.getMessage());
        } catch (IOException e) {
            Log.e(LOG_TAG, "error writing file: " + dataFile.getAbsolutePath() + ", " + e.getMessage());
        } finally {
            if (buffOutStream != null) {
                try {
                    buffOutStream.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "error closing output stream: " + e.getMessage());
                }
            }
        }
        return fileSaved;
    }

    /**
     * Helper method to save an <code>InputStream</code> to a file.
     *
     * @param aBaseDirectory The directory in which to store the <i>aFileName<i>.
     * @param aFileName      The name for the file in which to store the <i>aData</i>.
     * @param aData          The <code>InputStream</code> to save.
     * @param aShouldAppend  <code>true</code> if the operation should append to the existing file;
     *                       <code>false</code> otherwise.
     * @return <code>true</code> if the file was successfully saved; <code>false</code> otherwise.
     * @see #saveToFile(java.io.File, String, byte[], boolean)
     */
    public static boolean saveToFile(File aBaseDirectory, String aFileName, InputStream aData, boolean aShouldAppend) {
        // The caller owns aData: it is read to its end but not closed here. An empty stream still
        // returns true. A null stream returns false after the file has already been opened.
        boolean fileSaved = false;
        final File dataFile = new File(aBaseDirectory, aFileName);
        BufferedOutputStream buffOutStream = null;
        try {
            buffOutStream = new BufferedOutputStream(new FileOutputStream(dataFile, aShouldAppend));
            if (aData != null) {
                int readByte;
                // Only the bytes from each read are written, since the last read is usually short.
                // For example, a 2500-byte stream is written as 1024, 1024 and 452 bytes.
                final byte[] buffer = new byte[1024];
                while ((readByte = aData.read(buffer)) != -1) {
                    buffOutStream.write(buffer, 0, readByte);
                }
                fileSaved = true;
            }
        } catch (FileNotFoundException e) {
            Log.e(LOG_TAG, "file not found: " + dataFile.getAbsolutePath() + ", " + e.getMessage());
        } catch (IOException e) {
            Log.e(LOG_TAG, "error writing file: " + dataFile.getAbsolutePath() + ", " + e.getMessage());
        } finally {
            if (buffOutStream != null) {
                try {
                    buffOutStream.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "error closing output stream: " + e.getMessage());
                }
            }
        }
        return fileSaved;
    }

    /**
     * Helper method to save a <code>CharSequence</code> to a file.
     *
     * @param aBaseDirectory The directory in which to store the <i>aFileName<i>.
     * @param aFileName      The name for the file in which to store the <i>aData</i>.
     * @param aData          The <code>CharSequence</code> to save.
     * @param aShouldAppend  <code>true</code> if the operation should append to the existing file;
     *                       <code>false</code> otherwise.
     * @return <code>true</code> if the file was successfully saved; <code>false</code> otherwise.
     * @see #saveToFile(java.io.File, String, byte[], boolean)
     */
    public static boolean saveTextFile(File aBaseDirectory, String aFileName, CharSequence aData, boolean aShouldAppend) {
        // Null data returns false without touching the file. Empty text goes through saveToFile,
        // which creates or truncates the file and also returns false.
        return aData != null ? saveToFile(aBaseDirectory, aFileName, aData.toString().getBytes(), aShouldAppend) : false;
    }
}
