package com.prirolia.bean;

import java.io.Serializable;

/**
 * Passed between the camera plan screens with the plan list and handed to the plan save.
 */
public class SwitchBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
