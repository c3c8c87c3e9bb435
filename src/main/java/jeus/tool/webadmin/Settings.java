package jeus.tool.webadmin;

import java.io.Serializable;

/**
 * Per-session preferences of the web admin user ("Settings" state object). SettingsFactory fills
 * them from the user's cookies and SettingsPage writes them back. Each field starts at the default
 * used when no cookie is present.
 */
@SuppressWarnings("serial")
public class Settings implements Serializable {

    private boolean showDescription = true;

    private boolean openAdvancedOptions = false;

    /**
     * Refresh interval of the cluster view, in seconds.
     */
    private int clusterInterval = 30;

    /**
     * Refresh interval of the node view, in seconds.
     */
    private int nodeInterval = 30;

    /**
     * Refresh interval of the log analyzer status, in seconds.
     */
    private int lastatusInterval = 5;

    /**
     * Whether configuration changes are staged under the configuration lock.
     */
    private boolean useLock = false;

    private boolean keepComments = true;

    private boolean useElementOrdering = true;

    /**
     * Timeout for connecting to a node controller, in milliseconds.
     */
    private int connectTimeout = 5000;

    /**
     * Timeout for reading from a node controller, in milliseconds.
     */
    private int socketTimeout = 30000;

    public boolean isShowDescription() {
        return showDescription;
    }

    public void setShowDescription(boolean showDescription) {
        this.showDescription = showDescription;
    }

    public boolean isOpenAdvancedOptions() {
        return openAdvancedOptions;
    }

    public void setOpenAdvancedOptions(boolean openAdvancedOptions) {
        this.openAdvancedOptions = openAdvancedOptions;
    }

    public int getClusterInterval() {
        return clusterInterval;
    }

    public void setClusterInterval(int clusterInterval) {
        this.clusterInterval = clusterInterval;
    }

    public int getNodeInterval() {
        return nodeInterval;
    }

    public void setNodeInterval(int nodeInterval) {
        this.nodeInterval = nodeInterval;
    }

    public int getLastatusInterval() {
        return lastatusInterval;
    }

    public void setLastatusInterval(int lastatusInterval) {
        this.lastatusInterval = lastatusInterval;
    }

    public boolean isUseLock() {
        return useLock;
    }

    public void setUseLock(boolean useLock) {
        this.useLock = useLock;
    }

    public boolean isKeepComments() {
        return keepComments;
    }

    public void setKeepComments(boolean keepComments) {
        this.keepComments = keepComments;
    }

    public boolean isUseElementOrdering() {
        return useElementOrdering;
    }

    public void setUseElementOrdering(boolean useElementOrdering) {
        this.useElementOrdering = useElementOrdering;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }
}
