/*
 * A method-less interface that only types the presenter's model field.
 */
package com.prirolia.activities.bathheater.model.m;

public interface BathjeaterModel {

}
