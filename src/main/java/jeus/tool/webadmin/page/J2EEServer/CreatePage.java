/*
 * Backs a web admin page that adds an engine container to a node of the JAXB-bound system
 * configuration, either as a new container or as a copy of an existing one. activateExternalPage
 * seeds the persisted engine container: a clone of the source with its names, id and base port
 * cleared, or an empty instance. onCreateOk then validates the form, writes engine XML documents
 * and descriptors through the JAXB source, appends the container to the node, marshals the
 * configuration and redirects to the overview page. For new servlet or JMS engines, it first
 * collects the listener ids and ports, or channel names and ports, of other engines on nodes that
 * resolve to the same host, and it refuses duplicates. The node lookup is cached in a field that
 * pageDetached clears, and finishLoad must create the object factory before either entry point
 * builds new elements.
 */
package jeus.tool.webadmin.page.J2EEServer;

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
import jeus.server.ConfigTemplate;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.hivemind.NodeControl;
import jeus.tool.webadmin.nimodel.TypePair;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebAdminException;
import jeus.tool.webadmin.util.WebUtils;
import jeus.tool.webadmin.xml.DescriptorTemplate;
import jeus.tool.webadmin.xml.EngineType;
import jeus.tool.webadmin.xml.IJAXBSource;
import jeus.util.StringUtil;
import jeus.util.VirtualDNS;
import jeus.util.properties.JeusNetPropertyValues;
import jeus.xml.binding.jeusDD.ContextGroupType;
import jeus.xml.binding.jeusDD.EngineCommandType;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.EngineTypeType;
import jeus.xml.binding.jeusDD.HttpListenerType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.JmsServerType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.ServiceConfig;
import jeus.xml.binding.jeusDD.TcpListenerType;
import jeus.xml.binding.jeusDD.TmaxListenerType;
import jeus.xml.binding.jeusDD.WebContainerType;
import jeus.xml.binding.jeusDD.WebserverConnectionType;
import jeus.xml.binding.jeusDD.WebtobListenerType;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hivemind.ClassResolver;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageEvent;

/**
 * Abstract because Tapestry supplies the form values and persisted state, which are declared as
 * abstract accessors at the end of the class.
 */
public abstract class CreatePage extends JAXBBasePage {
	private final Log logger = LogFactory.getLog(CreatePage.class);
	/**
	 * Filled by getNode and cleared in pageDetached, so a page reused for a later request never
	 * keeps a node element from an earlier one.
	 */
	private JeusNodeType node; // cached node element
    /**
     * Created in finishLoad; every new container and engine command on this page is built from it.
     */
    private ObjectFactory objFact;
    /**
     * onCreateOk resets this to false right before calling createEngine, which sets it on failure
     * so the caller can stop.
     */
    private boolean engineCreateFailed; // set when createEngine could not write the template

	public void pageDetached(PageEvent event) {
		super.pageDetached(event);
		node = null;
	}

	@InjectState(value="NodeControl")
	public abstract NodeControl getNodeControl();

	protected void registerPageInfo(Object[] parameters)
	{
	}

    public Object[] getPageInfo()
    {
        return getVisit().getPageInfo();
    }	

    /**
     * Acts only when exactly two parameters arrive, the second being the create type; with any
     * other count the persisted engine container is left as it was. "Duplicate" copies the
     * container named by the page's object name, and any other value starts from an empty
     * container.
     */
    public void activateExternalPage(Object[] parameters, IRequestCycle cycle)
    {
        super.activateExternalPage(parameters, cycle);
        
        if (parameters != null && parameters.length == 2)
     	{	
         	try
        	{
     		String createType = parameters[1].toString();

     		EngineContainerType engineContainer;

     		if (createType.equals("Duplicate"))
  			{
    			// preparing JAXB instance
     			String containerName = getObjectName().getKeyProperty("name");
     			// The object name's name key is turned into the bare container name that the
     			// node's engine-container elements carry.
     			containerName = StringUtil.getEngineContainerNameFromContainerName(containerName);
     			EngineContainerType ec = findEngineContainer(containerName);

     			// The clone is edited while the original is remembered, so onCreateOk can later
     			// look up the source engine commands and their configurations.
     			engineContainer = ec.cloneEngineContainerType();
     			setDuplicatedEngineContainer(ec);

     			// clear identifying fields of the copy
    			engineContainer.setName(null);

    			// clear engine command names
      			Iterator iengineCommand = engineContainer.getEngineCommand().iterator();
    			while (iengineCommand.hasNext())
    			{
   					EngineCommandType engineCommand = (EngineCommandType)iengineCommand.next();
   					engineCommand.setName(null);
    			}
    			
    			// Id and base port are cleared along with the names, so the copy does not carry
    			// the source's identifying values.
    			engineContainer.setId(null);
    			engineContainer.setBasePort(null);
      	}
    		else
    		{
    			engineContainer = objFact.createEngineContainerType();
    		}

    		setEngineContainer(engineContainer);
        	}
        	catch (Exception e)
        	{
        		// Any failure, including a container that cannot be found, is rethrown unchecked
        		// so page activation fails instead of showing a form with no container.
        		throw new RuntimeException(e);
        	}
      	}   			
     }  

