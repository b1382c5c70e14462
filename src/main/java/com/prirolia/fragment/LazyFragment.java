package com.prirolia.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the main screen's pages: a page builds its views only once it is shown. The pager marks
 * the page in front through setUserVisibleHint, which sets isVisible and calls lazyLoad.
 */
public abstract class LazyFragment extends Fragment {

	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	/**
	 * Builds or refreshes the page; each page returns at once while its layout is not ready or
	 * it is not shown.
	 */
	protected abstract void lazyLoad();
}
