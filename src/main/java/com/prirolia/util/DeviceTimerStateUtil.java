/*
 * Turns a Device's current state into a list of localized "label:value" lines, wrapped in a
 * DeviceStateBean. The instance is built once with an Android Context, and that Context's
 * resources supply every label. Each call to state resets the shared list and picks a branch by
 * the device's numeric type. The branch reads either the Power entries, the isPower flag, typed
 * getters on the AirType5Device and AirTypeADevice subclasses, or hex characters inside a
 * TranDevice's devdata string. Types with no branch, or data that fails a branch's size check, add
 * no lines, and each call overwrites the fields left by the previous one.
 */
package com.prirolia.util;

import android.content.Context;

import com.jiachang.smart.R;
import com.prirolia.bean.DeviceStateBean;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.AirType5Device;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;

import java.util.ArrayList;
import java.util.List;

public class DeviceTimerStateUtil {
	Context context;
	
	DeviceStateBean deviceStateBean;
	
	Device device;
	
	/**
	 * Reused across calls: state clears it at the start and hands this same object to setList,
	 * instead of building a new list per call.
	 */
	List<String> list = new ArrayList<String>();

	
	public DeviceTimerStateUtil(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns a bean with zero or more lines; a null device returns a fresh bean without calling
	 * setList. The off state uses R.string.off, except in cases 16 and 30, which use
	 * R.string.close.
	 */
	public DeviceStateBean state(Device device) {
		if (null == device) {
			return new DeviceStateBean();
		}
		
		deviceStateBean = new DeviceStateBean();
		this.device = device;
		// Clearing here drops the previous device's lines before this device's lines are added.
		list.clear();
		if (this.device == null){
			return deviceStateBean;
		}
		
		switch (device.getType()) {
		case 1:
		case 2:
		case 3:
			// A null Power list adds nothing. With two or more entries, each entry gets its own
			// line: the Util.TextWay label followed directly by on/off, with no colon. With zero
			// or one entry, a single line built from device.isPower() is used instead.
			if (device.getPower() != null){
				if (device.getPower().size() > 1){
					for (Power power : device.getPower()) {
						list.add(Util.TextWay(context, power.getWay()) + ((power.isOn()) ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off)));
					}
				}else{
					list.add(context.getResources().getString(R.string.device) + ":" + (device.isPower()? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off)));
				}
			}
			break;
		case 4:
			list.add(context.getResources().getString(R.string.device) + ":" + (device.isPower()? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off)));
			break;
		case 5://type5空调
			AirType5Device d = (AirType5Device)device;

			 
			// Off adds only the single off line; on adds the power, temperature, mode and speed
			// lines, in that order.
			if(d.isPower()){
				list.add(context.getResources().getString(R.string.air) + ":" + context.getResources().getString(R.string.on));
				// The stored temperature is an offset from 16: a getTemp() of 10 is shown as 26℃.
				list.add(context.getResources().getString(R.string.temperature) + ":" + (d.getTemp() + 16) + "℃");
				
				// Modes 0 to 4 each add one line; any other mode value adds no mode line.
				if(d.getMode() == 0){ 
					list.add(context.getResources().getString(R.string.air_model) + ":" + context.getResources().getString(R.string.air_model_auto));
				}else if(d.getMode() == 1){  
					list.add(context.getResources().getString(R.string.air_model) + ":" + context.getResources().getString(R.string.air_model_make_cold));
				}else if(d.getMode() == 2){  
					list.add(context.getResources().getString(R.string.air_model) + ":" + context.getResources().getString(R.string.air_model_remove_wet));
				}else if(d.getMode() == 3){  
					list.add(context.getResources().getString(R.string.air_model) + ":" + context.getResources().getString(R.string.air_model_song_wind));
				}else if(d.getMode() == 4){  
					list.add(context.getResources().getString(R.string.air_model) + ":" + context.getResources().getString(R.string.air_model_make_hot));
				}
				
				// Speed 0 reuses the auto mode text; speeds outside 0 to 3 add no speed line.
				if(d.getSpeed() == 0){
					list.add(context.getResources().getString(R.string.air_wind_speed) + ":" + context.getResources().getString(R.string.air_model_auto));
				}else if(d.getSpeed() == 1){  
					list.add(context.getResources().getString(R.string.air_wind_speed) + ":" + context.getResources().getString(R.string.air_wind_speed_low));
				}else if(d.getSpeed() == 2){
					list.add(context.getResources().getString(R.string.air_wind_speed) + ":" + context.getResources().getString(R.string.air_wind_speed_middle));
				}else if(d.getSpeed() == 3){
					list.add(context.getResources().getString(R.string.air_wind_speed) + ":" +  context.getResources().getString(R.string.air_wind_speed_high));
				}
			}else{
				list.add(context.getResources().getString(R.string.air) + ":" + context.getResources().getString(R.string.off));
			}
			break;