	/**
	 * Tapestry calls finishLoad once after the page is constructed, before any request uses it.
	 */
	public void finishLoad()
	{
        objFact = new ObjectFactory();
	}

	public JeusSystemType getJeusSystem() throws Exception
	{
		return (JeusSystemType) getJaxbInstance();
	}
	
	/**
	 * Searches only the containers of the current node and matches names exactly; throws
	 * ElementNotFoundException with a localized message when none matches.
	 */
	public EngineContainerType findEngineContainer(String containerName) throws Exception 
	{
		JeusNodeType node = getNode();
			
        Iterator icontainer = node.getEngineContainer().iterator();
        while (icontainer.hasNext()) 
        {
        	EngineContainerType ec = (EngineContainerType)icontainer.next();

        	if (ec.getName().equals(containerName))
        		return ec;
        }
		
        throw new ElementNotFoundException(
			WebUtils.getMessage(
				getRequestCycle(),
				"common.exception.element_not_found", 
				new String[] { "engine-container", containerName }));		
	}

	/**
	 * Resolves the node whose name comes from the page's object name. The loop does not stop at
	 * the first match, so if two nodes share a name the last one wins. When no node matches, it
	 * throws ElementNotFoundException and leaves the cache empty.
	 */
	public JeusNodeType getNode() throws Exception
    {	
        if (node != null)
            return node;

	    JeusSystemType js = getJeusSystem();

	    String nodeName = JMXUtils.getNodeName(getObjectName());

        List nodeList = js.getNode();
        Iterator inode = nodeList.iterator();
        while (inode.hasNext())
        {
        	JeusNodeType myNode = (JeusNodeType)inode.next();
        	if (myNode.getName().equals(nodeName))
        		node = myNode;
        }
        
        if (node == null)	
            throw new ElementNotFoundException(
    			WebUtils.getMessage(
    				getRequestCycle(), 
    				"common.exception.element_not_found", 
    				new String[] {"node", nodeName }));
	    
	    return node;
    }

	/**
	 * Lists every servlet engine across all nodes as nodeName_servlet_engineName; for example,
	 * node node1 with engine web1 gives node1_servlet_web1. onCreateOk later splits these strings
	 * on underscores.
	 */
	public String[] getServletEngineName() throws Exception
	{
		Vector<String> servletEngines = new Vector<String>();

		JeusSystemType js = getJeusSystem();
		
		List nodeList = js.getNode();
        Iterator inode = nodeList.iterator();
        while (inode.hasNext())
        {
        	JeusNodeType node = (JeusNodeType)inode.next();
        	String nodeName = node.getName();
            List containers = node.getEngineContainer();
            Iterator icon = containers.iterator();
            while (icon.hasNext())
            {
            	EngineContainerType container =  (EngineContainerType)icon.next();
                List engCommand = container.getEngineCommand();
                Iterator iengComm = engCommand.iterator();
                while (iengComm.hasNext())
                {
                	EngineCommandType ecom = (EngineCommandType)iengComm.next();
                	String engineName = ecom.getName();
                	if (ecom.getType().equals(EngineTypeType.SERVLET))
                	{
                		engineName = nodeName + "_servlet_" + engineName;
                		servletEngines.add(engineName);
                	}
                }
            }
        }
        return JMXUtility.getAsStringArray(servletEngines);
	}

