/*
 * Wraps android.util.Log so that long messages are split into 2000-character chunks, each logged
 * in order under the same tag and level. The single-argument overloads use the tag "LogUtil".
 * Every method first checks isPrintLog, which is true and never changed in the shown code.
 */
package cn.fenledex.cixian.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {
	
	/**
	 * Chunk size for every level; lowering it produces more chunks and so reaches the 100-chunk
	 * cap sooner.
	 */
	private static int LOG_MAXLENGTH = 2000; // 遇到控制台日志打印不完全的时候，手动输出日志。每次固定打印2000个字符
	/**
	 * Shared switch; when false, every method returns before logging anything.
	 */
	private static boolean isPrintLog = true; // 默认是打印log
	
	public static void v(String vMessage)
	{
		v("LogUtil", vMessage);
    }
    
    /**
     * vMessage must not be null because length() is called on it directly. A 4500-character
     * message is logged as [0,2000), [2000,4000) and [4000,4500). An empty message still logs one
     * empty line.
     */
    public static void v(String vTag, String vMessage)
    {
    	if (!isPrintLog) return;
        int strLength = vMessage.length();
        int start = 0;
        int end = LOG_MAXLENGTH;
        // Each pass logs one chunk, so at most 100 chunks (200000 characters) are written; any
        // text past that is silently dropped.
        for (int i = 0; i < 100; i++)
        {
            // Strictly greater, so a message of exactly 2000 characters goes to the else branch
            // and is logged as one piece.
            if (strLength > end)
            {
                Log.v(vTag, vMessage.substring(start, end));
                start = end;
                end = end + LOG_MAXLENGTH;
            }
            else
            {
                Log.v(vTag, vMessage.substring(start, strLength));
                break;
            }
        }
    }
    
    /**
     * Same chunking as v, at debug level; this is the only level with no single-argument overload.
     */
    public static void d(String vTag, String vMessage)
    {
    	if (!isPrintLog) return;
        int strLength = vMessage.length();
        int start = 0;
        int end = LOG_MAXLENGTH;
        for (int i = 0; i < 100; i++)
        {
            if (strLength > end)
            {
                Log.d(vTag, vMessage.substring(start, end));
                start = end;
                end = end + LOG_MAXLENGTH;
            }
            else
            {
                Log.d(vTag, vMessage.substring(start, strLength));
                break;
            }
        }
    }
    
    public static void i(String vMessage)
    {
    	i("LogUtil", vMessage);
    }

    /**
     * Same chunking as v, at info level.
     */
    public static void i(String vTag, String vMessage)
    {
    	if (!isPrintLog) return;
        int strLength = vMessage.length();
        int start = 0;
        int end = LOG_MAXLENGTH;
        for (int i = 0; i < 100; i++)
        {
            if (strLength > end)
            {
                Log.i(vTag, vMessage.substring(start, end));
                start = end;
                end = end + LOG_MAXLENGTH;
            }
            else
            {
                Log.i(vTag, vMessage.substring(start, strLength));
                break;
            }
        }
    }
    
    public static void w(String vMessage)
    {
    	w("LogUtil", vMessage);
    }

    /**
     * Same chunking as v, at warn level.
     */
    public static void w(String vTag, String vMessage)
    {
    	if (!isPrintLog) return;
        int strLength = vMessage.length();
        int start = 0;
        int end = LOG_MAXLENGTH;
        for (int i = 0; i < 100; i++)
        {
            if (strLength > end)
            {
                Log.w(vTag, vMessage.substring(start, end));
                start = end;
                end = end + LOG_MAXLENGTH;
            }
            else
            {
                Log.w(vTag, vMessage.substring(start, strLength));
                break;
            }
        }
    }
    
    public static void e(String vMessage)
    {
    	e("LogUtil", vMessage);
    }

    public static void e(String vTag, String vMessage)
    {
        // Unlike the other levels, error logging skips null or empty messages, so e is the only
        // level that accepts null.
        if (TextUtils.isEmpty(vMessage)) return;
    	if (!isPrintLog) return;
        int strLength = vMessage.length();
        int start = 0;
        int end = LOG_MAXLENGTH;
        for (int i = 0; i < 100; i++)
        {
            if (strLength > end)
            {
                Log.e(vTag, vMessage.substring(start, end));
                start = end;
                end = end + LOG_MAXLENGTH;
            }
            else
            {
                Log.e(vTag, vMessage.substring(start, strLength));
                break;
            }
        }
    }
	
}
