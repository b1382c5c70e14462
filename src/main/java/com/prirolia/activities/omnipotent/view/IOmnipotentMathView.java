package com.prirolia.activities.omnipotent.view;

import com.prirolia.bean.OmnipotentDean;
import com.prirolia.protocol.object.device.Device;

/**
 * What OmnipotentMathPresenter asks of the code-matching screen. Some calls come from worker
 * threads (setTitle, setSwitch, Control, showCodeErrer).
 */
public interface IOmnipotentMathView {
	String getDeviceID();

	OmnipotentDean getOmnipotentDean();

	/** Lays out the test keys for remote type 1, 2, 7 or 10. */
	void changeView(int type);

	/** True once candidate codes have arrived, which enables the test keys. */
	void setIsGet(boolean isGet);

	/** True while the matched key set is being uploaded. */
	void setIsUpLoad(boolean isUpLoad);

	void setTitle(String title);

	void setDefaultName(int type);

	void setName(String name);

	/** Shows the automatic search as running or stopped. */
	void setSwitch(boolean is);

	/** Sends the device with its new devdata. */
	void Control(Device device);

	void showCodeErrer();

	/** 0 fetching, 1 fetched, 2 fetch failed, 3 failed. */
	void showProgress(int result);

	/** 0 started, 1 progress current/all, 2 failed, 3 finished. */
	void showSynchronizationProgress(int result, int curren_number, int all_number);

	void hideProgress(int result);
}
