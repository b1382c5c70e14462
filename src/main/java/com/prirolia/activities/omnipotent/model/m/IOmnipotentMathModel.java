/*
 * Declares the calls the matching presenter makes on its data side. Only initData returns a value;
 * every other method hands its outcome to a callback type nested in OmnipotentMathPresenter. The
 * send, upload and test calls all take the TranDevice that transmits and the OmnipotentDean of the
 * remote being matched.
 */
package com.prirolia.activities.omnipotent.model.m;

import com.prirolia.activities.omnipotent.presenter.OmnipotentMathPresenter;
import com.prirolia.bean.OmnipotentDean;
import com.prirolia.bean.OmnipotentKeyDean;
import com.prirolia.bean.OmnipotentMathCodeDean;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.ykan.model.MatchRemoteControlResult;
import com.prirolia.ykan.model.RemoteControl;

import java.util.List;

/**
 * Data side of code matching: finds the IR blaster, turns cloud replies into candidates and key
 * lists, and builds the A3 (try a code) and A4 (upload a key) frames.
 */
public interface IOmnipotentMathModel {
	/**
	 * Resolves the device id handed in by the view into the Device the later calls work with.
	 */
	Device initData(String device_id);

	/**
	 * The outcome arrives through callBackListener rather than a return value, so an
	 * implementation may answer after this call returns.
	 */
	void parsingMathCode(int type, MatchRemoteControlResult matchRemoteControlResult, OmnipotentMathPresenter.CallBackListener callBackListener);

	void parsingCompleteCode(int version, List<RemoteControl> listResult, OmnipotentMathPresenter.CallBackListener_Complete callBackListener_complete);

	void judgesend(TranDevice tranDevice, OmnipotentDean omnipotentDean, OmnipotentMathCodeDean omnipotentMathCodeDean, OmnipotentMathPresenter.CallBackListenrt_Device callBackListenrt_Device);

	/**
	 * uploadCodeIndex and the key list travel together, so an implementation can upload one key
	 * per call and move through the list.
	 */
	void uploadCode(TranDevice tranDevice, OmnipotentDean omnipotentDean, int version, List<OmnipotentKeyDean> omnipotentKeyDeanList, int uploadCodeIndex, OmnipotentMathPresenter.CallBackListenrt_Device callBackListenrt_Device);

	void testLeft(TranDevice tranDevice, OmnipotentDean omnipotentDean, OmnipotentMathCodeDean omnipotentMathCodeDean, OmnipotentMathPresenter.CallBackListenrt_Device callBackListenrt_Device);

	void testRight(TranDevice tranDevice, OmnipotentDean omnipotentDean, OmnipotentMathCodeDean omnipotentMathCodeDean, OmnipotentMathPresenter.CallBackListenrt_Device callBackListenrt_Device);

	void testSwitch(TranDevice tranDevice, OmnipotentDean omnipotentDean, OmnipotentMathCodeDean omnipotentMathCodeDean, OmnipotentMathPresenter.CallBackListenrt_Device callBackListenrt_Device);
}
