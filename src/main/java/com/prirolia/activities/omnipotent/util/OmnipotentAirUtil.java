/*
 * Keeps one air conditioner's remote state in static fields and turns that state, or a textual
 * key, into hex command strings for an infrared protocol in layout 1 or 3. uploadCodeMethod
 * encodes a key from an OmnipotentKeyDean without touching the stored state. open, close and state
 * build a fresh buffer from the fields and return it empty unless type is 7 and version is 1 or 3.
 * The modify methods step mode, fan speed, temperature and swing in place, so a caller changes
 * state first and then calls state() to get the matching code. Every member is static, so all
 * callers share one device state, and the setters overwrite it with no range checks.
 */
package com.prirolia.activities.omnipotent.util;

import com.prirolia.bean.OmnipotentKeyDean;
import com.prirolia.util.Utils;
import com.prirolia.ykan.enums.Omnipotent_Air_V1_Enum;
import com.prirolia.ykan.enums.Omnipotent_Air_V3_Enum;

/**
 * version picks the encoding branch in every builder and also decides whether the layout 3 rules
 * in modifyMode and modifySpeed apply. model, speed, temp and the two wind values are what state()
 * encodes, and open() and close() overwrite model with 6 and 7.
 */
public class OmnipotentAirUtil {
	/**
	 * 版本
	 */
	public static int version = 1;
	/**
	 * 按键码
	 */
	public static String key = Omnipotent_Air_V1_Enum.ON.getKey();
	/**
	 * 红外型号
	 */
	public static int type = 0;
	/**
	 * 当前温度
	 */
	public static int temp = Integer.parseInt(Omnipotent_Air_V3_Enum.TEMP_16.getKey(), 16);
	/**
	 * 当前模式
	 */
	public static int model = Integer.parseInt(Omnipotent_Air_V3_Enum.DEFAULT.getKey(), 16);
	/**
	 * 当前速度
	 */
	public static int speed = Integer.parseInt(Omnipotent_Air_V3_Enum.DEFAULT.getKey(), 16);
	/**
	 * 上下风
	 */
	public static boolean isOpenWindUpDwon = false;
	/**
	 * 左右风
	 */
	public static boolean isOpenWindLeftRight = false;
	/**
	 * 上下风格
	 */
	public static int wind_up_down = Integer.parseInt(Omnipotent_Air_V3_Enum.WIND_DEFAULT_UP_DOWN.getKey(), 16);
	/**
	 * 左右风格
	 */
	public static int wind_letf_right = Integer.parseInt(Omnipotent_Air_V3_Enum.WIND_DEFAULT_UP_DOWN.getKey(), 16);

