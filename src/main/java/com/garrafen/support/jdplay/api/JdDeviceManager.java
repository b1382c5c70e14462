/*
 * Tracks the devices reported through onDevicesStateChange, which of them is selected, and the
 * UUID of the last selection, which is kept in the "jdplay" shared preferences so it survives
 * restarts. Each list update replaces the stored list and resolves the last-selected and selected
 * UUIDs against it. When that option is on, an update can also reselect the last device
 * automatically. selectDevice asks JdPlay.nativeSelectDevice first; only on result 0 does it
 * update the selection, save it and notify listeners in registration order. List access and
 * lookups synchronize on mJdDevices, and the listener list has its own lock.
 */
package com.garrafen.support.jdplay.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garrafen.support.jdplay.api.data.JdDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class JdDeviceManager {
    private String TAG = JdDeviceManager.class.getSimpleName();
    private static final String KEY_SELECTED_DEVICE_ID = "SELECTED_DEVICE_ID";

    private List<JdDeviceInfo> mJdDevices;
    private List<OnSelectedDeviceChangeListener> mOnSelectDeviceChangeListeners;

    private JdDeviceInfo mSelectedDevice;

    /**
     * Set only by a successful selectDevice and null until then, which is what lets
     * fetchLastDevice run.
     */
    private String mSelectedUUID;
    /**
     * Loaded by init ("" when nothing was saved) and overwritten on each successful selection.
     */
    private String mLastSelectedUUID;
    private JdDeviceInfo mLastSelectedDevice;

    private Context mContext;

    /**
     * Created on the first getInstance call; that call's Context is kept and contexts passed later
     * are ignored.
     */
    public static JdDeviceManager instance;

    private  boolean isSelectLastDevice = false;

    /**
     * Turning this on with a stored UUID resolves it against the current list at once and selects
     * it if nothing is selected yet. Turning it off only stops future automatic reselection.
     */
    public void setSelectLastDevice(boolean selectLastDevice) {
        isSelectLastDevice = selectLastDevice;
        if (isSelectLastDevice) {
            Log.d(TAG, "before init current devices uuid is " + mLastSelectedUUID);
            if (!TextUtils.isEmpty(mLastSelectedUUID)) {
                fetchLastDevice();
                Log.d(TAG, "after refreshSelectedDevice current devices uuid is " + mLastSelectedUUID);
                handlerSelectLastSelectedDevice();
            }

        }
    }
    public static JdDeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new JdDeviceManager(context);
        }
        return instance;
    }

    private JdDeviceManager(Context context){
        mJdDevices = new ArrayList<>();
        mOnSelectDeviceChangeListeners = new ArrayList<>();
        mContext = context;
        init();
    }

    public List<JdDeviceInfo> getDevices() {
        synchronized (mJdDevices) {
            return mJdDevices;
        }
    }

    public String getCurrentDeviceID() {
        return mLastSelectedUUID;
    }

    public JdDeviceInfo getSelectedDevice() {
        synchronized (mJdDevices) {
            return mSelectedDevice;
        }
    }

    /**
     * A null list is treated as empty. The last device is resolved before the current one so that
     * handlerSelectLastSelectedDevice sees both results.
     */
    public void onDevicesStateChange(List<JdDeviceInfo> devices) {
        Log.d(TAG, "onDevicesStateChange: ");
        synchronized (mJdDevices) {
            mJdDevices.clear();
            if (devices != null) {
                mJdDevices.addAll(devices);
            }
            fetchLastDevice();
            fetchCurrentDevice();
            handlerSelectLastSelectedDevice();
        }
    }

    /**
     * Works only while nothing has been selected in this process; after the first successful
     * selectDevice, mLastSelectedDevice keeps its last value. If no device matches, it becomes
     * null.
     */
    private void fetchLastDevice() {
        synchronized (mJdDevices) {
            if (TextUtils.isEmpty(mSelectedUUID)) {
                for (JdDeviceInfo device : mJdDevices) {
                    if (device.getUuid().equals(mLastSelectedUUID)) {
                        mLastSelectedDevice = device;
                        return;
                    }
                }
                mLastSelectedDevice = null;
            }
        }
    }

    private void fetchCurrentDevice() {
        synchronized (mJdDevices) {
            for (JdDeviceInfo device : mJdDevices) {
                if (device.getUuid().equals(mSelectedUUID)) {
                    Log.d(TAG, "fetchCurrentDevice: " + mSelectedUUID);
                    mSelectedDevice = device;
                    return;
                }
            }
            Log.d(TAG, "fetchCurrentDevice: null and set Select device offline");
            // A selected device missing from the list is kept, not cleared, but it is marked
            // offline (status 0); one held for another UUID is cleared. isSelectedDeviceOnline
            // then returns false.
            if (mSelectedDevice != null && !mSelectedDevice.getUuid().equals(mSelectedUUID)) {
                mSelectedDevice = null;
            } else if (mSelectedDevice != null) {
                mSelectedDevice.setOnlineStatus(0);
            }
        }
    }

    /**
     * Example: preferences hold "A", an update lists A, auto-reselect is on and nothing is
     * selected, so selectDevice("A") runs. This runs under the mJdDevices lock taken by
     * onDevicesStateChange; the nested synchronized blocks reenter that same lock.
     */
    private void handlerSelectLastSelectedDevice() {
        Log.d(TAG, "before handlerSelectLastSelectedDevice last selected devices uuid is " + mLastSelectedUUID + " isLastSelectedDeviceOnline " + (mLastSelectedDevice != null) + " isSelectLastDevice " + isSelectLastDevice);
        if (isSelectLastDevice && mLastSelectedDevice != null && mSelectedDevice == null) {
            selectDevice(mLastSelectedUUID);
        }
    }

    /**
     * A null or empty UUID returns 1 without calling native code. Any native result other than 0
     * leaves the selection, the saved preference and the listeners untouched.
     */
    public int selectDevice(String uuid) {
        int result;
        if (TextUtils.isEmpty(uuid)) {
            result = 1;
        } else {
            result = JdPlay.nativeSelectDevice(uuid);
            Log.d(TAG, " >>>  selectDevice id " + uuid + " | result   : " + result);
            if (result == 0) {
                mSelectedUUID = uuid;
                // mSelectedDevice is updated before the selection is saved.
                fetchCurrentDevice();
                saveSelectedDevice();
                notifySelectedDeviceChange();
            }
        }
        return result;
    }

    /**
     * A held device that fetchCurrentDevice marked with status 0 counts as offline.
     */
    public boolean isSelectedDeviceOnline() {
        return mSelectedDevice != null && mSelectedDevice.getOnlineStatus() > 0;
    }

    private void saveSelectedDevice() {
        if (!TextUtils.isEmpty(mSelectedUUID)) {
            mLastSelectedUUID = mSelectedUUID;
            if (!TextUtils.isEmpty(mLastSelectedUUID)) {
                // commit() writes synchronously on the calling thread, so the value is stored
                // before selectDevice returns.
                mContext.getSharedPreferences("jdplay", Context.MODE_PRIVATE)
                        .edit()
                        .putString(KEY_SELECTED_DEVICE_ID, mLastSelectedUUID)
                        .commit();
                Log.d(TAG, "save mSelectedUUID " + mLastSelectedUUID );
            }
        }
    }

    private void init() {
        mLastSelectedUUID = mContext.getSharedPreferences("jdplay", Context.MODE_PRIVATE)
                .getString(KEY_SELECTED_DEVICE_ID, "");
        Log.d(TAG, "init mSelectedUUID " + mLastSelectedUUID );
    }

    public void removeOnSelectDeviceChangeListener(OnSelectedDeviceChangeListener listener) {
        synchronized (mOnSelectDeviceChangeListeners) {
            if (mOnSelectDeviceChangeListeners.contains(listener)) {
                mOnSelectDeviceChangeListeners.remove(listener);
            }
        }
    }

    public void addOnSelectDeviceChangeListener(OnSelectedDeviceChangeListener listener) {
        synchronized (mOnSelectDeviceChangeListeners) {
            // Removing first moves an existing listener to the end, so each listener is held and
            // notified only once.
            if (mOnSelectDeviceChangeListeners.contains(listener)) {
                mOnSelectDeviceChangeListeners.remove(listener);
            }
            mOnSelectDeviceChangeListeners.add(listener);
        }
    }

    /**
     * Listeners run on the thread that called selectDevice while this lock is held; null entries
     * are skipped.
     */
    private void notifySelectedDeviceChange() {
        synchronized (mOnSelectDeviceChangeListeners) {
            for (OnSelectedDeviceChangeListener listener : mOnSelectDeviceChangeListeners) {
                if (listener != null) {
                    listener.onChange();
                }
            }
        }
    }

    /**
     * when user select device  this callback was triggered.
     */
    public interface OnSelectedDeviceChangeListener {
         void onChange();
    }
}
