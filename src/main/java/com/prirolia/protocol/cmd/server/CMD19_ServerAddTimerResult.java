/*
 * Server reply to adding a timer: a success flag, the TimerTask schedule and the Device it
 * controls. getBytes bundles the three into a TimerOperationResult and writes it as JSON behind
 * CMDByte. fromBytes parses the same wrapper and copies every field back. CMD21 extends this
 * class, so timer modifications go out in the same layout under their own command byte.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.TimerTask;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.other.TimerOperationResult;

/**
 * 服务器返回添加计时器指令给手机端<br>
 * 19
 */
public class CMD19_ServerAddTimerResult extends ServerCommand {
	public static final byte Command = 0x19;

	private boolean result;
	private TimerTask schedinfo;
	private Device ctrlinfo;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public TimerTask getSchedinfo() {
		return schedinfo;
	}

	public void setSchedinfo(TimerTask schedinfo) {
		this.schedinfo = schedinfo;
	}

	public Device getCtrlinfo() {
		return ctrlinfo;
	}

	public void setCtrlinfo(Device ctrlinfo) {
		this.ctrlinfo = ctrlinfo;
	}

	public CMD19_ServerAddTimerResult() {
		CMDByte = Command;
	}

	public CMD19_ServerAddTimerResult(boolean result, TimerTask schedinfo,
			Device ctrlinfo) {
		CMDByte = Command;
		this.result = result;
		this.schedinfo = schedinfo;
		this.ctrlinfo = ctrlinfo;
	}


	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		// Only these three values are sent; a new field must also go through TimerOperationResult
		// to reach the wire.
		TimerOperationResult timerOperationResult = new TimerOperationResult(result, schedinfo, ctrlinfo);
		String string = gson.toJson(timerOperationResult);
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName()
					+ "Generate JSON string is :\n" + string, 0);
		}
		return ByteUtils.packData(CMDByte, string);
	}

	@Override
	public ServerCommand fromBytes(byte[] bytes) {
		if (bytes == null){
			return null;
		}
		// Byte 0 replaces CMDByte unchecked, so a CMD21 object parsing bytes keeps the incoming
		// byte; the remainder is decoded with the platform default charset.
		CMDByte = bytes[0];
		String string = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName()
					+ "Read JSON string is :\n" + string, 0);
		}
		Gson gson = ByteUtils.getGson();
		TimerOperationResult timerOperationResult = gson.fromJson(string, TimerOperationResult.class);
		// All three fields are overwritten, so no value set before fromBytes survives.
		this.result = timerOperationResult.result;
		this.ctrlinfo = timerOperationResult.ctrlinfo;
		this.schedinfo = timerOperationResult.schedinfo;
		return this;
	}

	@Override
	public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("result:").append(result);
        builder.append(", ctrlinfo:").append(ctrlinfo);
        builder.append(", schedinfo:").append(schedinfo);
        return builder.toString();
	}


}
