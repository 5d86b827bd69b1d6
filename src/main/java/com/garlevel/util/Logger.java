package com.garlevel.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Simple logger that writes tagged messages either to the console or to a
 * file. <br>
 * <br>
 * <b>Usage</b><br>
 * setTag(YourClassName(this)); <br>
 * log("something went wrong:: Exception raised"); <br>
 * <br>
 * The logging level can be set to disable logging of info,error and alert
 * messages <br>
 * The output target can be change to console or file.
 */

public class Logger {

	/**
	 * Request you to use one of the predefined levels or create your own levels
	 * using the defined contants for better binary ops <br>
	 */
	public static final int LOGGINGLEVEL_INFO = 1;
	/**
	 * Levels are bit flags and may be combined; ALL is 1|2|4.
	 */
	public static final int LOGGINGLEVEL_ERROR = 2;
	public static final int LOGGINGLEVEL_ALERT = 4;
	public static final int LOGGINGLEVEL_ALL = 7;

	public static final int OUTPUTMODE_FILE = 0;
	public static final int OUTPUTMODE_CONSOLE = 1;
	/**
	 * In DISABLED mode, writeLog drops every message.
	 */
	public static final int OUTPUTMODE_DISABLED = 2;

	private static int outputMode = OUTPUTMODE_CONSOLE;

	/**
	 * File output is only attempted at this absolute path.
	 */
	private static final String FILE_PATH = "/data/log.txt";

	private static String loggingTag = "Default";
	private static int loggingLevel = LOGGINGLEVEL_ALL;

	/**
	 * Set the tag with the prefix
	 * 
	 * @param s
	 *            prefix tag usually the class object calling this function
	 */
	public static void setTag(String s) {
		loggingTag = s;
	}

	/**
	 * Get the current logging tag
	 * 
	 * @return returns the current string tag
	 */
	public static String getTag() {
		return loggingTag;
	}

	/**
	 * Logs informational messages.
	 * 
	 * @param s
	 *            Message that needs to be shown/logged
	 */
	public static void log(String s) {

		log(loggingTag, s);
	}

	/**
	 * Logs error messages
	 * 
	 * @param s
	 *            Message that needs to be shown/logged
	 */
	public static void error(String s) {

		error(loggingTag, s);
	}

	/**
	 * Logs red alert messages
	 * 
	 * @param s
	 *            Message that needs to be shown/logged
	 */
	public static void alert(String s) {
		alert(loggingTag, s);
	}

	/**
	 * Logs informational messages.
	 * 
	 * @param s
	 *            Message that needs to be shown/logged
	 */
	public static void log(String tag, String s) {

		if ((loggingLevel & LOGGINGLEVEL_INFO) != 0) {
			writeLog(tag, "Log:: " + s);
		}
	}

	/**
	 * Logs error messages
	 * 
	 * @param s
	 *            Message that needs to be shown/logged
	 */
	public static void error(String tag, String s) {

		if ((loggingLevel & LOGGINGLEVEL_ERROR) != 0) {
			writeLog(tag, "Error:: " + s);
		}
	}

	/**
	 * Logs red alert messages
	 * 
	 * @param s
	 *            Message that needs to be shown/logged
	 */
	public static void alert(String tag, String s) {
		if ((loggingLevel & LOGGINGLEVEL_ALERT) != 0) {
			writeLog(tag, "Alert:: " + s);
		}
	}

	/**
	 * @param level
	 */
	public static void setLoggingLevel(int level) {
		loggingLevel = level;
	}

	/**
	 * @param mode
	 *            Sets where the log should be written
	 */
	public static void setOutputMode(int mode) {

		outputMode = mode;
	}

	/**
	 * Internal write function which writes to the destination specified
	 * 
	 * @param s
	 *            A string message that needs to logged/shown
	 */
	private static void writeLog(String tag, String s) {
		// The level check happens in the callers, so here only the destination is chosen.
		if (outputMode == OUTPUTMODE_CONSOLE) {
			writeToConsole(tag, s);
		} else if (outputMode == OUTPUTMODE_FILE) {
			writeToFile(s);
		}
	}

	/**
	 * Write to file method
	 * 
	 * @param s
	 */
	private static void writeToFile(String s) {

		FileOutputStream fis = null;
		try {
			File file = new File(FILE_PATH);

			// Appends with a trailing newline when the file exists; the first write into a new
			// file has no newline.
			if (file.exists()) {

				// writing data to file

				fis = new FileOutputStream(FILE_PATH, true);
				byte[] writeBuffer = new byte[s.length()];
				fis.write((s + "\n").getBytes());
			} else {

				file.createNewFile();

				// writing data to file

				fis = new FileOutputStream(FILE_PATH, true);
				byte[] writeBuffer = new byte[s.length()];
				fis.write((s).getBytes());
			}

		} catch (Exception e) {
			// File write failures fall back to the console and are not rethrown.
			writeToConsole("deafult", "Error while writing log to file: "
					+ e.getMessage());
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Write to Console
	 * 
	 * @param s
	 */
	private static void writeToConsole(String tag, String s) {
		Log.i(tag, s);
	}

	/**
	 * Delete the logfile
	 */
	@SuppressWarnings("unused")
	private static void clear() {
		try {
			File file = new File(FILE_PATH);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			writeToConsole("default",
					"Error while clearing log: " + e.getMessage());
		}
	}
}
