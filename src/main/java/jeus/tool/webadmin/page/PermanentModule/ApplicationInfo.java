/*
 * Pairs an application entry with its position in the system application list, plus a flag for
 * whether its descriptor is shown.
 */
package jeus.tool.webadmin.page.PermanentModule;

import java.io.Serializable;

import jeus.xml.binding.jeusDD.ApplicationType;

public class ApplicationInfo implements Serializable {
    /**
     * The position in the list when the object was built; it no longer matches if the list
     * changes.
     */
    private int                 index;
    private ApplicationType     application;
    private boolean             isShowDiscriptor;

    public ApplicationInfo(int index, ApplicationType application) {
        this.index = index;
        this.application = application;
    }

    public boolean isShowDiscriptor() {
        return isShowDiscriptor;
    }

    public void setShowDiscriptor(boolean isShowDiscriptor) {
        this.isShowDiscriptor = isShowDiscriptor;
    }

    public ApplicationType getApplication() {
        return application;
    }

    public int getIndex() {
        return index;
    }
}