	/**
	 * 协议编码方法
	 * 
	 * @param version
	 *            协议版本号
	 * @param bean
	 *            红外bean
	 * @param str
	 *            封包内容
	 * @return
	 */
	public static StringBuffer uploadCodeMethod(int version,
			OmnipotentKeyDean bean, StringBuffer str) {
		// Appends to the caller's buffer and returns that same buffer, so anything already in str
		// stays in front. A version other than 1 or 3 falls through the switch and returns str
		// unchanged.
		switch (version) {
		case 1:
			// Layout 1 always starts with the six-character zero prefix; a key that matches none
			// of the branches below leaves only that prefix appended.
			str.append("000000");
			// Each key string maps to the Omnipotent_Air_V1_Enum constant of the same name, and
			// matching is case sensitive because equals is used.
			if (bean.getKey().equals("on")) {
				str.append(Omnipotent_Air_V1_Enum.ON.getKey());
			} else if (bean.getKey().equals("off")) {
				str.append(Omnipotent_Air_V1_Enum.OFF.getKey());
			} else if (bean.getKey().equals("aa")) {
				str.append(Omnipotent_Air_V1_Enum.AA.getKey());
			} else if (bean.getKey().equals("ar16")) {
				str.append(Omnipotent_Air_V1_Enum.AR16.getKey());
			} else if (bean.getKey().equals("ar17")) {
				str.append(Omnipotent_Air_V1_Enum.AR17.getKey());
			} else if (bean.getKey().equals("ar18")) {
				str.append(Omnipotent_Air_V1_Enum.AR18.getKey());
			} else if (bean.getKey().equals("ar19")) {
				str.append(Omnipotent_Air_V1_Enum.AR19.getKey());
			} else if (bean.getKey().equals("ar20")) {
				str.append(Omnipotent_Air_V1_Enum.AR20.getKey());
			} else if (bean.getKey().equals("ar21")) {
				str.append(Omnipotent_Air_V1_Enum.AR21.getKey());
			} else if (bean.getKey().equals("ar22")) {
				str.append(Omnipotent_Air_V1_Enum.AR22.getKey());
			} else if (bean.getKey().equals("ar23")) {
				str.append(Omnipotent_Air_V1_Enum.AR23.getKey());
			} else if (bean.getKey().equals("ar24")) {
				str.append(Omnipotent_Air_V1_Enum.AR24.getKey());
			} else if (bean.getKey().equals("ar25")) {
				str.append(Omnipotent_Air_V1_Enum.AR25.getKey());
			} else if (bean.getKey().equals("ar26")) {
				str.append(Omnipotent_Air_V1_Enum.AR26.getKey());
			} else if (bean.getKey().equals("ar27")) {
				str.append(Omnipotent_Air_V1_Enum.AR27.getKey());
			} else if (bean.getKey().equals("ar28")) {
				str.append(Omnipotent_Air_V1_Enum.AR28.getKey());
			} else if (bean.getKey().equals("ar29")) {
				str.append(Omnipotent_Air_V1_Enum.AR29.getKey());
			} else if (bean.getKey().equals("ar30")) {
				str.append(Omnipotent_Air_V1_Enum.AR30.getKey());
			} else if (bean.getKey().equals("ad")) {
				str.append(Omnipotent_Air_V1_Enum.AD.getKey());
			} else if (bean.getKey().equals("aw")) {
				str.append(Omnipotent_Air_V1_Enum.AW.getKey());
			} else if (bean.getKey().equals("ah16")) {
				str.append(Omnipotent_Air_V1_Enum.AH16.getKey());
			} else if (bean.getKey().equals("ah17")) {
				str.append(Omnipotent_Air_V1_Enum.AH17.getKey());
			} else if (bean.getKey().equals("ah18")) {
				str.append(Omnipotent_Air_V1_Enum.AH18.getKey());
			} else if (bean.getKey().equals("ah19")) {
				str.append(Omnipotent_Air_V1_Enum.AH19.getKey());
			} else if (bean.getKey().equals("ah20")) {
				str.append(Omnipotent_Air_V1_Enum.AH20.getKey());
			} else if (bean.getKey().equals("ah21")) {
				str.append(Omnipotent_Air_V1_Enum.AH21.getKey());
			} else if (bean.getKey().equals("ah22")) {
				str.append(Omnipotent_Air_V1_Enum.AH22.getKey());
			} else if (bean.getKey().equals("ah23")) {
				str.append(Omnipotent_Air_V1_Enum.AH23.getKey());
			} else if (bean.getKey().equals("ah24")) {
				str.append(Omnipotent_Air_V1_Enum.AH24.getKey());
			} else if (bean.getKey().equals("ah25")) {
				str.append(Omnipotent_Air_V1_Enum.AH25.getKey());
			} else if (bean.getKey().equals("ah26")) {
				str.append(Omnipotent_Air_V1_Enum.AH26.getKey());
			} else if (bean.getKey().equals("ah27")) {
				str.append(Omnipotent_Air_V1_Enum.AH27.getKey());
			} else if (bean.getKey().equals("ah28")) {
				str.append(Omnipotent_Air_V1_Enum.AH28.getKey());
			} else if (bean.getKey().equals("ah29")) {
				str.append(Omnipotent_Air_V1_Enum.AH29.getKey());
			} else if (bean.getKey().equals("ah30")) {
				str.append(Omnipotent_Air_V1_Enum.AH30.getKey());
			}
			break;
		case 3:
			// In layout 3, on and off are fixed eight-character codes; every other key is read as
			// five underscore-separated fields.
			if (bean.getKey().equals("on")) {
				str.append("06000000");
			} else if (bean.getKey().equals("off")) {
				str.append("07000000");
			} else {
				// The loop copies the key and puts a star after each underscore that is followed
				// by another underscore or ends the key. For example r__26__ becomes r_*_26_*_*,
				// so each empty field carries a star that the checks below map to a default.
				StringBuffer sbb = new StringBuffer();
				for (int i = 0; i < bean.getKey().length(); i++) {
					if (bean.getKey().substring(i, i + 1).equals("_")) {
						if (i + 1 == bean.getKey().length()
								|| bean.getKey().substring(i + 1, i + 2).equals("_")) {
							// 连续的下划线表示该字段使用默认值
							sbb.append(bean.getKey().substring(i, i + 1));
							sbb.append("*");
						} else {
							// 其他值
							sbb.append(bean.getKey().substring(i, i + 1));
						}
					} else {
						// 其他值
						sbb.append(bean.getKey().substring(i, i + 1));
					}
				}
				// 空调模式_风速_温度_上下摆风_左右摆风
				String[] str_key = Utils.stringAnalytical(sbb.toString(), "_");
				// The key must carry all five fields, since str_key[0] through str_key[4] are read
				// directly.
				String model = null;
				String speed = null;
				String wind = null;
				String temerature = null;
				// 模式
				if (str_key[0].equals("*")) {
					// A star selects the DEFAULT constant for mode, speed and temperature, and the
					// matching default constant for each swing direction.
					model = Omnipotent_Air_V3_Enum.DEFAULT.getKey();
				} else if (str_key[0].equals("a")) {
					model = Omnipotent_Air_V3_Enum.MODEL_AUTO.getKey();
				} else if (str_key[0].equals("d")) {
					model = Omnipotent_Air_V3_Enum.MODEL_REMOVE_WET.getKey();
				} else if (str_key[0].equals("w")) {
					model = Omnipotent_Air_V3_Enum.MODEL_SEND_WING.getKey();
				} else if (str_key[0].equals("h")) {
					model = Omnipotent_Air_V3_Enum.MODEL_HOT.getKey();
				} else if (str_key[0].equals("r")) {
					model = Omnipotent_Air_V3_Enum.MODEL_COLD.getKey();
				}
				// 速度
				if (str_key[1].equals("*")) {
					speed = Omnipotent_Air_V3_Enum.DEFAULT.getKey();
				} else if (str_key[1].equals("s0")) {
					speed = Omnipotent_Air_V3_Enum.SPEED_AUTO.getKey();
				} else if (str_key[1].equals("s1")) {
					speed = Omnipotent_Air_V3_Enum.SPEED_LOW.getKey();
				} else if (str_key[1].equals("s2")) {
					speed = Omnipotent_Air_V3_Enum.SPEED_MIDDLE.getKey();
				} else if (str_key[1].equals("s3")) {
					speed = Omnipotent_Air_V3_Enum.SPEED_HIGH.getKey();
				}
				// 温度
				if (str_key[2].equals("*")) {
					temerature = Omnipotent_Air_V3_Enum.DEFAULT.getKey();
				} else {
					// The temperature field is decimal text converted to lowercase hex, so 26
					// becomes 1a and 16 becomes 10; text that is not a number makes
					// Integer.parseInt throw NumberFormatException.
					temerature = Integer.toHexString(Integer
							.parseInt(str_key[2]));
				}
				// 上下摆风
				if (str_key[3].equals("*")) {
					wind = Omnipotent_Air_V3_Enum.WIND_DEFAULT_UP_DOWN.getKey();
				} else if (str_key[3].equals("u0")) {
					wind = Omnipotent_Air_V3_Enum.WIND_OFF_UP_DOWN.getKey();
				} else if (str_key[3].equals("u1")) {
					wind = Omnipotent_Air_V3_Enum.WIND_ON_UP_DOWN.getKey();
				}
				// 左右摆风
				if (str_key[4].equals("*")) {
					// The left-right code is joined onto the up-down code, so the two swing
					// settings travel as one combined field.
					wind = wind + Omnipotent_Air_V3_Enum.WIND_DEFAULT_LEFT_RIGHT.getKey();
				} else if (str_key[4].equals("l0")) {
					wind = wind + Omnipotent_Air_V3_Enum.WIND_OFF_LEFT_RIGHT.getKey();
				} else if (str_key[4].equals("l1")) {
					wind = wind + Omnipotent_Air_V3_Enum.WIND_ON_LEFT_RIGHT.getKey();
				}
				// Output order is mode, speed, combined swing, then temperature, which is the same
				// order state() uses for layout 3.
				str.append(model);
				str.append(speed);
				str.append(wind);
				str.append(temerature);
			}
			break;
		}
		return str;
	}

