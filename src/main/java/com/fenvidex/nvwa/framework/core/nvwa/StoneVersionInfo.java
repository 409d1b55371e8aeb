package com.fenvidex.nvwa.framework.core.nvwa;

/**
 * One stone of the remote manifest; resource is the address of its StoneManifest.
 */
public class StoneVersionInfo {
    /**
     * Null until set; nothing here gives it a default.
     */
    private String resource;

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }
}