	/**
	 * Same walk as getServletEngineName, but for JMS engines; node node1 with engine mq1 gives
	 * node1_jms_mq1.
	 */
	public String[] getJmsEngineName() throws Exception
	{
		Vector<String> jmsEngines = new Vector<String>();

		JeusSystemType js = getJeusSystem();
		
		List nodeList = js.getNode();
        Iterator inode = nodeList.iterator();
        while (inode.hasNext())
        {
        	JeusNodeType node = (JeusNodeType)inode.next();
        	String nodeName = node.getName();
            List containers = node.getEngineContainer();
            Iterator icon = containers.iterator();
            while (icon.hasNext())
            {
            	EngineContainerType container =  (EngineContainerType)icon.next();
                List engCommand = container.getEngineCommand();
                Iterator iengComm = engCommand.iterator();
                while (iengComm.hasNext())
                {
                	EngineCommandType ecom = (EngineCommandType)iengComm.next();
                	String engineName = ecom.getName();
                	if (ecom.getType().equals(EngineTypeType.JMS))
                	{
                		engineName = nodeName + "_jms_" + engineName;
                		jmsEngines.add(engineName);
                	}
                }
            }
        }
        return JMXUtility.getAsStringArray(jmsEngines);
	}

	
	/**
	 * Returns the JMX name of the first engine command of the given type, so a container with two
	 * commands of one type always resolves to the first. Used to find the source engine while
	 * duplicating.
	 */
	protected ObjectName findEngineCommand(EngineContainerType engineContainer, String type) throws Exception 
	{
        Iterator iengineCommand = engineContainer.getEngineCommand().iterator();
        while (iengineCommand.hasNext()) 
        {
        	EngineCommandType engineCommand = (EngineCommandType)iengineCommand.next();
        		if (engineCommand.getType().equals(EngineTypeType.fromValue(type)))
        			return JMXUtils.getEngineName(getObjectName(), engineCommand.getType().value(), engineCommand.getName());
        }
		
        throw new ElementNotFoundException(
			WebUtils.getMessage(
				getRequestCycle(),
				"common.exception.element_not_found", 
				new String[] { "engine-command", type }));
	}

	/**
	 * Any error is logged at debug level and turned into null, which callers treat as nothing to
	 * copy.
	 */
	private String getDescriptor(String node, String path)
	{
		try
		{
			return getJaxbSource().getXml(node, path);
		}
		catch (Throwable e)
		{
			logger.debug(e);
			return null;
		}
	}

	/**
	 * Unlike getDescriptor, failures here propagate to the caller.
	 */
	private void setDescriptor(String node, String path, String content) throws Exception
	{
		getJaxbSource().setXml(node, path, content, null);
	}	
	
