/*
 * Carries update data from the update check into UpdateActivity; being Serializable lets it travel
 * as an intent extra.
 */
package com.example.version_update.version;

import java.io.Serializable;

/**
 * A newer version of the app as the server announces it, handed to UpdateActivity: forced is 1
 * when the update can't be put off, desc the text of what changed, url the address of the apk.
 */
public class VersionModel implements Serializable {

    public int forced;
    public String desc;
    public String url;
    public String versionName;
    /**
     * Used in the name of the downloaded file, so a different code gives a different apk file.
     */
    public int versionCode;
}
