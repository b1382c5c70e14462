/*
 * Picks the device whose apmac equals routerMac: the parent when target has a non-empty pid,
 * otherwise target itself; null when nothing matches.
 */
package com.prirolia.protocol.connection;

import com.prirolia.protocol.object.device.Device;

import java.util.List;

/**
 * 设备路由工具类
 *
 */
public final class RouterDeviceFinder {

	/**
	 * 找到与 routerMac 处于同一路由器下的设备（有父设备时查找父设备），找不到返回 null
	 *
	 */
	public static Device findRouterDevice(String routerMac, Device target,
			List<Device> devices) {
		// A device with a pid never falls back to its own apmac, and a parent without netinfo or
		// apmac yields null.
		if (target.getPid() != null && !"".equals(target.getPid())) {
			for (Device device : devices) {
				if (!device.getId().equals(target.getPid())) {
					continue;
				}
				if (device.getNetinfo() == null
						|| device.getNetinfo().getApmac() == null) {
					continue;
				}
				// Upper-cases the stored apmac in place before comparing, so routerMac must be
				// upper case to match.
				device.getNetinfo().setApmac(device.getNetinfo().getApmac().toUpperCase());
				if (device.getNetinfo().getApmac().equals(routerMac)) {
					return device;
				}
			}
		} else if (target.getNetinfo() != null
				&& target.getNetinfo().getApmac() != null) {
			target.getNetinfo().setApmac(target.getNetinfo().getApmac().toUpperCase());
			if (target.getNetinfo().getApmac().equals(routerMac)) {
				return target;
			}
		}
		return null;
	}
}
