/*
 * Backs a Tapestry admin page for one context group inside the web container's JAXB configuration
 * tree. The group is found by matching each group's name against the "name" key of the page's
 * MBean ObjectName. Getters lazily fetch sub-elements such as encodings, JSP engine, session,
 * response header and logging. Missing ones are created with the ObjectFactory and attached to the
 * tree, so forms bound to them edit the same tree. Listener methods validate the form, change or
 * save the tree with marshallJaxbInstance, and report through Dynamite. Every cached element is
 * cleared in pageDetached, so each request rebuilds its view from getJaxbInstance.
 */
package jeus.tool.webadmin.page.JeusServiceContextGroup;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.component.tree.JeusTreeNodeBuilder;
import jeus.tool.webadmin.hivemind.IRequestStateObject;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.nimodel.TypePair;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.OgnlUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.AccessLogType;
import jeus.xml.binding.jeusDD.Ajp13ListenerType;
import jeus.xml.binding.jeusDD.ContextGroupType;
import jeus.xml.binding.jeusDD.CustomHeaderType;
import jeus.xml.binding.jeusDD.EncodingSubType;
import jeus.xml.binding.jeusDD.EncodingType;
import jeus.xml.binding.jeusDD.HandlerType;
import jeus.xml.binding.jeusDD.HttpListenerType;
import jeus.xml.binding.jeusDD.JspEngineType;
import jeus.xml.binding.jeusDD.LoggingType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.ResponseHeaderType;
import jeus.xml.binding.jeusDD.SessionConfigType;
import jeus.xml.binding.jeusDD.SessionCookieType;
import jeus.xml.binding.jeusDD.TcpListenerType;
import jeus.xml.binding.jeusDD.TmaxListenerType;
import jeus.xml.binding.jeusDD.UserLogType;
import jeus.xml.binding.jeusDD.VirtualHostType;
import jeus.xml.binding.jeusDD.WebContainerType;
import jeus.xml.binding.jeusDD.WebtobListenerType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.event.PageEvent;

public abstract class ConfigurationPage extends JAXBBasePage {

    /**
     * Supplies the builder that getWebserverConnectionViews queries for the WebListener children
     * of this page's MBean.
     */
    @InjectState("JeusTreeNodeBuilder")
    public abstract JeusTreeNodeBuilder getTreeNodeBuilder();

    /**
     * Request-scoped state passed to JMXUtils.getJ2EEState by getListenerState.
     */
    @InjectObject("service:webadmin.state.requestStateObject")
    public abstract IRequestStateObject getRequestStateObject();

    public ConfigurationPage() {
    }

    /**
     * Drops every cached tree element so a pooled page instance never carries one request's
     * objects into the next. objFact is kept because finishLoad creates it only once.
     */
    public void pageDetached(PageEvent event) {
        super.pageDetached(event);
        webContainer = null;
        contextGroup = null;
        jspEngine = null;
        sessionConfig = null;
        sessionCookie = null;
        responseHeader = null;
        requestEncoding = null;
        responseEncoding = null;
        requestUrlEncoding = null;
        customHeader = null;
        accessLog = null;
        userLog = null;
    }

    /**
     * The ObjectFactory has to exist before any get-or-create getter runs, or those getters fail
     * as soon as an element is missing.
     */
    public void finishLoad() {
        super.finishLoad();
        objFact = new ObjectFactory();
    }

    /**
     * Caches the superclass's JAXB root for the rest of the request, so all getters below work on
     * one object graph.
     */
    public WebContainerType getWebContainer() throws Exception {
        if (webContainer == null)
            webContainer = (WebContainerType) getJaxbInstance();
        return webContainer;
    }

    /**
     * Returns the live list held by the context group, so removals in onDeleteVirtualHost change
     * the tree directly.
     */
    public List getVirtualHosts() throws Exception {
        return getContextGroup().getVirtualHost();
    }

