/*
 * Turns chat timestamps in the form yyyy-MM-dd HH:mm:ss into short Chinese display labels relative
 * to the device clock. compareTime and compareTime_short read year, month and day at fixed
 * character offsets from both the chat time and the formatted current time. They ask
 * caclDayBetween whether the chat day is today, yesterday or earlier, and build the label with
 * caclTimePeriod's period-of-day word. compareTime2 parses the whole string instead and labels the
 * elapsed seconds, while beyond5Minis compares two raw numeric timestamps.
 */
package com.lorretec.eweixin.portalUI.chat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	//生成文本时间显示
    private static String caclTimePeriod(int hour)
    {
    	String result = "";
		
		// Hours 0-5, 6-11, 12-13, 14-17 and 18-23 map to five period words; 24 or more returns the
		// empty string, and a negative hour falls into the first band.
		if(hour < 6)
			result = "凌晨";
		else if(hour < 12)
			result = "早上";
		else if(hour < 14)
			result = "中午";
		else if(hour < 18)
			result = "下午";
		else if (hour < 24)
			result = "晚上";
		return result;
    }
    
	//判断早于当前日期多少天
	/*  return  0: 当天; 1: 昨天; 2: 比昨天要早
	 *  
	 * */
	private static int caclDayBetween(int year, int month, int day, int year2,int month2, int day2)
	{
		// The first date is the chat date and the second is today; a chat date later than today
		// ends in 2.
		if (year == year2 && month == month2 && day == day2)
		{
			return 0;
		}
		else if(year == year2 && month == month2 && day+1 == day2)//都没超过31号
		{
			return 1;
		}
		else if(year == year2 && month+1 == month2 && day2 == 1)//是不是一个月的第一天
		{
			if(month == 1 || month == 3|| month == 5||month == 7||
					month == 8||month == 10||month == 12)//上个月是大月31天
			{
				// Month lengths used: 31 for these seven months, 28 or 29 for month 2, and 30 for
				// all others.
				if (day == 31)
				{
					return 1;
				}
			}
			else if(month == 2)//上个月为二月
			{
				//能被4整除的年份按闰年处理
				if((year%400==0)|| (year%4==0))
				{
					if(day == 29)
					{
						return 1;
					}
				}
				else
				{
					if(day == 28)
					{
						return 1;
					}
				}
			}
			else
			{
				if(day == 30)
				{
					return 1;
				}
			}
		}
		else if(year + 1 == year2 && month == 12 && day == 31
				&& month2 == 1 && day2 == 1)
		{//是否跨年了
			return 1;
		}
		else
		{
			return 2;
		}
		
		// Reached when the chat is in the previous month but not on its last day, e.g. day 15
		// against day 1 of the next month, which gives 2.
		return 2;
	}
	
    public static String compareTime(String chat_time)
    {
    	Date curDate = new Date(System.currentTimeMillis());  
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        
        String curTime;
        curTime = formatter.format(curDate);  
        
        
        // The fixed offsets assume the yyyy-MM-dd HH:mm:ss layout; a shorter or differently shaped
        // string throws from substring or parseInt. The current time is formatted the same way so
        // the same offsets apply to it.
        int chat_year = Integer.parseInt(chat_time.substring(0, 4));
        int year = Integer.parseInt(curTime.substring(0, 4));
        int chat_month = Integer.parseInt(chat_time.substring(5, 7));
        int month = Integer.parseInt(curTime.substring(5, 7));
        int chat_day = Integer.parseInt(chat_time.substring(8, 10));
        int day = Integer.parseInt(curTime.substring(8, 10));

        //取前10个字符为YYYY―mm―dd
    	String[] yyHH = chat_time.split(" ");
    	// With both dashes replaced, the date part becomes yyyy年MM月dd日; substring(5) later drops
    	// the four year digits and 年, leaving MM月dd日.
    	String yy = yyHH[0].replaceFirst("-", "年").replaceFirst("-", "月") + "日";
    	
    	//取后8个字符
    	String[] hhMMSS = yyHH[1].split(":");
    	int chatHour = Integer.parseInt(hhMMSS[0]);
	    	
    	// 通过chat_time与现在时间进行对比   返回用于日期显示的字符串
    	int interval = caclDayBetween(chat_year,chat_month,chat_day, year, month,day);
    	if(interval == 0)//是否是当天的
		{
    		// Only hours and minutes are shown: 09:30:12 today gives the morning word followed by
    		// 09:30.
    		return caclTimePeriod(chatHour) + hhMMSS[0] + ":" + hhMMSS[1];
		}
    	else if(interval == 1)
    	{
    		return "昨天 " +caclTimePeriod(chatHour)+ hhMMSS[0] + ":" + hhMMSS[1];
    	}
    	else
    	{
    		return yy.substring(5) + " "+ caclTimePeriod(chatHour)+hhMMSS[0] + ":" + hhMMSS[1];
    	}
    }
    
    //比上面方法时间显示简短
    public static String compareTime_short(String chat_time)
    {
    	Date curDate = new Date(System.currentTimeMillis());  
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        
        String curTime;
        curTime = formatter.format(curDate);  
        
        
        int chat_year = Integer.parseInt(chat_time.substring(0, 4));
        int year = Integer.parseInt(curTime.substring(0, 4));
        int chat_month = Integer.parseInt(chat_time.substring(5, 7));
        int month = Integer.parseInt(curTime.substring(5, 7));
        int chat_day = Integer.parseInt(chat_time.substring(8, 10));
        int day = Integer.parseInt(curTime.substring(8, 10));

        //取前10个字符为YYYY―mm―dd
    	String[] yyHH = chat_time.split(" ");
    	String yy = yyHH[0].replaceFirst("-", "年").replaceFirst("-", "月") + "日";
    	
    	//取后8个字符
    	String[] hhMMSS = yyHH[1].split(":");
    	int chatHour = Integer.parseInt(hhMMSS[0]);
    	
    	// 通过chat_time与现在时间进行对比   返回用于日期显示的字符串
    	int interval = caclDayBetween(chat_year,chat_month,chat_day, year, month,day);
    	if(interval == 0)//是否是当天的
    	{
    		return caclTimePeriod(chatHour) + hhMMSS[0] + ":" + hhMMSS[1];
    	}
    	else if(interval == 1)
    	{
    		// The short form shows only the word for yesterday, and only MM月dd日 for older days,
    		// with no time of day.
    		return "昨天 ";
    	}
    	else
    	{
    		return yy.substring(5);
    	}
    }
	
    /**
     * 后一个时间戳比前一个大出 5000000 以上时返回 true
     * @param lastTime
     * @param brforLastTime
     * @return
     */
    public static boolean beyond5Minis(long lastTime, long brforLastTime) {
    	// 5 * 1000 * 1000 is 5,000,000, so a difference of exactly 5,000,000 returns false and
    	// 5,000,001 returns true.
    	if (lastTime - brforLastTime > 5 *1000*1000) {
			return true;
		} else {
			return false;
		}
	}

    /**
     * 格式化时间戳
     * @param sourceStr
     * @return
     */
    public static String compareTime2(final String sourceStr) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		Date source = null;
		try {
			// An unparseable string has its stack trace printed and yields an empty label.
			source = sdf.parse(sourceStr);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		long sourceTime = source.getTime();
		
		long nowTime = System.currentTimeMillis();
		// Elapsed whole seconds; a timestamp in the future gives a negative value and an empty
		// label.
		long timeDifference = (nowTime - sourceTime)/1000;
		
		String convertStr = "";
		if(timeDifference < 0) {
			convertStr = "";
		} else if(timeDifference < 60) {//1分钟内
			convertStr = "刚刚";
		} else if(timeDifference >= 60 && timeDifference < 60*60) {
			// Integer division rounds down: 150 s gives 2分钟前, and 7200 s gives 2小时前.
			int mintietimel = (int)timeDifference / 60;
			convertStr = String.valueOf(mintietimel) + "分钟前";
		} else if(timeDifference >= 60*60 && timeDifference < 24*60*60) {
			int hourtime = (int)timeDifference / 3600;
			convertStr = String.valueOf(hourtime) + "小时前";
		} else if(timeDifference >= 24*60*60 && timeDifference < 24*60*60*2) {
			convertStr = "昨天";
		} else {
			// Whole days minus one: 259200 s (3 days) gives 2天前, while 24 to 48 hours shows 昨天
			// instead.
			int daytime = (int)(timeDifference / (24*60*60.0f));
			convertStr = String.valueOf(daytime - 1) + "天前";
		}
		
		return convertStr;
	}
}
