/*
 * Lists the project variants that ProjectConf.setProgectConf maps onto GlobalData paths.
 */
package com.prirolia.differentprogect;

public enum ProjectConfEnum {
    VANHI, VANHIOT,HAORUI,SLINK,JIACHANG,JIANCHANG, JIANCHANGIOT,DET,OEM,YONGYUAN,SIT,CURRRENCY,SMARTFROG,
    OVERLORD, JINSIDA,KVA,LY, ZK,TCL,
    BIJELA;
}