    /**
     * Returns at once when the form has field errors. Every validation failure below reports a
     * message and returns before the container is added to the node and before marshalling.
     */
    public void onCreateOk(IRequestCycle cycle)
    {
        JEUSForm2 form = (JEUSForm2) getComponent("createForm");

        if (form.hasFieldErrors())
            return;

        try
        {
        	JeusNodeType node = getNode();
        	EngineContainerType engineContainer = getEngineContainer();
	
        	// isDuplicate looks at the object name's j2ee type, not at the create type that was
        	// passed to activateExternalPage.
        	if (isDuplicate())
        	{            		
        		// duplicate EngineContainer: copy the source engines' configuration
        		IJAXBSource src = getJaxbSource();
          		
        		// ws engine commands are dropped from the copy
          		Iterator iengineCommand = engineContainer.getEngineCommand().iterator();
        		while (iengineCommand.hasNext())
        		{
       				EngineCommandType engineCommand = (EngineCommandType)iengineCommand.next();
       				// WS engine commands are removed from the copy, so the new container has none
       				// and their configuration is not copied.
       				if (engineCommand.getType().equals(EngineTypeType.WS))
       				{
       					iengineCommand.remove();
       					engineContainer.getEngineCommand().remove(engineCommand);
       					continue;
       				}

       				// The source is found by type in the original container, so each copied
       				// command is paired with the first source command of the same type.
       				ObjectName srcName = findEngineCommand(getDuplicatedEngineContainer(), engineCommand.getType().value());      				

       				// The source engine's JAXB configuration object is handed to setInstance under
       				// the new engine's object name.
       				Object jaxbInstance = src.getInstance(srcName);
      					
       				// write out
       				ObjectName destName = JMXUtils.getEngineName(getObjectName(), engineCommand.getType().value(), engineCommand.getName());
       				src.setInstance(destName, jaxbInstance);  

      					// copy over descriptors for servlet
      					if (engineCommand.getType().equals(EngineTypeType.SERVLET))
      					{
      						String srcNode = JMXUtils.getNodeName(srcName); 
      						String srcEngineName = srcName.getKeyProperty("name");
      						
      						String destNode = JMXUtils.getNodeName(destName);
      						String destEngineName = destName.getKeyProperty("name");

      						String policy = getDescriptor(srcNode, "config://" + srcNode + "/" + srcEngineName + "/policy");
      						if (policy != null)
      							setDescriptor(destNode, "config://" + destNode + "/" + destEngineName + "/policy", policy);
      						
      						String webxml = getDescriptor(srcNode, "config://" + srcNode + "/" + srcEngineName + "/web.xml");
      						if (webxml != null)
      							setDescriptor(destNode, "config://" + destNode + "/" + destEngineName + "/web.xml", webxml);

      						String webcommon = getDescriptor(srcNode, "config://" + srcNode + "/" + srcEngineName + "/webcommon.xml");
      						if (webcommon != null)
      							setDescriptor(destNode, "config://" + destNode + "/" + destEngineName + "/webcommon.xml", webcommon);
      					} 
      				}

      				// The container is added only after all engines are copied, so a failure while
      				// copying leaves the node without it.
      				node.getEngineContainer().add(engineContainer);
      		}
        	else
        	{
				// nothing selected or no engine names given
				if (!isCreateEjbEngine() && !isCreateServletEngine() && !isCreateJmsEngine() ||
					getEjbEngName() == null &&
					getServletEngName() == null &&
					getJmsEngName() == null &&
					getWsEngName() == null)
				{
					// This branch runs when no engine kind is selected, or when all four engine
					// names are null, because && binds tighter than ||. For example, servlet
					// selected but no names entered also lands here.
					Explosive explosive = new Explosive();
					explosive.setMessage(WebUtils.getMessage(cycle, "container.create.empty"));
					Dynamite.lay(cycle, explosive);
					return;
				} 
				
				ObjectName servletObjectName = null;
				ObjectName jmsObjectName = null;
				
				if (isCreateServletEngine())
				{
					IJAXBSource src = getJaxbSource();
					Vector<String> id = new Vector<String>();
					Vector<Long> port = new Vector<Long>();
	
					// find the servlet engine object name
					String[] names = getServletEngineName();
					if (getServletEngName() == null)
					{
						Explosive explosive = new Explosive();
						explosive.setMessage(WebUtils.getMessage(cycle, "container.create.engine.empty", "servlet"));
						Dynamite.lay(cycle, explosive);
	           			return;
					}
					
					// A servlet engine needs both a listener id and a port, because both are
					// substituted into its template below.
					if (getListenerId() == null || getListenerPort() == null)
					{
						Explosive explosive = new Explosive();
						explosive.setMessage(WebUtils.getMessage(cycle, "container.create.engine.servlet.listener"));
						Dynamite.lay(cycle, explosive);
	        			return;						
					}
					
					
					// Collects the listener ids and ports of other servlet engines on nodes that
					// resolve to the same host. The part after the last underscore is compared
					// with the new engine name, so an engine with the same short name is skipped.
					// The node name is the part before the first underscore; for example,
					// node2_servlet_web1 gives node2 and web1.
					for (int i=0; i < names.length; i++)
					{
						int index = names[i].lastIndexOf("_");					
						if (!names[i].substring((index + 1)).equals(getServletEngName()))
						{
							index = names[i].indexOf("_");
							String nodeName = names[i].substring(0, index);
							// only engines on the same host can clash
							if(!isSameHost(nodeName)) continue;
							
							// Rebuilds the engine's object name, with the node name as both
							// JMXManager and JeusManager, to load its WebContainerType through the
							// JAXB source.
							String pattern =
								"JEUS:JMXManager=" + nodeName + "," +
								"JeusManager=" + nodeName + "," +
								"j2eeType=JeusService," +
								"jeusType=WebEngine," +
								"name=" + names[i];
							servletObjectName = new ObjectName(pattern);
							WebContainerType webContainer = (WebContainerType)src.getInstance(servletObjectName);
														
							List cgList = webContainer.getContextGroup();
						    Iterator icg = cgList.iterator();
						    while (icg.hasNext())
						    {
						    	ContextGroupType cg = (ContextGroupType)icg.next();
						    	WebserverConnectionType wc = cg.getWebserverConnection();
						    	List listeners = wc.getWebtobListenerOrHttpListenerOrTcpListener();
						    	Iterator listener = listeners.iterator();
						    	while (listener.hasNext())
						    	{
						    		Object object = listener.next();
						    		
						    		// All four listener kinds feed one id list and one port list,
						    		// so a new listener clashes with any of them.
						    		if (object instanceof HttpListenerType)
						    		{
						    			HttpListenerType http = (HttpListenerType)object;
						    			id.add(http.getListenerId());
						    			// Ports are boxed as Long so that the contains check
						    			// below, which uses equals, can match the Long form value.
						    			port.add(Long.valueOf(http.getPort()));						    			
						    		}
						    		else if (object instanceof WebtobListenerType)
						    		{
						    			WebtobListenerType webtob = (WebtobListenerType)object;
						    			id.add(webtob.getListenerId());
						    			port.add(Long.valueOf(webtob.getPort()));						    			
						    		}
						    		else if (object instanceof TcpListenerType)
						    		{
						    			TcpListenerType tcp = (TcpListenerType)object;
						    			id.add(tcp.getListenerId());
						    			port.add(Long.valueOf(tcp.getPort()));						    			
						    		}
						    		else if (object instanceof TmaxListenerType)
						    		{
						    			TmaxListenerType tmax = (TmaxListenerType)object;
						    			id.add(tmax.getListenerId());
						    			port.add(Long.valueOf(tmax.getPort()));						    			
						    		}
						    	}

						    }
						}
					}

					String listenerId = getListenerId();
					Long listenerPort = getListenerPort();
					// The id is checked before the port, so only the id message appears when both
					// clash.
					if (id.contains(listenerId))
					{
						Explosive explosive = new Explosive();
						explosive.setMessage(WebUtils.getMessage(cycle, "container.create.engine.servlet.listenerId.duplicate", listenerId));
						Dynamite.lay(cycle, explosive);
	           			return;
					}				
					if (port.contains(listenerPort))
					{
						Explosive explosive = new Explosive();
						explosive.setMessage(WebUtils.getMessage(cycle, "container.create.engine.servlet.listenerPort.duplicate", listenerPort.toString()));
						Dynamite.lay(cycle, explosive);
	           			return;						
					}
				}

				if (isCreateJmsEngine())
				{
					IJAXBSource src = getJaxbSource();
					Vector name = new Vector();
					Vector port = new Vector();
	
					// find the jms engine object name
					String[] names = getJmsEngineName();
					if (getJmsEngName() == null)
					{
						Explosive explosive = new Explosive();
						explosive.setMessage(WebUtils.getMessage(cycle, "container.create.engine.empty", "jms"));
						Dynamite.lay(cycle, explosive);
	           			return;
					}
					
					// A JMS engine needs both a channel name and a port, because both are
					// substituted into its template below.
					if (getJmsChannelName() == null || getJmsChannelPort() == null)
					{
						Explosive explosive = new Explosive();
						explosive.setMessage(WebUtils.getMessage(cycle, "container.create.engine.jms.service_config"));
						Dynamite.lay(cycle, explosive);
	        			return;						
					}
					
					
					// Same scan as for servlet engines, here collecting the service-config names
					// and ports of other JMS engines on the same host.
					for (int i=0; i < names.length; i++)
					{
						int index = names[i].lastIndexOf("_");					
						if (!names[i].substring((index + 1)).equals(getJmsEngName()))
						{
							index = names[i].indexOf("_");
							String nodeName = names[i].substring(0, index);
							// only engines on the same host can clash
							if(!isSameHost(nodeName)) continue;
							
							String pattern =
								"JEUS:JMXManager=" + nodeName + "," +
								"JeusManager=" + nodeName + "," +
								"j2eeType=JeusService," +
								"jeusType=JMSEngine," +
								"name=" + names[i];
							jmsObjectName = new ObjectName(pattern);
							JmsServerType jmsServer = (JmsServerType)src.getInstance(jmsObjectName);

							List svcConfig = jmsServer.getServiceConfig();
							Iterator isvcConf = svcConfig.iterator();
							while (isvcConf.hasNext())
							{
								ServiceConfig svcConf = (ServiceConfig)isvcConf.next();
								name.add(svcConf.getName());
								port.add(svcConf.getPort());
							}						
						}
					}

					String channerName = getJmsChannelName();
					Integer channerPort = getJmsChannelPort();
					if (name.contains(channerName))
					{
						Explosive explosive = new Explosive();
						explosive.setMessage(WebUtils.getMessage(cycle, "container.create.engine.jms.channelName.duplicate", channerName));
						Dynamite.lay(cycle, explosive);
	           			return;
					}				
					if (port.contains(channerPort))
					{
						Explosive explosive = new Explosive();
						explosive.setMessage(WebUtils.getMessage(cycle, "container.create.engine.jms.channelPort.duplicate", channerPort.toString()));
						Dynamite.lay(cycle, explosive);
	           			return;						
					}
				}
			
				// For EJB engines only a name is checked here; their document is written by
				// createEngine below.
				if (isCreateEjbEngine())
				{
					// ejb engine name is required if we need to create an engine
					if (getEjbEngName() == null)
					{
						Explosive explosive = new Explosive();
						explosive.setMessage(WebUtils.getMessage(cycle, "container.create.engine.empty", "ejb"));
						Dynamite.lay(cycle, explosive);
	           			return;						
					}
				}

			 	// create servlet engine if one is required
				if (isCreateServletEngine())
	            {
					IJAXBSource src = getJaxbSource();

					EngineCommandType engineCommand = objFact.createEngineCommandType();
					engineCommand.setType(EngineTypeType.SERVLET);
					engineCommand.setName(getServletEngName());
					engineContainer.getEngineCommand().add(engineCommand);

					// create the XML doc for Servlet engine
					Hashtable<String, String> variables = new Hashtable<String, String>();
					// The template is filled with the listener id and port that were validated
					// above.
					variables.put("listener.id", getListenerId());
					variables.put("listener.port", getListenerPort().toString());

					EngineType engineType = EngineType.getEngineType("servlet");
					String xmldoc = DescriptorTemplate.getTemplate(engineType, variables);

					// the new engine belongs to the current node: use the current object name
					ObjectName managerSource = getObjectName();
					// Follows getServletEngineName's format: JMXManager node1 and engine web1 give
					// node1_servlet_web1, which is also the engine directory in the descriptor
					// paths below.
					String engName = managerSource.getKeyProperty("JMXManager") + "_servlet_" + getServletEngName();
					servletObjectName = JMXUtils.getServletEngineName(getObjectName(), engName);
					
					String destNode = JMXUtils.getNodeName(servletObjectName);
					
					// write out
					String encoding = StringUtil.getEncodingAndXmlDeclInternal(xmldoc);
					src.setXml(servletObjectName, xmldoc, encoding);
					
					// add default descriptors
					ClassResolver classResolver = getEngine().getInfrastructure().getClassResolver();
					String[] targetName = {"web.xml", "webcommon.xml"};
					for (int i=0; i < targetName.length; i++)
					{
						// The default web.xml and webcommon.xml are read line by line from the
						// class path, decoded with the platform default charset, and written as
						// descriptors of the new engine; each line ending becomes a single
						// newline.
						URL resource = classResolver.getResource("/jeus/servlet/" + targetName[i]);
						InputStream in = resource.openStream();
						
						BufferedReader reader = new BufferedReader(new InputStreamReader(in));
	
						StringWriter writer = new StringWriter();
	
						String line = null;					
						while ((line = reader.readLine()) != null)
						{
							writer.write(line);
							writer.write('\n');
						}
					
						reader.close();			
	
						String content = writer.toString();
	
						if (content != null)
							setDescriptor(destNode, "config://" + destNode + "/" + engName + "/" + targetName[i], content);
					}					
	            }

				if (isCreateEjbEngine())
				{
					EngineCommandType engineCommand = objFact.createEngineCommandType();
					engineCommand.setType(EngineTypeType.EJB);
					engineCommand.setName(getEjbEngName());
					engineContainer.getEngineCommand().add(engineCommand);
        	
	                engineCreateFailed = false;
	                // createEngine reports its own errors on the form, so this flag is the only
	                // signal that the remaining steps must be skipped.
	                createEngine(engineContainer, engineCommand, form);
	                if (engineCreateFailed)
	                	return;
				}			
 
                
				// create jms engine if one is required
				if (isCreateJmsEngine())
				{
					IJAXBSource src = getJaxbSource();

					EngineCommandType engineCommand = objFact.createEngineCommandType();
					engineCommand.setType(EngineTypeType.JMS);
					engineCommand.setName(getJmsEngName());
					engineContainer.getEngineCommand().add(engineCommand);

					// create the XML doc for JMS engine
					Hashtable<String, String> variables = new Hashtable<String, String>();
					variables.put("channel.name", getJmsChannelName());
					// The template is filled with the channel name and port that were validated
					// above.
					variables.put("channel.port", getJmsChannelPort().toString());
					
					EngineType engineType = EngineType.getEngineType("jms");
					String xmldoc = DescriptorTemplate.getTemplate(engineType, variables);
					
					// Same naming as for the servlet engine; JMXManager node1 and engine mq1 give
					// node1_jms_mq1.
					String engName = getObjectName().getKeyProperty("JMXManager") + "_jms_" + getJmsEngName();
					jmsObjectName = JMXUtils.getJmsEngineName(getObjectName(), engName);
					
					// write out
					String encoding = StringUtil.getEncodingAndXmlDeclInternal(xmldoc);
					src.setXml(jmsObjectName, xmldoc, encoding);
				}
				
				// default command-option from the config template
				ConfigTemplate configTemplate = new ConfigTemplate();
				// The option is copied to the container only when the config template returns a
				// non-null value.
				String option = configTemplate.getValue("engine-container.command-option");

				// only set when configured
				if (option != null)
					engineContainer.setCommandOption(option);
							
				// add engine container once everything is validated
				node.getEngineContainer().add(engineContainer);
	        }

        	// marshall JAXB instance 
        	super.marshallJaxbInstance(cycle);

        	// After marshalling, the page redirects to J2EEServer_Overview and marks the node tree
        	// pane for refresh. In duplicate mode the target is the server folder; otherwise it is
        	// the current object name.
        	ObjectName objectName = getObjectName();

        	// redirect to the server folder if duplicate
        	if (isDuplicate())
        		objectName = JMXUtils.getFolderJ2EEServerName(getObjectName());
        	
			Explosive explosive = new Explosive();

			if (isDuplicate())
				explosive.setMessage(WebUtils.getMessage(cycle, "container.duplicate.success", getEngineContainer().getName()));				
			else
				explosive.setMessage(WebUtils.getMessage(cycle, "container.create.success", getEngineContainer().getName()));				

			explosive.addRefresh("nodetreePane");
			Dynamite.redirect(cycle, explosive, "J2EEServer_Overview", objectName.getCanonicalName());
        }
        catch (LockException e)
        {
			// Lock failures are rethrown ahead of the generic catch, so they are not shown as a
			// form error.
			throw e;			
        }
        catch(RedirectException re)
        {
			// A Tapestry RedirectException here means success; the persisted containers are
			// cleared so the next visit starts fresh, and the exception is rethrown so the
			// redirect happens.
			setEngineContainer(null);
			setDuplicatedEngineContainer(null);
        	throw re;
        }
        catch (Exception e)
        {
			// Any other failure is shown on the form, and the persisted containers are left as
			// they were.
			form.setFail(e);
        }
    }
    
