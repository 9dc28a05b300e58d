package com.jalnolia.mobile.playstore.utils.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;

public class Logger {
	private File logFile;

	private Logger() {
	}

	private static Logger instance;

	/**
	 * Created on first call; all callers share one instance and so one log file.
	 */
	public static Logger getInstance() {
		if (instance == null) {
			instance = new Logger();
		}
		return instance;
	}

	public void setLogFile(File f) {
		logFile = f;
	}

	public File getLogFile() {
		return logFile;
	}

	private void logToFile(String msg, Throwable e) {
		// With no log file set, messages go to Logcat only.
		if (logFile != null) {
			try {
				if (!logFile.exists()) {
					logFile.getParentFile().mkdirs();
					logFile.createNewFile();
				}
				// Append mode: each call reopens the file and adds to the end, keeping earlier
				// entries.
				PrintWriter pw = new PrintWriter(new FileWriter(logFile, true));
				pw.write(msg + "\n");
				if (e != null)
					e.printStackTrace(pw);
				pw.flush();
				pw.close();
			} catch (IOException ex) {
				// File errors are only logged to Logcat, never thrown to the caller.
				Log.e(getClass().getName(), "LOG TO FILE ERROR", ex);
			}
		}
	}

	/**
	 * Spell out Error with Exception trace written into Log file 
	 * @param tag TAG
	 * @param e Exception
	 */
	public void e(String tag, Throwable e) {
		e(tag, "ERROR", e);
	}

	/**
	 * Spell out DEBUG entry with printed out message into Logfile
	 * @param tag TAG
	 * @param msg Message printed out into Log-File
	 */
	public void d(String tag, String msg) {
		Log.d(tag, msg);
		// Each entry is a GMT timestamp, a tab, the level and the message.
		logToFile(Calendar.getInstance()
				.getTime().toGMTString()
				+ "\t"
				+ "DEBUG: " + msg, null);
	}

	/**
	 * Spell out an error with custom message and Exception trace into Log file
	 * @param tag TAG
	 * @param msg custom message
	 * @param t Throwable
	 */
	public void e(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
		logToFile(Calendar.getInstance()
				.getTime().toGMTString()
				+ "\t"
				+ "ERROR: " + msg, t);
	}

	/**
	 * Spell out DEBUG string without logging
	 * @param tag TAG
	 * @param msg string message
	 * @deprecated Use the singleton Logger.getInstance().. to use the Logger with Logcat and logfile
	 */
	@Deprecated
	public static void log(String tag, String msg) {
		// Logcat only; nothing is written to the log file.
		Log.d(tag, msg);
	}

	/**
	 * Prints out ERROR with exception trace
	 * @param tag TAG
	 * @param e Exception
	 * @deprecated Use the singleton Logger.getInstance().. to use the Logger with Logcat and logfile
	 */
	@Deprecated
	public static void log(String tag, Exception e) {
		log(tag, "ERROR", e);
	}

	/**
	 * Prints out custom message with exception trace
	 * @param tag TAG
	 * @param msg message text
	 * @param e Exception
	 * @deprecated Use the singleton Logger.getInstance().. to use the Logger with Logcat and logfile
	 */
	@Deprecated
	public static void log(String tag, String msg, Exception e) {
		Log.e(tag, msg, e);
	}
}
