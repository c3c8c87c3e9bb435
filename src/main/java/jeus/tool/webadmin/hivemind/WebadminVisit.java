/*
 * Keeps the per-session state of the web admin tool: the address and port of the managed node, the
 * login name and password, a locale-keyed cache of the formatted start time, the main page info
 * array, the lock flag and an MBean server connection. The constructor points the visit at the
 * local host address and base port. setNodeName later replaces both with values parsed from a node
 * name, and setPort can override the port alone. The connection field is transient, so after
 * deserialization it is null and getMBeanServerConnection builds it again on the next call.
 */
package jeus.tool.webadmin.hivemind;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.management.MBeanServerConnection;

import jeus.management.JMXManagerException;
import jeus.management.enterprise.agent.MEJBUtility;
import jeus.net.impl.NodeInfo;
import jeus.security.util.LoginUtil;
import jeus.server.manager.JeusVersion;
import jeus.util.JeusPort;
import jeus.util.VirtualDNS;
import jeus.util.properties.JeusNetPropertyValues;
import jeus.util.properties.JeusWebManagerProperties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@SuppressWarnings("serial")
public class WebadminVisit implements Serializable {

    private final Log logger = LogFactory.getLog(WebadminVisit.class.getName());

    private String jeusVersion;

    private String netAddress;

    private int port;

    private Date startTime;

    private Locale locale;

    /**
     * Formatted start time cached for the locale held in the locale field; null forces
     * getStartTime to format again.
     */
    private String startTimeValue;

    private String webAdminNodeName;

    /**
     * Left unset, dateStyle and timeStyle are 0, which is DateFormat.FULL, so a missing style
     * property yields full date and time output.
     */
    private int dateStyle;

    private int timeStyle;

    /**
     * Field initializers run before the constructor body, so webAdminNodeName receives this
     * default local name, not any name set later through setNodeName.
     */
    private String nodeName = VirtualDNS.LOCAL_VIRTUALNAME;

    private String userName;

    private String password;

    private Object[] mainPageInfo;

    private boolean useLock;

    // Connection obtained through MEJB, created lazily
    private transient MBeanServerConnection mBeanServerConnection;

    /**
     * Return
     * 
     * @return whether lock feature is used or not
     */
    public synchronized boolean isUseLock() {
        return useLock;
    }

    /**
     * use Lock
     * 
     * @param useLock
     */
    public synchronized void setUseLock(boolean useLock) {
        this.useLock = useLock;
    }

    /**
     * set node name
     * 
     * @param nodeName
     */
    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
        // Host and base port come from the parsed name, overwriting whatever the constructor or
        // setPort stored.
        NodeInfo nodeInfo = VirtualDNS.parseAddress(nodeName);
        netAddress = nodeInfo.getHost();
        port = nodeInfo.getBasePort();
    }

    public WebadminVisit() {
        webAdminNodeName = nodeName;
        netAddress = JeusNetPropertyValues.LOCAL_HOSTADDRESS;
        port = JeusPort.JeusBase;
        jeusVersion = JeusVersion.getVersion();
    }

    public String getVersion() {
        return jeusVersion;
    }

    /**
     * set port
     * 
     * @param port
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * set start time
     * 
     * @param startTime
     */
    public void setStartTime(Date startTime) {
            this.startTime = startTime;
            // Clearing the cache makes the next getStartTime call format the new time instead of
            // returning the old string.
            startTimeValue = null;
    }

    /**
     * get web admin node name
     * 
     * @return the web admin node name
     */
    public String getWebAdminNodeName() {
        return webAdminNodeName;
    }

    /**
     * get node name
     * 
     * @return the node name
     */
    public String getNodeName() {
        return nodeName;
    }

    /**
     * get port
     * 
     * @return the port
     */
    public int getPort() {
        return port;
    }

    /**
     * get Localized startTime
     * 
     * @param locale
     * @return the start time
     */
    public String getStartTime(Locale locale) {
        // The cached string is reused only for the same non-null locale; a null or different
        // locale always goes through formatting again.
        if (startTimeValue != null && locale != null && locale.equals(this.locale)) {
            return startTimeValue;
        }
        if (JeusWebManagerProperties.START_TIME_STYLE != null) {
            // The property is split at its first underscore: "long_short" gives date style long
            // and time style short, while "short" has index -1, so both substrings are the whole
            // value and both styles become short.
            int index = JeusWebManagerProperties.START_TIME_STYLE.indexOf("_");
            String dStyle = index < 0 ? JeusWebManagerProperties.START_TIME_STYLE
                    : JeusWebManagerProperties.START_TIME_STYLE.substring(0, index);
            String tStyle = JeusWebManagerProperties.START_TIME_STYLE.substring(index + 1);

            // Words other than full, long or short leave the previous style in place.
            if (dStyle.equals("full")) {
                dateStyle = DateFormat.FULL;
            } else if (dStyle.equals("long")) {
                dateStyle = DateFormat.LONG;
            } else if (dStyle.equals("short")) {
                dateStyle = DateFormat.SHORT;
            }
            if (tStyle.equals("full")) {
                timeStyle = DateFormat.FULL;
            } else if (tStyle.equals("long")) {
                timeStyle = DateFormat.LONG;
            } else if (tStyle.equals("short")) {
                timeStyle = DateFormat.SHORT;
            }
        }
        DateFormat fmt = DateFormat.getDateTimeInstance(dateStyle, timeStyle, locale);

        startTimeValue = fmt.format(startTime);
        this.locale = locale;
        return startTimeValue;
    }

    /**
     * get address
     * 
     * @return the address
     */
    public String getNetAddress() {
        return netAddress;
    }

    /**
     * get user name
     * 
     * @return
     */
    public String getUserName() {
        return userName;
    }

    /**
     * set user name
     * 
     * @param userName
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * set password
     * 
     * @param password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * get password
     * 
     * @return
     */
    public String getPassword() {
        return password;
    }

    /**
     * create if null
     * 
     * @return the MBeanServerConnection
     */
    public MBeanServerConnection getMBeanServerConnection() {
        // The connection is built once and then reused; the lookup runs inside a code-subject
        // login, and the finally block logs out whether it succeeds or throws.
        if (mBeanServerConnection == null) {
            LoginUtil.loginCodeSubjectWithRuntimeException();
            try {
                mBeanServerConnection = MEJBUtility.getMEJBUtility();
            } catch (JMXManagerException e) {
                // On failure the error is only logged at debug level, the field stays null, null
                // is returned and the next call tries again.
                logger.debug("fail to create MBeanServerConnection", e);
            } finally {
                LoginUtil.logoutWithRuntimeException();
            }
        }

        return mBeanServerConnection;
    }

    /**
     * set mainPageInfo object
     * 
     * @param mainPageInfo
     */
    public void setMainPageInfo(Object[] mainPageInfo) {
        this.mainPageInfo = mainPageInfo;
    }

    /**
     * get Information in the main page
     * 
     * @return the Information
     */
    public Object[] getPageInfo() {
        return mainPageInfo;
    }
}
