// Stand-in for com.azhon.appupdate.config.UpdateConfiguration (azhon AppUpdate library): the update
// settings, held as set (chained setters).
package com.azhon.appupdate.config;

import com.azhon.appupdate.listener.OnButtonClickListener;

public class UpdateConfiguration {
    /**
     * Each field here starts false, 0 or null until its setter runs, whereas the AppUpdate
     * library's own configuration defaults enableLog, jumpInstallPage, breakpointDownload and
     * showNotification to true.
     */
    private boolean enableLog;
    private boolean jumpInstallPage;
    private int dialogImage;
    private int dialogButtonColor;
    private int dialogButtonTextColor;
    private boolean breakpointDownload;
    private boolean showNotification;
    private boolean forcedUpgrade;
    private OnButtonClickListener buttonClickListener;

    public UpdateConfiguration setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
        return this;
    }

    public UpdateConfiguration setJumpInstallPage(boolean jumpInstallPage) {
        this.jumpInstallPage = jumpInstallPage;
        return this;
    }

    public UpdateConfiguration setDialogImage(int dialogImage) {
        this.dialogImage = dialogImage;
        return this;
    }

    public UpdateConfiguration setDialogButtonColor(int dialogButtonColor) {
        this.dialogButtonColor = dialogButtonColor;
        return this;
    }

    public UpdateConfiguration setDialogButtonTextColor(int dialogButtonTextColor) {
        this.dialogButtonTextColor = dialogButtonTextColor;
        return this;
    }

    public UpdateConfiguration setBreakpointDownload(boolean breakpointDownload) {
        this.breakpointDownload = breakpointDownload;
        return this;
    }

    public UpdateConfiguration setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public UpdateConfiguration setForcedUpgrade(boolean forcedUpgrade) {
        this.forcedUpgrade = forcedUpgrade;
        return this;
    }

    public UpdateConfiguration setButtonClickListener(OnButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
        return this;
    }

    @Override
    public String toString() {
        return "UpdateConfiguration{enableLog=" + enableLog + ", jumpInstallPage=" + jumpInstallPage
                + ", dialogImage=" + dialogImage + ", dialogButtonColor=" + dialogButtonColor
                + ", dialogButtonTextColor=" + dialogButtonTextColor + ", breakpointDownload=" + breakpointDownload
                + ", showNotification=" + showNotification + ", forcedUpgrade=" + forcedUpgrade
                + ", buttonClickListener=" + buttonClickListener + "}";
    }
}