		case 10://type A空调
			// Same line layout as case 5, read through AirTypeADevice, including the +16
			// temperature offset.
			AirTypeADevice deviceA = (AirTypeADevice)device;

			if(deviceA.isPower()){
				list.add(context.getResources().getString(R.string.air) + ":" + context.getResources().getString(R.string.on));
				list.add(context.getResources().getString(R.string.temperature) + ":" + (deviceA.getTemp() + 16) + "℃");

				if(deviceA.getMode() == 0){
					list.add(context.getResources().getString(R.string.air_model) + ":" + context.getResources().getString(R.string.air_model_auto));
				}else if(deviceA.getMode() == 1){
					list.add(context.getResources().getString(R.string.air_model) + ":" + context.getResources().getString(R.string.air_model_make_cold));
				}else if(deviceA.getMode() == 2){
					list.add(context.getResources().getString(R.string.air_model) + ":" + context.getResources().getString(R.string.air_model_remove_wet));
				}else if(deviceA.getMode() == 3){
					list.add(context.getResources().getString(R.string.air_model) + ":" + context.getResources().getString(R.string.air_model_song_wind));
				}else if(deviceA.getMode() == 4){
					list.add(context.getResources().getString(R.string.air_model) + ":" + context.getResources().getString(R.string.air_model_make_hot));
				}

				if(deviceA.getSpeed() == 0){
					list.add(context.getResources().getString(R.string.air_wind_speed) + ":" + context.getResources().getString(R.string.air_model_auto));
				}else if(deviceA.getSpeed() == 1){
					list.add(context.getResources().getString(R.string.air_wind_speed) + ":" + context.getResources().getString(R.string.air_wind_speed_low));
				}else if(deviceA.getSpeed() == 2){
					list.add(context.getResources().getString(R.string.air_wind_speed) + ":" + context.getResources().getString(R.string.air_wind_speed_middle));
				}else if(deviceA.getSpeed() == 3){
					list.add(context.getResources().getString(R.string.air_wind_speed) + ":" +  context.getResources().getString(R.string.air_wind_speed_high));
				}
			}else{
				list.add(context.getResources().getString(R.string.air) + ":" + context.getResources().getString(R.string.off));
			}
			break;
		case 6:
		case 11:		//全彩灯
 			// Reads the list only when there are exactly two Power entries; otherwise nothing is
 			// added. Entry 1 on alone gives the color_lamp line and entry 0 on alone gives the
 			// warm_white line. Both on or both off gives two off lines.
 			if (device.getPower() != null && device.getPower().size() == 2) {
				List<Power> powers = device.getPower();
				if (powers.get(1).isOn() && !powers.get(0).isOn()) { // 开
					list.add(context.getResources().getString(R.string.color_lamp) + ":" + context.getResources().getString(R.string.on));
				} else if (!powers.get(1).isOn() && powers.get(0).isOn()) {
					list.add(context.getResources().getString(R.string.warm_white) + ":" + context.getResources().getString(R.string.on));
				} else {
					list.add(context.getResources().getString(R.string.color_lamp)  + ":" + context.getResources().getString(R.string.off));
					list.add(context.getResources().getString(R.string.warm_white) + ":"  + context.getResources().getString(R.string.off));
				}
			}
			break;
		case 7:		//电器锁
			// Needs at least two Power entries: entry 0 drives the device line and entry 1 the
			// lock line.
			if(device.getPower() != null && device.getPower().size() > 1){
				list.add(context.getResources().getString(R.string.device)+":"+((device.getPower().get(0).isOn()) ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off)));
				list.add(context.getResources().getString(R.string.lock)+":"+((device.getPower().get(1).isOn()) ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off)));
			}
			break;
		case 12:
			// Same decision as cases 6 and 11, but when only entry 0 is on the label is
			// white_light2.
			if (device.getPower() != null && device.getPower().size() == 2) {
				List<Power> powers = device.getPower();
				if (powers.get(1).isOn() && !powers.get(0).isOn()) { // 开
					list.add(context.getResources().getString(R.string.color_lamp) + ":" + context.getResources().getString(R.string.on));
				} else if (!powers.get(1).isOn() && powers.get(0).isOn()) {
					list.add(context.getResources().getString(R.string.white_light2) + ":" + context.getResources().getString(R.string.on));
				} else {
					list.add(context.getResources().getString(R.string.color_lamp)  + ":" + context.getResources().getString(R.string.off));
					list.add(context.getResources().getString(R.string.white_light2) + ":"  + context.getResources().getString(R.string.off));
				}
			}
			break;
		
		case 35:
			TranDevice device1 = (TranDevice)device;
			// Requires at least 62 characters. Characters 8 to 11 are converted to a binary
			// string, and only its first character decides on or off.
			if(device1 != null && device1.getDevdata().length() >= 62){
				String data = device1.getDevdata().substring(8, 12);
				data = Tool_TypeTranslated.hexString2binaryString(data);
				if (data.substring(0, 1).equals("1")) {  // 开
					list.add(context.getResources().getString(R.string.device) + ":" + context.getResources().getString(R.string.on));
				}else{
					list.add(context.getResources().getString(R.string.device) + ":" + context.getResources().getString(R.string.off));
				}
			}
			break;
			
		case 39:
			TranDevice device2 = (TranDevice)device;
			if(device2 != null && device2.getDevdata().length() >= 10){
				// Characters 6 and 7 are converted to binary. Its first five characters, in order,
				// give the warmone, warmtwo, ventilation, blow and lighted lines, each on when the
				// character is "1".
				String data = device2.getDevdata().substring(6, 8);
				data = Tool_TypeTranslated.hexString2binaryString(data);
				if (data.substring(0, 1).equals("1")) {  // 值1
					list.add(context.getResources().getString(R.string.warmone) + ":" + context.getResources().getString(R.string.on));
				}else{
					list.add(context.getResources().getString(R.string.warmone) + ":" + context.getResources().getString(R.string.off));
				}
				
				if (data.substring(1, 2).equals("1")) {  // 值2
					list.add(context.getResources().getString(R.string.warmtwo) + ":" + context.getResources().getString(R.string.on));
				}else{
					list.add(context.getResources().getString(R.string.warmtwo) + ":" + context.getResources().getString(R.string.off));
				}
				
				if (data.substring(2, 3).equals("1")) {  // 值3
					list.add(context.getResources().getString(R.string.ventilation) + ":" + context.getResources().getString(R.string.on));
				}else{
					list.add(context.getResources().getString(R.string.ventilation) + ":" + context.getResources().getString(R.string.off));
				}
				
				if (data.substring(3, 4).equals("1")) {  // 值4
					list.add(context.getResources().getString(R.string.blow) + ":" + context.getResources().getString(R.string.on));
				}else{
					list.add(context.getResources().getString(R.string.blow) + ":" + context.getResources().getString(R.string.off));
				}
				
				if (data.substring(4, 5).equals("1")) {  // 值5
					list.add(context.getResources().getString(R.string.lighted) + ":" + context.getResources().getString(R.string.on));
				}else{
					list.add(context.getResources().getString(R.string.lighted) + ":" + context.getResources().getString(R.string.off));
				}
			}
			break;
		case 30:
			TranDevice device3 = (TranDevice)device;
			// Devdata shorter than 14 characters adds no line. Only
			// the exact uppercase subtypes E080, E040 and E001 add a line.
			if (device3.getDevdata().length() < 14) { break; }
			// Characters 8 to 11 are compared as the subtype; characters 12 and 13 hold a hex
			// value that only E001 uses.
			String	D2subtype = device3.getDevdata().substring(8, 12);
			String PAdata = device3.getDevdata().substring(12, 14);
			if (D2subtype.equals("E080")) {
				list.add(context.getResources().getString(R.string.device) + ":" + context.getResources().getString(R.string.on));
			}else if (D2subtype.equals("E040")) {
				list.add(context.getResources().getString(R.string.device) + ":" + context.getResources().getString(R.string.close));
			}else if (D2subtype.equals("E001")) {
				// The hex byte is clamped to 10 and inverted into a percentage in steps of 10.
				// "03" gives 3, then 7, and the line ends in "%70"; "0C" gives 12, clamped to 10,
				// then 0, so "%0". The percent sign comes before the number, and non-hex
				// characters make parseInt throw NumberFormatException.
				int mark=Integer.parseInt(String.valueOf(PAdata),16);
				if(mark>10){
					mark=10;
				}
				 mark=-mark+10;
				 
				list.add(context.getResources().getString(R.string.device) + ":" + context.getResources().getString(R.string.on)+ "%"+mark*10);
			}
			
			break;
		case 13:
			// Only Power entry 0 is read; any other entries are ignored.
			list.add(context.getResources().getString(R.string.device)+":"+((device.getPower().get(0).isOn()) ? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off)));
			break;
		case 15:
			list.add(context.getResources().getString(R.string.device) + ":" + (device.isPower()? context.getResources().getString(R.string.on) : context.getResources().getString(R.string.off)));
			break;

			
		case 16:
			// Entry 0 on takes priority and shows on; otherwise entry 1 on shows close. With
			// neither on, or with fewer than two entries, no line is added.
			List<Power> power = device.getPower();
			if (power != null) {
				if (power.size() >= 2) {
					if (power.get(0).isOn()) {// 通电
						list.add(context.getResources().getString(R.string.device) + ":" + context.getResources().getString(R.string.on));
					} else if(power.get(1).isOn()){// 断电
						list.add(context.getResources().getString(R.string.device) + ":"+ context.getResources().getString(R.string.close));
					}
				}
			}
			break;
		case 20:
			TranDevice tran = (TranDevice)device;
			StringBuffer sb1 = new StringBuffer(tran.getDevdata());
			// Characters 10 and 11 of devdata must equal "A1" exactly to show on; any other pair,
			// including lowercase "a1", shows off.
			if (sb1.substring(10, 12).equals("A1")) {
				list.add(context.getResources().getString(R.string.air) + ":" + context.getResources().getString(R.string.on));
			}else{
				list.add(context.getResources().getString(R.string.air) + ":" + context.getResources().getString(R.string.off));
			}
			break;
		case 23:
			TranDevice tran1 = (TranDevice)device;
			StringBuffer sb2 = new StringBuffer(tran1.getDevdata());
			// Characters 12 and 13 equal to "80" mean on; any other pair means off.
			if (sb2.substring(12, 14).equals("80")) {// 开
				list.add(context.getResources().getString(R.string.device) + ":" + context.getResources().getString(R.string.on));
			}else{
				list.add(context.getResources().getString(R.string.device) + ":" + context.getResources().getString(R.string.off));
			}
			break;
		// Unlisted types add no lines, so the bean receives an empty list.
		default:
			break;
		}
		deviceStateBean.setList(list);
		
		return deviceStateBean;
	}
	
}
