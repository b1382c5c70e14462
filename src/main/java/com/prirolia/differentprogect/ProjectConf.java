/*
 * Keeps the chosen project variant in a lazily created singleton and writes three strings for that
 * variant into static fields of GlobalData. setProgectConf stores the ProjectConfEnum. It then
 * picks the matching constants of the nested FILEPATH, UPLOADPATH and CHECKUPGRADEPATH enums and
 * copies their strings into GlobalData.path_name, upload_path and check_upgrade_path.
 * getProjectConfEnum hands back the stored variant. GlobalData holds a variant's values only after
 * setProgectConf has run, so that call must come before code that reads those three fields.
 */
package com.prirolia.differentprogect;

import com.prirolia.global.GlobalData;

public class ProjectConf {

    /**
     * Created on the first getInstance() call and never reset; the private constructor leaves
     * getInstance as the only way to get one.
     */
    private static ProjectConf instance;

    /**
     * Null until setProgectConf is first called, and replaced by each later call.
     */
    private ProjectConfEnum projectConfEnum;

    private ProjectConf() {
    };

    /**
     * The first call creates the object, and every later call returns that same object.
     */
    public static ProjectConf getInstance() {

        if (instance == null) {
            instance = new ProjectConf();
        }
        return instance;
    }

    /**
     * 项目配置接口
     * 
     * @param projectConfEnum
     */
    public void setProgectConf(ProjectConfEnum projectConfEnum) {
        // The field is written before the switch, so a null argument stores null and then the
        // switch throws NullPointerException, leaving GlobalData unchanged.
        this.projectConfEnum = projectConfEnum;
        // Each case copies the same-named entries of FILEPATH, UPLOADPATH and CHECKUPGRADEPATH.
        // The exceptions are VANHI, which uses the PRIROLIA entries, and HAORUI, which uses the
        // HOARUI entries. For example, JIANCHANGIOT sets path_name to "JianChangIOT". A new
        // ProjectConfEnum constant needs a case here and an entry in all three enums.
        switch (projectConfEnum) {
        case VANHI:
        	GlobalData.path_name = FILEPATH.PRIROLIA.getPath();
        	GlobalData.upload_path = UPLOADPATH.PRIROLIA.getPath();
            GlobalData.check_upgrade_path = CHECKUPGRADEPATH.PRIROLIA.getPath();
            break;
        // VANHIOT gets path_name "YunHaiIOT" but the same upload_path as VANHI, because UPLOADPATH
        // gives VANHIOT and PRIROLIA one value.
        case VANHIOT:
            GlobalData.path_name = FILEPATH.VANHIOT.getPath();
            GlobalData.upload_path = UPLOADPATH.VANHIOT.getPath();
            GlobalData.check_upgrade_path = CHECKUPGRADEPATH.VANHIOT.getPath();
            break;
        // HAORUI thus sets path_name to "HaoRui"; the two spellings HAORUI and HOARUI must stay as
        // they are for the names to match.
        case HAORUI:
        	GlobalData.path_name = FILEPATH.HOARUI.getPath();
        	GlobalData.upload_path = UPLOADPATH.HOARUI.getPath();
            GlobalData.check_upgrade_path = CHECKUPGRADEPATH.HOARUI.getPath();
            break;
        case SLINK:
        	GlobalData.path_name = FILEPATH.SLINK.getPath();
        	GlobalData.upload_path = UPLOADPATH.SLINK.getPath();
            GlobalData.check_upgrade_path = CHECKUPGRADEPATH.SLINK.getPath();
            break;
        // JIACHANG, JIANCHANG and JIANCHANGIOT get different path_name values ("JiaChang",
        // "JianChang", "JianChangIOT") but the same upload_path.
        case JIACHANG:
        	GlobalData.path_name = FILEPATH.JIACHANG.getPath();
        	GlobalData.upload_path = UPLOADPATH.JIACHANG.getPath();
            GlobalData.check_upgrade_path = CHECKUPGRADEPATH.JIACHANG.getPath();
            break;
        case JIANCHANG:
            GlobalData.path_name = FILEPATH.JIANCHANG.getPath();
            GlobalData.upload_path = UPLOADPATH.JIANCHANG.getPath();
            GlobalData.check_upgrade_path = CHECKUPGRADEPATH.JIANCHANG.getPath();
            break;
        case JIANCHANGIOT:
            GlobalData.path_name = FILEPATH.JIANCHANGIOT.getPath();
            GlobalData.upload_path = UPLOADPATH.JIANCHANGIOT.getPath();
            GlobalData.check_upgrade_path = CHECKUPGRADEPATH.JIANCHANGIOT.getPath();
            break;
        case DET:
        	GlobalData.path_name = FILEPATH.DET.getPath();
        	GlobalData.upload_path = UPLOADPATH.DET.getPath();
            GlobalData.check_upgrade_path = CHECKUPGRADEPATH.DET.getPath();
        	break;
        case OEM:
            GlobalData.path_name = FILEPATH.OEM.getPath();
            GlobalData.upload_path = UPLOADPATH.OEM.getPath();
            GlobalData.check_upgrade_path = CHECKUPGRADEPATH.OEM.getPath();
        	break;
        case YONGYUAN:
        	GlobalData.path_name = FILEPATH.YONGYUAN.getPath();
            GlobalData.upload_path = UPLOADPATH.YONGYUAN.getPath();
            GlobalData.check_upgrade_path = CHECKUPGRADEPATH.YONGYUAN.getPath();
        	break;
        case SIT:
        	GlobalData.path_name = FILEPATH.SIT.getPath();
            GlobalData.upload_path = UPLOADPATH.SIT.getPath();
            GlobalData.check_upgrade_path = CHECKUPGRADEPATH.SIT.getPath();
        	break;
        case CURRRENCY:
        	GlobalData.path_name = FILEPATH.CURRRENCY.getPath();
            GlobalData.upload_path = UPLOADPATH.CURRRENCY.getPath();
            GlobalData.check_upgrade_path = CHECKUPGRADEPATH.CURRRENCY.getPath();
        	break;
        case SMARTFROG:
            GlobalData.path_name = FILEPATH.SMARTFROG.getPath();
            GlobalData.upload_path = UPLOADPATH.SMARTFROG.getPath();
            GlobalData.check_upgrade_path = CHECKUPGRADEPATH.SMARTFROG.getPath();
            break;
        case OVERLORD:
            GlobalData.path_name = FILEPATH.OVERLORD.getPath();
            GlobalData.upload_path = UPLOADPATH.OVERLORD.getPath();
            GlobalData.check_upgrade_path = CHECKUPGRADEPATH.OVERLORD.getPath();
            break;
        case JINSIDA:
            GlobalData.path_name = FILEPATH.JINSIDA.getPath();
            GlobalData.upload_path = UPLOADPATH.JINSIDA.getPath();
            GlobalData.check_upgrade_path = CHECKUPGRADEPATH.JINSIDA.getPath();
            break;
        case KVA:
            GlobalData.path_name = FILEPATH.KVA.getPath();
            GlobalData.upload_path = UPLOADPATH.KVA.getPath();
            GlobalData.check_upgrade_path = CHECKUPGRADEPATH.KVA.getPath();
            break;
        case LY:
            GlobalData.path_name = FILEPATH.LY.getPath();
            GlobalData.upload_path = UPLOADPATH.LY.getPath();
            GlobalData.check_upgrade_path = CHECKUPGRADEPATH.LY.getPath();
            break;
        case ZK:
            GlobalData.path_name = FILEPATH.ZK.getPath();
            GlobalData.upload_path = UPLOADPATH.ZK.getPath();
            GlobalData.check_upgrade_path = CHECKUPGRADEPATH.ZK.getPath();
            break;
        case TCL:
            GlobalData.path_name = FILEPATH.TCL.getPath();
            GlobalData.upload_path = UPLOADPATH.TCL.getPath();
            GlobalData.check_upgrade_path = CHECKUPGRADEPATH.TCL.getPath();
            break;
        case BIJELA:
            GlobalData.path_name = FILEPATH.BIJELA.getPath();
            GlobalData.upload_path = UPLOADPATH.BIJELA.getPath();
            GlobalData.check_upgrade_path = CHECKUPGRADEPATH.BIJELA.getPath();
            break;
        // Every current ProjectConfEnum constant has its own case, so none reaches here. A new
        // constant without a case would still be stored in the field, while GlobalData kept the
        // previous variant's values.
        default:
            break;
        }
    }

