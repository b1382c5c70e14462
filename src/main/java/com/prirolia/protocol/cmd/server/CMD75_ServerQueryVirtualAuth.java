/*
 * Moves a virtual authorisation reply between bytes and fields: an act, a catid and two lists, one
 * of VUserAuth and one of VGroupAuth. getBytes puts all four fields into CMD74_Object, serialises
 * it with the shared Gson and packs it behind CMDByte. fromBytes reads the first byte as the
 * command, parses the remaining bytes as CMD74_Object and copies the four values into this
 * instance, which it returns. The two lists are stored as the same references passed to the
 * constructor or setters.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.VGroupAuth;
import com.prirolia.protocol.object.VUserAuth;
import com.prirolia.protocol.object.other.CMD74_Object;
import com.prirolia.protocol.serializer.ByteUtils;

import java.util.List;

/**
 * 将二进制数据转换成Server对象
 * 
 */
public class CMD75_ServerQueryVirtualAuth extends ServerCommand {
	/**索引标识*/
	public static final byte Command = (byte) 0x75;	
	/*操作*/
	private String act;
	/*虚拟组ID*/
	private String catid;
	/*虚拟用户权限列表*/
	private List<VUserAuth> vuser_auth_list;
	/*虚拟组授权列表*/
	private List<VGroupAuth> vgroup_auth_list;
	
	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public List<VUserAuth> getVuser_auth_list() {
		return vuser_auth_list;
	}

	public void setVuser_auth_list(List<VUserAuth> vuser_auth_list) {
		this.vuser_auth_list = vuser_auth_list;
	}

	public List<VGroupAuth> getVgroup_auth_list() {
		return vgroup_auth_list;
	}

	public void setVgroup_auth_list(List<VGroupAuth> vgroup_auth_list) {
		this.vgroup_auth_list = vgroup_auth_list;
	}
	
	/**
	 * 构造空的查询授权对象
	 */
	public CMD75_ServerQueryVirtualAuth(){
		CMDByte = Command;
	}
	/**
	 * 填充内容构造查询授权对象
	 * @param act 操作
	 * @param catid 虚拟组ID
	 * @param vuser_auth_list 虚拟用户权限列表
	 * @param vgroup_auth_list 虚拟组授权列表
	 */
	public CMD75_ServerQueryVirtualAuth(String act,String catid,List<VUserAuth> vuser_auth_list,List<VGroupAuth> vgroup_auth_list){
		// The full constructor keeps the list references it is given, so changes the caller makes
		// to those lists afterwards show up in the next getBytes.
		CMDByte = Command;
		this.act = act;
		this.catid = catid;
		this.vuser_auth_list = vuser_auth_list;
		this.vgroup_auth_list = vgroup_auth_list;
	}

	/**
	 * 将对象转换为二进制协议数据
	 * 
	 * @return 返回二进制字节数组
	 */
	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		// The order of the constructor arguments must match CMD74_Object's constructor: act,
		// catid, user list, group list.
		String json = gson.toJson(new CMD74_Object(act,catid,vuser_auth_list,vgroup_auth_list));
		if (LogUtil.debug(0))
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + json, 0);
		return ByteUtils.packData(CMDByte, json);
		}

	/**
	 * 将二进制数据解析成数据对象
	 * @param bData 二进制数据
	 * @return 返回二进制数据解析出来的服务器对象 ServerCommand
	 */
	@Override
	public ServerCommand fromBytes(byte[] bData) {
		CMD75_ServerQueryVirtualAuth cmd = null;
		if (bData == null)
			return null;
		else
			cmd = this;
		// Byte 0 is stored as the command byte and bytes 1 through the end are the JSON body.
		cmd.CMDByte = bData[0];
		String json = new String(bData, 1, bData.length - 1);	
		if (LogUtil.debug(0))
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + json, 0);
		Gson gson = ByteUtils.getGson();
		// Fields missing from the JSON come back as null in CMD74_Object and are copied over as
		// null.
		CMD74_Object CMDobj = gson.fromJson(json, CMD74_Object.class);
		cmd.act = CMDobj.act;
		cmd.catid = CMDobj.catid;
		cmd.vuser_auth_list = CMDobj.vuser_auth_list;
		cmd.vgroup_auth_list = CMDobj.vgroup_auth_list;
		return cmd;
	}
	/**
	 * 将对象转换成字符串
	 * 
	 * @return 返回对象用字符串表示 String
	 */
	@Override
	public String toString() {
		// Lists print through their own toString, so the output depends on how VUserAuth and
		// VGroupAuth print.
		StringBuilder sb = new StringBuilder();
		sb.append(", act:").append(act);
		sb.append(", catid:").append(catid);
		sb.append(", vuser_auth_list:").append(vuser_auth_list);
		sb.append(", vgroup_auth_list:").append(vgroup_auth_list);
		return sb.toString();
	}	

}
