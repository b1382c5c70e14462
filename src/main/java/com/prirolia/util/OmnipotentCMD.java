/*
 * Holds two-character hex key codes for two remote-control sets, DVB and ATV, as public static
 * strings that callers pick by group.
 */
package com.prirolia.util;

/**
 * The fields are not final, so any code can reassign one at run time, and every later reader sees
 * the new value.
 */
public class OmnipotentCMD {
	//DVB
	public static String KEY_DVB_MUTE ="01";//静音
	public static String KEY_DVB_POWER ="02";//电源
	public static String KEY_DVB_MUNE ="03";//菜单
	public static String KEY_DVB_UP ="04";//上 
	public static String KEY_DVB_RETURN ="05";//返回
	public static String KEY_DVB_LEFT ="06";//左 
	public static String KEY_DVB_OK ="07";//确定
	public static String KEY_DVB_RIGHT ="08";//右 
	public static String KEY_DVB_jiemubiao ="09";//节目表
	public static String KEY_DVB_DOWN ="0A";//下 
	public static String KEY_DVB_EXIT ="0B";//退出
	public static String KEY_DVB_VOLUP ="0C";//音量+ 
	public static String KEY_DVB_shengdao ="0D";//声道
	public static String KEY_DVB_CHUP ="0E";//频道+  
	public static String KEY_DVB_VOLDN ="0F";//音量- 
	public static String KEY_DVB_zixun ="10";//资讯
	public static String KEY_DVB_CHDN ="11";//频道-
	public static String KEY_DVB_PGUP ="12";//上页
	public static String KEY_DVB_PGDN ="13";//下页
	public static String KEY_DVB_RED ="14";//红色
	public static String KEY_DVB_GREEN ="15";//绿色
	public static String KEY_DVB_YELLOW ="16";//黄色
	public static String KEY_DVB_BLUE ="17";//蓝色
	/**
	 * DVB digits 1 to 9 run from 18 to 20 in hex, but 0 is 22, after the favorite key at 21. A
	 * digit's code therefore cannot be computed as a base code plus the digit's value.
	 */
	public static String KEY_DVB_1 ="18";//1
	public static String KEY_DVB_2 ="19";//2
	public static String KEY_DVB_3 ="1A";//3
	public static String KEY_DVB_4 ="1B";//4
	public static String KEY_DVB_5 ="1C";//5
	public static String KEY_DVB_6 ="1D";//6
	public static String KEY_DVB_7 ="1E";//7
	public static String KEY_DVB_8 ="1F";//8
	public static String KEY_DVB_9 ="20";//9
	public static String KEY_DVB_favor ="21";//收藏
	public static String KEY_DVB_0 ="22";//0
	public static String KEY_DVB_INFO ="23";//信息
	/**
	 * 24 is the highest DVB code; the ATV set ends at 22.
	 */
	public static String KEY_DVB_MAX ="24";//全屏
	
	//ATV
	public static String KEY_ATV_MUTE ="01";//静音
	/**
	 * The ATV codes cover the same range as DVB, but several mean different keys. For example, 05
	 * is AV to TV here but return for DVB, so a code only has meaning together with its group.
	 */
	public static String KEY_ATV_POWER ="02";//电源
	public static String KEY_ATV_MUNE ="03";//菜单
	public static String KEY_ATV_UP ="04";//上
	public static String KEY_ATV_AVTV ="05";//AV转TV
	public static String KEY_ATV_LEFT ="06";//左
	public static String KEY_ATV_OK ="07";//确定
	public static String KEY_ATV_RIGHT ="08";//右
	public static String KEY_ATV_pingxian ="09";//频显
	public static String KEY_ATV_DOWN ="0A";//下
	public static String KEY_ATV_wangfan ="0B";//往返
	public static String KEY_ATV_VOLUP ="0C";//音量+
	public static String KEY_ATV_zhishi ="0D";//指示
	public static String KEY_ATV_CHUP ="0E";//频道+
	public static String KEY_ATV_VOLDN ="0F";//音量-
	public static String KEY_ATV_zhengchang ="10";//正常
	public static String KEY_ATV_CHDN ="11";//频道-
	public static String KEY_ATV_liyin ="12";//立音
	public static String KEY_ATV_banyin ="13";//般音
	public static String KEY_ATV_PIP ="14";//PIP
	public static String KEY_ATV_SLEEP ="15";//SLEEP
	/**
	 * ATV digits 1 to 9 are 16 to 1E, and 0 is 20, after the switch key at 1F.
	 */
	public static String KEY_ATV_1 ="16";//1
	public static String KEY_ATV_2 ="17";//2
	public static String KEY_ATV_3 ="18";//3
	public static String KEY_ATV_4 ="19";//4
	public static String KEY_ATV_5 ="1A";//5
	public static String KEY_ATV_6 ="1B";//6
	public static String KEY_ATV_7 ="1C";//7
	public static String KEY_ATV_8 ="1D";//8
	public static String KEY_ATV_9 ="1E";//9
	public static String KEY_ATV_qiehuan ="1F";//切换
	public static String KEY_ATV_0 ="20";//0
	public static String KEY_ATV_bili ="21";//尺寸比例
	public static String KEY_ATV_MAX ="22";//全屏
}
