/*
 * An empty model object with no state or behaviour beyond construction.
 */
package com.prirolia.activities.bathheater.model;

import com.prirolia.activities.bathheater.model.m.BathjeaterModel;

public class BathjeaterModelImpl implements BathjeaterModel {
	
	
	public BathjeaterModelImpl(){
		
	}
	
}
