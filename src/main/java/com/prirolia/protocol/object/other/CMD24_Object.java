/*
 * Command object that targets a single device by its ID.
 */
package com.prirolia.protocol.object.other;

public class CMD24_Object extends CommandObject {
   private static final long serialVersionUID = 3409439706020514442L;
   /**设备ID**/
   public String devid;

   public CMD24_Object(byte CMDByte, String devid) {
       // Masking avoids sign extension: a byte of -1 becomes 255 rather than staying -1.
       this.CMDByte = CMDByte&0xff;
       this.devid = devid;
   }
}
