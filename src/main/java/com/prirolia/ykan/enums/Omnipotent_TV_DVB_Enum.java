package com.prirolia.ykan.enums;

/**
 * The app's own key codes for TV, set-top box and net box remotes, two hex digits each. A key is
 * sent as "A2"+remote+code+"000000" and uploaded as code+"000000"; the cloud's alternate code of
 * the same key ("_r") is uploaded as code+"010000", so it shares the code. PALY, BRACK,
 * DUDIO_MODEL_R and USED are the spellings the callers use.
 */
public enum Omnipotent_TV_DVB_Enum {
	POWER("01"), POWER_R("01"), // power
	UP("02"), UP_R("02"), // up
	DOWN("03"), DOWN_R("03"), // down
	LEFT("04"), LEFT_R("04"), // left
	RIGHT("05"), RIGHT_R("05"), // right
	VOL_UP("06"), VOL_UP_R("06"), // vol+
	VOL_DOWN("07"), VOL_DOWN_R("07"), // vol-
	CH_UP("08"), CH_UP_R("08"), // ch+
	CH_DOWN("09"), CH_DOWN_R("09"), // ch-
	NUM_0("0A"), NUM_0_R("0A"), // 0
	NUM_1("0B"), NUM_1_R("0B"), // 1
	NUM_2("0C"), NUM_2_R("0C"), // 2
	NUM_3("0D"), NUM_3_R("0D"), // 3
	NUM_4("0E"), NUM_4_R("0E"), // 4
	NUM_5("0F"), NUM_5_R("0F"), // 5
	NUM_6("10"), NUM_6_R("10"), // 6
	NUM_7("11"), NUM_7_R("11"), // 7
	NUM_8("12"), NUM_8_R("12"), // 8
	NUM_9("13"), NUM_9_R("13"), // 9
	BOOT("14"), BOOT_R("14"), // boot
	GUIDE("15"), GUIDE_R("15"), // guide
	MENU("16"), MENU_R("16"), // menu
	EPG("17"), EPG_R("17"), // epg
	SERVICE("18"), SERVICE_R("18"), // service
	BACK("19"), BACK_R("19"), // back
	EXIT("1A"), EXIT_R("1A"), // exit
	MUTE("1B"), MUTE_R("1B"), // mute
	BRACK("1C"), BRACK_R("1C"), // track
	SIGNAL("1D"), SIGNAL_R("1D"), // signal
	INFO("1E"), INFO_R("1E"), // info
	VOD("1F"), VOD_R("1F"), // vod
	PRE("20"), PRE_R("20"), // pre
	NEXT("21"), NEXT_R("21"), // next
	FAVOURITE("22"), FAVOURITE_R("22"), // favourite
	INTERACTIVE("23"), INTERACTIVE_R("23"), // interactive
	INPUT_METHOD("24"), INPUT_METHOD_R("24"), // input_method
	LOOPPLAY("25"), LOOPPLAY_R("25"), // loopplay
	RECALL("26"), RECALL_R("26"), // recall
	LIVE("27"), LIVE_R("27"), // live
	SET("28"), SET_R("28"), // set
	LOCATION("29"), LOCATION_R("29"), // location
	HELP("2A"), HELP_R("2A"), // help
	TV("2B"), TV_R("2B"), // tv
	BROADCAST("2C"), BROADCAST_R("2C"), // broadcast
	ORDER("2D"), ORDER_R("2D"), // order
	CHANGESAT("2E"), CHANGESAT_R("2E"), // changesat
	SCREENSHOT("2F"), SCREENSHOT_R("2F"), // screenshot
	DEL("30"), DEL_R("30"), // del
	AUDIO_MODEL("31"), DUDIO_MODEL_R("31"), // audio_model
	SLEEP("32"), SLEEP_R("32"), // sleep
	ZOOM("33"), ZOOM_R("33"), // zoom
	IMAGE_MODEL("34"), IMAGE_MODEL_R("34"), // image_model
	NICAM("35"), NICAM_R("35"), // nicam
	PALY("36"), PALY_R("36"), // play
	PAUSE("37"), PAUSE_R("37"), // pause
	STOP("38"), STOP_R("38"), // stop
	SPIN("39"), SPIN_R("39"), // spin
	REW("3A"), REW_R("3A"), // rew
	FF("3B"), FF_R("3B"), // ff
	CHILD_LOCK("3C"), CHILD_LOCK_R("3C"), // child_lock
	BROWSE("3D"), BROWSE_R("3D"), // browse
	TV_SYS("3E"), TV_SYS_R("3E"), // tv_sys
	TV_SWAP("3F"), TV_SWAP_R("3F"), // tv_swap
	TIMER("40"), TIMER_R("40"), // timer
	SOUND("41"), SOUND_R("41"), // sound
	USB("42"), USB_R("42"), // usb
	SOUND_EFFECT("43"), SOUND_EFFECT_R("43"), // sound_effect
	INPUT_NEXT("44"), INPUT_NEXT_R("44"), // input_next
	FREEZE("45"), FREEZE_R("45"), // freeze
	SHOP("46"), SHOP_R("46"), // shop
	COLORWHEEL("47"), COLORWHEEL_R("47"), // colorwheel
	OK("48"), OK_R("48"), // ok
	USED("49"), USED_R("49"), // app
	VIDEO("4A"), VIDEO_R("4A"); // video

	private final String key;

	Omnipotent_TV_DVB_Enum(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
