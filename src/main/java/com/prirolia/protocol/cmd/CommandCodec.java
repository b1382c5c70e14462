/*
 * Turns raw byte packets into command objects and command objects back into packets for a
 * client/server protocol. Each packet is a 17-byte header followed by a command byte in clear and
 * an optional encrypted payload. The header holds two 0xAA marker bytes, a version, a
 * little-endian total length, a little-endian serial number, 4 timestamp bytes and 4 checksum
 * bytes. Parsing checks the length, markers and keyed checksum, decrypts the payload with a key
 * mixed from a text key and the packet's own timestamp bytes, then dispatches on the command byte
 * to a concrete command's fromBytes. Building does the same steps in reverse and writes the
 * checksum last, over the finished buffer. The default key is held by the ClientCMDHelper
 * singleton, and parseServerCommand replaces it when a 0x01 packet arrives, so every later
 * default-key call depends on that order.
 */
package com.prirolia.protocol.cmd;

import com.prirolia.protocol.ClientCMDHelper;
import com.prirolia.protocol.cmd.client.CMD02_Login;
import com.prirolia.protocol.cmd.client.CMD04_GetAllDeviceList;
import com.prirolia.protocol.cmd.client.CMD06_QueryDeviceStatus;
import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.cmd.client.CMD0A_Register;
import com.prirolia.protocol.cmd.client.CMD0C_AddMasterDevice;
import com.prirolia.protocol.cmd.client.CMD0E_AddSlaveDevice;
import com.prirolia.protocol.cmd.client.CMD10_DelDevice;
import com.prirolia.protocol.cmd.client.CMD12_ModifyDevice;
import com.prirolia.protocol.cmd.client.CMD14_ModifyUserInfo;
import com.prirolia.protocol.cmd.client.CMD16_QueryUserInfo;
import com.prirolia.protocol.cmd.client.CMD18_AddTimerTask;
import com.prirolia.protocol.cmd.client.CMD20_ModifyTimer;
import com.prirolia.protocol.cmd.client.CMD22_DelTimer;
import com.prirolia.protocol.cmd.client.CMD24_QueryTimer;
import com.prirolia.protocol.cmd.client.CMD26_AddNormalDevice;
import com.prirolia.protocol.cmd.client.CMD28_DelNormalDevice;
import com.prirolia.protocol.cmd.client.CMD2A_SortNormalDevice;
import com.prirolia.protocol.cmd.client.CMD2C_QueryNormalDevice;
import com.prirolia.protocol.cmd.client.CMD2E_AddScene;
import com.prirolia.protocol.cmd.client.CMD30_DelScene;
import com.prirolia.protocol.cmd.client.CMD32_ModifyScene;
import com.prirolia.protocol.cmd.client.CMD34_QuerySceneList;
import com.prirolia.protocol.cmd.client.CMD36_AddSceneDevice;
import com.prirolia.protocol.cmd.client.CMD38_DelSceneDevice;
import com.prirolia.protocol.cmd.client.CMD3A_ModifySceneDevice;
import com.prirolia.protocol.cmd.client.CMD3C_QuerySceneModeDevices;
import com.prirolia.protocol.cmd.client.CMD44_SortSceneMode;
import com.prirolia.protocol.cmd.client.CMD46_ForgetPass;
import com.prirolia.protocol.cmd.client.CMD48_RegisterWithMethod;
import com.prirolia.protocol.cmd.client.CMD4A_RegisterWithCode;
import com.prirolia.protocol.cmd.client.CMD4C_CheckEmailOrPhone;
import com.prirolia.protocol.cmd.client.CMD4E_SubmitServerResultCode;
import com.prirolia.protocol.cmd.client.CMD50_ModifyPassByCode;
import com.prirolia.protocol.cmd.client.CMD5E_QueryDeviceHistory;
import com.prirolia.protocol.cmd.client.CMD60_SetMatchStatus;
import com.prirolia.protocol.cmd.client.CMD64_AddHistoryInfo;
import com.prirolia.protocol.cmd.client.CMD66_EditAdditionalInfo;
import com.prirolia.protocol.cmd.client.CMD68_EditGroup;
import com.prirolia.protocol.cmd.client.CMDFE_Idle;
import com.prirolia.protocol.cmd.server.CMD01_ServerLoginPermit;
import com.prirolia.protocol.cmd.server.CMD03_ServerLoginRespond;
import com.prirolia.protocol.cmd.server.CMD05_ServerRespondAllDeviceList;
import com.prirolia.protocol.cmd.server.CMD07_ServerRespondDeviceStatus;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMD0B_ServerRegisterResult;
import com.prirolia.protocol.cmd.server.CMD0D_ServerAddMasterDeviceResult;
import com.prirolia.protocol.cmd.server.CMD0F_ServerAddSlaveDeviceResult;
import com.prirolia.protocol.cmd.server.CMD11_ServerDelDeviceResult;
import com.prirolia.protocol.cmd.server.CMD13_ServerModifyDeviceResult;
import com.prirolia.protocol.cmd.server.CMD15_ServerModifyUserResult;
import com.prirolia.protocol.cmd.server.CMD17_ServerQueryUserResult;
import com.prirolia.protocol.cmd.server.CMD19_ServerAddTimerResult;
import com.prirolia.protocol.cmd.server.CMD21_ServerModifyTimerResult;
import com.prirolia.protocol.cmd.server.CMD23_ServerDelTimerResult;
import com.prirolia.protocol.cmd.server.CMD25_ServerQueryTimerResult;
import com.prirolia.protocol.cmd.server.CMD27_ServerAddNormalDeviceResult;
import com.prirolia.protocol.cmd.server.CMD29_ServerDelNormalDeviceResult;
import com.prirolia.protocol.cmd.server.CMD2B_ServerSortNormalDeviceResult;
import com.prirolia.protocol.cmd.server.CMD2D_ServerQueryNormalDevices;
import com.prirolia.protocol.cmd.server.CMD2F_ServerAddSceneResult;
import com.prirolia.protocol.cmd.server.CMD31_ServerDelSceneResult;
import com.prirolia.protocol.cmd.server.CMD33_ServerModifySceneResult;
import com.prirolia.protocol.cmd.server.CMD35_ServerQuerySceneListResult;
import com.prirolia.protocol.cmd.server.CMD37_ServerAddSceneDeviceResult;
import com.prirolia.protocol.cmd.server.CMD39_ServerDelSceneDeviceResult;
import com.prirolia.protocol.cmd.server.CMD3B_ServerModifySceneDeviceResult;
import com.prirolia.protocol.cmd.server.CMD3D_ServerQuerySceneModeDevicesResult;
import com.prirolia.protocol.cmd.server.CMD45_ServerSortModeResult;
import com.prirolia.protocol.cmd.server.CMD47_ServerForgetPassResult;
import com.prirolia.protocol.cmd.server.CMD49_ServerRegisterWithMethodResult;
import com.prirolia.protocol.cmd.server.CMD4B_ServerRegisterWithCodeResult;
import com.prirolia.protocol.cmd.server.CMD4D_ServerCheckEmaiOrPhone;
import com.prirolia.protocol.cmd.server.CMD4F_ServerSubmitCodeResult;
import com.prirolia.protocol.cmd.server.CMD51_ServerModifyPassWithCodeResult;
import com.prirolia.protocol.cmd.server.CMD5F_ServerQueryHisrotyResult;
import com.prirolia.protocol.cmd.server.CMD61_ServerBeginMatchStatus;
import com.prirolia.protocol.cmd.server.CMD65_ServerAddHistroy;
import com.prirolia.protocol.cmd.server.CMD67_ServerEditAdditionalInfo;
import com.prirolia.protocol.cmd.server.CMD69_ServerEditGroup;
import com.prirolia.protocol.cmd.server.CMDFA_ServerQueryNotification;
import com.prirolia.protocol.cmd.server.CMDFB_ServerIdle;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.cmd.server.CMDFD_ServerIdleSucc;
import com.prirolia.protocol.cmd.server.CMDFF_ServerException;
import com.prirolia.protocol.cmd.server.CMD_Idle;
import com.prirolia.protocol.error.ErrorMessages;
import com.prirolia.protocol.error.ProtocolException;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.serializer.ByteUtils;