    /**
     * Compares the host names that VirtualDNS resolves for the logged-in node and for the given
     * node; only engines on the same host are checked for listener or channel clashes.
     */
    private boolean isSameHost(String nodeName)
    {
    	final String host1 = VirtualDNS.getHostName(getVisit().getNodeName());
    	final String host2 = VirtualDNS.getHostName(nodeName);
    	return host1.equals(host2);
    }
    
    /**
     * Writes the template document for one engine command under its engine object name. Only WS
     * engines get variables, namely the local host name and the jeus home path; other types get a
     * null table. Errors set engineCreateFailed and are reported on the form instead of being
     * thrown.
     */
    public void createEngine(EngineContainerType engineContainer, EngineCommandType engineCommand, JEUSForm2 form)
    {
		if (form.hasFieldErrors())
			return;
	
		try
		{
	        IJAXBSource src = getJaxbSource();
	        ObjectName engineName = JMXUtils.getEngineName(getObjectName(), engineCommand.getType().value(), engineCommand.getName());
	        
	        EngineType engineType = EngineType.getEngineType(engineCommand.getType().value());
	        // An unrecognized type surfaces as a WebAdminException, which the catch below reports
	        // on the form.
	        if (engineType == null)
	        	throw new WebAdminException("Invalid Engine Type " + engineCommand.getType());
	        
	        Hashtable<String, String> variables = null;
	        if (engineType.equals(EngineType.WS))
	        {
	        	variables = new Hashtable<String, String>();
	        	variables.put("node", JeusNetPropertyValues.LOCAL_HOSTNAME);

	        	// jeus home is taken from the JeusManager, with forward slashes
	        	MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
	        	ObjectName jmName = JMXUtils.getJeusManagerObjectName(engineName);	        	
				// jeusHome is read as a FileView attribute of the JeusManager MBean that belongs
				// to the engine's node.
				FileView view = (FileView)msFacade.getAttribute(jmName, "jeusHome");
				String jeusHome = view.getAbsolutePath();

				// Backslashes become forward slashes; for example, C:\jeus becomes C:/jeus.
				jeusHome = jeusHome.replaceAll("\\\\", "\\/");   
	        	variables.put("jeus.home", jeusHome);
	        }

	        String xmldoc = DescriptorTemplate.getTemplate(engineType, variables);

	        String encoding = StringUtil.getEncodingAndXmlDeclInternal(xmldoc);
	        src.setXml(engineName, xmldoc, encoding);
		}
		catch (Exception e)
		{
			engineCreateFailed = true;
			form.setFail(e);
		}
    }