    /**
     * Returns null if setProgectConf has not been called yet.
     */
    public ProjectConfEnum getProjectConfEnum() {
        return projectConfEnum;
    }

    /**
     * All 20 entries hold the same URL, so check_upgrade_path is identical for every variant even
     * though setProgectConf picks a different constant for each.
     */
    public enum CHECKUPGRADEPATH {
        PRIROLIA("http://203.0.113.10:223/rsq/vanhisystem/version.json"),
        VANHIOT("http://203.0.113.10:223/rsq/vanhisystem/version.json"),
        HOARUI("http://203.0.113.10:223/rsq/vanhisystem/version.json"),
        SLINK("http://203.0.113.10:223/rsq/vanhisystem/version.json"),
        JIACHANG("http://203.0.113.10:223/rsq/vanhisystem/version.json"),
        JIANCHANG("http://203.0.113.10:223/rsq/vanhisystem/version.json"),
        JIANCHANGIOT("http://203.0.113.10:223/rsq/vanhisystem/version.json"),
        DET("http://203.0.113.10:223/rsq/vanhisystem/version.json"),
        OEM("http://203.0.113.10:223/rsq/vanhisystem/version.json"),
        YONGYUAN("http://203.0.113.10:223/rsq/vanhisystem/version.json"),
        SIT("http://203.0.113.10:223/rsq/vanhisystem/version.json"),
        CURRRENCY("http://203.0.113.10:223/rsq/vanhisystem/version.json"),
        SMARTFROG("http://203.0.113.10:223/rsq/vanhisystem/version.json"),
        OVERLORD("http://203.0.113.10:223/rsq/vanhisystem/version.json"),
        JINSIDA("http://203.0.113.10:223/rsq/vanhisystem/version.json"),
        KVA("http://203.0.113.10:223/rsq/vanhisystem/version.json"),
        LY("http://203.0.113.10:223/rsq/vanhisystem/version.json"),
        ZK("http://203.0.113.10:223/rsq/vanhisystem/version.json"),
        TCL("http://203.0.113.10:223/rsq/vanhisystem/version.json"),
        BIJELA("http://203.0.113.10:223/rsq/vanhisystem/version.json");

