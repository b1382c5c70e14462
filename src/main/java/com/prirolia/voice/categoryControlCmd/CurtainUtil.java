/*
 * Maps an open, close or pause phrase onto a three-way power list for a curtain device in which
 * exactly one way is on: way 0 for open, way 1 for close and way 2 for pause.
 */
package com.prirolia.voice.categoryControlCmd;

import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：窗帘控制
 */
public class CurtainUtil {
    List<Power> powerList = new ArrayList<>();
    public CurtainUtil(){

    }

    public Device getDevice(String result, Device device) {
        // A new list is made on each call, so devices from earlier calls keep their own list. When
        // no keyword matches, this empty list is still set on the device.
        powerList = new ArrayList<>();
        if(result.contains("开") || result.contains("Open")){
            powerList.add(new Power(0,true));
            powerList.add(new Power(1,false));
            powerList.add(new Power(2,false));
        }else if(result.contains("关")||result.contains("Close")){
            powerList.add(new Power(0,false));
            powerList.add(new Power(1,true));
            powerList.add(new Power(2,false));
        }else if(result.contains("停")||result.contains("Pause")){
            powerList.add(new Power(0,false));
            powerList.add(new Power(1,false));
            powerList.add(new Power(2,true));
        }
        device.setPower(powerList);
        return device;
    }
}
