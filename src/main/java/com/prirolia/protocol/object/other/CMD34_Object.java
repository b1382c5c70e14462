/*
 * Command object with no payload beyond its command code, kept in the range 0 to 255.
 */
package com.prirolia.protocol.object.other;

public class CMD34_Object extends CommandObject {
     private static final long serialVersionUID = 8329372134130380542L;

     public CMD34_Object(byte CMDByte) {
         this.CMDByte = CMDByte & 0xff;
     }
}
