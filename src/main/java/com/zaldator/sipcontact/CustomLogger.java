/*
 * Sends the package's log messages to a java.util.logging logger named "EMSDK", and also to a
 * rotating log file when a config file on external storage turns that on. One instance is built
 * when the class loads. Its constructor reads the config, creates the log directory and attaches a
 * file handler with a timestamped formatter. The static log methods are the only entry points, and
 * each goes through that instance; the warning and error forms add a text marker to the message.
 */
package com.zaldator.sipcontact;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class CustomLogger
{	
	private final static String LOG_FILE = "/sdcard/EyeballSDKLogs/emsdk.log";
	private final static String CONFIG_FILE = "/sdcard/EyeballSDK.cfg";
	
	/**
	 * 0x500000 is 5,242,880 bytes per file; with LOG_FILES_COUNT the handler rotates through 3
	 * files.
	 */
	private final static int FILE_SIZE_LIMIT = 0x500000;	// 5MB
	private final static int LOG_FILES_COUNT = 3;

	/**
	 * Built during class initialization, so the config file is read once; edits made later are not
	 * picked up by this instance.
	 */
	private static CustomLogger	mCustomLogger = new CustomLogger();
	
	private final Logger mLogger;

	
	private CustomLogger()
	{		
		mLogger = Logger.getLogger("EMSDK");		
		if (isLoggingToFileEnabled())
		{
			try {
				// FileHandler needs the parent directory to exist; mkdirs returns false rather
				// than throwing when it cannot create it.
				final File logDir = new File(LOG_FILE).getParentFile();
				logDir.mkdirs();
				final FileHandler fileHandler = getFileHandler(LOG_FILE);
				if (fileHandler != null) {
					fileHandler.setFormatter(getFormatter());
					mLogger.addHandler(fileHandler);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Enabled if any line has key logall (case-insensitive) with a positive integer value. The
	 * value is not trimmed: "logall=1" enables, but "logall= 1" makes parseInt throw, which ends
	 * the scan. A missing file also lands in the catch and leaves logging disabled.
	 */
	private boolean isLoggingToFileEnabled()
	{
		boolean enabled = false;
		try {
			final BufferedReader br = new BufferedReader(new FileReader(CONFIG_FILE));
			String str;
			while((str = br.readLine()) != null)
			{
				final String[] parts = str.split("=");
				// Lines with no "=" or more than one are skipped.
				if (parts.length == 2)
				{
					final String key = parts[0].trim(),
							     value = parts[1];
					if ("logall".equalsIgnoreCase(key) && Integer.parseInt(value) > 0) 
						enabled = true;
				}
			}
			br.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		mLogger.info("Logging to file is " + (enabled ? "enabled" : "disabled"));
		return enabled;
	}
	
	private FileHandler getFileHandler(String logFile)
	{
		FileHandler fileHandler = null;
		
		try {
			// Append mode keeps earlier logs across restarts. The path has no %g and the count is
			// above one, so the generation number is added after a dot, giving emsdk.log.0 to
			// emsdk.log.2.
			fileHandler = new FileHandler(logFile, FILE_SIZE_LIMIT, LOG_FILES_COUNT, true);
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		
		return fileHandler;
	}
	
	private Formatter getFormatter()
	{
		return new Formatter() 
		{
			private final SimpleDateFormat mDateFormatter = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
			
			@Override
			public String format(LogRecord record)
			{
				final Throwable exception = record.getThrown();
				String strTrace = "";
				
				if (exception != null)
				{
					final StringWriter sw = new StringWriter();
					final PrintWriter pw = new PrintWriter(sw);
					exception.printStackTrace(pw);
					strTrace = sw.toString();
				}
				
				// Only the timestamp (MM-dd HH:mm:ss.SSS) and the raw message are written. The
				// level shows only through the WARNING:, ERROR: or EXCEPTION: text added by the
				// static methods, and any stack trace follows the newline.
				return mDateFormatter.format(new Date(record.getMillis())) + " " + record.getMessage() + "\n" + strTrace;
			}
		};		
	}
	
	public static void log(String message) 
	{
		mCustomLogger.mLogger.info(message);
	}
	
	public static void logWarning(String message) 
	{
		mCustomLogger.mLogger.warning("WARNING: " + message);
	}

	public static void logError(String message) 
	{
		mCustomLogger.mLogger.severe("ERROR: " + message);
	}
	
	public static void logError(Exception exception)
	{
		// The exception travels as the record's throwable, so the file formatter appends its stack
		// trace after the message.
		mCustomLogger.mLogger.log(Level.SEVERE, "EXCEPTION: ", exception);
	}
	
	public static void logError(String message, Exception exception) 
	{
		mCustomLogger.mLogger.log(Level.SEVERE, message + ": ", exception);
	}
	
}
