/*
 * Turns one key name, read from a key bean, into a code fragment appended to a StringBuffer
 * supplied by the caller. The name is compared by exact string equality against a fixed list of
 * names. A match appends that key's code from Omnipotent_TV_DVB_Enum and then a six-character
 * suffix. Each name ending in "_r" is its own entry, tied to its own _R constant. Nothing is kept
 * between calls: the caller's buffer is the only thing changed, and it is returned so its contents
 * can be read or chained at once.
 */
package com.prirolia.activities.omnipotent.util;

import com.prirolia.bean.OmnipotentKeyDean;
import com.prirolia.ykan.enums.Omnipotent_TV_DVB_Enum;

/**
 * Has no fields and a single static method, so it is used without creating an instance.
 * StringBuffer locks each append on its own, and a match does two appends, one for the key code
 * and one for the suffix. Threads sharing one buffer must therefore synchronize around the whole
 * call, or fragments from different calls can interleave.
 */
public class OmnipotentTVorDVBUtil {
	// 按键码后追加 "000000"，带 _r 的按键追加 "010000"；未知按键追加 "FFFFFFFF"
	public static StringBuffer uploadCodeMethod(OmnipotentKeyDean bean, StringBuffer code) {
		// Every branch calls bean.getKey() again and compares it with equals. A null bean or a
		// null key throws NullPointerException at this first test instead of reaching the fallback
		// at the end. Matching is exact and case-sensitive, so "Power" or "power " matches nothing
		// and gets the fallback. No two literals are equal, so at most one branch can match.
		// Branch order affects only how many comparisons run before a late name such as "video" is
		// found.
		if (bean.getKey().equals("power")) { // 待机/唤醒
			// For "power", POWER.getKey() is appended and then "000000". If the buffer already
			// held "AB", it ends as "AB", then that key code, then "000000": earlier content stays
			// in front.
			code.append(Omnipotent_TV_DVB_Enum.POWER.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("power_r")) {
			// "power_r" is a separate string, not a flag on "power", and it selects the separate
			// POWER_R constant. Adding a new key therefore takes a plain branch, an "_r" branch
			// and both enum constants.
			code.append(Omnipotent_TV_DVB_Enum.POWER_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("up")) { // 向上
			code.append(Omnipotent_TV_DVB_Enum.UP.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("up_r")) {
			code.append(Omnipotent_TV_DVB_Enum.UP_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("down")) { // 向下
			code.append(Omnipotent_TV_DVB_Enum.DOWN.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("down_r")) {
			code.append(Omnipotent_TV_DVB_Enum.DOWN_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("left")) { // 向左
			code.append(Omnipotent_TV_DVB_Enum.LEFT.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("left_r")) {
			code.append(Omnipotent_TV_DVB_Enum.LEFT_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("right")) { // 向右
			code.append(Omnipotent_TV_DVB_Enum.RIGHT.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("right_r")) {
			code.append(Omnipotent_TV_DVB_Enum.RIGHT_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("vol+")) { // 音量+
			code.append(Omnipotent_TV_DVB_Enum.VOL_UP.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("vol+_r")) {
			code.append(Omnipotent_TV_DVB_Enum.VOL_UP_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("vol-")) { // 音量-
			code.append(Omnipotent_TV_DVB_Enum.VOL_DOWN.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("vol-_r")) {
			code.append(Omnipotent_TV_DVB_Enum.VOL_DOWN_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("ch+")) { // 频道+
			code.append(Omnipotent_TV_DVB_Enum.CH_UP.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("ch+_r")) {
			code.append(Omnipotent_TV_DVB_Enum.CH_UP_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("ch-")) { // 频道-
			code.append(Omnipotent_TV_DVB_Enum.CH_DOWN.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("ch-_r")) {
			code.append(Omnipotent_TV_DVB_Enum.CH_DOWN_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("0")) { // 数字0
			code.append(Omnipotent_TV_DVB_Enum.NUM_0.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("0_r")) {
			code.append(Omnipotent_TV_DVB_Enum.NUM_0_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("1")) { // 数字1
			code.append(Omnipotent_TV_DVB_Enum.NUM_1.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("1_r")) {
			code.append(Omnipotent_TV_DVB_Enum.NUM_1_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("2")) { // 数字2
			code.append(Omnipotent_TV_DVB_Enum.NUM_2.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("2_r")) {
			code.append(Omnipotent_TV_DVB_Enum.NUM_2_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("3")) { // 数字3
			code.append(Omnipotent_TV_DVB_Enum.NUM_3.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("3_r")) {
			code.append(Omnipotent_TV_DVB_Enum.NUM_3_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("4")) { // 数字4
			code.append(Omnipotent_TV_DVB_Enum.NUM_4.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("4_r")) {
			code.append(Omnipotent_TV_DVB_Enum.NUM_4_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("5")) { // 数字5
			code.append(Omnipotent_TV_DVB_Enum.NUM_5.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("5_r")) {
			code.append(Omnipotent_TV_DVB_Enum.NUM_5_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("6")) { // 数字6
			code.append(Omnipotent_TV_DVB_Enum.NUM_6.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("6_r")) {
			code.append(Omnipotent_TV_DVB_Enum.NUM_6_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("7")) { // 数字7
			code.append(Omnipotent_TV_DVB_Enum.NUM_7.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("7_r")) {
			code.append(Omnipotent_TV_DVB_Enum.NUM_7_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("8")) { // 数字8
			code.append(Omnipotent_TV_DVB_Enum.NUM_8.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("8_r")) {
			code.append(Omnipotent_TV_DVB_Enum.NUM_8_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("9")) { // 数字9
			code.append(Omnipotent_TV_DVB_Enum.NUM_9.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("9_r")) {
			code.append(Omnipotent_TV_DVB_Enum.NUM_9_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("boot")) { // 启动
			code.append(Omnipotent_TV_DVB_Enum.BOOT.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("boot_r")) {
			code.append(Omnipotent_TV_DVB_Enum.BOOT_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("guide")) { // 指南
			code.append(Omnipotent_TV_DVB_Enum.GUIDE.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("guide_r")) {
			code.append(Omnipotent_TV_DVB_Enum.GUIDE_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("menu")) { // 菜单
			code.append(Omnipotent_TV_DVB_Enum.MENU.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("menu_r")) {
			code.append(Omnipotent_TV_DVB_Enum.MENU_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("epg")) { // 电子节目指南
			code.append(Omnipotent_TV_DVB_Enum.EPG.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("epg_r")) {
			code.append(Omnipotent_TV_DVB_Enum.EPG_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("service")) { // 服务
			code.append(Omnipotent_TV_DVB_Enum.SERVICE.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("service_r")) {
			code.append(Omnipotent_TV_DVB_Enum.SERVICE_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("back")) { // 返回
			code.append(Omnipotent_TV_DVB_Enum.BACK.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("back_r")) {
			code.append(Omnipotent_TV_DVB_Enum.BACK_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("exit")) { // 退出
			code.append(Omnipotent_TV_DVB_Enum.EXIT.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("exit_r")) {
			code.append(Omnipotent_TV_DVB_Enum.EXIT_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("mute")) { // 静音
			code.append(Omnipotent_TV_DVB_Enum.MUTE.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("mute_r")) {
			code.append(Omnipotent_TV_DVB_Enum.MUTE_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("track")) { // 音轨
			// The name "track" selects the constant BRACK, not a constant named after the key.
			// Finding this branch from the enum side means searching for BRACK.
			code.append(Omnipotent_TV_DVB_Enum.BRACK.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("track_r")) {
			code.append(Omnipotent_TV_DVB_Enum.BRACK_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("signal")) { // 信号
			code.append(Omnipotent_TV_DVB_Enum.SIGNAL.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("signal_r")) {
			code.append(Omnipotent_TV_DVB_Enum.SIGNAL_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("info")) { // 信息
			code.append(Omnipotent_TV_DVB_Enum.INFO.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("info_r")) {
			code.append(Omnipotent_TV_DVB_Enum.INFO_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("vod")) { // 点播
			code.append(Omnipotent_TV_DVB_Enum.VOD.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("vod_r")) {
			code.append(Omnipotent_TV_DVB_Enum.VOD_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("pre")) { // 上一个
			code.append(Omnipotent_TV_DVB_Enum.PRE.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("pre_r")) {
			code.append(Omnipotent_TV_DVB_Enum.PRE_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("next")) { // 下一个
			code.append(Omnipotent_TV_DVB_Enum.NEXT.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("next_r")) {
			code.append(Omnipotent_TV_DVB_Enum.NEXT_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("favourite")) { // 收藏
			code.append(Omnipotent_TV_DVB_Enum.FAVOURITE.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("favourite_r")) {
			code.append(Omnipotent_TV_DVB_Enum.FAVOURITE_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("interactive")) { // 交互式
			code.append(Omnipotent_TV_DVB_Enum.INTERACTIVE.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("interactive_r")) {
			code.append(Omnipotent_TV_DVB_Enum.INTERACTIVE_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("input_method")) { // 输入法
			code.append(Omnipotent_TV_DVB_Enum.INPUT_METHOD.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("input_method_r")) {
			code.append(Omnipotent_TV_DVB_Enum.INPUT_METHOD_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("loopplay")) { // 循环播放
			code.append(Omnipotent_TV_DVB_Enum.LOOPPLAY.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("loopplay_r")) {
			code.append(Omnipotent_TV_DVB_Enum.LOOPPLAY_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("recall")) { // 回看
			code.append(Omnipotent_TV_DVB_Enum.RECALL.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("recall_r")) {
			code.append(Omnipotent_TV_DVB_Enum.RECALL_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("live")) { // 直播
			code.append(Omnipotent_TV_DVB_Enum.LIVE.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("live_r")) {
			code.append(Omnipotent_TV_DVB_Enum.LIVE_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("set")) { // 设置
			code.append(Omnipotent_TV_DVB_Enum.SET.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("set_r")) {
			code.append(Omnipotent_TV_DVB_Enum.SET_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("location")) { // 位置
			code.append(Omnipotent_TV_DVB_Enum.LOCATION.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("location_r")) {
			code.append(Omnipotent_TV_DVB_Enum.LOCATION_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("help")) { // 帮助
			code.append(Omnipotent_TV_DVB_Enum.HELP.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("help_r")) {
			code.append(Omnipotent_TV_DVB_Enum.HELP_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("tv")) { // 电视
			code.append(Omnipotent_TV_DVB_Enum.TV.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("tv_r")) {
			code.append(Omnipotent_TV_DVB_Enum.TV_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("broadcast")) { // 广播
			code.append(Omnipotent_TV_DVB_Enum.BROADCAST.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("broadcast_r")) {
			code.append(Omnipotent_TV_DVB_Enum.BROADCAST_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("order")) { // 订购
			code.append(Omnipotent_TV_DVB_Enum.ORDER.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("order_r")) {
			code.append(Omnipotent_TV_DVB_Enum.ORDER_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("changesat")) { // 卫星切换
			code.append(Omnipotent_TV_DVB_Enum.CHANGESAT.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("changesat_r")) {
			code.append(Omnipotent_TV_DVB_Enum.CHANGESAT_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("screenshot")) { // 截屏
			code.append(Omnipotent_TV_DVB_Enum.SCREENSHOT.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("screenshot_r")) {
			code.append(Omnipotent_TV_DVB_Enum.SCREENSHOT_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("del")) { // 删除
			code.append(Omnipotent_TV_DVB_Enum.DEL.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("del_r")) {
			code.append(Omnipotent_TV_DVB_Enum.DEL_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("audio_model")) { // 音频模式
			code.append(Omnipotent_TV_DVB_Enum.AUDIO_MODEL.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("audio_model_r")) {
			// The "_r" partner of AUDIO_MODEL here is the constant DUDIO_MODEL_R, so the two
			// constants of this pair differ in more than the _R ending. Renaming either constant
			// means checking both branches.
			code.append(Omnipotent_TV_DVB_Enum.DUDIO_MODEL_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("sleep")) { // 睡眠
			code.append(Omnipotent_TV_DVB_Enum.SLEEP.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("sleep_r")) {
			code.append(Omnipotent_TV_DVB_Enum.SLEEP_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("zoom")) { // 缩放
			code.append(Omnipotent_TV_DVB_Enum.ZOOM.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("zoom_r")) {
			code.append(Omnipotent_TV_DVB_Enum.ZOOM_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("image_model")) { // 图像模式
			code.append(Omnipotent_TV_DVB_Enum.IMAGE_MODEL.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("image_model_r")) {
			code.append(Omnipotent_TV_DVB_Enum.IMAGE_MODEL_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("nicam")) { // nicam
			// The names are lower case even where the key is usually written in capitals, as with
			// nicam here and usb and video further down. An upper-case name from a caller is not
			// matched and gets the fallback.
			code.append(Omnipotent_TV_DVB_Enum.NICAM.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("nicam_r")) {
			code.append(Omnipotent_TV_DVB_Enum.NICAM_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("play")) { // 播放
			// The key "play" selects constants spelled PALY and PALY_R. Callers depend only on the
			// string "play", so the constant spelling can differ from it without affecting them.
			code.append(Omnipotent_TV_DVB_Enum.PALY.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("play_r")) {
			code.append(Omnipotent_TV_DVB_Enum.PALY_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("pause")) { // 暂停
			code.append(Omnipotent_TV_DVB_Enum.PAUSE.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("pause_r")) {
			code.append(Omnipotent_TV_DVB_Enum.PAUSE_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("stop")) { // 停止
			code.append(Omnipotent_TV_DVB_Enum.STOP.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("stop_r")) {
			code.append(Omnipotent_TV_DVB_Enum.STOP_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("spin")) { // 旋转
			code.append(Omnipotent_TV_DVB_Enum.SPIN.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("spin_r")) {
			code.append(Omnipotent_TV_DVB_Enum.SPIN_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("rew")) { // 快退
			code.append(Omnipotent_TV_DVB_Enum.REW.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("rew_r")) {
			code.append(Omnipotent_TV_DVB_Enum.REW_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("ff")) { // 快进
			code.append(Omnipotent_TV_DVB_Enum.FF.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("ff_r")) {
			code.append(Omnipotent_TV_DVB_Enum.FF_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("child_lock")) { // 童锁
			code.append(Omnipotent_TV_DVB_Enum.CHILD_LOCK.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("child_lock_r")) {
			code.append(Omnipotent_TV_DVB_Enum.CHILD_LOCK_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("browse")) { // 浏览
			code.append(Omnipotent_TV_DVB_Enum.BROWSE.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("browse_r")) {
			code.append(Omnipotent_TV_DVB_Enum.BROWSE_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("tv_sys")) { // 电视制式
			code.append(Omnipotent_TV_DVB_Enum.TV_SYS.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("tv_sys_r")) {
			code.append(Omnipotent_TV_DVB_Enum.TV_SYS_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("tv_swap")) { // 切换
			code.append(Omnipotent_TV_DVB_Enum.TV_SWAP.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("tv_swap_r")) {
			code.append(Omnipotent_TV_DVB_Enum.TV_SWAP_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("timer")) { // 定时器
			code.append(Omnipotent_TV_DVB_Enum.TIMER.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("timer_r")) {
			code.append(Omnipotent_TV_DVB_Enum.TIMER_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("sound")) { // 声音
			code.append(Omnipotent_TV_DVB_Enum.SOUND.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("sound_r")) {
			code.append(Omnipotent_TV_DVB_Enum.SOUND_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("usb")) { // USB
			code.append(Omnipotent_TV_DVB_Enum.USB.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("usb_r")) {
			code.append(Omnipotent_TV_DVB_Enum.USB_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("sound_effect")) { // 音效
			code.append(Omnipotent_TV_DVB_Enum.SOUND_EFFECT.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("sound_effect_r")) {
			code.append(Omnipotent_TV_DVB_Enum.SOUND_EFFECT_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("input_next")) { // 输入/下一步
			code.append(Omnipotent_TV_DVB_Enum.INPUT_NEXT.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("input_next_r")) {
			code.append(Omnipotent_TV_DVB_Enum.INPUT_NEXT_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("freeze")) { // 冻结
			code.append(Omnipotent_TV_DVB_Enum.FREEZE.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("freeze_r")) {
			code.append(Omnipotent_TV_DVB_Enum.FREEZE_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("shop")) { // 商店
			code.append(Omnipotent_TV_DVB_Enum.SHOP.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("shop_r")) {
			code.append(Omnipotent_TV_DVB_Enum.SHOP_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("colorwheel")) { // 色轮
			code.append(Omnipotent_TV_DVB_Enum.COLORWHEEL.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("colorwheel_r")) {
			code.append(Omnipotent_TV_DVB_Enum.COLORWHEEL_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("ok")) { // ok
			code.append(Omnipotent_TV_DVB_Enum.OK.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("ok_r")) {
			code.append(Omnipotent_TV_DVB_Enum.OK_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("app")) { // APP
			// The key "app" maps to USED and "app_r" to USED_R. The enum constant name gives no
			// hint of which key uses it.
			code.append(Omnipotent_TV_DVB_Enum.USED.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("app_r")) {
			code.append(Omnipotent_TV_DVB_Enum.USED_R.getKey());
			code.append("010000");
		} else if (bean.getKey().equals("video")) { // VIDEO
			code.append(Omnipotent_TV_DVB_Enum.VIDEO.getKey());
			code.append("000000");
		} else if (bean.getKey().equals("video_r")) {
			code.append(Omnipotent_TV_DVB_Enum.VIDEO_R.getKey());
			code.append("010000");
		} else {
			// Any name not listed, including an empty string, appends only "FFFFFFFF", with no key
			// code and no suffix. That fragment is eight characters, while a matched fragment is
			// the key code plus six. Whatever was already in the buffer stays in place, and no
			// exception signals the miss.
			code.append("FFFFFFFF");
		}
		// The same buffer object that was passed in is returned, already changed. Even a caller
		// that ignores the return value finds the fragment appended to its own buffer.
		return code;
	}
}
