/*
 * Carries eight name strings, each marked @Expose so a Gson instance built to serialize only
 * exposed fields includes them, and copies them through clone.
 */
package com.prirolia.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class T01Extra implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    public String name0 = "";

    @Expose
    public String name1 = "";

    @Expose
    public String name2 = "";

    @Expose
    public String name3 = "";

    @Expose
    public String name4 = "";

    @Expose
    public String name5 = "";

    @Expose
    public String name6 = "";

    @Expose
    public String name7 = "";

    /**
     * Builds a new instance field by field without calling super.clone; a null name is skipped, so
     * the copy keeps the empty-string default there rather than null, e.g. name3 == null yields a
     * copy whose name3 is "". Strings are immutable, so the copy and the original share no mutable
     * state.
     */
    @Override
    public T01Extra clone() {
        T01Extra dt = new T01Extra();
        if (name0 != null)
            dt.name0 = name0.substring(0);
        if (name1 != null)
            dt.name1 = name1.substring(0);
        if (name2 != null)
            dt.name2 = name2.substring(0);
        if (name3 != null)
            dt.name3 = name3.substring(0);
        if (name4 != null)
            dt.name4 = name4.substring(0);
        if (name5 != null)
            dt.name5 = name5.substring(0);
        if (name6 != null)
            dt.name6 = name6.substring(0);
        if (name7 != null)
            dt.name7 = name7.substring(0);

        return dt;
    }
}
