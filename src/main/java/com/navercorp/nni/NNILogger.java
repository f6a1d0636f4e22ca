/*
 * Logs NNI messages through two gates. The long-named methods debug, verbose, warn and error write
 * to logcat only when DEBUG_MODE is set. The one-letter methods use isDebugMode, which also admits
 * the REAL_DEBUG, ALPHA and BETA client types, and d, i, w and e additionally append each line to
 * a daily file on external storage through a single background thread. m logs at info level with
 * no gate.
 */
package com.navercorp.nni;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NNILogger {
    public static boolean DEBUG_MODE = false;

    private static final int THREAD_POOL_SIZE = 1;

    /**
     * One core thread with an unbounded queue; writeLogToFile offers tasks straight to the queue,
     * so lines are written one at a time in the order queued.
     */
    private static ThreadPoolExecutor excutor = null;
    private static BlockingQueue<Runnable> queue = null;
    
    static {
        queue = new LinkedBlockingQueue<Runnable>();
        excutor = new ThreadPoolExecutor(THREAD_POOL_SIZE, THREAD_POOL_SIZE, 30, TimeUnit.SECONDS, queue);

        // Prestarting matters because tasks are offered to the queue directly, never passed to
        // execute; without a running worker nothing would take them.
        excutor.prestartAllCoreThreads();
    }

    /**
     * 서비스에서 사용할 것을 고려해서, Log 상황을 알려준다.
     */
    static boolean isDebugMode() {
        if(DEBUG_MODE) {
            return true;
        }

        // Until NNIConstants resolves the client type, the one-letter methods stay silent unless
        // DEBUG_MODE is set.
        if(NNIConstants.CLIENT_TYPE == null) {
            return false;
        }

        switch(NNIConstants.CLIENT_TYPE) {
            case REAL_DEBUG:
            case ALPHA:
            case BETA:
                return true;
        }

        return false;
    }

    public static void debug(String logMessage) {
        if (NNILogger.DEBUG_MODE) {
            Log.d(NNIConstants.TAG, NNILogger.formatLog(logMessage));
        }
    }
    
    public static void verbose(String logMessage) {
        if (NNILogger.DEBUG_MODE) {
            Log.v(NNIConstants.TAG, NNILogger.formatLog(logMessage));
        }
    }
    
    public static void warn(String logMessage) {
        if (NNILogger.DEBUG_MODE) {
            Log.w(NNIConstants.TAG, NNILogger.formatLog(logMessage));
        }
    }
    
    public static void error(String errorMessage) {
        if (NNILogger.DEBUG_MODE) {
            Log.e(NNIConstants.TAG, NNILogger.formatLog(errorMessage));
        }
    }
    
    public static void error(String desc, Throwable t) {
        // Only the stack trace of t is logged, under a fixed prefix; desc is not part of the
        // output.
        NNILogger.error("[NNIBaseIntentService] " + getStringFromThrowable(t));
    }

    public static void v(String message) {
        if (NNILogger.isDebugMode()) {
            Log.v(NNIConstants.TAG, NNILogger.formatLog(message));
        }
    }

    public static void d(String category, String message) {
        if (NNILogger.isDebugMode()) {
            message = NNILogger.formatLog(message);
            Log.d(category, message);
            // The file line gets a level tag, e.g. "[D]12:03:04.567 [1] text".
            NNILogger.writeLogToFile("[D]".concat(message));
        }
    }

    public static void d(String message) {
        NNILogger.d(NNIConstants.TAG, message);
    }

    public static void i(String message) {
        if (NNILogger.isDebugMode()) {
            message = NNILogger.formatLog(message);
            Log.i(NNIConstants.TAG, message);
            NNILogger.writeLogToFile("[I]".concat(message));
        }
    }
		
    public static void m(String category, String msg) {
        // Not gated: always reaches logcat, never the file.
        Log.i(category, msg);
    }  
    
    public static void w(String message) {
        if (NNILogger.isDebugMode()) {
            message = NNILogger.formatLog(message);
            Log.w(NNIConstants.TAG, message);
            NNILogger.writeLogToFile("[W]".concat(message));
        }
    }

    public static void e(String message) {
        if (NNILogger.isDebugMode()) {
            message = NNILogger.formatLog(message);
            Log.e(NNIConstants.TAG, message);
            NNILogger.writeLogToFile("[E]".concat(message));
        }
    }

    /**
     * Exception에 대한 로컬 로그 처리. 날짜 단위 파일로 저장된다.
     */
    public static void e(Throwable t) {
        NNILogger.e(NNILogger.getStringFromThrowable(t));
    }

    public static void e(String message, Throwable t) {
        NNILogger.e(message + '\n' + NNILogger.getStringFromThrowable(t));
    }

    public static String getStringFromThrowable(Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);

        return writer.toString();
    }

    /**
     * 파일로 로그를 남기는 메소드. 날짜 단위 파일에 남기도록 한다.
     */
    static void writeLogToFile(final String log) {
    	
    	// Without mounted external storage the line is dropped, not queued.
    	if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) == false) {
    		return;
		}
    	
    	queue.offer(new Runnable() {
			@Override
			public void run() {
		        // Target is NPUSH/NNI under the external storage root; mkdirs runs only when a
		        // directory is not writable, and if it still is not writable afterwards the line
		        // is discarded.
		        File externalPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "NPUSH");
		        if (!externalPath.canWrite()) {
		            externalPath.mkdirs();
		        }
		        if (externalPath.isDirectory()) {
		            File NNIPath = new File(externalPath.getAbsolutePath(), "NNI");
		            if (!NNIPath.canWrite()) {
		                NNIPath.mkdirs();
		            }

		            if (NNIPath.canWrite()) {
		                // File name is Build.MODEL followed by _yyyy_MM_dd and .txt, so one file
		                // per device model per day.
		                File externalFile = new File(NNIPath, Build.MODEL + new SimpleDateFormat("_yyyy_MM_dd").format(new Date()) + ".txt");

		                FileOutputStream fos = null;
		                try {
		                    // Opened in append mode so each task adds one line; the stream is
		                    // closed in finally even when the write fails.
		                    fos = new FileOutputStream(externalFile, true);
		                    fos.write((log + "\n").getBytes());
		                } catch (IOException e) {
							Log.e(NNIConstants.TAG, "Could not write filen" , e);		
		                } finally {
		                    if (fos != null) {
		                        try {
		                            fos.close();
		                        } catch (IOException e) {
		                            Log.e(NNIConstants.TAG, "Could not close file", e);
		                        }
		                    }
		                }
		            }
		        }
			}
		});
    }

    public static String formatLog(String logText) {
        // A formatter is made per call because SimpleDateFormat is not thread-safe and this is
        // called from any thread.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm:ss.SSS");
        String datetime = dateFormatter.format(new Date());

        StringBuilder sb = new StringBuilder();
        sb.append(datetime);
        // Adds the calling thread's id, e.g. "12:03:04.567 [17] message".
        sb.append(" [").append(Thread.currentThread().getId()).append("] ");
        sb.append(logText);

        return sb.toString();
    }
}
