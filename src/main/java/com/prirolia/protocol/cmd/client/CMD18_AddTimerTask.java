/*
 * Requests a new timer made of a TimerTask schedule plus the Device state to apply, sent as
 * command byte 0x18 followed by JSON. The two parts travel inside a TimerInfo wrapper. getBytes
 * builds it and serializes it with ByteUtils' Gson before packData, and fromBytes decodes it from
 * the bytes after the first to refill both fields. CMD20_ModifyTimer inherits this whole encoding.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.TimerTask;
import com.prirolia.protocol.object.device.Device;

/**
 * <pre>
 * 新建定时器
 * </pre>
 */
public class CMD18_AddTimerTask extends ClientCommand {
	public static final byte Command = 0x18;
	/**
     * 定时器任务
     */
    private TimerTask schedinfo;

    /**
     * 控制内容具体信息
     */
    private Device ctrlinfo;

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

    public CMD18_AddTimerTask() {
        super();
        // CMDByte is assigned after super(), so this value replaces anything the base constructor
        // sets, and a subclass can overwrite it again in turn.
        CMDByte = Command;
    }

    public CMD18_AddTimerTask(TimerTask schedinfo, Device ctrlinfo) {
        super();
        CMDByte = Command;
        this.schedinfo=schedinfo;
        this.ctrlinfo = ctrlinfo;
    }
    @Override
    public byte[] getBytes() {
    	Gson gson = ByteUtils.getGson();
		TimerInfo temp = new TimerInfo(this.schedinfo,this.ctrlinfo);
		String con = gson.toJson(temp);
		if (LogUtil.debug(0)) {
			// Logs the full JSON, unlike the length-only logging used for the password-bearing
			// command.
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + con, 0);
		}
		return ByteUtils.packData(CMDByte, con);
    }

	@Override
	public ClientCommand fromBytes(byte[] bytes) {
		 if (bytes == null) {
	            return null;
	        }
	        // Needs at least one byte; the received command byte is kept as is, so a subclass
	        // instance decoding 0x18 data ends up with 0x18.
	        CMDByte = bytes[0];
	        String con = new String(bytes, 1, bytes.length - 1);
	        if (LogUtil.debug(0)) {
	            LogUtil.log(getClass().getName() + "Read JSON string is :\n" + con, 0);
	        }
	        Gson gson = ByteUtils.getGson();
	        TimerInfo temp = gson.fromJson(con, TimerInfo.class);
	        this.ctrlinfo = temp.getCtrlinfo();
	        // Both fields come from the decoded wrapper and replace any earlier values.
	        this.schedinfo = temp.getSchedinfo();
	        return this;
	}

	 @Override
	    public String toString() {
	        StringBuilder builder = new StringBuilder();
	        builder.append("ctrlinfo:").append(ctrlinfo);
	        builder.append(", schedinfo:").append(schedinfo);
	        return builder.toString();
	    }
}
