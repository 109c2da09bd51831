/*
 * Holds one chooser entry in one of two shapes: an arbitrary object with a boolean flag, or a URL
 * string with a status boolean.
 */
package com.dorsalia.outputlist.medialibraryvideo.mediachooser;

public class OutputMediaModel {
    public boolean b;
    public Object obj;
    public String url = null;
    public boolean status = false;

    public OutputMediaModel(Object obj, boolean flag) {
        this.obj = obj;
        this.b = flag;
    }

    /**
     * Leaves obj null and b false, and getFlag reads b rather than status, so an entry built here
     * reports false until setFlag is called.
     */
    public OutputMediaModel(String url, boolean status) {
        this.url = url;
        this.status = status;
    }

    public boolean getFlag() {
        return b;
    }

    public void setFlag(boolean flag) {
        this.b = flag;
    }

    public Object getObj() {
        return obj;
    }
}