	/**
	 * 开命令缓存
	 * 
	 * @return
	 */
	public static StringBuffer open() {
		// Builds the power-on code for the current version in a new buffer on each call, and
		// records model 6 as a side effect.
		StringBuffer str = new StringBuffer();
		switch (type) {
		case 7:
			switch (version) {
			case 1:
				// Layout 1 puts the zero prefix before the key, while layout 3 puts the key first
				// and the zeros after it.
				str.append("000000");
				str.append(Omnipotent_Air_V1_Enum.ON.getKey());
				// Model 6 here, and 7 in close(), lies outside the 1 to 5 range that modifyMode
				// cycles through; the next modifyMode call wraps 6 to 2 and 7 to 3.
				model = 6;
				break;
			case 3:
				str.append(Omnipotent_Air_V3_Enum.ON.getKey());
				str.append("000000");
				model = 6;
				break;
			}
			break;
		default:
			break;
		}
		return str;
	}

	/**
	 * 关命令缓存
	 * 
	 * @return
	 */
	public static StringBuffer close() {
		// Builds the power-off code the same way open() builds the power-on one, and stores model
		// 7.
		StringBuffer str = new StringBuffer();
		switch (type) {
		case 7:
			switch (version) {
			case 1:
				str.append("000000");
				str.append(Omnipotent_Air_V1_Enum.OFF.getKey());
				model = 7;
				break;
			case 3:
				str.append(Omnipotent_Air_V3_Enum.OFF.getKey());
				str.append("000000");
				model = 7;
				break;
			}
			break;
		default:
			break;
		}
		return str;
	}

