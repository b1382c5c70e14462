/*
 * Switches every way of a multi-way switch device on or off from a voice phrase. getDevice builds
 * a fresh Power list with one entry per existing way, numbered from 0 upward, all set to the same
 * state, and stores it on the device.
 */
package com.prirolia.voice.categoryControlCmd;

import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;

import java.util.ArrayList;
import java.util.List;

public class ManyRoadUtil {
    public ManyRoadUtil(){

    }

    public Device getDevice(String result, Device device) {
        // The compound word "开关" holds both the on and the off character, so it is removed before
        // the Chinese keywords are tested. The English words are still matched against the
        // unchanged phrase.
        String cmd = result.replace("开关", "");
        if(cmd.contains("开") || result.contains("Open")){
            List<Power> powers = new ArrayList<>();
            // With a null device or no ways yet, a single way 0 is created. A null device gets
            // nothing set, and null is returned.
            if(device==null||device.getPower()==null||device.getPower().size()==0){
                Power p = new Power();
                p.setOn(true);
                p.setWay(0);
                powers.add(p);
                if(device!=null){
                    device.setPower(powers);
                }
            }else{
                // Way numbers come from list positions, so three existing ways become ways 0, 1
                // and 2 whatever their previous numbers were.
                for(int i=0;i<device.getPower().size();i++){
                    Power p = new Power();
                    p.setOn(true);
                    p.setWay(i);
                    powers.add(p);
                }
                device.setPower(powers);
            }
        }else if(cmd.contains("关")||result.contains("Close")){
            List<Power> powers = new ArrayList<>();
            if(device==null||device.getPower()==null||device.getPower().size()==0){
                Power p = new Power();
                p.setOn(false);
                p.setWay(0);
                powers.add(p);
                if(device!=null){
                    device.setPower(powers);
                }
            }else {
                for (int i = 0; i < device.getPower().size(); i++) {
                    Power p = new Power();
                    p.setOn(false);
                    p.setWay(i);
                    powers.add(p);
                }
                device.setPower(powers);
            }
        }
        return device;
    }
}