        /**
         * Fixed when the enum is initialized and never changed, since there is no setter.
         */
        private String path;

        private CHECKUPGRADEPATH(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * Some entries share a value: PRIROLIA with VANHIOT, and JIACHANG, JIANCHANG and JIANCHANGIOT
     * with each other.
     */
    public enum UPLOADPATH {

        /**
         * Where values differ, they differ only in their pkgname query parameter.
         */
        PRIROLIA("http://a.app.qq.com/o/simple.jsp?pkgname=com.prirolia.system"),
        VANHIOT("http://a.app.qq.com/o/simple.jsp?pkgname=com.prirolia.system"),
        HOARUI("http://a.app.qq.com/o/simple.jsp?pkgname=com.haorui.smart"),
        SLINK("http://a.app.qq.com/o/simple.jsp?pkgname=com.slink.smart"),
        JIACHANG("http://a.app.qq.com/o/simple.jsp?pkgname=com.jiachang.smart"),
        JIANCHANG("http://a.app.qq.com/o/simple.jsp?pkgname=com.jiachang.smart"),
        JIANCHANGIOT("http://a.app.qq.com/o/simple.jsp?pkgname=com.jiachang.smart"),
        DET("http://a.app.qq.com/o/simple.jsp?pkgname=com.det.smart"),
        OEM("http://a.app.qq.com/o/simple.jsp?pkgname=com.oem.smart"),	
        YONGYUAN("http://a.app.qq.com/o/simple.jsp?pkgname=com.yongyuan.smart"),
        SIT("http://a.app.qq.com/o/simple.jsp?pkgname=com.sit.smart"),
        CURRRENCY("http://a.app.qq.com/o/simple.jsp?pkgname=com.prirolia.currency.system"),
        SMARTFROG("http://a.app.qq.com/o/simple.jsp?pkgname=com.smartfrog.smart"),
        OVERLORD("http://a.app.qq.com/o/simple.jsp?pkgname=com.overlord.smart"),
        JINSIDA("http://a.app.qq.com/o/simple.jsp?pkgname=com.jinsida.smart"),
        KVA("http://a.app.qq.com/o/simple.jsp?pkgname=com.kva.smart"),
        LY("http://a.app.qq.com/o/simple.jsp?pkgname=com.ly.smart"),
        ZK("http://a.app.qq.com/o/simple.jsp?pkgname=com.zk.smart"),
        TCL("http://a.app.qq.com/o/simple.jsp?pkgname=com.tcl.smart"),
        BIJELA("http://a.app.qq.com/o/simple.jsp?pkgname=com.bijela.smart");

        private String path;

        private int index;

        /**
         * Only path is set here; setProgectConf names each constant directly, so their order does
         * not affect what it writes.
         */
        private UPLOADPATH(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Every entry has a distinct name. For example, PRIROLIA gives "YunHai".
     */
    public enum FILEPATH {
        /**
         * Most strings mirror the constant name in mixed case, but CURRRENCY gives "Currency" and
         * SMARTFROG gives "Smartfrog". The string, not the constant name, is what ends up in
         * GlobalData.path_name.
         */
        PRIROLIA("YunHai"),
        VANHIOT("YunHaiIOT"),
        HOARUI("HaoRui"),
        SLINK("Slink"),
        JIACHANG("JiaChang"),
        JIANCHANG("JianChang"),
        JIANCHANGIOT("JianChangIOT"),
        DET("DET"),
        OEM("OEM"),
        YONGYUAN("YongYuan"),
        SIT("SIT"),
        CURRRENCY("Currency"),
        SMARTFROG("Smartfrog"),
        OVERLORD("Overlord"),
        JINSIDA("JinSiDa"),
        KVA("KVA"),
        LY("LY"),
        ZK("ZK"),
        TCL("TCL"),
        BIJELA("BIJELA");

        private String path;

        private FILEPATH(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }
}