    /**
     * True when the page's object name has j2ee type J2EEServer; onCreateOk uses this to choose
     * duplicate mode and the redirect target.
     */
    public boolean isDuplicate()
    {
        TypePair type = new TypePair(getObjectName());
        
        return type.getJ2eeType().equals("J2EEServer") ;
    }
    
    /**
     * Persisted source container of a duplicate, set by activateExternalPage and cleared on a
     * successful redirect; onCreateOk looks up the source engines in it.
     */
    @Persist
    public abstract EngineContainerType getDuplicatedEngineContainer();
    public abstract void setDuplicatedEngineContainer(EngineContainerType duplicatedEngineContainer);
	
    /**
     * Container being built, persisted between activation and submission; onCreateOk adds it to
     * the node.
     */
    @Persist
    public abstract EngineContainerType getEngineContainer();
    public abstract void setEngineContainer(EngineContainerType engineContainer);

    /**
     * Engine names entered on the form; onCreateOk treats null as not entered.
     */
    public abstract String getEjbEngName();
	public abstract String getServletEngName();
	public abstract String getJmsEngName();
	public abstract String getWsEngName();

	/**
	 * Form checkboxes that choose which engine kinds onCreateOk creates.
	 */
	public abstract boolean isCreateEjbEngine();
	public abstract boolean isCreateServletEngine();
	public abstract boolean isCreateJmsEngine();
	
	/**
	 * Listener id and port that fill the template of a new servlet engine.
	 */
	public abstract String getListenerId();
	public abstract Long getListenerPort();

	/**
	 * Channel name and port that fill the template of a new JMS engine.
	 */
	public abstract String getJmsChannelName();
	public abstract Integer getJmsChannelPort();	
}