    /**
     * Scans the container's groups and keeps the first whose group name equals the page
     * ObjectName's "name" key. It returns null if the container is null or no group matches.
     * Callers below use the result without a null check, so they rely on a matching group
     * existing. A null result is not cached, so the scan runs again on the next call.
     */
    public ContextGroupType getContextGroup() throws Exception {
        if (contextGroup == null) {

            if (getWebContainer() == null)
                return null;

            List cgList = getWebContainer().getContextGroup();

            Iterator iter = cgList.iterator();
            String name = getObjectName().getKeyProperty("name");

            for (; iter.hasNext();) {
                ContextGroupType cg = (ContextGroupType) iter.next();

                if (cg.getGroupName().equals(name)) {
                    contextGroup = cg;
                    break;
                }
            }
        }
        return contextGroup;
    }

    /**
     * If the encoding element is missing, it is created and attached first, then the request
     * sub-element is created inside it. A form therefore always gets an object that belongs to the
     * tree. The two sibling getters follow the same steps and share the same EncodingType, because
     * whichever runs first attaches it.
     */
    public EncodingSubType getRequestEncoding() throws Exception {
        if (requestEncoding == null) {
            ContextGroupType cg = getContextGroup();
            EncodingType encoding = cg.getEncoding();

            if (encoding == null) {
                encoding = objFact.createEncodingType();
                cg.setEncoding(encoding);
            }

            requestEncoding = encoding.getRequestEncoding();

            if (requestEncoding == null) {
                requestEncoding = objFact.createEncodingSubType();
                encoding.setRequestEncoding(requestEncoding);
            }
        }
        return requestEncoding;
    }

    public EncodingSubType getResponseEncoding() throws Exception {
        if (responseEncoding == null) {
            ContextGroupType cg = getContextGroup();
            EncodingType encoding = cg.getEncoding();

            if (encoding == null) {
                encoding = objFact.createEncodingType();
                cg.setEncoding(encoding);
            }

            responseEncoding = encoding.getResponseEncoding();

            if (responseEncoding == null) {
                responseEncoding = objFact.createEncodingSubType();
                encoding.setResponseEncoding(responseEncoding);
            }
        }
        return responseEncoding;
    }

    public EncodingSubType getRequestUrlEncoding() throws Exception {
        if (requestUrlEncoding == null) {
            ContextGroupType cg = getContextGroup();
            EncodingType encoding = cg.getEncoding();

            if (encoding == null) {
                encoding = objFact.createEncodingType();
                cg.setEncoding(encoding);
            }

            requestUrlEncoding = encoding.getRequestUrlEncoding();

            if (requestUrlEncoding == null) {
                requestUrlEncoding = objFact.createEncodingSubType();
                encoding.setRequestUrlEncoding(requestUrlEncoding);
            }
        }

        return requestUrlEncoding;
    }