	/**
	 * 当前状态命令
	 * 
	 * @return
	 */
	public static StringBuffer state() {
		// Encodes the stored fields as one state command without changing them, so it can be
		// called after any number of modify calls.
		StringBuffer str = new StringBuffer();
		switch (type) {
		case 7:
			switch (version) {
			case 1:
				str.append("000000");
				// Layout 1 has one code per mode and, for models 2 and 5, one per whole degree;
				// models 1, 3 and 4 ignore temp. A temp outside 16 to 30 (including 0) or a model
				// of 6 or 7 leaves only the zero prefix.
				if (model == 1) {
					str.append(Omnipotent_Air_V1_Enum.AA.getKey());
				} else if (model == 3) {
					// 除湿
					str.append(Omnipotent_Air_V1_Enum.AD.getKey());
				} else if (model == 4) {
					// 送风
					str.append(Omnipotent_Air_V1_Enum.AW.getKey());
				} else if (model == 2) {
					// 制冷
					if (temp == 16) {
						// The temp checks are mutually exclusive, so at most one code is appended.
						str.append(Omnipotent_Air_V1_Enum.AR16.getKey());
					}
					if (temp == 17) {
						str.append(Omnipotent_Air_V1_Enum.AR17.getKey());
					}
					if (temp == 18) {
						str.append(Omnipotent_Air_V1_Enum.AR18.getKey());
					}
					if (temp == 19) {
						str.append(Omnipotent_Air_V1_Enum.AR19.getKey());
					}
					if (temp == 20) {
						str.append(Omnipotent_Air_V1_Enum.AR20.getKey());
					}
					if (temp == 21) {
						str.append(Omnipotent_Air_V1_Enum.AR21.getKey());
					}
					if (temp == 22) {
						str.append(Omnipotent_Air_V1_Enum.AR22.getKey());
					}
					if (temp == 23) {
						str.append(Omnipotent_Air_V1_Enum.AR23.getKey());
					}
					if (temp == 24) {
						str.append(Omnipotent_Air_V1_Enum.AR24.getKey());
					}
					if (temp == 25) {
						str.append(Omnipotent_Air_V1_Enum.AR25.getKey());
					}
					if (temp == 26) {
						str.append(Omnipotent_Air_V1_Enum.AR26.getKey());
					}
					if (temp == 27) {
						str.append(Omnipotent_Air_V1_Enum.AR27.getKey());
					}
					if (temp == 28) {
						str.append(Omnipotent_Air_V1_Enum.AR28.getKey());
					}
					if (temp == 29) {
						str.append(Omnipotent_Air_V1_Enum.AR29.getKey());
					}
					if (temp == 30) {
						str.append(Omnipotent_Air_V1_Enum.AR30.getKey());
					}
				} else if (model == 5) {
					// 加热
					if (temp == 16) {
						str.append(Omnipotent_Air_V1_Enum.AH16.getKey());
					}
					if (temp == 17) {
						str.append(Omnipotent_Air_V1_Enum.AH17.getKey());
					}
					if (temp == 18) {
						str.append(Omnipotent_Air_V1_Enum.AH18.getKey());
					}
					if (temp == 19) {
						str.append(Omnipotent_Air_V1_Enum.AH19.getKey());
					}
					if (temp == 20) {
						str.append(Omnipotent_Air_V1_Enum.AH20.getKey());
					}
					if (temp == 21) {
						str.append(Omnipotent_Air_V1_Enum.AH21.getKey());
					}
					if (temp == 22) {
						str.append(Omnipotent_Air_V1_Enum.AH22.getKey());
					}
					if (temp == 23) {
						str.append(Omnipotent_Air_V1_Enum.AH23.getKey());
					}
					if (temp == 24) {
						str.append(Omnipotent_Air_V1_Enum.AH24.getKey());
					}
					if (temp == 25) {
						str.append(Omnipotent_Air_V1_Enum.AH25.getKey());
					}
					if (temp == 26) {
						str.append(Omnipotent_Air_V1_Enum.AH26.getKey());
					}
					if (temp == 27) {
						str.append(Omnipotent_Air_V1_Enum.AH27.getKey());
					}
					if (temp == 28) {
						str.append(Omnipotent_Air_V1_Enum.AH28.getKey());
					}
					if (temp == 29) {
						str.append(Omnipotent_Air_V1_Enum.AH29.getKey());
					}
					if (temp == 30) {
						str.append(Omnipotent_Air_V1_Enum.AH30.getKey());
					}
				}
				break;
			case 3:
				// Layout 3 pads mode and speed to two hex digits with a leading zero and writes
				// each swing value as one digit, which holds for values 0 to 15. With model 2,
				// speed 1, both swings 1 and temp 26 the result is 0201111a.
				str.append("0");
				// 模式
				str.append(Integer.toHexString(model));
				str.append("0");
				// 速度
				str.append(Integer.toHexString(speed));
				// 上下左右风
				str.append(Integer.toHexString(wind_up_down));
				str.append(Integer.toHexString(wind_letf_right));
				// 温度
				if (temp == 0)
					str.append("0");
				// A temp of 0 is padded to 00 so the temperature field stays two characters; any
				// temp from 16 to 255 already gives two hex digits.
				str.append(Integer.toHexString(temp));
				break;
			}
			break;
		default:
			break;
		}
		return str;
	}

