package com.prirolia.ykan.enums;

/**
 * Key codes of a version-1 IR air conditioner, whose cloud keys are whole states ("on", "off",
 * "aa" auto, "ar16".."ar30" cool, "ad" dry, "aw" fan, "ah16".."ah30" heat). A state is sent and
 * uploaded as "000000" + its code, numbered in the order of the cloud's key list.
 */
public enum Omnipotent_Air_V1_Enum {
	ON("01"), OFF("02"), AA("03"),
	AR16("04"), AR17("05"), AR18("06"), AR19("07"), AR20("08"), AR21("09"), AR22("0A"), AR23("0B"), AR24("0C"), AR25("0D"), AR26("0E"), AR27("0F"), AR28("10"), AR29("11"), AR30("12"),
	AD("13"), AW("14"),
	AH16("15"), AH17("16"), AH18("17"), AH19("18"), AH20("19"), AH21("1A"), AH22("1B"), AH23("1C"), AH24("1D"), AH25("1E"), AH26("1F"), AH27("20"), AH28("21"), AH29("22"), AH30("23");

	private final String key;

	Omnipotent_Air_V1_Enum(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
