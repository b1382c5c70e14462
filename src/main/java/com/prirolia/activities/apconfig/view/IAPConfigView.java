/*
 * Screen-side callbacks for AP provisioning: step progress by index, failure, a prompt to join
 * Wi-Fi, ripple animation, and the entered Wi-Fi and room values.
 */
package com.prirolia.activities.apconfig.view;

public interface IAPConfigView {
	void tipConnectWIFI();

	void Find(int Index);

	void Connect(int Index);

	void Send(int Index);

	void Result(int Index);

	void Fail();

	void stopRippleAnimation();

	void startRippleAnimation();

	String getWifiName();

	String getWifiPasswrod();

	String getRoomId();

	String getRoomName();

}