	/**
	 * 修改模式
	 */
	public static void modifyMode() {
		// Cycles model through 1 to 5, with 5 becoming 6 and wrapping to 1. From any value 0 to 9
		// one subtraction brings it into range, for example 7 after close() becomes 8 and then 3.
		model++;
		if (model > 5) {
			model -= 5;
		}
		switch (model) {
		case 1:
			// 自动
			if (version == 3) {
				temp = 0;
			}
			break;
		case 2:
			if (version == 3) {
			}
			break;
		case 3:
			if (version == 3) {
				// Entering mode 3 pins speed to 2, and modifySpeed keeps it at 2 while this mode
				// is set.
				speed = 2;
				temp = 0;
			}
			break;
		case 4:
			if (version == 3) {
				// 风速不低于2
				if(speed==1){
					speed = 2;
				}
			}
			break;
		case 5:
			if (version == 3) {
				temp = 0;
			}
			break;
		}
	}

	/**
	 * 修改速度
	 */
	public static void modifySpeed() {
		// Cycles speed 1 to 4, with 4 wrapping to 1, and only layout 3 applies the mode limits
		// below. Example: in mode 4 at speed 4, speed goes to 5, wraps to 1, then is raised to 2.
		speed++;
		if (speed > 4) {
			speed -= 4;
		}
		if (version == 3) {
			// 模式3固定风速为2
			if (model == 3) {
				speed = 2;
			}
			// 模式4风速不低于2
			if(model ==4&&speed==1){
				speed++;
			}
		}

	}

	/**
	 * 增加温度
	 */
	public static void modefyTempIncrease() {
		// The upper limit is 30, matching the highest code for cooling and heating. From 0 (the
		// appliance's own value) it steps to 16, the lowest.
		if (temp == 0) {
			temp = Integer.parseInt(Omnipotent_Air_V3_Enum.TEMP_16.getKey(), 16);
		} else if (temp < 30) {
			temp++;
		}
	}

