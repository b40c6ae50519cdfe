/*
 * Sends a broadcast Intent either at once or later through an AlarmManager alarm that fires a
 * PendingIntent; a null context or intent makes both paths do nothing.
 */
package com.ff.gamesdk.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * 
 * <br>类描述:发送广播
 * 
 */
public class BroadcastUtil {
	/**
	 * <br>功能简述:发送广播
	 * @param context
	 * @param broadcastIntent
	 */
	public static void sendBroadcast(Context context, Intent broadcastIntent)
    {
        if(context == null || broadcastIntent == null)
        {
            return;
        }
        
        LogDebugger.info("BroadcastUtil", "sendBroadcast");
        context.sendBroadcast(broadcastIntent);
    }
	/**
	 * <br>
	 * 功能简述: 定时发送广播
	 * @param context
	 * @param broadcastIntent  在调用方需要加入Intent.setAction(String actionName) 用来指定该intent的唯一信息
	 * @param time 延迟时间
	 */
	public static void sendBroadcastDelayed(Context context, Intent broadcastIntent, long time)
	{
		sendBroadcastDelayed(context, broadcastIntent, time, false);
	}
	/**
	 * <br>
	 * 功能简述: 定时发送广播
	 * @param context
	 * @param broadcastIntent
	 * @param time
	 * @param needCancel
	 */
	public static void sendBroadcastDelayed(Context context, Intent broadcastIntent, long time,boolean needCancel)
    {
        if(context == null || broadcastIntent == null)
        {
            return;
        }

        // Request code 0 with FLAG_CANCEL_CURRENT replaces any existing PendingIntent for an equal
        // intent. Intent equality ignores extras, which is why the caller must set a distinct
        // action.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, broadcastIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        if(pendingIntent == null)
        {
            return;
        }

        // 创建用于设定唤起程序的AlarmManager服务
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        // 未指定时间的，1秒之后发送
        if(time < 1)
        {
        	// Any time below 1 ms, zero and negatives included, becomes a 1000 ms delay.
        	time = 1000;
        }
        
        try
        {
            if(needCancel)
            {
                // Removes any alarm already holding a matching PendingIntent before the new one is
                // set.
                alarmManager.cancel(pendingIntent);
            }
            // RTC_WAKEUP counts from wall-clock time and wakes the device when the alarm fires.
            alarmManager.set(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis()) + time, pendingIntent);
            LogDebugger.info("BroadcastUtil", "sendBroadcastDelayed  time "+time);
        }
        catch (Exception e)
        {
            LogDebugger.exception("sendBroadcastDelayed Exception"+e.toString());
        }
    }
	
}
