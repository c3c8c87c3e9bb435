/*
 * Backs a page that adds a new engine command to an engine container in the JAXB-bound system
 * descriptor, then writes that descriptor back. activateExternalPage seeds the engine command with
 * the requested type. getNode and getEngineContainer find and cache the target node and container
 * from the page's object name. onCreateOk validates the input, adds the command, builds the
 * engine's own descriptor from a template and marshals the result. The two name listers walk every
 * node to produce node-qualified servlet or JMS engine names for the listener clash check.
 */
package jeus.tool.webadmin.page.JeusServiceEngine;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.management.JMXUtility;
import jeus.management.j2ee.FileView;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.hivemind.NodeControl;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebAdminException;
import jeus.tool.webadmin.util.WebUtils;
import jeus.tool.webadmin.xml.DescriptorTemplate;
import jeus.tool.webadmin.xml.EngineType;
import jeus.tool.webadmin.xml.IJAXBSource;
import jeus.util.StringUtil;
import jeus.util.properties.JeusNetPropertyValues;
import jeus.xml.binding.jeusDD.ContextGroupType;
import jeus.xml.binding.jeusDD.EngineCommandType;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.EngineTypeType;
import jeus.xml.binding.jeusDD.HttpListenerType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.TcpListenerType;
import jeus.xml.binding.jeusDD.TmaxListenerType;
import jeus.xml.binding.jeusDD.WebContainerType;
import jeus.xml.binding.jeusDD.WebserverConnectionType;
import jeus.xml.binding.jeusDD.WebtobListenerType;

import org.apache.hivemind.ClassResolver;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.event.PageEvent;

public abstract class CreatePage extends JAXBBasePage {

    /**
     * Cached by getNode and also reassigned by getEngineContainer. pageDetached resets it, so each
     * request looks the node up again.
     */
    private JeusNodeType node;
    /**
     * Cached by getEngineContainer. removeEngineCommand only acts when this is set, so it only
     * undoes an add made after the container was found.
     */
    private EngineContainerType container;
    /**
     * Created in finishLoad and kept across requests, unlike the two cached elements above.
     */
    private ObjectFactory objFact;
    
    /**
     * Clears the per-request caches so the next use of the page looks up the node and container
     * again from the current descriptor.
     */
    public void pageDetached(PageEvent event) {
        super.pageDetached(event);

        node = null;
        container = null;
    }
    
    @InjectState("NodeControl")
    public abstract NodeControl getNodeControl();
    
    
    protected void registerPageInfo(Object[] pageInfo) {
    }

    public Object[] getPageInfo () {
        return getVisit().getPageInfo();
    }
        
    /**
     * Only a two-element parameter array counts as a create request, and its second element is the
     * engine type value. A value that EngineTypeType.fromValue rejects ends up wrapped in a
     * RuntimeException. Any other length leaves the current engine command untouched.
     */
    public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
        super.activateExternalPage(parameters, cycle);
        
        if((parameters != null) && (parameters.length == 2)) {
            String type = parameters[1].toString();
            
            try {
                // Relies on finishLoad having already created objFact.
                EngineCommandType engineCommand = objFact.createEngineCommandType();
                engineCommand.setType(EngineTypeType.fromValue(type));
                setEngineCommand(engineCommand);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
    
    public void finishLoad() {
        objFact = new ObjectFactory();
    }
    
    public JeusSystemType getJeusSystem() throws Exception {
        return (JeusSystemType) getJaxbInstance();
    }

    /**
     * Returns the cached node when there is one. Otherwise it scans the system's nodes for the
     * name taken from the page's object name. Each match overwrites the field, so with duplicate
     * names the last one wins. No match raises ElementNotFoundException with the node name in the
     * message.
     */
    public JeusNodeType getNode() throws Exception {
        if (node != null) {
            return node;
        }

        JeusSystemType js = getJeusSystem();
        
        String nodeName = JMXUtils.getNodeName(getObjectName());
        List nodeList = js.getNode();
        Iterator inode = nodeList.iterator();
        while (inode.hasNext()) {
            JeusNodeType myNode = (JeusNodeType) inode.next();
            if (myNode.getName().equals(nodeName)) {
                node = myNode;
            }
        }

        if (node == null) {
            throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(),
                                                                   "common.exception.element_not_found",
                                                                   new String[] {"node", nodeName}));
        }
        
        return node;
    }
    