	/**
	 * 减少温度
	 */
	public static void modefyTempReduce() {
		// Floors at 16, so a temp of 0 set by modifyMode stays 0 here and only an increase moves
		// it back into range.
		if (temp > 16) {
			temp--;
		}
	}

	/**
	 * 修改上下风
	 */
	public static void modefyWindUpDown() {
		// Each toggle switches between 1 for off and 2 for on, the single hex digit state() writes
		// for layout 3. The branch reads only the flag, so after setWind_up_down alone the next
		// toggle still follows the old flag.
		if (OmnipotentAirUtil.isOpenWindUpDwon) {
			// 关闭上下风
			OmnipotentAirUtil.wind_up_down = 1;
			OmnipotentAirUtil.isOpenWindUpDwon = false;
		} else {
			// 开启上下风
			OmnipotentAirUtil.wind_up_down = 2;
			OmnipotentAirUtil.isOpenWindUpDwon = true;
		}
	}

	/**
	 * 修改左右风
	 */
	public static void modefyWindLeftRight() {
		// Works like modefyWindUpDown, but on the left-right value and its own flag.
		if (OmnipotentAirUtil.isOpenWindLeftRight) {
			// 关闭左右风
			OmnipotentAirUtil.wind_letf_right = 1;
			OmnipotentAirUtil.isOpenWindLeftRight = false;
		} else {
			// 开启左右风
			OmnipotentAirUtil.wind_letf_right = 2;
			OmnipotentAirUtil.isOpenWindLeftRight = true;
		}
	}

	/**
	 * 
	 * @param version
	 *            the version to set
	 */
	public static void setVersion(int version) {
		// Changes the branch taken by every builder and whether the layout 3 mode and speed rules
		// apply; any value other than 1 or 3 gives empty buffers from open, close and state and
		// leaves str unchanged in uploadCodeMethod.
		OmnipotentAirUtil.version = version;
	}
	/**
	 * @param type the type to set
	 */
	public static void setType(int type) {
		// Only type 7 makes open, close and state produce output.
		OmnipotentAirUtil.type = type;
	}

	/**
	 * @param model
	 *            the model to set
	 */
	public static void setModel(int model) {
		// The value is not checked; state() writes its hex form, and modifyMode wraps it into 1 to
		// 5 only when it starts from 0 to 9.
		OmnipotentAirUtil.model = model;
	}

	/**
	 * @param speed
	 *            the speed to set
	 */
	public static void setSpeed(int speed) {
		// The value is not checked; the mode 3 and mode 4 limits apply only when modifySpeed steps
		// it.
		OmnipotentAirUtil.speed = speed;
	}

	/**
	 * @param wind_up_down
	 *            the wind_up_down to set
	 */
	public static void setWind_up_down(int wind_up_down) {
		// Sets the value only and leaves isOpenWindUpDwon as it was, so set both to keep the
		// toggle in step.
		OmnipotentAirUtil.wind_up_down = wind_up_down;
	}

	/**
	 * @param wind_letf_right
	 *            the wind_letf_right to set
	 */
	public static void setWind_letf_right(int wind_letf_right) {
		// Sets the value only and leaves isOpenWindLeftRight as it was, so set both to keep the
		// toggle in step.
		OmnipotentAirUtil.wind_letf_right = wind_letf_right;
	}

	/**
	 * @param temp
	 *            the temp to set
	 */
	public static void setTemp(int temp) {
		// Stored as given; layout 1 codes exist only for 16 to 30, and layout 3 gets a two-digit
		// field for 0 or for 16 and up.
		OmnipotentAirUtil.temp = temp;
	}

	/**
	 * @param isOpenWindUpDwon the isOpenWindUpDwon to set
	 */
	public static void setIsOpenWindUpDwon(boolean isOpenWindUpDwon) {
		// Changes only the flag that the toggle reads, and leaves wind_up_down untouched.
		OmnipotentAirUtil.isOpenWindUpDwon = isOpenWindUpDwon;
	}

	/**
	 * @param isOpenWindLeftRight the isOpenWindLeftRight to set
	 */
	public static void setIsOpenWindLeftRight(boolean isOpenWindLeftRight) {
		// Changes only the flag that the toggle reads, and leaves wind_letf_right untouched.
		OmnipotentAirUtil.isOpenWindLeftRight = isOpenWindLeftRight;
	}
	
}
