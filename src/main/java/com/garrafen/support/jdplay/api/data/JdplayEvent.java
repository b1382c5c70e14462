package com.garrafen.support.jdplay.api.data;

/**
 * A player's answer to a request: code 0 is success; format tells what data holds
 * ("category", "songs", "categroup", with ":last"/":end" marks); data is JSON text.
 */
public class JdplayEvent {
    private int code;
    private String format;
    private String data;

    public JdplayEvent() {
    }

    public JdplayEvent(int code, String data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
