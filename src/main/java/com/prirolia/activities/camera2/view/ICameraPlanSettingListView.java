package com.prirolia.activities.camera2.view;

import java.util.ArrayList;

/**
 * The list of a camera's plan slots (packed ints, -1 free).
 */
public interface ICameraPlanSettingListView {
    String getUID();
    void refresh(ArrayList<Integer> datas);
    void showProgress(String string);
    void hideProgress(int type, String string);
}