/**
 * 命令数据包的解析与构建
 * <p/>
 * {@link Command}<br/>
 */
public final class CommandCodec {

    /**
     * Shared instance, created lazily. The codec has no per-instance fields, so every caller can
     * share it; key state lives in ClientCMDHelper or is passed in per call.
     */
    private static CommandCodec instance;

    /**
     * synchronized makes the null check and the assignment one step, so concurrent first calls all
     * receive the same instance instead of each building one.
     */
    public static synchronized CommandCodec getInstance() {
        if (instance == null) {
            instance = new CommandCodec();
        }
        return instance;
    }

    /**
     * 解析命令
     * <p/>
     * 数据包不合法或命令无法识别时返回 null.
     */
    public final Command parseCommand(byte[] data) {
        // One switch covers codes from both directions. Empty input yields an idle command. A
        // packet that fails isValidPacket, or that carries an unknown command byte, yields null
        // rather than an exception.
        Command cmd = null;

        if (data.length == 0) {
            // Built directly with no version or serial, because there is no header to read them
            // from.
            cmd = new CMD_Idle();

        } else {
            // Validation uses the key ClientCMDHelper holds at this moment, so only packets signed
            // with that key get past this check.
            if (!isValidPacket(data)) {
                // Null marks rejection; isValidPacket has already logged the reason at level 4.
                cmd = null;

            } else {
                // Byte 2 is the protocol version. It and the serial number from offsets 7..8 are
                // stamped onto whichever command the switch builds.
                byte protocolVer = data[2];
                short SerNum = getSerNum(data);

                // Offset 17 is the command byte and is never encrypted. The buffer starts as just
                // this byte, so a bare 18-byte packet parses with no payload at all.
                byte[] commandData = new byte[]{data[17]};
                // Everything from offset 18 on is ciphertext; 19 is the shortest length that
                // carries at least one payload byte.
                if (data.length >= 19) {
                    // Copies the tail, e.g. a 42-byte packet yields 24 bytes of ciphertext taken
                    // from offsets 18..41.
                    byte[] tempData = ByteUtils.subBytes(data, 18, data.length - 18);

                    // These are the 4 timestamp bytes at offsets 9..12, the same ones buildPacket
                    // mixed into its key, so the decryption key changes with every packet's
                    // timestamp.
                    byte[] timeStamp = new byte[4];
                    for (int i = 0; i < 4; i++) {
                        timeStamp[i] = data[i + 9];
                    }

                    // The key is fetched on every call, so a key stored by parseServerCommand
                    // takes effect from the next packet on.
                    ClientCMDHelper cmdHelper = ClientCMDHelper.getInstance();
                    // The text key is mixed with the timestamp and a DES key is derived from the
                    // result. Decrypt followed by unpad reverses buildPacket's pad followed by
                    // encrypt.
                    byte[] mideKey = ByteUtils.mix(cmdHelper.getKey(), timeStamp);
                    byte[] desKey = ByteUtils.deriveDesKey(mideKey);
                    tempData = ByteUtils.unpad(ByteUtils.decrypt(tempData, desKey));
                    // Appending the plaintext after the command byte rebuilds the layout
                    // cmd.getBytes() produced before encryption, which is what fromBytes reads.
                    commandData = ByteUtils.concat(commandData, tempData);
                }

                // The first byte of the rebuilt buffer is always data[17], whether or not a
                // payload was decrypted.
                byte Command = commandData[0];

                // Each case creates a new command, hands it the whole buffer including the command
                // byte, then stamps version and serial. Ranges with no case, such as 0x1A..0x1F,
                // 0x3E..0x43, 0x52..0x5D and 0x62..0x63, fall to default.
                switch (Command) {
                    // This path only parses the 0x01 packet. Only parseServerCommand stores the
                    // key that the packet carries.
                    case 0x01:
                        cmd = (new CMD01_ServerLoginPermit()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x02:
                        cmd = (new CMD02_Login()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x03:
                        cmd = (new CMD03_ServerLoginRespond()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x04:
                        cmd = (new CMD04_GetAllDeviceList()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x05:
                        cmd = (new CMD05_ServerRespondAllDeviceList()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x06:
                        cmd = (new CMD06_QueryDeviceStatus()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x07:
                        cmd = (new CMD07_ServerRespondDeviceStatus()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x08:
                        cmd = (new CMD08_ControlDevice()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x09:
                        cmd = (new CMD09_ServerControlResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x0A:
                        cmd = (new CMD0A_Register()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x0B:
                        cmd = (new CMD0B_ServerRegisterResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x0C:
                        cmd = (new CMD0C_AddMasterDevice()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x0D:
                        cmd = (new CMD0D_ServerAddMasterDeviceResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x0E:
                        cmd = (new CMD0E_AddSlaveDevice()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x0F:
                        cmd = (new CMD0F_ServerAddSlaveDeviceResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x10:
                        cmd = (new CMD10_DelDevice()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x11:
                        cmd = (new CMD11_ServerDelDeviceResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x12:
                        cmd = (new CMD12_ModifyDevice()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x13:
                        cmd = (new CMD13_ServerModifyDeviceResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x14:
                        cmd = (new CMD14_ModifyUserInfo()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x15:
                        cmd = (new CMD15_ServerModifyUserResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x16:
                        cmd = (new CMD16_QueryUserInfo()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x17:
                        cmd = (new CMD17_ServerQueryUserResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x18:
                        cmd = (new CMD18_AddTimerTask()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x19:
                        cmd = (new CMD19_ServerAddTimerResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x20:
                        cmd = (new CMD20_ModifyTimer()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x21:
                        cmd = (new CMD21_ServerModifyTimerResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x22:
                        cmd = (new CMD22_DelTimer()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x23:
                        cmd = (new CMD23_ServerDelTimerResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x24:
                        cmd = (new CMD24_QueryTimer()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x25:
                        cmd = (new CMD25_ServerQueryTimerResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x26:
                        cmd = (new CMD26_AddNormalDevice()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x27:
                        cmd = (new CMD27_ServerAddNormalDeviceResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x28:
                        cmd = (new CMD28_DelNormalDevice()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x29:
                        cmd = (new CMD29_ServerDelNormalDeviceResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x2A:
                        cmd = (new CMD2A_SortNormalDevice()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x2B:
                        cmd = (new CMD2B_ServerSortNormalDeviceResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x2C:
                        cmd = (new CMD2C_QueryNormalDevice()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x2D:
                        cmd = (new CMD2D_ServerQueryNormalDevices()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x2E:
                        cmd = (new CMD2E_AddScene()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x2F:
                        cmd = (new CMD2F_ServerAddSceneResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x30:
                        cmd = (new CMD30_DelScene()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x31:
                        cmd = (new CMD31_ServerDelSceneResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x32:
                        cmd = (new CMD32_ModifyScene()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x33:
                        cmd = (new CMD33_ServerModifySceneResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x34:
                        cmd = (new CMD34_QuerySceneList()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x35:
                        cmd = (new CMD35_ServerQuerySceneListResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x36:
                        cmd = (new CMD36_AddSceneDevice()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x37:
                        cmd = (new CMD37_ServerAddSceneDeviceResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x38:
                        cmd = (new CMD38_DelSceneDevice()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x39:
                        cmd = (new CMD39_ServerDelSceneDeviceResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x3A:
                        cmd = (new CMD3A_ModifySceneDevice()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x3B:
                        cmd = (new CMD3B_ServerModifySceneDeviceResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x3C:
                        cmd = (new CMD3C_QuerySceneModeDevices()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x3D:
                        cmd = (new CMD3D_ServerQuerySceneModeDevicesResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x44:
                        cmd = (new CMD44_SortSceneMode()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x45:
                        cmd = (new CMD45_ServerSortModeResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x46:
                        cmd = (new CMD46_ForgetPass()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x47:
                        cmd = (new CMD47_ServerForgetPassResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x48:
                        cmd = (new CMD48_RegisterWithMethod()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x49:
                        cmd = (new CMD49_ServerRegisterWithMethodResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x4A:
                        cmd = (new CMD4A_RegisterWithCode()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x4B:
                        cmd = (new CMD4B_ServerRegisterWithCodeResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x4C:
                        cmd = (new CMD4C_CheckEmailOrPhone()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x4D:
                        cmd = (new CMD4D_ServerCheckEmaiOrPhone()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x4E:
                        cmd = (new CMD4E_SubmitServerResultCode()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x4F:
                        cmd = (new CMD4F_ServerSubmitCodeResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x50:
                        cmd = (new CMD50_ModifyPassByCode()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x51:
                        cmd = (new CMD51_ServerModifyPassWithCodeResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x5E:
                        cmd = (new CMD5E_QueryDeviceHistory()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x5F:
                        cmd = (new CMD5F_ServerQueryHisrotyResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x60:
                        cmd = (new CMD60_SetMatchStatus()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x61:
                        cmd = (new CMD61_ServerBeginMatchStatus()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x64:
                        cmd = (new CMD64_AddHistoryInfo()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x65:
                        cmd = (new CMD65_ServerAddHistroy()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x66:
                        cmd = (new CMD66_EditAdditionalInfo()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x67:
                        cmd = (new CMD67_ServerEditAdditionalInfo()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x68:
                        cmd = (new CMD68_EditGroup()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case 0x69:
                        cmd = (new CMD69_ServerEditGroup()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    // The cast is required because 0xFA is the int 250, outside byte's range. As a
                    // byte it is -6, which is what a signed data[17] holding 0xFA compares equal
                    // to.
                    case (byte) 0xFA:
                        cmd = (new CMDFA_ServerQueryNotification()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case (byte) 0xFC:
                        cmd = (new CMDFC_ServerNotifiOnline()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case (byte) 0xFD:
                        cmd = (new CMDFD_ServerIdleSucc()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case (byte) 0xFF:
                        cmd = (new CMDFF_ServerException()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    case (byte) 0xFB:
                        cmd = (new CMDFB_ServerIdle()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    // 0xFE is handled alongside the 0xFB and 0xFD cases, so this method accepts
                    // idle packets from either side.
                    case (byte) 0xFE:
                        cmd = (new CMDFE_Idle()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                        break;

                    // An unknown code is logged twice at different levels and then mapped to null
                    // rather than thrown.
                    default:
                        if (LogUtil.debug(4)) {
                            LogUtil.log("Parse error, unkonwn command!", 4);
                        }
                        if (LogUtil.debug(1)) {
                            // The hex dump of the whole raw packet is built only when level-1
                            // logging is on, so a bad packet costs no string work otherwise.
                            LogUtil.log("Unable to parse command from the bytes: \n" + ByteUtils.toHex(data), 1);
                        }
                        cmd = null;
                        break;
                }
            }
        }
        // A null return means either an invalid packet or an unknown code; callers must check for
        // it before use.
        return cmd;
    }

    /**
     * 解析客户端命令
     *
     * @throws ProtocolException 数据包不合法或命令无法识别
     */
    public final ClientCommand parseClientCommand(byte[] data) throws ProtocolException {
        // Uses the key ClientCMDHelper currently holds. A server that keeps one key per connection
        // calls the two-argument form instead.
        return parseClientCommand(data, ClientCMDHelper.getInstance().getKey());
    }

    /**
     * 用给定的 key 解析客户端命令 (服务端每个连接一个 key)
     *
     * @throws ProtocolException 数据包不合法或命令无法识别
     */
    public final ClientCommand parseClientCommand(byte[] data, String key) throws ProtocolException {
        // Null, short, wrongly marked and wrongly signed packets all end in the same error code
        // -1. This path has no empty-packet idle shortcut, so a zero-length array is rejected here
        // as too short.
        if (!isValidPacket(data, key)) {
            if (LogUtil.debug(4)) {
                LogUtil.log("Illegal data, ignore it!", 4);
            }
            // The message text for code -1 comes from ErrorMessages; parseServerCommand throws the
            // same code for the same failure.
            throw new ProtocolException(-1, ErrorMessages.getMessage(-1));
        }

        // Header fields are read only after validation, which guarantees that offsets 2 and 7..8
        // exist.
        byte protocolVer = data[2];
        short SerNum = getSerNum(data);

        // Decryption uses the same key the checksum was just checked with, so both steps are tied
        // to the one key passed in.
        byte[] commandData = getCommandData(data, key);

        // commandData always holds at least the command byte, so index 0 exists.
        byte Command = commandData[0];

        ClientCommand cmd = null;

        // Every case here is an even code, from 0x02 up to 0x68 plus 0xFE. A server code such as
        // 0x01 or 0x03 lands in default and throws -2.
        switch (Command) {
            case 0x02:
                cmd = (new CMD02_Login()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x04:
                cmd = (new CMD04_GetAllDeviceList()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x06:
                cmd = (new CMD06_QueryDeviceStatus()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x08:
                cmd = (new CMD08_ControlDevice()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x0A:
                cmd = (new CMD0A_Register()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x0C:
                cmd = (new CMD0C_AddMasterDevice()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x0E:
                cmd = (new CMD0E_AddSlaveDevice()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x10:
                cmd = (new CMD10_DelDevice()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x12:
                cmd = (new CMD12_ModifyDevice()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x14:
                cmd = (new CMD14_ModifyUserInfo()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x16:
                cmd = (new CMD16_QueryUserInfo()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x18:
                cmd = (new CMD18_AddTimerTask()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x20:
                cmd = (new CMD20_ModifyTimer()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x22:
                cmd = (new CMD22_DelTimer()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x24:
                cmd = (new CMD24_QueryTimer()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x26:
                cmd = (new CMD26_AddNormalDevice()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x28:
                cmd = (new CMD28_DelNormalDevice()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x2A:
                cmd = (new CMD2A_SortNormalDevice()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x2C:
                cmd = (new CMD2C_QueryNormalDevice()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x2E:
                cmd = (new CMD2E_AddScene()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x30:
                cmd = (new CMD30_DelScene()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x32:
                cmd = (new CMD32_ModifyScene()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x34:
                cmd = (new CMD34_QuerySceneList()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x36:
                cmd = (new CMD36_AddSceneDevice()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x38:
                cmd = (new CMD38_DelSceneDevice()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x3A:
                cmd = (new CMD3A_ModifySceneDevice()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x3C:
                cmd = (new CMD3C_QuerySceneModeDevices()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x44:
                cmd = (new CMD44_SortSceneMode()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x46:
                cmd = (new CMD46_ForgetPass()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x48:
                cmd = (new CMD48_RegisterWithMethod()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x4A:
                cmd = (new CMD4A_RegisterWithCode()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x4C:
                cmd = (new CMD4C_CheckEmailOrPhone()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x4E:
                cmd = (new CMD4E_SubmitServerResultCode()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x50:
                cmd = (new CMD50_ModifyPassByCode()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x5E:
                cmd = (new CMD5E_QueryDeviceHistory()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x60:
                cmd = (new CMD60_SetMatchStatus()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x64:
                cmd = (new CMD64_AddHistoryInfo()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x66:
                cmd = (new CMD66_EditAdditionalInfo()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            case 0x68:
                cmd = (new CMD68_EditGroup()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            // The cast is needed because 0xFE is outside byte's range; as a signed byte it is -2.
            case (byte) 0xFE:
                cmd = (new CMDFE_Idle()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                break;

            default:
                if (LogUtil.debug(4)) {
                    LogUtil.log("Parse error, unkonwn command!", 4);
                }
                if (LogUtil.debug(1)) {
                    LogUtil.log("Unable to parse command from the bytes: \n" + ByteUtils.toHex(data), 1);
                }
                // Unlike parseCommand, an unknown code throws ProtocolException -2 instead of
                // returning null.
                throw new ProtocolException(-2, ErrorMessages.getMessage(-2));
        }
        return cmd;
    }

    /**
     * 解析服务器命令
     * <p/>
     * 收到登录许可时保存其中的密钥.
     *
     * @throws ProtocolException 数据包不合法或命令无法识别
     */
    public final ServerCommand parseServerCommand(byte[] data) throws ProtocolException {
        // As in parseCommand, empty input yields an idle command with no validation; any other
        // failure throws rather than returning null.
        ServerCommand cmd = null;

        if (data.length == 0) {
            // CMD_Idle is assignable both to Command in parseCommand and to ServerCommand here.
            cmd = new CMD_Idle();

        } else {
            // The check uses the key held before this packet is parsed. A 0x01 packet is therefore
            // verified and decrypted with the old key, even though it delivers a new one.
            if (!isValidPacket(data)) {
                if (LogUtil.debug(4)) {
                    LogUtil.log("Illegal data, ignore it!", 4);
                }
                // Same code -1 that parseClientCommand uses for an invalid packet.
                throw new ProtocolException(-1, ErrorMessages.getMessage(-1));
            }

            byte protocolVer = data[2];
            short SerNum = getSerNum(data);

            byte[] commandData = new byte[]{data[17]};
            // Kept in a local because both the payload decryption and the 0x01 case below use the
            // helper.
            ClientCMDHelper cmdHelper = ClientCMDHelper.getInstance();
            // Same payload rule as getCommandData: only a packet longer than 18 bytes has
            // ciphertext to decrypt.
            if (data.length >= 19) {
                byte[] tempData = ByteUtils.subBytes(data, 18, data.length - 18);

                byte[] timeStamp = new byte[4];
                for (int i = 0; i < 4; i++) {
                    timeStamp[i] = data[i + 9];
                }

                // Same timestamp-mixed key derivation as getCommandData, done inline with the
                // helper's current key.
                byte[] mideKey = ByteUtils.mix(cmdHelper.getKey(), timeStamp);
                byte[] desKey = ByteUtils.deriveDesKey(mideKey);
                tempData = ByteUtils.unpad(ByteUtils.decrypt(tempData, desKey));
                commandData = ByteUtils.concat(commandData, tempData);
            }

            byte Command = commandData[0];

            // The cases are the odd codes from 0x01 to 0x69, plus 0xFA, 0xFB, 0xFC, 0xFD and 0xFF.
            // The even client codes, and 0xFE, fall to default.
            switch (Command) {
                case 0x01:
                    // Cast back to the concrete class so that getKey() can be read. The key is
                    // stored only after fromBytes and setVerAndSerNum have both run on this
                    // packet.
                    CMD01_ServerLoginPermit cmd01 = (CMD01_ServerLoginPermit) (new CMD01_ServerLoginPermit())
                            .fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    cmd = cmd01;
                    // From here on, isValidPacket(data), the one-argument parseClientCommand,
                    // buildPacket(cmd) and this method all use the new key for checksums and
                    // encryption.
                    cmdHelper.setKey(cmd01.getKey());
                    break;

                case 0x03:
                    cmd = (new CMD03_ServerLoginRespond()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x05:
                    cmd = (new CMD05_ServerRespondAllDeviceList()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x07:
                    cmd = (new CMD07_ServerRespondDeviceStatus()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x09:
                    cmd = (new CMD09_ServerControlResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x0B:
                    cmd = (new CMD0B_ServerRegisterResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x0D:
                    cmd = (new CMD0D_ServerAddMasterDeviceResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x0F:
                    cmd = (new CMD0F_ServerAddSlaveDeviceResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x11:
                    cmd = (new CMD11_ServerDelDeviceResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x13:
                    cmd = (new CMD13_ServerModifyDeviceResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x15:
                    cmd = (new CMD15_ServerModifyUserResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x17:
                    cmd = (new CMD17_ServerQueryUserResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x19:
                    cmd = (new CMD19_ServerAddTimerResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x21:
                    cmd = (new CMD21_ServerModifyTimerResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x23:
                    cmd = (new CMD23_ServerDelTimerResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x25:
                    cmd = (new CMD25_ServerQueryTimerResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x27:
                    cmd = (new CMD27_ServerAddNormalDeviceResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x29:
                    cmd = (new CMD29_ServerDelNormalDeviceResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x2B:
                    cmd = (new CMD2B_ServerSortNormalDeviceResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x2D:
                    cmd = (new CMD2D_ServerQueryNormalDevices()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x2F:
                    cmd = (new CMD2F_ServerAddSceneResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x31:
                    cmd = (new CMD31_ServerDelSceneResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x33:
                    cmd = (new CMD33_ServerModifySceneResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x35:
                    cmd = (new CMD35_ServerQuerySceneListResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x37:
                    cmd = (new CMD37_ServerAddSceneDeviceResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x39:
                    cmd = (new CMD39_ServerDelSceneDeviceResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x3B:
                    cmd = (new CMD3B_ServerModifySceneDeviceResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;
                case 0x3D:
                    cmd = (new CMD3D_ServerQuerySceneModeDevicesResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;
                case 0x45:
                    cmd = (new CMD45_ServerSortModeResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x47:
                    cmd = (new CMD47_ServerForgetPassResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x49:
                    cmd = (new CMD49_ServerRegisterWithMethodResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x4B:
                    cmd = (new CMD4B_ServerRegisterWithCodeResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x4D:
                    cmd = (new CMD4D_ServerCheckEmaiOrPhone()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x4F:
                    cmd = (new CMD4F_ServerSubmitCodeResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x51:
                    cmd = (new CMD51_ServerModifyPassWithCodeResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;
                case 0x5F:
                    cmd = (new CMD5F_ServerQueryHisrotyResult()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x61:
                    cmd = (new CMD61_ServerBeginMatchStatus()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x65:
                    cmd = (new CMD65_ServerAddHistroy()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x67:
                    cmd = (new CMD67_ServerEditAdditionalInfo()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case 0x69:
                    cmd = (new CMD69_ServerEditGroup()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                // 0xFA is one of the two even codes this method accepts; the cast makes it the
                // byte -6.
                case (byte) 0xFA:
                    cmd = (new CMDFA_ServerQueryNotification()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case (byte) 0xFC:
                    cmd = (new CMDFC_ServerNotifiOnline()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case (byte) 0xFD:
                    cmd = (new CMDFD_ServerIdleSucc()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case (byte) 0xFF:
                    cmd = (new CMDFF_ServerException()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                case (byte) 0xFB:
                    cmd = (new CMDFB_ServerIdle()).fromBytes(commandData).setVerAndSerNum(protocolVer, SerNum);
                    break;

                default:
                    if (LogUtil.debug(4)) {
                        LogUtil.log("Parse error, unkonwn command!", 4);
                    }
                    if (LogUtil.debug(1)) {
                        LogUtil.log("Unable to parse command from the bytes: \n " + ByteUtils.toHex(data), 1);
                    }
                    // Unknown server codes throw -2, the same code parseClientCommand throws for
                    // unknown client codes.
                    throw new ProtocolException(-2, ErrorMessages.getMessage(-2));
            }
        }

        return cmd;
    }

    /**
     * 命令字节 + 用 key 解密后的数据
     */
    public static byte[] getCommandData(byte[] data, String key) {
        // Reads offset 17 without a length check, so the data must be at least 18 bytes long;
        // parseClientCommand runs isValidPacket before calling this.
        byte[] commandData = new byte[]{data[17]};
        if (data.length >= 19) {
            byte[] tempData = ByteUtils.subBytes(data, 18, data.length - 18);

            // Offsets 9..12 carry the timestamp bytes that buildPacket mixed into its key.
            byte[] timeStamp = new byte[4];
            for (int i = 0; i < 4; i++) {
                timeStamp[i] = data[i + 9];
            }

            // The text key is mixed with the 4 timestamp bytes and a DES key is derived from the
            // result. The payload is decrypted and then its padding is stripped, the reverse of
            // buildPacket's pad then encrypt.
            byte[] mideKey = ByteUtils.mix(key, timeStamp);
            byte[] desKey = ByteUtils.deriveDesKey(mideKey);
            tempData = ByteUtils.unpad(ByteUtils.decrypt(tempData, desKey));
            commandData = ByteUtils.concat(commandData, tempData);
        }
        // For an 18-byte packet this is a 1-byte array holding only the command byte.
        return commandData;
    }

    /**
     * 校验checkSum
     */
    private static boolean verifyCheckSum(byte[] data, String key) {
        // The stored checksum at offsets 13..16 is copied out here, before those bytes are zeroed
        // on the copy below.
        byte[] checkSum = new byte[4];
        for (int i = 0; i < 4; i++) {
            checkSum[i] = data[i + 13];
        }

        byte[] timeStamp = new byte[4];
        for (int i = 0; i < 4; i++) {
            timeStamp[i] = data[i + 9];
        }
        // The same key-plus-timestamp mix that seeds encryption also seeds the checksum, so a
        // packet signed with a different key fails here before any decryption.
        byte[] mideKey = ByteUtils.mix(key, timeStamp);
        // setCheckSum computed it while bytes 13..16 were still 0
        byte[] unsigned = data.clone();
        // Zeroing the copy rebuilds the buffer exactly as setCheckSum saw it, while the caller's
        // array keeps its checksum bytes.
        for (int i = 0; i < 4; i++) {
            unsigned[i + 13] = 0;
        }
        // The whole packet, header and ciphertext alike, goes into the mix with the checksum bytes
        // zeroed; only the first 4 bytes of the result are compared.
        byte[] check = ByteUtils.mix(unsigned, mideKey);

        // Returns false at the first byte that differs; all 4 must match.
        for (int i = 0; i < 4; i++) {
            if (check[i] != checkSum[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Reads the little-endian serial number at offsets 7..8, the inverse of setSerNum. It needs at
     * least 9 bytes and does no length check of its own.
     */
    public static short getSerNum(byte[] data) {
        byte[] SerData = new byte[2];
        for (int i = 0; i < 2; i++) {
            SerData[i] = data[i + 7];
        }
        // Masking with 0xff stops sign extension before the shift. E.g. bytes 34 12 give 0x1234,
        // and bytes 00 80 give 0x8000, which becomes -32768 after the cast to short.
        return (short) (SerData[0] & 0xff | (SerData[1] & 0xff) << 8);
    }

    /**
     * 判断是否是合法的数据包
     * <p>
     * 1.长度校验<br/>
     * 2.头部校验<br/>
     * 3.checkSum校验<br/>
     */
    public final boolean isValidPacket(byte[] data) {
        // Validates against the key ClientCMDHelper holds at the time of the call.
        return isValidPacket(data, ClientCMDHelper.getInstance().getKey());
    }

    /**
     * Three checks in order, cheapest first: length, then the two marker bytes, then the keyed
     * checksum. Each failure logs at level 4 and returns false without throwing.
     */
    private boolean isValidPacket(byte[] data, String key) {
        // 17 字节包头 + 1 字节命令
        if (data == null || data.length < 18) {
            if (LogUtil.debug(4)) {
                LogUtil.log("Data's length is illegal!", 4);
            }
            return false;
        }

        // The (byte) cast turns 0xAA, the int 170, into -86, the value a signed marker byte
        // actually holds.
        if (data[0] != (byte) 0xAA || data[1] != (byte) 0xAA) {
            if (LogUtil.debug(4)) {
                LogUtil.log("Data's header is illegal for :\n" + ByteUtils.toHex(new byte[]{data[0], data[1]}), 4);
            }
            return false;
        }

        // The checksum check runs last because it reads offsets 9..16, which the length check has
        // already guaranteed exist.
        if (!verifyCheckSum(data, key)) {
            if (LogUtil.debug(4)) {
                LogUtil.log("Check data's checkSum fail!", 4);
            }
            return false;
        }

        return true;
    }

    /**************************************************************************************************
     * 构建数据包
     **************************************************************************************************/
    /*

         数据包格式:

        1.header : AA AA(2字节)

        2.版本号 : version(1字节byte)

        3.长度 : length(4字节byte)

        4.包流水号 : sernum(2字节byte)

        5.时间戳 : timestamp(4字节byte)

        6.Checksum : checkSum(4字节byte)

        7.命令包体 : 命令字节 + 加密后的数据(byte[])

     */

    /**
     * 构建命令数据包
     */
    public final byte[] buildPacket(Command cmd) {
        // Signs and encrypts with ClientCMDHelper's current key, which parseServerCommand may have
        // replaced after a 0x01 packet.
        return buildPacket(cmd, ClientCMDHelper.getInstance().getKey());
    }

    /**
     * 用给定的 key 构建命令数据包 (服务端每个连接一个 key)
     */
    public final byte[] buildPacket(Command cmd, String key) {
        // The first byte of getBytes() is treated as the command byte and stays in clear at offset
        // 17; only the bytes after it are padded and encrypted.
        byte[] cmdData = cmd.getBytes();

        // Milliseconds times 1000. Only the first 4 bytes of longToBytes(time) go on the wire, and
        // those same 4 bytes feed both the key mix below and setTimeStamp.
        long time = System.currentTimeMillis() * 1000;
        // A command with no payload (getBytes() of length 1) is sent unencrypted as just its
        // command byte, giving an 18-byte packet. The parse side mirrors this by decrypting only
        // when the length is 19 or more.
        if (cmdData.length > 1) {
            // Held aside in clear and put back in front of the ciphertext below.
            byte[] cmdType = new byte[]{cmdData[0]};

            // Everything after the command byte, e.g. 5 bytes taken from a 6-byte getBytes()
            // result.
            byte[] tempData = ByteUtils.subBytes(cmdData, 1, cmdData.length - 1);

            // This padding is removed by unpad after decryption on the parse side.
            tempData = ByteUtils.pad(tempData);

            // The first 4 bytes of longToBytes(time), the same slice setTimeStamp writes to
            // offsets 9..12, so the receiver can rebuild this key from the header.
            byte[] timeStamp = ByteUtils.subBytes(ByteUtils.longToBytes(time), 0, 4);
            byte[] mideKey = ByteUtils.mix(key, timeStamp);
            byte[] desKey = ByteUtils.deriveDesKey(mideKey);
            tempData = ByteUtils.encrypt(tempData, desKey);

            // Yields the command byte followed by ciphertext, which the parse methods split apart
            // at offsets 17 and 18.
            cmdData = ByteUtils.concat(cmdType, tempData);
        }

        // The total length includes the 17-byte header. E.g. a bare command gives 18, and a
        // command byte plus 16 bytes of ciphertext gives 34; this value is written to offsets
        // 3..6.
        int length = 17 + cmdData.length;

        // A new array is zero-filled, so offsets 13..16 are still 0 when setCheckSum mixes the
        // buffer, which is the state verifyCheckSum rebuilds.
        byte[] data = new byte[length];

        // setCheckSum must be the last write because it mixes over every other byte; any write
        // after it would no longer match the checksum.
        setHeader(data);
        setProtocolVer(data, cmd.getProtocolVer());
        setLength(data, length);
        // The version and serial come from the command object; for a parsed command these are the
        // values setVerAndSerNum stamped.
        setSerNum(data, cmd.getSerNum());
        // Writes the same 4 timestamp bytes the encryption key was mixed from.
        setTimeStamp(data, time);
        setCommandData(data, cmdData);
        // The same key both encrypts and signs, so the receiver must validate with that key for
        // the packet to pass isValidPacket.
        setCheckSum(data, key);

        return data;
    }

    /**************************************************************************************************
     * 构建单个字段
     **************************************************************************************************/
    private static void setHeader(byte[] data) {
        // Writes the two 0xAA marker bytes that isValidPacket checks first.
        data[0] = (byte) 0xAA;
        data[1] = data[0];
    }

    private static void setProtocolVer(byte[] data, byte ver) {
        // Offset 2, read back as protocolVer by the parse methods.
        data[2] = ver;
    }

    private static void setLength(byte[] data, int length) {
        // Little-endian, e.g. length 300 (0x12C) becomes 2C 01 00 00 at offsets 3..6. Each byte
        // cast keeps only the low 8 bits of its shifted value.
        byte[] lengthData = new byte[]{(byte) (length), (byte) (length >>> 8), (byte) (length >>> 16),
                (byte) (length >>> 24)};

        for (int i = 0; i < 4; i++) {
            data[i + 3] = lengthData[i];
        }
    }

    private static void setSerNum(byte[] data, short SerNum) {
        // Low byte at offset 7 and high byte at 8, e.g. serial 0x1234 is written as 34 12;
        // getSerNum reverses this.
        byte[] SerNumData = new byte[]{(byte) (SerNum), (byte) (SerNum >>> 8)};
        for (int i = 0; i < 2; i++) {
            data[i + 7] = SerNumData[i];
        }
    }

    private static void setTimeStamp(byte[] data, long time) {
        // Only bytes 0..3 of the converted long are stored, the same 4 that buildPacket's key was
        // mixed from.
        byte[] timeStamp = ByteUtils.longToBytes(time);
        data[9] = timeStamp[0];
        data[10] = timeStamp[1];
        data[11] = timeStamp[2];
        data[12] = timeStamp[3];
    }

    /**
     * The checksum must be computed after every other field, including the command data, because
     * the mix covers the whole buffer. Offsets 13..16 must still be 0 at that point, matching what
     * verifyCheckSum zeroes.
     */
    private static void setCheckSum(byte[] data, String key) {
        byte[] timeStamp = new byte[4];
        for (int i = 0; i < 4; i++) {
            timeStamp[i] = data[i + 9];
        }
        byte[] mideKey = ByteUtils.mix(key, timeStamp);
        // The whole buffer is mixed with the key-plus-timestamp bytes, and only the first 4 bytes
        // of the result are kept.
        byte[] checkSum = ByteUtils.mix(data, mideKey);
        for (int i = 0; i < 4; i++) {
            // These 4 bytes at offsets 13..16 are what verifyCheckSum compares, byte by byte.
            data[i + 13] = checkSum[i];
        }

    }

    /**
     * The buffer was sized as 17 + cmdData.length, so this copy fills it exactly to the end.
     */
    private static void setCommandData(byte[] data, byte[] cmdData) {
        for (int i = 0; i < cmdData.length; i++) {
            // Offset 17 holds the command byte and 18 onward the ciphertext, matching where the
            // parse methods read them.
            data[i + 17] = cmdData[i];
        }
    }
}
