/*
 * Turns remote-control match results into per-key code records and builds hex command strings from
 * them, which are stored in a TranDevice's devdata. parsingMathCode and parsingCompleteCode
 * convert library results into OmnipotentMathCodeDean and OmnipotentKeyDean lists. judgesend,
 * testLeft, testRight and testSwitch each build an "A3" string from one OmnipotentMathCodeDean,
 * and uploadCode builds an "A4" string for one entry of an OmnipotentKeyDean list. Every interface
 * method except initData works on a new thread and calls the presenter's callback from that
 * thread. The class holds no fields, and it reads the global device list only while holding that
 * list's lock.
 */
package com.prirolia.activities.omnipotent.model;

import com.google.gson.Gson;
import com.prirolia.activities.omnipotent.model.m.IOmnipotentMathModel;
import com.prirolia.activities.omnipotent.presenter.OmnipotentMathPresenter;
import com.prirolia.activities.omnipotent.util.OmnipotentAirUtil;
import com.prirolia.activities.omnipotent.util.OmnipotentTVorDVBUtil;
import com.prirolia.bean.OmnipotentDean;
import com.prirolia.bean.OmnipotentKeyDean;
import com.prirolia.bean.OmnipotentMathCodeDean;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.Tool_File;
import com.prirolia.ykan.model.KeyCode;
import com.prirolia.ykan.model.MatchRemoteControl;
import com.prirolia.ykan.model.MatchRemoteControlResult;
import com.prirolia.ykan.model.RemoteControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IOmnipotentMathModelImpl implements IOmnipotentMathModel {
    /**
     * Returns the first device in the global list whose id equals device_id. Returns null when
     * device_id is null or when no entry matches.
     */
    @Override
    public Device initData(String device_id) {
        Device device = null;
        if (device_id != null) {
            // Locking the shared list keeps its size and entries steady while the loop indexes
            // into it, as long as other code that changes the list locks the same object.
            synchronized (GlobalData.getInfos()) {
                for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                    if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
                        device = GlobalData.getInfos().get(i);
                        break;
                    }
                }
            }
        }
        return device;
    }

    /**
     * Builds one OmnipotentMathCodeDean per match result and fills only the key codes that the
     * type needs. It then sorts the list, writes it to a file and hands it to the callback, all on
     * a background thread. The list is created before the thread starts, and only the worker
     * touches it until the callback runs.
     */
    @Override
    public void parsingMathCode(final int type, final MatchRemoteControlResult matchRemoteControlResult, final OmnipotentMathPresenter.CallBackListener callBackListener) {
        final List<OmnipotentMathCodeDean> array_code = new ArrayList<OmnipotentMathCodeDean>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop runs getSm() times and indexes getRs() directly, so getRs() must hold
                // at least that many entries.
                for (int i = 0; i < matchRemoteControlResult.getSm(); i++) {
                    HashMap<String, KeyCode> rcCommand = matchRemoteControlResult.getRs().get(i).getRcCommand();
                    Iterator<Map.Entry<String, KeyCode>> iterator = rcCommand.entrySet().iterator();
                    OmnipotentMathCodeDean data = new OmnipotentMathCodeDean();
                    data.setRid(matchRemoteControlResult.getRs().get(i).getRid());
                    data.setVersion(matchRemoteControlResult.getRs().get(i).getVersion());
                    data.setRmodel(matchRemoteControlResult.getRs().get(i).getRmodel());
                    // Prepends "0" to the zip value, so a zip of 1 is stored as "01". The frame
                    // builders later append this text as it stands.
                    data.setZip("0" + matchRemoteControlResult.getRs().get(i).getZip());
                    data.setOrder_no(matchRemoteControlResult.getRs().get(i).getOrderNo());
                    // Walks every key in the match's command map. A key that is not listed for
                    // this type is skipped, and a later entry with the same name would overwrite
                    // an earlier one.
                    while (iterator.hasNext()) {
                        Map.Entry<String, KeyCode> entry = iterator.next();
                        KeyCode keyCode = entry.getValue();
                        // The type picks which key names are captured, matching the frame
                        // builders' cases (10 is "0A"). Keys that are absent leave their fields
                        // empty, so the frame builders send them with no code.
                        switch (type) {
                            case 1:
                                if (entry.getKey().equals("ok")) {
                                    data.setOk_kn(entry.getKey());
                                    data.setOk_srcCode(keyCode.getSrcCode());
                                } else if (entry.getKey().equals("vol+")) {
                                    data.setVol_kn(entry.getKey());
                                    data.setVol_srcCode(keyCode.getSrcCode());
                                } else if (entry.getKey().equals("ch+")) {
                                    data.setCh_kn(entry.getKey());
                                    data.setCh_srcCode(keyCode.getSrcCode());
                                }
                                break;
                            case 2:
                                if (entry.getKey().equals("power")) {
                                    data.setPower_kn(entry.getKey());
                                    data.setPower_srcCode(keyCode.getSrcCode());
                                } else if (entry.getKey().equals("vol+")) {
                                    data.setVol_kn(entry.getKey());
                                    data.setVol_srcCode(keyCode.getSrcCode());
                                } else if (entry.getKey().equals("ch+")) {
                                    data.setCh_kn(entry.getKey());
                                    data.setCh_srcCode(keyCode.getSrcCode());
                                }
                                break;
                            case 7:
                                if (entry.getKey().equals("on")) {
                                    data.setOn_kn(entry.getKey());
                                    data.setOn_srcCode(keyCode.getSrcCode());
                                }
                                break;
                            case 10:
                                if (entry.getKey().equals("power")) {
                                    data.setPower_kn(entry.getKey());
                                    data.setPower_srcCode(keyCode.getSrcCode());
                                } else if (entry.getKey().equals("vol+")) {
                                    data.setVol_kn(entry.getKey());
                                    data.setVol_srcCode(keyCode.getSrcCode());
                                } else if (entry.getKey().equals("back")) {
                                    data.setBack_kn(entry.getKey());
                                    data.setBack_srcCode(keyCode.getSrcCode());
                                }
                                break;
                            default:
                                break;
                        }

                    }
                    array_code.add(data);
                }
                // Sorting happens before the save and the callback, so the file and the caller
                // both see the records in ascending order_no.
                Gson gson = new Gson();
                Comparator comp = new SortComparator();
                Collections.sort(array_code, comp);
                // Writes the sorted list as JSON under a fixed file name, so each run replaces the
                // previous contents.
                Tool_File.saveFile("array_code2.txt", gson.toJson(array_code));
                // Runs on the worker thread, so a listener that touches UI state must move the
                // work to its own thread.
                callBackListener.CallBack(array_code);
            }
        }).start();
    }

    /**
     * Orders records by order_no ascending. The values are wrapped in Integer and compared
     * numerically, so an order of 3 sorts before 12.
     */
    public class SortComparator implements Comparator<OmnipotentMathCodeDean> {
        @Override
        public int compare(OmnipotentMathCodeDean lhs, OmnipotentMathCodeDean rhs) {
            return new Integer(lhs.getOrder_no()).compareTo(new Integer(rhs.getOrder_no()));
        }
    }

    /**
     * Turns the command JSON of the first RemoteControl into one OmnipotentKeyDean per key. Each
     * entry carries the given version, the key name and the nested "src" string. The list is
     * always passed to the callback, even when parsing fails.
     */
    @Override
    public void parsingCompleteCode(final int version, final List<RemoteControl> listResult, final OmnipotentMathPresenter.CallBackListener_Complete callBackListener_complete) {
        final List<OmnipotentKeyDean> list = new ArrayList<OmnipotentKeyDean>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only element 0 is read, so any further RemoteControl entries are ignored. An
                    // empty list throws here, the catch handles it, and the callback receives an
                    // empty list.
                    JSONObject jsonObject = new JSONObject(listResult.get(0).getRcCommand());
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        // Each value is itself JSON text that must hold a "src" field, which the
                        // next lines read.
                        String value = jsonObject.getString(key);
                        OmnipotentKeyDean bean = new OmnipotentKeyDean();
                        bean.setVersion(version);
                        bean.setKey(key);
                        // Takes the key code from the nested "src" field. If "src" is missing, a
                        // JSONException is thrown and parsing stops at this key.
                        bean.setKeyCode(new JSONObject(value).getString("src"));
                        list.add(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callBackListener_complete.CallBack(list);
            }
        }).start();

    }

    /**
     * Builds an "A3" command string from the device record and one matched code set, using the ok,
     * power or on code chosen by type. It stores the string in the TranDevice's devdata and passes
     * that device to the callback.
     */
    @Override
    public void judgesend(final TranDevice tranDevice, final OmnipotentDean omnipotentDean, final OmnipotentMathCodeDean omnipotentMathCodeDean, final OmnipotentMathPresenter.CallBackListenrt_Device callBackListenrt_Device) {
        final TranDevice device = tranDevice;
        // The layout is "A3", then id, type, code_sign, "0", version, zip, a hex byte count and
        // the hex key code, appended in exactly this order.
        final StringBuffer buffer = new StringBuffer("A3");
        new Thread(new Runnable() {
            @Override
            public void run() {
                buffer.append(omnipotentDean.getId());
                buffer.append(omnipotentDean.getType());
                buffer.append(omnipotentDean.getCode_sign());
                buffer.append("0");
                buffer.append(omnipotentMathCodeDean.getVersion());
                buffer.append(omnipotentMathCodeDean.getZip());
                // The type string is read as hex, so "0A" becomes 10. A type outside the listed
                // cases leaves off both the count and the code.
                switch (Integer.parseInt(omnipotentDean.getType(), 16)) {
                    case 1:
                        // The count is the code's length divided by two, written in lowercase hex
                        // with no padding. A 40-character code gives 20, which is written as "14";
                        // a 10-character code gives "5".
                        buffer.append(Integer.toHexString(omnipotentMathCodeDean.getOk_srcCode().length() / 2));
                        buffer.append(omnipotentMathCodeDean.getOk_srcCode());
                        break;
                    case 2:
                        buffer.append(Integer.toHexString(omnipotentMathCodeDean.getPower_srcCode().length() / 2));
                        buffer.append(omnipotentMathCodeDean.getPower_srcCode());
                        break;
                    case 10:
                        buffer.append(Integer.toHexString(omnipotentMathCodeDean.getPower_srcCode().length() / 2));
                        buffer.append(omnipotentMathCodeDean.getPower_srcCode());
                        break;
                    case 7:
                        buffer.append(Integer.toHexString(omnipotentMathCodeDean.getOn_srcCode().length() / 2));
                        buffer.append(omnipotentMathCodeDean.getOn_srcCode());
                        break;
                }
                // When no device is given, the string is built but nothing is stored and the
                // callback is never called.
                if (device != null) {
                    device.setDevdata(buffer.toString());
                    callBackListenrt_Device.CallBack(tranDevice);
                }
            }
        }).start();

    }

    /**
     * Builds one "A4" command string for the key at uploadCodeIndex. It stores the string in the
     * TranDevice's devdata and calls the callback, so each call covers a single key of the list.
     * uploadCodeIndex must be below the list size, or get throws on the worker thread.
     */
    @Override
    public void uploadCode(TranDevice tranDevice, final OmnipotentDean omnipotentDean, final int version, final List<OmnipotentKeyDean> omnipotentKeyDeanList, final int uploadCodeIndex, final OmnipotentMathPresenter.CallBackListenrt_Device callBackListenrt_Device) {
        final TranDevice tran = tranDevice;
        // A one-element array lets the anonymous Runnable replace the buffer with whatever the
        // util methods return, which a final local alone would not allow.
        final StringBuffer[] buffer = {new StringBuffer("A4")};
        new Thread(new Runnable() {
            @Override
            public void run() {
                buffer[0].append(omnipotentDean.getId());
                buffer[0].append(omnipotentDean.getType());
                buffer[0].append(omnipotentDean.getCode_sign());
                // The version is written with a leading "0", so version 1 becomes "01".
                buffer[0].append("0" + version);
                // Writes the key count as hex, left-padded to four digits. For 300 keys, "12c"
                // becomes "012c". Counts of 0x10000 or more give five digits and are not padded.
                String codeNumber = Integer.toHexString(omnipotentKeyDeanList.size());
                if (codeNumber.length() == 1) {
                    codeNumber = "000" + codeNumber;
                } else if (codeNumber.length() == 2) {
                    codeNumber = "00" + codeNumber;
                } else if (codeNumber.length() == 3) {
                    codeNumber = "0" + codeNumber;
                }
                buffer[0].append(codeNumber);

                System.out.println("当前条数：" + uploadCodeIndex);
                // The index is padded the same way, so index 5 becomes "0005".
                String codeIndexNumber = Integer.toHexString(uploadCodeIndex);
                if (codeIndexNumber.length() == 1) {
                    codeIndexNumber = "000" + codeIndexNumber;
                } else if (codeIndexNumber.length() == 2) {
                    codeIndexNumber = "00" + codeIndexNumber;
                } else if (codeIndexNumber.length() == 3) {
                    codeIndexNumber = "0" + codeIndexNumber;
                }
                buffer[0].append(codeIndexNumber);
                OmnipotentKeyDean bean = omnipotentKeyDeanList.get(uploadCodeIndex);
                // Unlike the A3 builders, type is compared as exact strings here. "0A" must be
                // upper case to match, and other types add no util fields before the code.
                if (omnipotentDean.getType().equals("01") || omnipotentDean.getType().equals("02") || omnipotentDean.getType().equals("0A")) {
                    buffer[0] = OmnipotentTVorDVBUtil.uploadCodeMethod(bean, buffer[0]);
                } else if (omnipotentDean.getType().equals("07")) {
                    buffer[0] = OmnipotentAirUtil.uploadCodeMethod(version, bean, buffer[0]);
                }
                // The byte count and key code are appended after any fields the util methods add.
                // The count uses the same length/2 rule as in the A3 string.
                buffer[0].append(Integer.toHexString(bean.getKeyCode().length() / 2));
                buffer[0].append(bean.getKeyCode());
                tran.setDevdata(buffer[0].toString());
                callBackListenrt_Device.CallBack(tran);
            }
        }).start();

    }

    /**
     * Builds an "A3" command string with the header layout used by judgesend. It sends the ch+
     * code for types 1 and 2 and the back code for type 10. The device must be non-null, because
     * devdata is set and the callback is called without a check.
     */
    @Override
    public void testLeft(final TranDevice tranDevice, final OmnipotentDean omnipotentDean, final OmnipotentMathCodeDean omnipotentMathCodeDean, final OmnipotentMathPresenter.CallBackListenrt_Device callBackListenrt_Device) {
        final TranDevice device = tranDevice;
        final StringBuffer buffer = new StringBuffer("A3");
        new Thread(new Runnable() {
            @Override
            public void run() {
                buffer.append(omnipotentDean.getId());
                buffer.append(omnipotentDean.getType());
                buffer.append(omnipotentDean.getCode_sign());
                buffer.append("0");
                buffer.append(omnipotentMathCodeDean.getVersion());
                buffer.append(omnipotentMathCodeDean.getZip());
                // There is no case for type 7, so for that type the string ends after the zip
                // field.
                switch (Integer.parseInt(omnipotentDean.getType(), 16)) {
                    case 1:
                        buffer.append(Integer.toHexString(omnipotentMathCodeDean.getCh_srcCode().length() / 2));
                        buffer.append(omnipotentMathCodeDean.getCh_srcCode());
                        break;
                    case 2:
                        buffer.append(Integer.toHexString(omnipotentMathCodeDean.getCh_srcCode().length() / 2));
                        buffer.append(omnipotentMathCodeDean.getCh_srcCode());
                        break;
                    case 10:
                        buffer.append(Integer.toHexString(omnipotentMathCodeDean.getBack_srcCode().length() / 2));
                        buffer.append(omnipotentMathCodeDean.getBack_srcCode());
                        break;
                }
                // Stores the string on the same object that the callback receives, so the listener
                // reads the new devdata from tranDevice.
                device.setDevdata(buffer.toString());
                callBackListenrt_Device.CallBack(tranDevice);
            }
        }).start();

    }

    /**
     * Builds an "A3" command string with the same header as judgesend and sends the vol+ code for
     * types 1, 2 and 10. Type 7 gets no count or code, and a null device throws on the worker
     * thread.
     */
    @Override
    public void testRight(final TranDevice tranDevice, final OmnipotentDean omnipotentDean, final OmnipotentMathCodeDean omnipotentMathCodeDean, final OmnipotentMathPresenter.CallBackListenrt_Device callBackListenrt_Device) {
        final TranDevice device = tranDevice;
        final StringBuffer buffer = new StringBuffer("A3");
        new Thread(new Runnable() {
            @Override
            public void run() {
                buffer.append(omnipotentDean.getId());
                buffer.append(omnipotentDean.getType());
                buffer.append(omnipotentDean.getCode_sign());
                buffer.append("0");
                buffer.append(omnipotentMathCodeDean.getVersion());
                buffer.append(omnipotentMathCodeDean.getZip());
                switch (Integer.parseInt(omnipotentDean.getType(), 16)) {
                    case 1:
                        buffer.append(Integer.toHexString(omnipotentMathCodeDean.getVol_srcCode().length() / 2));
                        buffer.append(omnipotentMathCodeDean.getVol_srcCode());
                        break;
                    case 2:
                        buffer.append(Integer.toHexString(omnipotentMathCodeDean.getVol_srcCode().length() / 2));
                        buffer.append(omnipotentMathCodeDean.getVol_srcCode());
                        break;
                    case 10:
                        buffer.append(Integer.toHexString(omnipotentMathCodeDean.getVol_srcCode().length() / 2));
                        buffer.append(omnipotentMathCodeDean.getVol_srcCode());
                        break;
                }
                device.setDevdata(buffer.toString());
                callBackListenrt_Device.CallBack(tranDevice);
            }
        }).start();
    }

    /**
     * Builds the same string as judgesend for each type: ok for 1, power for 2 and 10, and on for
     * 7. Unlike judgesend, it sets devdata and calls the callback without a null check, so the
     * device must be present.
     */
    @Override
    public void testSwitch(final TranDevice tranDevice, final OmnipotentDean omnipotentDean, final OmnipotentMathCodeDean omnipotentMathCodeDean, final OmnipotentMathPresenter.CallBackListenrt_Device callBackListenrt_Device) {
        final TranDevice device = tranDevice;
        final StringBuffer buffer = new StringBuffer("A3");
        new Thread(new Runnable() {
            @Override
            public void run() {
                buffer.append(omnipotentDean.getId());
                buffer.append(omnipotentDean.getType());
                buffer.append(omnipotentDean.getCode_sign());
                buffer.append("0");
                buffer.append(omnipotentMathCodeDean.getVersion());
                buffer.append(omnipotentMathCodeDean.getZip());
                switch (Integer.parseInt(omnipotentDean.getType(), 16)) {
                    case 1:
                        buffer.append(Integer.toHexString(omnipotentMathCodeDean.getOk_srcCode().length() / 2));
                        buffer.append(omnipotentMathCodeDean.getOk_srcCode());
                        break;
                    case 2:
                        buffer.append(Integer.toHexString(omnipotentMathCodeDean.getPower_srcCode().length() / 2));
                        buffer.append(omnipotentMathCodeDean.getPower_srcCode());
                        break;
                    case 10:
                        buffer.append(Integer.toHexString(omnipotentMathCodeDean.getPower_srcCode().length() / 2));
                        buffer.append(omnipotentMathCodeDean.getPower_srcCode());
                        break;
                    case 7:
                        buffer.append(Integer.toHexString(omnipotentMathCodeDean.getOn_srcCode().length() / 2));
                        buffer.append(omnipotentMathCodeDean.getOn_srcCode());
                        break;
                }
                // If the chosen code field was never filled during parsing, it is null here, and
                // calling length() on it throws before devdata is set.
                device.setDevdata(buffer.toString());
                callBackListenrt_Device.CallBack(tranDevice);
            }
        }).start();

    }

}