    /**
     * Works like getNode one level down. The J2EEServer key of the object name is turned into a
     * container name, and the node's containers are scanned for it. The last equal name wins, and
     * no match raises ElementNotFoundException. It also refreshes the node cache along the way.
     */
    public EngineContainerType getEngineContainer() throws Exception {
        if (container != null) {
            return container;
        }

        String containerName = getObjectName().getKeyProperty("J2EEServer");
        containerName = StringUtil.getEngineContainerNameFromContainerName(containerName);
        
        node = getNode();
        List ecList = node.getEngineContainer();
        Iterator iec = ecList.iterator();
        while (iec.hasNext()) {
            EngineContainerType myEc = (EngineContainerType) iec.next();
            if (myEc.getName().equals(containerName)) {
                container = myEc;
            }
        }

        if (container == null) {
            throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(),
                    "common.exception.element_not_found",
                    new String[] {"engine-container", containerName}));
        }
        
        return container;
    }
    
    /**
     * Collects every servlet engine in the whole system, not just on this node, as
     * nodeName_servlet_engineName. For example, node "n1" with servlet engine "e1" gives
     * "n1_servlet_e1". Engines of other types are passed over, and a system with no servlet
     * engines gives an empty array.
     */
    public String[] getServletEngineName() throws Exception {
        Vector servletEngines = new Vector();
        String nodeName = null;
        String engineName = null;

        JeusSystemType js = getJeusSystem();
 
        List nodeList = js.getNode();
        Iterator inode = nodeList.iterator();
        while (inode.hasNext()) {
            JeusNodeType node = (JeusNodeType) inode.next();
            nodeName = node.getName();
            List containers = node.getEngineContainer();
            Iterator icon = containers.iterator();
            while (icon.hasNext()) {
                EngineContainerType container = (EngineContainerType) icon.next();
                List engCommand = container.getEngineCommand();
                Iterator iengComm = engCommand.iterator();
                while (iengComm.hasNext()) {
                    EngineCommandType ecom = (EngineCommandType) iengComm.next();
                    engineName = ecom.getName();
                    if (ecom.getType().equals(EngineTypeType.SERVLET)) {
                        engineName = nodeName + "_servlet_" + engineName;
                        servletEngines.add(engineName);
                    }
                }               
            }
        }
        
        return JMXUtility.getAsStringArray(servletEngines);
    }
    
    
    /**
     * Same walk as getServletEngineName, but keeps only JMS engines, named
     * nodeName_jms_engineName.
     */
    public String[] getJmsEngineName() throws Exception {
        Vector jmsEngines = new Vector();
        String nodeName = null;
        String engineName = null;

        JeusSystemType js = getJeusSystem();
 
        List nodeList = js.getNode();
        Iterator inode = nodeList.iterator();
        while (inode.hasNext()) {
            JeusNodeType node = (JeusNodeType) inode.next();
            nodeName = node.getName();
            List containers = node.getEngineContainer();
            Iterator icon = containers.iterator();
            while (icon.hasNext()) {
                EngineContainerType container = (EngineContainerType) icon.next();
                List engCommand = container.getEngineCommand();
                Iterator iengComm = engCommand.iterator();
                while (iengComm.hasNext()) {
                    EngineCommandType ecom = (EngineCommandType) iengComm.next();
                    engineName = ecom.getName();
                    if (ecom.getType().equals(EngineTypeType.JMS)) {
                        engineName = nodeName + "_jms_" + engineName;
                        jmsEngines.add(engineName);
                    }
                }               
            }
        }
        
        return JMXUtility.getAsStringArray(jmsEngines);
    }


    /**
     * Field errors on the form stop the action before anything changes. The steps then run in this
     * order: add the command, derive the engine's object name, collect the variables for its type,
     * reject listener clashes, write the engine descriptor, marshal and redirect.
     */
    public void onCreateOk(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("createForm");
        if (form.hasFieldErrors()) return;
        
        try {
            EngineContainerType container = getEngineContainer();
            // The command joins the container list here, before the listener checks below. The
            // duplicate returns and failures further down take it out again.
            container.getEngineCommand().add(getEngineCommand());

            IJAXBSource src = getJaxbSource();
            // The engine's object name comes from the page's object name plus the new command's
            // type value and name. It later keys the descriptor written by setXml.
            ObjectName engineName = JMXUtils.getEngineName(getObjectName(), getEngineCommand().getType().value(), getEngineCommand().getName());
            
            boolean create=true;
            if (create) {
                EngineType engineType = EngineType.getEngineType(getEngineCommand().getType().value());
                // A type value with no matching EngineType ends in the generic catch, which
                // removes the command and reports the failure on the form.
                if (engineType == null) {
                    throw new WebAdminException("Invalid Engine Type " + getEngineCommand().getType());
                }

                Hashtable variables = null;
                String xmldoc = null;

                // For a servlet engine, the new listener id and port must not clash with any
                // listener of any other servlet engine in the system. Ids and ports from the HTTP,
                // WebtoB, TCP and Tmax listeners of every context group are pooled into two
                // vectors.
                if(engineType.equals(EngineType.SERVLET)){
                    variables = new Hashtable();

                    Vector id = new Vector();   
                    Vector port = new Vector();

                    // The list is read from the same descriptor the command was just added to, so
                    // the new engine's own name appears in it.
                    String[] names = getServletEngineName();
                    for(int i=0; i<names.length; i++){
                        // Only the new engine's own entry on this node is skipped. Every other
                        // servlet engine on every node is checked.
                        if(!names[i].equals(getNode().getName() + "_servlet_" + getEngineCommand().getName())){
                            ObjectName objectName = JMXUtils.getServletEngineName(getObjectName(), names[i]);
                            WebContainerType webContainer = (WebContainerType) src.getInstance(objectName);

                            List cgGroupList = webContainer.getContextGroup();
                            Iterator cgGroup = cgGroupList.iterator();
                            while(cgGroup.hasNext()){
                                ContextGroupType cg = (ContextGroupType) cgGroup.next();
                                WebserverConnectionType wsConnection = cg.getWebserverConnection();
                                    
                                List listeners = wsConnection.getWebtobListenerOrHttpListenerOrTcpListener();  
                                Iterator listener = listeners.iterator();
                                while(listener.hasNext()){
                                    Object object = listener.next(); 
                                    if(object instanceof HttpListenerType){
                                        HttpListenerType http = (HttpListenerType)object;
                                        id.add(http.getListenerId());
                                        // Ports are boxed as Long so that contains below, which
                                        // compares with equals, can match the Long from
                                        // getListenerPort. For example, an existing port 8088 and
                                        // an entered 8088 are equal Longs.
                                        port.add(new Long(http.getPort()));
                                    }
                                    if(object instanceof WebtobListenerType){
                                        WebtobListenerType webtob = (WebtobListenerType)object;
                                        id.add(webtob.getListenerId());
                                        port.add(new Long(webtob.getPort()));
                                    }
                                    if(object instanceof TcpListenerType){
                                        TcpListenerType tcp = (TcpListenerType)object;
                                        id.add(tcp.getListenerId());
                                        port.add(new Long(tcp.getPort()));
                                    }
                                    if(object instanceof TmaxListenerType){
                                        TmaxListenerType tmax = (TmaxListenerType)object;
                                        id.add(tmax.getListenerId());
                                        port.add(new Long(tmax.getPort()));
                                    }                              
                                }
                            }
                        }
                    }
                    
                    String listenerId = getListenerId();
                    Long listenerPort = getListenerPort();
                    // The id is checked first, so when both id and port clash only the id message
                    // is shown. Either clash lays a message, takes the command back out of the
                    // container and returns without marshalling.
                    if(id.contains(listenerId)){
                        Explosive explosive = new Explosive();
                        explosive.setMessage(WebUtils.getMessage(cycle, "web.engine.create.listener_id.duplicate", listenerId));
                        Dynamite.lay(cycle, explosive);
                        removeEngineCommand();
                        return;
                    }
                    if(port.contains(listenerPort)){
                        Explosive explosive = new Explosive();
                        explosive.setMessage(WebUtils.getMessage(cycle, "web.engine.create.listener_port.duplicate", listenerPort.toString()));
                        Dynamite.lay(cycle, explosive);
                        removeEngineCommand();
                        return;
                    }

                    // These two values fill the listener placeholders of the servlet descriptor
                    // template.
                    variables.put("listener.id", getListenerId());
                    variables.put("listener.port", getListenerPort().toString());
                }

                // A JMS engine has no clash check here. Only the server channel name and port go
                // into its template variables.
                if(engineType.equals(EngineType.JMS)){
                    variables = new Hashtable();
                    variables.put("channel.name", getServerChannelName());
                    variables.put("channel.port", getServerChannelPort().toString());
                }

                // For a WS engine, the JEUS home is read as a FileView from the JEUS manager
                // MBean's jeusHome attribute, next to the local host name.
                if(engineType.equals(EngineType.WS)){
                    variables = new Hashtable();
                    String node = JeusNetPropertyValues.LOCAL_HOSTNAME;
                    variables.put("node", node);
                    
                    MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
                    ObjectName jmName = JMXUtils.getJeusManagerObjectName(engineName);
                    FileView view = (FileView) msFacade.getAttribute(jmName, "jeusHome");
                    String jeusHome = view.getAbsolutePath();
                    // Backslashes become forward slashes, so a path such as C:\jeus becomes
                    // C:/jeus.
                    jeusHome = jeusHome.replaceAll("\\\\", "\\/");
                    variables.put("jeus.home", jeusHome);
                }
                
                // Every type except WS gets a descriptor built from its template. A type with no
                // branch above, such as EJB, reaches the template with variables still null.
                if (!engineType.equals(EngineType.WS)) {
                    xmldoc = DescriptorTemplate.getTemplate(engineType, variables);
                    // The encoding passed to setXml is read from the generated XML text itself.
                    String encoding = StringUtil.getEncodingAndXmlDeclInternal(xmldoc);

                    src.setXml(engineName, xmldoc, encoding);
                    
                    if(engineType.equals(EngineType.SERVLET)) {
                        String engName = engineName.getKeyProperty("name");
                        String destNode = JMXUtils.getNodeName(engineName);
                        ClassResolver classResolver = getEngine().getInfrastructure().getClassResolver();
                        String[] targetName = new String[] { "web.xml", "webcommon.xml" };
                        for(int i = 0; i<targetName.length; i++) {
                            URL resource = classResolver.getResource("/jeus/servlet/" + targetName[i]);
                            InputStream in = resource.openStream();
                            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                            StringWriter writer = new StringWriter();

                            String line = null;
                            // Lines are rejoined with '\n' after each one, so the original line
                            // endings become '\n' and a non-empty copy ends with one.
                            while ((line = reader.readLine()) != null) {
                                writer.write(line);
                                writer.write('\n');
                            }
                            reader.close();

                            String content = writer.toString();
                            if (content != null) {
                                setDescriptor(destNode, "config://" + destNode + "/" + engName +"/" + targetName[i], content);
                            }
                        }
                    }
                }
            }

            // Only reached when no clash or failure returned earlier. The whole system descriptor,
            // now holding the new command, is written out here.
            super.marshallJaxbInstance(cycle);
            
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle,
                                                     "common.message.create.success",
                                                     getEngineCommand().getName()));
            explosive.addRefresh("nodetreePane");
            // The success message names the new engine, refreshes the node tree pane and redirects
            // to the engine overview page for this page's object name.
            Dynamite.redirect(cycle, explosive, "JeusServiceEngine_Overview", getObjectName().getCanonicalName());
        } catch (LockException e) {
            removeEngineCommand();
        	throw e;
        } catch (RedirectException re) {
            setEngineCommand(null);
            throw re;
        } catch (Exception e) {
            removeEngineCommand();
            form.setFail(e);
        }
    }
    
    /**
     * Removes the page's current command from the cached container. If the container was not
     * looked up during this request, nothing changes.
     */
    private void removeEngineCommand() {
        if (container != null) {
            container.getEngineCommand().remove(getEngineCommand());
        }
    }
    
    /**
     * Stores a descriptor file under the given config path. Failures are printed and swallowed, so
     * a failed copy does not stop the engine's creation.
     */
    private void setDescriptor(String node, String path, String content) {
        try{
            getJaxbSource().setXml(node, path, content, null);
        }catch(Exception e1){
            e1.printStackTrace();
        }
    }
    
    /**
     * Abstract page properties filled in by the framework. getEngineCommand holds the command
     * being built, and the listener and channel getters feed the template variables.
     */
    public abstract EngineCommandType getEngineCommand();
    public abstract void setEngineCommand(EngineCommandType engineCommand);
    public abstract boolean isUseExistingConf();
    public abstract String getServerChannelName();
    public abstract Integer getServerChannelPort();
    public abstract String getListenerId();
    public abstract Long getListenerPort();    
}
