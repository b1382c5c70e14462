package com.prirolia.ykan.enums;

/**
 * Field codes of a version-3 IR air conditioner state "mode(2) speed(2) up/down(1) left/right(1)
 * temperature(2)", as OmnipotentAirUtil.state() writes it and Omnipotent_AirActivity reads it:
 * modes 1 auto, 2 cool, 3 dry, 4 fan, 5 heat, and 6 / 7 for on / off (sent as code+"000000");
 * speeds 1 auto, 2 low, 3 middle, 4 high; swing 1 off, 2 on; temperature in hex; 0 keeps the
 * appliance's own value.
 */
public enum Omnipotent_Air_V3_Enum {
	ON("06"), OFF("07"), DEFAULT("00"),
	MODEL_AUTO("01"), MODEL_COLD("02"), MODEL_REMOVE_WET("03"), MODEL_SEND_WING("04"), MODEL_HOT("05"),
	SPEED_AUTO("01"), SPEED_LOW("02"), SPEED_MIDDLE("03"), SPEED_HIGH("04"),
	TEMP_16("10"),
	WIND_DEFAULT_UP_DOWN("0"), WIND_OFF_UP_DOWN("1"), WIND_ON_UP_DOWN("2"),
	WIND_DEFAULT_LEFT_RIGHT("0"), WIND_OFF_LEFT_RIGHT("1"), WIND_ON_LEFT_RIGHT("2");

	private final String key;

	Omnipotent_Air_V3_Enum(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