    /**
     * On field errors it returns without saving, so the invalid values never reach the stored
     * tree. LockException is rethrown so the framework handles it. Any other failure is shown on
     * encodingForm.
     */
    public void onEncodingOk(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("encodingForm");

        if (form.hasFieldErrors())
            return;

        try {
            super.marshallJaxbInstance(cycle);
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }

    /**
     * Saves the whole tree, as the encoding handler does, but reports failures on generalForm.
     */
    public void onGeneralOk(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("generalForm");

        if (form.hasFieldErrors())
            return;

        try {
            super.marshallJaxbInstance(cycle);
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }

    /**
     * For each WebListener child name the tree builder returns, findWebserverConnection looks up
     * the configured listener with the same listenerId. It reads that listener's "port" through
     * OGNL as a Number. Example: children named l1 and l2, where only l1 is configured with port
     * 9900, give a single view (l1, its type label, 9900). Children with no matching entry are
     * left out.
     */
    public List<WebserverConnectionView> getWebserverConnectionViews() throws Exception {

        TypePair type = new TypePair("JeusService", "WebListener");
        Set<ObjectName> result = getTreeNodeBuilder().getChildren(getObjectName(), type,
                getVisit().getMBeanServerConnection(), getJaxbSource());

        Iterator<ObjectName> iter = result.iterator();
        List<WebserverConnectionView> views = new ArrayList<WebserverConnectionView>();

        for (; iter.hasNext();) {
            ObjectName objectName = iter.next();
            String id = objectName.getKeyProperty("name");

            Object wl = findWebserverConnection(id);
            if (wl != null) {
                int port = ((Number) OgnlUtils.get("port", wl)).intValue();
                views.add(new WebserverConnectionView(objectName, id, getType(wl), port));
            }
        }
        return views;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private Object findWebserverConnection(String id) throws Exception {
        List result = getContextGroup().getWebserverConnection().getWebtobListenerOrHttpListenerOrTcpListener();
        for (Object obj : result) {
            if (id != null && id.equals(OgnlUtils.get("listenerId", obj)))
                return obj;
        }
        return null;
    }

    /**
     * Returns the J2EE state number for the listener MBean as computed by JMXUtils.
     */
    public int getListenerState(ObjectName objName) {
        return JMXUtils.getJ2EEState(getRequestStateObject(), objName);
    }

    /**
     * The list holds listener objects of several types, which is why callers read fields through
     * OGNL or test them with instanceof.
     */
    public List getWebserverConnection() throws Exception {
        ContextGroupType cg = getContextGroup();
        return cg.getWebserverConnection().getWebtobListenerOrHttpListenerOrTcpListener();
    }

    /**
     * Get-or-create: a missing jsp-engine element is created and attached, so its form edits land
     * in the tree.
     */
    public JspEngineType getJspEngine() throws Exception {
        if (jspEngine == null) {
            ContextGroupType cg = getContextGroup();
            jspEngine = cg.getJspEngine();

            if (jspEngine == null) {
                jspEngine = objFact.createJspEngineType();
                cg.setJspEngine(jspEngine);
            }
        }
        return jspEngine;
    }

    public SessionConfigType getSessionConfig() throws Exception {
        if (sessionConfig == null) {
            ContextGroupType cg = getContextGroup();
            sessionConfig = cg.getSessionConfig();

            if (sessionConfig == null) {
                sessionConfig = objFact.createSessionConfigType();
                cg.setSessionConfig(sessionConfig);
            }
        }
        return sessionConfig;
    }

    public ResponseHeaderType getResponseHeader() throws Exception {
        if (responseHeader == null) {
            ContextGroupType cg = getContextGroup();
            responseHeader = cg.getResponseHeader();

            if (responseHeader == null) {
                responseHeader = objFact.createResponseHeaderType();
                cg.setResponseHeader(responseHeader);
            }
        }
        return responseHeader;
    }

    /**
     * Goes through getSessionConfig, so a missing session config is created before the cookie is
     * attached to it.
     */
    public SessionCookieType getSessionCookie() throws Exception {
        if (sessionCookie == null) {
            SessionConfigType sd = getSessionConfig();
            sessionCookie = sd.getSessionCookie();

            if (sessionCookie == null) {
                sessionCookie = objFact.createSessionCookieType();
                sd.setSessionCookie(sessionCookie);
            }
        }
        return sessionCookie;
    }

    /**
     * Same save-and-report steps as onEncodingOk, with errors shown on jsp_engineForm.
     */
    public void onJspEngineOk(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("jsp_engineForm");

        if (form.hasFieldErrors())
            return;

        try {
            super.marshallJaxbInstance(cycle);
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }

    public void onSessionConfigOk(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("session_configForm");

        if (form.hasFieldErrors())
            return;

        try {
            super.marshallJaxbInstance(cycle);
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }

    /**
     * Field errors are cleared rather than checked, because the reset drops the submitted values
     * anyway. The session element is removed from the group and saved. Both caches are nulled:
     * sessionCookie lives inside the removed config, so a stale cache would point into a detached
     * subtree. The next getSessionConfig call creates a fresh, empty element.
     */
    public void onSessionConfigReset(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("session_configForm");
        form.clearErrors();

        try {
            // reset session subpage
            ContextGroupType cg = getContextGroup();
            cg.setSessionConfig(null);
            sessionConfig = null;
            sessionCookie = null;
            marshallJaxbInstance(cycle);

            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0044"));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }

    /**
     * Same save-and-report steps as onEncodingOk, with errors shown on response_headerForm.
     */
    public void onResponseHeaderOk(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("response_headerForm");

        if (form.hasFieldErrors())
            return;

        try {
            super.marshallJaxbInstance(cycle);
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }

    /**
     * Uses an early return for the cache hit. Otherwise it creates a missing custom header inside
     * the response header, which getResponseHeader itself may have just created.
     */
    public CustomHeaderType getCustomHeader() throws Exception {
        if (customHeader != null)
            return customHeader;

        ResponseHeaderType rh = getResponseHeader();
        customHeader = rh.getCustomHeader();

        if (customHeader == null) {
            customHeader = objFact.createCustomHeaderType();
            rh.setCustomHeader(customHeader);
        }
        return customHeader;
    }

    /**
     * Expects the virtual host name as the first listener parameter. Only the first host with that
     * name is removed. The loop breaks right after the removal, so the iterator is never advanced
     * after the list changes. If no host matches, nothing is saved or reported. Every exception,
     * LockException included, is reported on virtual_hostForm.
     */
    public void onDeleteVirtualHost(IRequestCycle cycle) {
        Object params[] = cycle.getListenerParameters();
        if (params == null || params.length == 0)
            return;

        JEUSForm2 form = (JEUSForm2) getComponent("virtual_hostForm");

        String virtualHostName = params[0].toString();
        try {
            List virtualHosts = getVirtualHosts();
            Iterator iter = virtualHosts.iterator();

            boolean found = false;
            for (; iter.hasNext();) {
                VirtualHostType vh = (VirtualHostType) iter.next();

                if (vh.getVirtualHostName().equals(virtualHostName)) {
                    virtualHosts.remove(vh);
                    found = true;
                    break;
                }
            }
            if (!found)
                return;

            super.marshallJaxbInstance(cycle);
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", virtualHostName));
            Dynamite.lay(cycle, explosive);
        } catch (Exception e) {
            form.setFail(e);
        }
    }

    /**
     * The first parameter is the listenerId to remove. When only one listener is configured, a
     * message is shown instead and nothing changes. The tree is saved inside the loop right after
     * the removal. The node tree pane is refreshed because the listener node disappears from it.
     */
    public void onDeleteListener(IRequestCycle cycle) {
        try {
            Object params[] = cycle.getListenerParameters();
            if (params == null || params.length <= 0)
                return;
            String id = params[0].toString();

            List lsnrList = getWebserverConnection(); // webtobListeners

            // the last listener cannot be removed
            if (lsnrList.size() <= 1) {
                Explosive explosive = new Explosive();
                explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0018"));
                Dynamite.lay(cycle, explosive);
                return;
            }

            boolean found = false;
            for (Iterator iter = lsnrList.iterator(); iter.hasNext();) {
                Object obj = iter.next();
                Object listenerId = OgnlUtils.get("listenerId", obj);

                if (id.equals(listenerId)) {
                    lsnrList.remove(obj);
                    super.marshallJaxbInstance(cycle);
                    found = true;
                    break;
                }
            }

            if (found) {
                Explosive explosive = new Explosive();
                explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", id));
                explosive.addRefresh("nodetreePane");
                Dynamite.lay(cycle, explosive);
            }
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            ((JEUSForm2) getComponent("webserver_connectionForm")).setFail(e);
        }
    }

    /**
     * Returns a new empty list when no handler element exists, so rendering code can iterate
     * without null checks. That list is not attached to the tree.
     */
    public List getUserLogHandlers() throws Exception {
        UserLogType lg = getUserLog();
        HandlerType handler = lg.getHandler();

        if (handler == null)
            return new ArrayList();

        return handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();
    }

    /**
     * Presence is checked with isSetLogging and isSetUserLog, not null checks. A missing logging
     * or user-log element is created and attached before being returned.
     */
    public UserLogType getUserLog() throws Exception {
        if (userLog != null)
            return userLog;

        ContextGroupType cg = getContextGroup();
        LoggingType logging = cg.getLogging();

        if (!cg.isSetLogging()) {
            logging = objFact.createLoggingType();
            cg.setLogging(logging);
        }

        userLog = logging.getUserLog();
        if (!logging.isSetUserLog()) {
            userLog = objFact.createUserLogType();
            logging.setUserLog(userLog);
        }
        return userLog;
    }

    /**
     * Same save-and-report steps as onEncodingOk, with errors shown on user_logForm.
     */
    public void onUserLogOk(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("user_logForm");

        if (form.hasFieldErrors())
            return;

        try {
            super.marshallJaxbInstance(cycle);
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }

    /**
     * Needs exactly one parameter, the handler name. The first handler whose OGNL "name" matches
     * is removed. If the list becomes empty, the handler element is cleared from userLog, which
     * getUserLog has just set, so no empty element is written. Nothing is saved when no handler
     * matches.
     */
    public void onDeleteUserLogHandler(IRequestCycle cycle) {
        Object params[] = cycle.getListenerParameters();
        if (params == null || params.length != 1)
            return;

        String name = params[0].toString();

        try {
            UserLogType al = getUserLog();
            HandlerType handler = al.getHandler();

            if (handler == null)
                return;

            List handlers = handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();

            Iterator ihandler = handlers.iterator();
            boolean found = false;
            for (; ihandler.hasNext();) {
                Object obj = ihandler.next();
                String handlerName = (String) OgnlUtils.get("name", obj);

                if (name.equals(handlerName)) {
                    handlers.remove(obj);
                    found = true;
                    break;
                }
            }
            if (!found)
                return;

            if (handlers.isEmpty())
                userLog.setHandler(null);

            super.marshallJaxbInstance(cycle);
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", name));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            ((JEUSForm2) getComponent("user_logForm")).setFail(e);
        }
    }

    /**
     * Like getUserLogHandlers, it returns an unattached empty list when the access log has no
     * handler element.
     */
    public List getAccessLogHandlers() throws Exception {
        AccessLogType lg = getAccessLog();
        HandlerType handler = lg.getHandler();

        if (handler == null)
            return new ArrayList();

        return handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();
    }

    /**
     * Same get-or-create steps as getUserLog, but for the access-log element under the shared
     * logging element.
     */
    public AccessLogType getAccessLog() throws Exception {
        if (accessLog != null)
            return accessLog;

        ContextGroupType cg = getContextGroup();
        LoggingType logging = cg.getLogging();

        if (!cg.isSetLogging()) {
            logging = objFact.createLoggingType();
            cg.setLogging(logging);
        }

        accessLog = logging.getAccessLog();
        if (!logging.isSetAccessLog()) {
            accessLog = objFact.createAccessLogType();
            logging.setAccessLog(accessLog);
        }
        return accessLog;
    }

    /**
     * Same save-and-report steps as onEncodingOk, with errors shown on access_logForm.
     */
    public void onAccessLogOk(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("access_logForm");

        if (form.hasFieldErrors())
            return;

        try {
            super.marshallJaxbInstance(cycle);
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }

    /**
     * Works like onDeleteUserLogHandler against the access log. The cleared handler element is on
     * accessLog, which getAccessLog has just set.
     */
    public void onDeleteAccessLogHandler(IRequestCycle cycle) {
        Object params[] = cycle.getListenerParameters();
        if (params == null || params.length != 1)
            return;

        String name = params[0].toString();

        try {
            AccessLogType al = getAccessLog();
            HandlerType handler = al.getHandler();

            if (handler == null)
                return;

            List handlers = handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();

            Iterator ihandler = handlers.iterator();
            boolean found = false;
            for (; ihandler.hasNext();) {
                Object obj = ihandler.next();
                String handlerName = (String) OgnlUtils.get("name", obj);

                if (name.equals(handlerName)) {
                    handlers.remove(obj);
                    found = true;
                    break;
                }
            }
            if (!found)
                return;

            if (handlers.isEmpty())
                accessLog.setHandler(null);

            super.marshallJaxbInstance(cycle);
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", name));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            ((JEUSForm2) getComponent("access_logForm")).setFail(e);
        }
    }

    /**
     * Builds the listener MBean name from the group's name. The group's name moves into a
     * ContextGroup key, and jeusType and name are replaced. Example:
     * d:jeusType=ContextGroup,name=cg1,J2EEServer=s1 with lsnrId l1 gives the canonical form
     * d:ContextGroup=cg1,J2EEServer=s1,jeusType=WebListener,name=l1, with keys sorted.
     */
    public String getWCObjectName(String lsnrId) throws MalformedObjectNameException {

        ObjectName cgObjectName = getObjectName();

        String cgName = cgObjectName.getKeyProperty("name");
        Hashtable<String, String> keyPropertyList = cgObjectName.getKeyPropertyList();
        keyPropertyList.remove("jeusType");
        keyPropertyList.remove("name");
        keyPropertyList.put("ContextGroup", cgName);
        keyPropertyList.put("jeusType", "WebListener");
        keyPropertyList.put("name", lsnrId);
        return new ObjectName(cgObjectName.getDomain(), keyPropertyList).getCanonicalName();
    }

    /**
     * Same key rewriting as getWCObjectName, but with jeusType set to VirtualHost and name set to
     * the host name.
     */
    public String getVirtualHostObjectName(String name) throws MalformedObjectNameException {
        ObjectName cgObjectName = getObjectName();

        String cgName = cgObjectName.getKeyProperty("name");
        Hashtable<String, String> keyPropertyList = cgObjectName.getKeyPropertyList();
        keyPropertyList.remove("jeusType");
        keyPropertyList.remove("name");
        keyPropertyList.put("ContextGroup", cgName);
        keyPropertyList.put("jeusType", "VirtualHost");
        keyPropertyList.put("name", name);

        return new ObjectName(cgObjectName.getDomain(), keyPropertyList).getCanonicalName();
    }

    /**
     * Maps a listener object to the label shown in its view. Anything not in the checked types,
     * including null, becomes "none".
     */
    public String getType(Object obj) {
        if (obj instanceof WebtobListenerType)
            return "WebToB";
        else if (obj instanceof TmaxListenerType)
            return "Tmax";
        else if (obj instanceof HttpListenerType)
            return "HTTP";
        else if (obj instanceof TcpListenerType)
            return "TCP";
        else if (obj instanceof Ajp13ListenerType)
            return "Ajp13";
        else
            return "none";
    }

    /**
     * Expects exactly two parameters: an operation name and a listener name. It invokes that
     * operation on this group's MBean with the name as its single String argument. The node tree
     * is then refreshed so it shows the listener's new state. Any exception is shown on
     * webserver_connectionForm.
     */
    public void onWebtobListenerControl(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("webserver_connectionForm");

        Object params[] = cycle.getListenerParameters();

        if (params == null || params.length != 2)
            return;

        String method = params[0].toString();
        String name = params[1].toString();

        try {
            MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
            msFacade.invoke(getObjectName(), method, new Object[] { name },
                    new String[] { String.class.getName() });

            Explosive explosive = new Explosive();
            explosive.addRefresh("nodetreePane");
            Dynamite.lay(cycle, explosive);
        } catch (Exception e) {
            form.setFail(e);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // private members
    private WebContainerType webContainer;
    /**
     * Along with the fields below, except objFact, these are per-request caches filled by the
     * getters and cleared in pageDetached.
     */
    private ContextGroupType contextGroup;
    private JspEngineType jspEngine;
    /**
     * Created in finishLoad and kept for the page's lifetime; every get-or-create getter uses it.
     */
    private ObjectFactory objFact;
    private SessionConfigType sessionConfig;
    private SessionCookieType sessionCookie;
    private ResponseHeaderType responseHeader;
    private EncodingSubType requestEncoding;
    private EncodingSubType responseEncoding;
    private EncodingSubType requestUrlEncoding;
    private CustomHeaderType customHeader;
    private AccessLogType accessLog;
    private UserLogType userLog;
}
