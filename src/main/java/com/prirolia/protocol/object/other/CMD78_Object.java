/*
 * Response holding one page of a device-list sync: the paging query and the devices on that page.
 * Unlike most objects here, the fields are private and reached through accessors. The constructor
 * fills both, and either setter can replace one later.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.PageDevice;
import com.prirolia.protocol.object.ProtocolObject;
import com.prirolia.protocol.object.device.Device;

import java.util.List;

/**分页同步设备列表的返回pojo**/
public class CMD78_Object extends ProtocolObject {
    	private static final long serialVersionUID = 1L;
    	private PageDevice query;
    	private List<Device> dev_list;
    	public PageDevice getQuery() {
    		return query;
    	}
    	public void setQuery(PageDevice query) {
    		this.query = query;
    	}
    	public List<Device> getDev_list() {
    		return dev_list;
    	}
    	public void setDev_list(List<Device> dev_list) {
    		this.dev_list = dev_list;
    	}
    	public CMD78_Object(PageDevice query, List<Device> dev_list) {
    		this.query = query;
    		this.dev_list = dev_list;
    	}
    }
