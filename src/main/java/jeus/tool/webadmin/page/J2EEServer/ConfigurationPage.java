/*
 * Edits one engine container of a JAXB-bound system configuration from a Tapestry page: getNode
 * finds the node named by the page's object name, getEcontainer finds the container inside it, and
 * every other accessor reaches the tree through that cached container. Lazy getters for res-ref,
 * logging, interop, SSL and JVM settings create and attach missing elements so form fields have
 * something to bind to. Listener methods change the tree, then call the inherited
 * marshallJaxbInstance, rethrow LockException, and report other failures on their form or as a
 * RuntimeException. Per-request caches are cleared in pageDetached and after most resets, while
 * persisted abstract properties carry the logging name, the interop flag and the lifecycle
 * editor's selection across requests.
 */
package jeus.tool.webadmin.page.J2EEServer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.bind.JAXBException;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.GeneralPropertySelectionModel;
import jeus.tool.webadmin.component.ITabListener;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.page.SystemLogger.SystemLoggerConstants;
import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.OgnlUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.util.StringUtil;
import jeus.xml.binding.jeusDD.EnableInteropType;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.HandlerType;
import jeus.xml.binding.jeusDD.InvocationType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.JndiInfoType;
import jeus.xml.binding.jeusDD.JvmConfigType;
import jeus.xml.binding.jeusDD.KeystoreConfigType;
import jeus.xml.binding.jeusDD.LibraryRefType;
import jeus.xml.binding.jeusDD.LibraryRefVersionType;
import jeus.xml.binding.jeusDD.LifecycleInvocationType;
import jeus.xml.binding.jeusDD.MethodParamType;
import jeus.xml.binding.jeusDD.MethodParamsType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.ResRefType;
import jeus.xml.binding.jeusDD.SystemLoggingType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.form.IPropertySelectionModel;

/**
 * Abstract because Tapestry supplies the bodies of the abstract property accessors; it implements
 * ITabListener so that subTabChanged can re-read the interop flag when the interop sub-tab is
 * chosen.
 */
public abstract class ConfigurationPage extends JAXBBasePage implements ITabListener
{
	/**
	 * Cached result of getEcontainer for the current request; null means look it up again. The
	 * element caches below are taken from it and are cleared together with it.
	 */
	private EngineContainerType econtainer;
	/**
	 * JAXB factory built in finishLoad; every element this page creates comes from it.
	 */
	private ObjectFactory objFact;

	/**
	 * Lazily found or created children of econtainer; each getter returns its cached instance
	 * until pageDetached or a reset nulls it.
	 */
	private SystemLoggingType systemLogging;
	private SystemLoggingType userLogging;
	private EnableInteropType interop;
	private ResRefType resRef;
	private JndiInfoType jndiInfo;
	/**
	 * Algorithm names chosen for the interop keystore and truststore passwords; their setters
	 * replace null with DEFAULT_ALGORITHM, so after a set they are never null.
	 */
	private String keystorePasswordAlgorithm;
	private String keystoreKeypasswordAlgorithm;
	private String truststorePasswordAlgorithm;
	private static final String DEFAULT_ALGORITHM = "plain";

	// for lifecycle section
	private String signatureValue;

	/**
	 * Clears every per-request cache and the edited signature text, so the next request starts by
	 * re-reading the JAXB tree; objFact and the persisted properties are left alone.
	 */
	@Override
	public void pageDetached(PageEvent event) 
	{
		super.pageDetached(event);
		econtainer = null;
		systemLogging = null;
		userLogging = null;
		interop = null;
		resRef = null;
		jndiInfo = null;
		keystorePasswordAlgorithm = null;
		keystoreKeypasswordAlgorithm = null;
		truststorePasswordAlgorithm = null;
		signatureValue = null;
	}
	
	/**
	 * Persisted because the name arrives only in activateExternalPage, while getSystemLogging
	 * reads it on later requests.
	 */
	@Persist
	public abstract String getSystemLoggingName();
	public abstract void setSystemLoggingName(String systemLoggingName);

	/**
	 * Persisted checkbox state for interop; it is seeded from the tree only in initEnableInterop
	 * and applied to the tree only by onInteropOk.
	 */
	@Persist
	public abstract boolean isEnableInterop();
	public abstract void setEnableInterop(boolean enableInterop);

	/**
	 * Builds a client-side handler that sends the checkbox state as enable_interop to the href of
	 * the changeEnableInterop component through dojo.xhrGet and puts the response into rightPane.
	 * Ticking the box, for example, requests that URL with enable_interop=true.
	 */
	public String getEnableInteropScript() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("dojo.xhrGet({url:dojo.byId('");
		buffer.append(getComponent("changeEnableInterop").getClientId());
		buffer.append("').href, content:{enable_interop: this.checked}, load: function(response, ioArgs){dijit.byId('rightPane').setContent(response);}});");
		return buffer.toString();
	}
	
	/**
	 * Boolean.parseBoolean yields false for anything but "true" ignoring case, a missing parameter
	 * included. Only the persisted flag changes here; the tree is untouched until onInteropOk.
	 */
	public void onChangeEnableInterop(IRequestCycle cycle) {
		String ei = cycle.getParameter("enable_interop");
		setEnableInterop(Boolean.parseBoolean(ei));
	}
	
	/**
	 * objFact is not reset in pageDetached, so every later request reuses this one factory.
	 */
	@Override
	public void finishLoad() 
	{
		objFact = new ObjectFactory();
	}
	
	/**
	 * Linear search of the system's nodes for the one whose name JMXUtils derives from the page's
	 * object name; no match raises ElementNotFoundException with a localized message. The result
	 * is not cached, so each call walks the list again.
	 */
	public JeusNodeType getNode() throws Exception
	{
		JeusSystemType jeusSystem = (JeusSystemType) getJaxbInstance();
		String nodeName = JMXUtils.getNodeName(getObjectName());
		List nodeList = jeusSystem.getNode();
		Iterator inode = nodeList.iterator();
		while (inode.hasNext())
		{
			JeusNodeType node = (JeusNodeType) inode.next();
			if (node.getName().equals(nodeName))
				return node;
		}

		throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(), "common.exception.element_not_found", new String[] { "node", nodeName }));
	}

	/**
	 * Takes the name key of the object name, maps it through
	 * StringUtil.getEngineContainerNameFromContainerName and keeps the first container in the node
	 * with that name. The first match wins if names repeat, and no match raises
	 * ElementNotFoundException rather than returning null.
	 */
	public EngineContainerType getEcontainer() throws Exception
	{
		if (econtainer != null)
			return econtainer;

		String containerName = getObjectName().getKeyProperty("name");
		containerName = StringUtil.getEngineContainerNameFromContainerName(containerName);

		List containerList = getNode().getEngineContainer();
		Iterator iec = containerList.iterator();
		while (iec.hasNext())
		{
			EngineContainerType ec = (EngineContainerType) iec.next();
			if (ec.getName().equals(containerName))
			{
				econtainer = ec;
				break;
			}
		}

		if (econtainer == null)
			throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(), "common.exception.element_not_found", new String[] { "engine-container", containerName }));

		return econtainer;
	}

	/**
	 * Field errors stop the save before anything is marshalled. Otherwise the edits already bound
	 * into the tree are marshalled and message 0065 is passed to Dynamite.lay; LockException
	 * propagates while other failures are shown on generalForm.
	 */
	public void onGeneralOk(IRequestCycle cycle)
	{
		JEUSForm2 form = (JEUSForm2) getComponent("generalForm");
		if (form.hasFieldErrors()) 
			return;

		try 
		{
			super.marshallJaxbInstance(cycle);
			final Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		} 
		catch (LockException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			form.setFail(e);
		}
	}

	/**
	 * Clears the general settings by setting id, base port, command option, JVM config, user class
	 * path and the raw stdout flag to null, then marshals.
	 */
	public void onGeneralReset(IRequestCycle cycle)
	{
		JEUSForm2 form = (JEUSForm2) getComponent("generalForm");

		try 
		{
			final EngineContainerType ec = getEcontainer();
			ec.setId(null);
			ec.setBasePort(null);
			ec.setCommandOption(null);
			ec.setJvmConfig(null);
			ec.setUserClassPath(null);
			ec.setLogStdoutToRawFormat(null);

			super.marshallJaxbInstance(cycle);

			// Caches are nulled after marshalling so later getters rebuild them from the changed
			// tree instead of handing back objects taken before the reset.
			econtainer = null;
			systemLogging = null;
			userLogging = null;
			interop = null;
			resRef = null;
			jndiInfo = null;

			final Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0044"));
			Dynamite.lay(cycle, explosive);
		} 
		catch (LockException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			form.setFail(e);
		}
	}

	/**
	 * Returns the container's res-ref, creating and attaching an empty one when absent; the
	 * attached element then stays in the tree that the next marshallJaxbInstance call sees.
	 */
	public ResRefType getResRef() throws Exception
	{
		if (resRef != null)
			return resRef;

		resRef = getEcontainer().getResRef();
		if (resRef == null)
		{
			resRef = objFact.createResRefType();
			getEcontainer().setResRef(resRef);
		}

		return resRef;
	}

	/**
	 * Scratch entry for the add form; it is created detached from the tree, and onJndiInfoAdd adds
	 * only a clone of it.
	 */
	public JndiInfoType getJndiInfo() throws Exception 
	{
		if (jndiInfo != null)
			return jndiInfo;

		jndiInfo = objFact.createJndiInfoType();

		return jndiInfo;
	}

	/**
	 * Wraps each jndi-info entry of the res-ref in a JndiInfoView, in list order. It goes through
	 * getResRef, so listing an empty table can attach an empty res-ref.
	 */
	public List<JndiInfoView> getJndiInfos() throws Exception
	{
		final List<JndiInfoView> jndiInfoView = new ArrayList<JndiInfoView>();

		final List jndiInfo = getResRef().getJndiInfo();

		final Iterator itr = jndiInfo.iterator();
		while (itr.hasNext())
		{
			final JndiInfoType ji = (JndiInfoType) itr.next();
			jndiInfoView.add(new JndiInfoView(
				getObjectName(),
				ji
			));
		}

		return jndiInfoView;
	}

	/**
	 * The first listener parameter is the ref name to delete; with no parameters nothing happens.
	 */
	public void onJndiInfoDelete(IRequestCycle cycle) 
	{
		final Object[] params = cycle.getListenerParameters();
		if (params == null || params.length == 0)
			return;

		final String refName = params[0].toString();

		try 
		{
			final List jndiList = getEcontainer().getResRef().getJndiInfo();

			boolean found = false;
			final Iterator itr = jndiList.iterator();
			while (itr.hasNext())
			{
				final JndiInfoType jndiInfo = (JndiInfoType) itr.next();
				
				if (!jndiInfo.getRefName().equals(refName))
					continue;

				// Only the first matching entry is removed, and the loop breaks right after, so
				// the iterator is not advanced over the changed list.
				jndiList.remove(jndiInfo);

				// If there is no jndi infos, remove res-ref element from document
				if (jndiList == null || jndiList.isEmpty())
					getEcontainer().setResRef(null);

				super.marshallJaxbInstance(cycle);

				found = true;
				break;
			}

			// With no matching entry nothing was marshalled and no message is laid.
			if (found) 
			{
				final Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", refName));
				Dynamite.lay(cycle, explosive);
			}
		} 
		catch (LockException e) 
		{
			throw e;
		} 
		catch (RuntimeException re) 
		{
			throw re;
		} 
		catch (Exception e) 
		{
			// Checked failures are wrapped unchecked, since this listener has no form to report
			// on; RuntimeException passes through unchanged above.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Adds a clone of the form-bound jndiInfo so the scratch object can be reused; the res-ref
	 * element is created here when the container has none.
	 */
	public void onJndiInfoAdd(IRequestCycle cycle) 
	{
		final JEUSForm2 form = (JEUSForm2) getComponent("jndi_infoForm");
		if (form.hasFieldErrors()) 
			return;

		try 
		{
			if (getEcontainer().getResRef() == null)
			{
				ResRefType res = objFact.createResRefType();
				res.getJndiInfo().add(jndiInfo.cloneJndiInfoType());
				getEcontainer().setResRef(res);
			} 
			else 
				getEcontainer().getResRef().getJndiInfo().add(jndiInfo.cloneJndiInfoType());

			// Read before the fields are cleared, for the success message; clearing ref and export
			// name leaves the add form blank for the next entry.
			final String refName = jndiInfo.getRefName();
			super.marshallJaxbInstance(cycle);
			jndiInfo.setRefName(null);
			jndiInfo.setExportName(null);

			final Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.create.success", refName));
			Dynamite.lay(cycle, explosive);
		} 
		catch (LockException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			form.setFail(e);
		}
	}

	@Override
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle)
	{
		// parameters[1], when present, names the logging configuration. A missing name and
		// DEFAULT_LOGGER_NAME both become "", which getSystemLogging matches to the unnamed entry.
		// The name is persisted, since it only arrives on activation.
		super.activateExternalPage(parameters, cycle);

		// Logging Configuration: Use "Logging Name" parameter
		if (parameters.length > 1)
			setSystemLoggingName((String) parameters[1]);
		else
			setSystemLoggingName(null);

		if (getSystemLoggingName() == null)
			setSystemLoggingName("");
		else if (getSystemLoggingName().equals(SystemLoggerConstants.DEFAULT_LOGGER_NAME))
			setSystemLoggingName("");

		// interop
		initEnableInterop();

		// Closes the lifecycle create and modify panels and drops any library-ref selection; -1 is
		// the index onSelectLibraryRef uses for a new ref.
		setMethodCreate(false);
		setMethodModify(false);
		setSelectedLibraryRef(null);
		setSelectedLibraryRefIndex(-1);
	}
	
	/**
	 * Seeds the persisted flag from whether enable-interop is present in the container; any
	 * failure, such as the container not being found, leaves it false instead of breaking
	 * activation.
	 */
	private void initEnableInterop() {
		try	{
			setEnableInterop(getEcontainer().isSetEnableInterop());
		} catch (Exception e) {
			setEnableInterop(false);
		}
	}

	/**
	 * Hands this page to the tab component so that subTabChanged is called back.
	 */
	public ITabListener getTabListener() {
		return this;
	}

	/**
	 * Re-reads the flag from the tree on entering the interop sub-tab, discarding an unsaved
	 * checkbox change; other sub-tabs are ignored.
	 */
	public void subTabChanged(IRequestCycle cycle, String subtab) {
		if ("interop".equals(subtab))
			initEnableInterop();
	}

	/**
	 * With no handler element a new unattached empty list is returned; otherwise the result is the
	 * live JAXB list of mixed handler types.
	 */
	public List getSystemHandlers() throws Exception
	{
		final SystemLoggingType lg = getSystemLogging();
		final HandlerType handler = lg.getHandler();
		if (handler == null)
			return new ArrayList<Object>();
		else
			return handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();
	}

	/**
	 * Views over every system-logging entry in list order; unlike getSystemLogging it never adds
	 * an entry.
	 */
	public List<LoggingView> getLoggings() throws Exception
	{
		final List<LoggingView> loggings = new ArrayList<LoggingView>();
		final EngineContainerType ec = getEcontainer();
		final List loggingList = ec.getSystemLogging();
		final Iterator itr = loggingList.iterator();
		while (itr.hasNext())
			loggings.add(new LoggingView(getObjectName(), (SystemLoggingType)itr.next()));

		return loggings;
	}

	/**
	 * Matches the entry named systemLoggingName; an entry without a name matches the empty name.
	 * When nothing matches, a new unnamed system-logging element is appended to the container, so
	 * a lookup can grow the list. systemLoggingName must already be set by activateExternalPage in
	 * this session.
	 */
	public SystemLoggingType getSystemLogging() throws Exception
	{
		if(systemLogging != null)
			return systemLogging;

		final EngineContainerType ec = getEcontainer();
		final List systemLoggingList = ec.getSystemLogging();
		final String systemLoggingName = getSystemLoggingName();
		final Iterator itr = systemLoggingList.iterator();
		while (itr.hasNext())
		{
			SystemLoggingType sLogging = (SystemLoggingType)itr.next();
			if (systemLoggingName.equals(sLogging.getName()))
			{
				this.systemLogging = sLogging;
				return this.systemLogging;
			}
			else if(sLogging.getName() == null && systemLoggingName.equals(""))
			{
				this.systemLogging = sLogging;
				return this.systemLogging;
			}
		}
		// The new element goes into the live list and is cached, so a second call in the same
		// request returns it instead of appending another.
		this.systemLogging = objFact.createSystemLoggingType();
		ec.getSystemLogging().add(this.systemLogging);

		return this.systemLogging;
	}

	/**
	 * Uncached lookup used for deletion: here an unnamed entry matches
	 * SystemLoggerConstants.DEFAULT_LOGGER_NAME rather than "", and no match returns null instead
	 * of creating an entry. name must not be null.
	 */
	public SystemLoggingType getSystemLogging(String name) throws Exception
	{
		final EngineContainerType ec = getEcontainer();
		final List systemLoggingList = ec.getSystemLogging();
		final Iterator itr = systemLoggingList.iterator();
		while (itr.hasNext())
		{
			SystemLoggingType sLogging = (SystemLoggingType)itr.next();
			if (name.equals(sLogging.getName()))
				return sLogging;
			else if(sLogging.getName() == null && name.equals(SystemLoggerConstants.DEFAULT_LOGGER_NAME))
				return sLogging;
		}

		return null;
	}

	/**
	 * Expects exactly one listener parameter, the logging name; any other count is ignored. An
	 * unknown name returns before marshalling, so nothing is saved and no message is laid.
	 */
	public void onDeleteLogging(IRequestCycle cycle)
	{
		final Object[] params = cycle.getListenerParameters();
		if (params == null || params.length != 1)
			return;

		final String name = params[0].toString();

		try 
		{
			final SystemLoggingType logging = getSystemLogging(name);

			final EngineContainerType ec = getEcontainer();
			final List systemLoggingList = ec.getSystemLogging();
			if(logging == null)
				return;

			systemLoggingList.remove(logging);
			super.marshallJaxbInstance(cycle);

			final Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", name));
			Dynamite.lay(cycle, explosive);
		} 
		catch (LockException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			// Failures other than LockException are rethrown unchecked, as there is no form to report on.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the container's enable-interop, creating and attaching one when missing so the form
	 * can bind. Calling it therefore adds the element to the tree; onInteropOk drops it again when
	 * the persisted flag is false.
	 */
	public EnableInteropType getInterop() throws Exception 
	{
		if (interop != null)
			return interop;

		final EngineContainerType ec = getEcontainer();
		interop = ec.getEnableInterop();
		if (interop == null)
		{
			interop = objFact.createEnableInteropType();
			ec.setEnableInterop(interop);
		}

		return interop;
	}
	
	/**
	 * Same create-on-read pattern one level down; because it goes through getInterop it can create
	 * both enable-interop and its keystore config.
	 */
	public KeystoreConfigType getInteropSslConfig() throws Exception
	{
		EnableInteropType itp = getInterop();
		KeystoreConfigType isc = itp.getInteropSslConfig();
		if(isc == null)
		{
			isc = objFact.createKeystoreConfigType();
			itp.setInteropSslConfig(isc);
		}
		
		return isc;
	}

	/**
	 * null maps to DEFAULT_ALGORITHM, so a form that submits no choice stores "plain".
	 */
	public void setKeystorePasswordAlgorithm(String algorithm){
		if(algorithm != null)
			this.keystorePasswordAlgorithm = algorithm;
		else
			this.keystorePasswordAlgorithm = DEFAULT_ALGORITHM;
	}
	/**
	 * Returns null until the setter runs in this request, since pageDetached clears the field.
	 */
	public String getKeystorePasswordAlgorithm(){
		return this.keystorePasswordAlgorithm;
	}

	/**
	 * Same null-to-DEFAULT_ALGORITHM rule, for the key password and, below, the truststore
	 * password.
	 */
	public void setKeystoreKeypasswordAlgorithm(String algorithm){
		if(algorithm != null)
			this.keystoreKeypasswordAlgorithm = algorithm;
		else
			this.keystoreKeypasswordAlgorithm = DEFAULT_ALGORITHM;
	}
	public String getKeystoreKeypasswordAlgorithm(){
		return this.keystoreKeypasswordAlgorithm;
	}

	public void setTruststorePasswordAlgorithm(String algorithm){
		if(algorithm != null)
			this.truststorePasswordAlgorithm = algorithm;
		else
			this.truststorePasswordAlgorithm = DEFAULT_ALGORITHM;
	}
	public String getTruststorePasswordAlgorithm(){
		return this.truststorePasswordAlgorithm;
	}
	

	/**
	 * Saves edits bound to the entry chosen by getSystemLogging; if that lookup appended a new
	 * unnamed entry, the marshal sees it too.
	 */
	public void onSystemLoggingOk(IRequestCycle cycle)
	{
		final JEUSForm2 form = (JEUSForm2) getComponent("system_loggingForm");
		if (form.hasFieldErrors()) 
			return;

		try 
		{
			super.marshallJaxbInstance(cycle);
			final Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		} 
		catch (LockException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			form.setFail(e);
		}
	}

	/**
	 * unsetSystemLogging removes every system-logging entry of the container, not only the
	 * selected one.
	 */
	public void onSystemLoggingReset(IRequestCycle cycle)
	{
		final JEUSForm2 form = (JEUSForm2) getComponent("system_loggingForm");

		try 
		{
			final EngineContainerType ec = getEcontainer();
			ec.unsetSystemLogging();
			super.marshallJaxbInstance(cycle);

			final Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0044"));
			Dynamite.lay(cycle, explosive);
		} 
		catch (LockException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			form.setFail(e);
		}
	}

	/**
	 * Removes the first handler of the selected system logging whose name property, read through
	 * OgnlUtils because the list holds several handler types, equals the parameter, and returns at
	 * once. With no handler element or no match it returns without marshalling.
	 */
	public void onDeleteSystemHandler(IRequestCycle cycle)
	{
		final Object[] params = cycle.getListenerParameters();
		if (params == null || params.length != 1)
			return;

		final String name = params[0].toString();

		try 
		{
			final SystemLoggingType logging = getSystemLogging();

			final HandlerType handler = logging.getHandler();
			if (handler == null)
				return;

			final List handlers = handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();
			final Iterator ihandler = handlers.iterator();
			while (ihandler.hasNext())
			{
				final Object obj = ihandler.next();
				final String handlerName = (String)OgnlUtils.get("name", obj);

				if (!name.equals(handlerName))
					continue;

				handlers.remove(obj);

				// If there is no handlers, remove handler element from document
				if (handlers.isEmpty())
					logging.setHandler(null);

				super.marshallJaxbInstance(cycle);

				final Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", name));
				Dynamite.lay(cycle, explosive);

				return;
			}
		} 
		catch (LockException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * When the checkbox is off, the enable-interop element, SSL config included, is dropped before
	 * marshalling; when on, the element built by getInterop and edited by the form is kept.
	 */
	public void onInteropOk(IRequestCycle cycle)
	{
		final JEUSForm2 form = (JEUSForm2) getComponent("interopForm");
		if (form.hasFieldErrors()) 
			return;

		try 
		{
			if(!isEnableInterop())
				getEcontainer().setEnableInterop(null);

			super.marshallJaxbInstance(cycle);

			final Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		} 
		catch (LockException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			form.setFail(e);
		}
	}

	/**
	 * Same as getSystemHandlers for the single user-logging element, which getUserLogging may
	 * create.
	 */
	public List getUserHandlers() throws Exception
	{
		final SystemLoggingType lg = getUserLogging();
		final HandlerType handler = lg.getHandler();
		if (handler == null)
			return new ArrayList<Object>();
		else
			return handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();
	}

	/**
	 * The container holds user logging as one element rather than a list; a missing one is created
	 * and attached, and the result is cached until detach or a reset.
	 */
	public SystemLoggingType getUserLogging() throws Exception
	{
		if (userLogging != null)
			return userLogging;

		final EngineContainerType ec = getEcontainer();
		userLogging = ec.getUserLogging();
		if (userLogging != null)
			return userLogging;

		userLogging = objFact.createSystemLoggingType();
		ec.setUserLogging(userLogging);

		return userLogging;
	}

	/**
	 * Saves edits bound to the user-logging element, which getUserLogging may just have created.
	 */
	public void onUserLoggingOk(IRequestCycle cycle)
	{
		final JEUSForm2 form = (JEUSForm2) getComponent("user_loggingForm");
		if (form.hasFieldErrors()) 
			return;

		try 
		{
			super.marshallJaxbInstance(cycle);

			final Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		} 
		catch (LockException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			form.setFail(e);
		}
	}

	/**
	 * Drops the user-logging element, then clears the caches so a later getUserLogging creates a
	 * fresh empty element instead of returning the removed one.
	 */
	public void onUserLoggingReset(IRequestCycle cycle)
	{
		final JEUSForm2 form = (JEUSForm2) getComponent("user_loggingForm");

		try 
		{
			final EngineContainerType ec = getEcontainer();
			ec.setUserLogging(null);
			super.marshallJaxbInstance(cycle);

			econtainer = null;
			systemLogging = null;
			userLogging = null;
			interop = null;
			resRef = null;
			jndiInfo = null;

			final Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0044"));
			Dynamite.lay(cycle, explosive);
		} 
		catch (LockException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			form.setFail(e);
		}
	}

	/**
	 * Mirror of onDeleteSystemHandler for user logging: one parameter, first match removed,
	 * handler element dropped once empty.
	 */
	public void onDeleteUserHandler(IRequestCycle cycle)
	{
		final Object[] params = cycle.getListenerParameters();
		if (params == null || params.length != 1)
			return;

		final String name = params[0].toString();

		try 
		{
			final SystemLoggingType logging = getUserLogging();
			final HandlerType handler = logging.getHandler();
			if (handler == null)
				return;

			final List handlers = handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();
			final Iterator ihandler = handlers.iterator();
			while (ihandler.hasNext())
			{
				final Object obj = ihandler.next();
				final String handlerName = (String)OgnlUtils.get("name", obj);

				if (!name.equals(handlerName))
					continue;

				handlers.remove(obj);

				// If there is no handlers, remove handler element from document
				if (handlers.isEmpty())
					logging.setHandler(null);

				super.marshallJaxbInstance(cycle);

				final Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", name));
				Dynamite.lay(cycle, explosive);

				return;
			}
		} 
		catch (LockException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new RuntimeException(e);
		}
	}

	public void onMiscellaneousOk(IRequestCycle cycle)
	{
		final JEUSForm2 form = (JEUSForm2) getComponent("miscellaneousForm");
		if (form.hasFieldErrors()) 
			return;

		try 
		{
			super.marshallJaxbInstance(cycle);

			final Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		} 
		catch (LockException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			form.setFail(e);
		}
	}

	/**
	 * Application path is unset as a list while the other miscellaneous settings are set to null;
	 * caches are cleared after marshalling as in the other resets.
	 */
	public void onMiscellaneousReset(IRequestCycle cycle)
	{
		final JEUSForm2 form = (JEUSForm2) getComponent("miscellaneousForm");

		try 
		{
			final EngineContainerType ec = getEcontainer();
			ec.setStartOnBoot(null);
			ec.setSequentialStart(null);
			ec.setInvocationManagerAction(null);
			ec.setUseMEJB(null);
			ec.unsetApplicationPath();
			ec.setAutoRestart(null);
			super.marshallJaxbInstance(cycle);

			econtainer = null;
			systemLogging = null;
			userLogging = null;
			interop = null;
			resRef = null;
			jndiInfo = null;

			final Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0044"));
			Dynamite.lay(cycle, explosive);
		} 
		catch (LockException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			form.setFail(e);
		}
	}

	// lifecycle method
	public IPropertySelectionModel getCreateClassNameModel() throws Exception
	{
		// Options begin with a blank entry so the create form can start with no class chosen,
		// followed by each lifecycle's class name; repeated names are not filtered.
		final EngineContainerType ec = getEcontainer();

		final List lifecycle = ec.getLifecycleInvocation();

		final GeneralPropertySelectionModel model = new GeneralPropertySelectionModel();
		model.addOption("", "");
		for (int i = 0; i < lifecycle.size(); i++)
		{
			final LifecycleInvocationType invocation = (LifecycleInvocationType) lifecycle.get(i);
			model.addOption(invocation.getClassName(), invocation.getClassName());
		}

		return model;
	}

	/**
	 * Same class-name list without the blank entry, so only existing lifecycles can be chosen.
	 */
	public IPropertySelectionModel getClassNameModel() throws Exception
	{
		final EngineContainerType ec = getEcontainer();
		final List lifecycle = ec.getLifecycleInvocation();

		final GeneralPropertySelectionModel model = new GeneralPropertySelectionModel();
		for (int i = 0; i < lifecycle.size(); i++)
		{
			final LifecycleInvocationType invocation = (LifecycleInvocationType) lifecycle.get(i);
			model.addOption(invocation.getClassName(), invocation.getClassName());
		}

		return model;
	}

	/**
	 * Opens the create panel with a fresh, detached lifecycle and invocation whose method element
	 * already exists for binding; nothing joins the tree until onCreateModifyMethodOk.
	 */
	public void onCreateMethod(IRequestCycle cycle)
	{
		setMethodCreate(true);
		setMethodModify(false);
		setSelectedLibraryRef(null);
		setSelectedLibraryRefIndex(-1);

		final LifecycleInvocationType lifecycle = objFact.createLifecycleInvocationType();
		setLifecycle(lifecycle);

		final InvocationType invocation = objFact.createInvocationType();
		setInvocation(invocation);

		final MethodParamType method = objFact.createMethodParamType();
		invocation.setInvocationMethod(method);
	}

	/**
	 * Create and modify share one form, told apart by isMethodModify. The library-ref selection is
	 * cleared after either branch, even when the save failed.
	 */
	public void onCreateModifyMethodOk(IRequestCycle cycle)
	{
		final JEUSForm2 form = (JEUSForm2) getComponent("lifecycle_createModifyForm");
		if (form.hasFieldErrors()) 
			return;

		try 
		{
			if (!isMethodModify())
			{
				// Method Create
				final InvocationType invocation = getInvocation();
				// Turns the type=value signature text into method params and arguments on the new
				// invocation.
				fillSignature(invocation);

				final String classname = getLifecycle().getClassName();
				final EngineContainerType ec = getEcontainer();
				final List lifecycles = ec.getLifecycleInvocation();
				LifecycleInvocationType target = null;
				// An existing lifecycle with the entered class name receives the new method, so
				// the class is not listed twice.
				for (int i = 0; i < lifecycles.size(); i++)
				{
					final LifecycleInvocationType inv = (LifecycleInvocationType) lifecycles.get(i);
					if (inv.getClassName().equals(classname))
					{
						target = inv;
						break;
					}
				}

				// No match: the detached lifecycle from onCreateMethod becomes the new element,
				// carrying any library refs added to it.
				if (target == null)
				{
					// create lifecycle element
					target = getLifecycle();
					ec.getLifecycleInvocation().add(target);
				}

				target.getInvocation().add(invocation);
				super.marshallJaxbInstance(cycle);
				final Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "common.message.create.success", invocation.getInvocationMethod().getMethodName()));
				Dynamite.lay(cycle, explosive);
				
				// Closes the create panel and selects the class so its methods are listed.
				setMethodCreate(false);
				setClassName(classname);
			} 
			else 
			{
				// Method Modify
				final InvocationType pinvocation = getInvocation();
				
				// Old parameter types and arguments are cleared first because fillSignature
				// appends; applying "int=1" twice without this would give two int params.
				final MethodParamType methodParam = pinvocation.getInvocationMethod();
				methodParam.setMethodParams(null);

				pinvocation.getInvocationArgument().clear();

				fillSignature(pinvocation);

				final LifecycleInvocationType lifecycle = getLifecycle();
				lifecycle.strip();

				// getMethodValue holds the method label recorded when modify began; if no
				// invocation carries that label, a failure message is laid and nothing is
				// marshalled.
				final InvocationType invocation = findInvocation(lifecycle.getClassName(), getMethodValue());
				if (invocation == null)
				{
					final Explosive explosive = new Explosive();
					explosive.setMessage(WebUtils.getMessage(cycle, "common.message.update.fail", pinvocation.getInvocationMethod().getMethodName()));
					Dynamite.lay(cycle, explosive);
					
					return;
				}

				// Copies method, invocation type and arguments onto the invocation found in the
				// tree.
				invocation.setInvocationMethod(methodParam);
				invocation.setInvocationType(pinvocation.getInvocationType());
				invocation.getInvocationArgument().clear();
				invocation.getInvocationArgument().addAll(pinvocation.getInvocationArgument());

				// Library refs edited on the lifecycle property replace those on the lifecycle
				// found by class name.
				final LifecycleInvocationType baseLifeCycle = findLifecycle(lifecycle.getClassName());

				baseLifeCycle.getLibraryRef().clear();
                baseLifeCycle.getLibraryRef().addAll(lifecycle.getLibraryRef());

				super.marshallJaxbInstance(cycle);
				// The label is rebuilt from the changed invocation so the selection and later
				// lookups by label match the new signature.
				setMethodValue(generateMethodLabel(invocation));

				setInvocation(invocation);
				setLifecycle(findLifecycle(lifecycle.getClassName()));

				final Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "common.message.update.success", pinvocation.getInvocationMethod().getMethodName()));
				Dynamite.lay(cycle, explosive);
			}
		} 
		catch (LockException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			form.setFail(e);
		}

		setSelectedLibraryRef(null);
		setSelectedLibraryRefIndex(-1);
	}
	
	/**
	 * Splits the text on whitespace into tokens, cuts each at its first '=' into type and value,
	 * and skips tokens without '='; the method-params element is created on the first valid token.
	 * Example: "int=5 java.lang.String=a=b" adds types int and java.lang.String with arguments 5
	 * and a=b. A value cannot contain whitespace, and a null signature adds nothing.
	 */
	private void fillSignature(InvocationType invocation) throws JAXBException
	{
		final MethodParamType methodParam = invocation.getInvocationMethod();

        final String signature = getSignatureValue();
        if (signature != null)
        {
            final StringTokenizer stk = new StringTokenizer(signature);
            while (stk.hasMoreTokens())
            {
                final String token = stk.nextToken();
                final int ep = token.indexOf("=");
                if (ep < 0)
                    continue;

                final String type = token.substring(0, ep);
                final String value = token.substring(ep + 1);

                if (!methodParam.isSetMethodParams())
                {
                    final MethodParamsType params = objFact.createMethodParamsType();
                    methodParam.setMethodParams(params);
                }

                final MethodParamsType params = methodParam.getMethodParams();
                params.getMethodParam().add(type);
                invocation.getInvocationArgument().add(value);
            }
        }
	}

	/**
	 * Inverse of fillSignature: pairs each param type with the argument at the same index as
	 * type=value lines joined by newlines, which fillSignature's whitespace split reads back. With
	 * no params or differing counts the result is empty.
	 */
	private String generateSignature(InvocationType invocation)
	{
		final MethodParamType method = invocation.getInvocationMethod();
		final StringBuffer buf = new StringBuffer();

		if (method.isSetMethodParams())
		{
			final List params = method.getMethodParams().getMethodParam();
			if (params.size() == invocation.getInvocationArgument().size())
			{
				for (int i = 0; i < params.size(); i++)
				{
					final String type = (String) params.get(i);
					final String value = (String) invocation.getInvocationArgument().get(i);
					buf.append(type + "=" + value);

					if (i < params.size() - 1)
						buf.append("\n");
				}
			}
		}

		return buf.toString();
	}

	/**
	 * Opens the modify panel for the class and method label chosen in lifecycleInvocationForm,
	 * storing the live lifecycle and invocation from the tree; a null choice or an unknown label
	 * leaves the page as it was.
	 */
	public void onModifyMethod(IRequestCycle cycle)
	{
		final JEUSForm2 form = (JEUSForm2) getComponent("lifecycleInvocationForm");
		try 
		{
			final String className = getClassName();
			final String method = getMethod();
			if (className == null || method == null)
				return;

			final InvocationType invocation = findInvocation(className, method);
			if (invocation == null)
				return;

			final LifecycleInvocationType lifecycle = findLifecycle(className);
			setLifecycle(lifecycle);
			setInvocation(invocation);

			setMethodValue(method);
			setMethodModify(true);
			setMethodCreate(false);
			setSelectedLibraryRef(null);
			setSelectedLibraryRefIndex(-1);
		} 
		catch (Exception e) 
		{
			form.setFail(e);
		}
	}

	public void setSignatureValue(String signatureValue)
	{
		this.signatureValue = signatureValue;
	}

	/**
	 * With no invocation it returns null, so fillSignature adds nothing. Otherwise the text is
	 * derived from the invocation once per request, after which the cached or submitted value is
	 * returned.
	 */
	public String getSignatureValue()
	{
		final InvocationType invocation = getInvocation();
		if (invocation == null)
			return null;

		if (signatureValue == null)
			signatureValue = generateSignature(invocation);

		return signatureValue;
	}

	/**
	 * Removes the selected invocation; when it was the class's last one the whole lifecycle
	 * element goes and the method selection is cleared. It then marshals and closes both panels.
	 */
	public void onRemoveMethod(IRequestCycle cycle)
	{
		final JEUSForm2 form = (JEUSForm2) getComponent("lifecycleInvocationForm");
		try 
		{
			final String className = getClassName();
			final String method = getMethod();
			if (className == null || method == null)
				return;

			final InvocationType invocation = findInvocation(className, method);
			if (invocation == null)
				return;

			final LifecycleInvocationType lifecycle = findLifecycle(className);
			lifecycle.getInvocation().remove(invocation);

			if (lifecycle.getInvocation().size() == 0)
			{
				getEcontainer().getLifecycleInvocation().remove(lifecycle);
				setMethod(null);
			}

			super.marshallJaxbInstance(cycle);
			final Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", method));
			Dynamite.lay(cycle, explosive);

			setSelectedLibraryRef(null);
			setSelectedLibraryRefIndex(-1);
			setMethodCreate(false);
			setMethodModify(false);
		} 
		catch (LockException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			form.setFail(e);
		}
	}

	/**
	 * Returns the container's live list, so callers that change it change the tree.
	 */
	public List getLifecycles() throws Exception
	{
		final EngineContainerType ec = getEcontainer();
		return ec.getLifecycleInvocation();
	}

	/**
	 * Builds the label used as option value and lookup key, name(type1,type2):invocationType.
	 * Method init with params int and java.lang.String gives "init(int,java.lang.String):"
	 * followed by the invocation type, so otherwise equal methods of different invocation types
	 * stay distinct.
	 */
	private String generateMethodLabel(InvocationType invocation)
	{
		final StringBuffer buf = new StringBuffer();
		final MethodParamType methodParam = invocation.getInvocationMethod();
		buf.append(methodParam.getMethodName());
		buf.append("(");
		if (methodParam.isSetMethodParams())
		{
			final List params = methodParam.getMethodParams().getMethodParam();
			for (int j = 0; j < params.size(); j++)
			{
				buf.append(params.get(j));
				if (j < params.size() - 1)
					buf.append(",");
			}
		}
		buf.append("):" + invocation.getInvocationType());

		return buf.toString();
	}

	/**
	 * Matches by label, not by object, so a label that no longer fits the invocation finds
	 * nothing; an unknown class also gives null.
	 */
	private InvocationType findInvocation(String className, String method) throws Exception
	{
		final LifecycleInvocationType lifecycle = findLifecycle(className);
		if (lifecycle == null)
			return null;

		final List invocations = lifecycle.getInvocation();
		for (int i = 0; i < invocations.size(); i++)
		{
			final InvocationType invocation = (InvocationType) invocations.get(i);
			final String label = generateMethodLabel(invocation);

			if (label.equals(method))
				return invocation;
		}

		return null;
	}

	/**
	 * First lifecycle whose class name equals the argument, or null.
	 */
	private LifecycleInvocationType findLifecycle(String className) throws Exception
	{
		final List lifecycles = getLifecycles();
		LifecycleInvocationType lifecycle = null;
		for (int i = 0; i < lifecycles.size(); i++)
		{
			if (((LifecycleInvocationType) lifecycles.get(i)).getClassName().equals(className))
			{
				lifecycle = (LifecycleInvocationType) lifecycles.get(i);
				break;
			}
		}

		return lifecycle;
	}

	/**
	 * Lists the method labels of the selected class, falling back to the first lifecycle when none
	 * is selected; the model is empty when there are no lifecycles or the class is not found.
	 */
	public IPropertySelectionModel getMethodModel() throws Exception
	{
		final List lifecycles = getLifecycles();
		String classname = getClassName();
		if (classname == null && lifecycles.size() > 0)
			classname = ((LifecycleInvocationType) lifecycles.get(0)).getClassName();

		final GeneralPropertySelectionModel model = new GeneralPropertySelectionModel();
		if (classname == null)
			return model;

		final LifecycleInvocationType lifecycle = findLifecycle(classname);
		if (lifecycle == null)
			return model;

		final List invocations = lifecycle.getInvocation();
		for (int i = 0; i < invocations.size(); i++)
		{
			final String label = generateMethodLabel((InvocationType) invocations.get(i));
			model.addOption(label, label);
		}

		return model;
	}

	/**
	 * Lifecycle editor state supplied by Tapestry: selected class and method label, the lifecycle
	 * and invocation under edit, the panel mode flags and the label recorded for modify.
	 */
	public abstract String getClassName();
	public abstract void setClassName(String className);
	public abstract String getMethod();
	public abstract void setMethod(String method);

	public abstract void setLifecycle(LifecycleInvocationType lifecycle);
	public abstract LifecycleInvocationType getLifecycle();
	public abstract void setInvocation(InvocationType invocation);
	public abstract InvocationType getInvocation();

	public abstract boolean isMethodModify();
	public abstract void setMethodModify(boolean methodModify);

	public abstract boolean isMethodCreate();
	public abstract void setMethodCreate(boolean methodCreate);

	public abstract String getMethodValue();
	public abstract void setMethodValue(String methodValue);

	/**
	 * Current library ref and its index, read by the two version-value getters below.
	 */
	public abstract LibraryRefType getLibraryRef();
	public abstract int getLibraryRefIndex();

	/**
	 * Text of the specification version, or null when unset; getImplementationVersionValue does
	 * the same for the implementation version.
	 */
	public String getSpecificationVersionValue()
	{
		final LibraryRefType libraryRef = getLibraryRef();
		if (libraryRef.isSetSpecificationVersion())
			return libraryRef.getSpecificationVersion().getValue();
		
		return null;
	}

	public String getImplementationVersionValue()
	{
		final LibraryRefType libraryRef = getLibraryRef();
		if (libraryRef.isSetImplementationVersion())
			return libraryRef.getImplementationVersion().getValue();

		return null;
	}

	/**
	 * Removes by index from the lifecycle under edit and closes the editor; no marshal happens
	 * here, so the change is saved only through onCreateModifyMethodOk.
	 */
	public void onDeleteLibraryRef(int index, IRequestCycle cycle)
	{
		final LifecycleInvocationType lifecycle = getLifecycle();
		lifecycle.getLibraryRef().remove(index);

		setSelectedLibraryRef(null);
		setSelectedLibraryRefIndex(-1);
	}

	/**
	 * -1 opens the editor on a new unattached library ref; any other index selects the list
	 * element itself, so editing it changes the lifecycle in place.
	 */
	public void onSelectLibraryRef(int index, IRequestCycle cycle)
	{
		if (index == -1)
			setSelectedLibraryRef(objFact.createLibraryRefType());
		else
			setSelectedLibraryRef((LibraryRefType) getLifecycle().getLibraryRef().get(index));

		setSelectedLibraryRefIndex(index);
	}

	/**
	 * Persisted so the editor keeps the ref and its index across requests; index -1 means the ref
	 * is new and will be appended.
	 */
	@Persist
	public abstract LibraryRefType getSelectedLibraryRef();
	public abstract void setSelectedLibraryRef(LibraryRefType selectedLibraryRef);

	@Persist
	public abstract int getSelectedLibraryRefIndex();
	public abstract void setSelectedLibraryRefIndex(int index);

	/**
	 * Reads the persisted selection, not the table row, so a library ref must be selected.
	 */
	public boolean isEnabledSpecificationVersion()
	{
		final LibraryRefType libraryRef = getSelectedLibraryRef();
		return libraryRef.isSetSpecificationVersion();
	}

	/**
	 * Turning the flag on creates an empty version element only when missing, so an existing value
	 * survives; turning it off removes the element.
	 */
	public void setEnabledSpecificationVersion(boolean enabled)
	{
		final LibraryRefType libraryRef = getSelectedLibraryRef();
		if (enabled)
		{
			if (!libraryRef.isSetSpecificationVersion())
				libraryRef.setSpecificationVersion(objFact.createLibraryRefVersionType());
		}
		else
		{
			libraryRef.setSpecificationVersion(null);
		}
	}

	/**
	 * With no version element a new detached one is returned for binding, and values typed into it
	 * stay off the ref; setEnabledSpecificationVersion(true) is what attaches an element.
	 */
	public LibraryRefVersionType getSpecificationVersion()
	{
		final LibraryRefType libraryRef = getSelectedLibraryRef();
		final LibraryRefVersionType sp = libraryRef.getSpecificationVersion();
		if (sp == null)
			return objFact.createLibraryRefVersionType();
		else
			return sp;
	}

	/**
	 * Same flag, setter and getter rules as the specification version, applied to the
	 * implementation version.
	 */
	public boolean isEnabledImplementationVersion()
	{
		final LibraryRefType libraryRef = getSelectedLibraryRef();
		return libraryRef.isSetImplementationVersion();
	}

	public void setEnabledImplementationVersion(boolean enabled)
	{
		final LibraryRefType libraryRef = getSelectedLibraryRef();
		if (enabled)
		{
			if (!libraryRef.isSetImplementationVersion())
				libraryRef.setImplementationVersion(objFact.createLibraryRefVersionType());
		}
		else
		{
			libraryRef.setImplementationVersion(null);
		}
	}

	public LibraryRefVersionType getImplementationVersion()
	{
		final LibraryRefType libraryRef = getSelectedLibraryRef();
		final LibraryRefVersionType sp = libraryRef.getImplementationVersion();
		if (sp == null)
			return objFact.createLibraryRefVersionType();
		else
			return sp;
	}

	/**
	 * Index -1 appends the new ref; otherwise the ref at that index is removed and the edited one
	 * inserted at the same index, keeping list order. Nothing is marshalled, and the selection is
	 * cleared to close the editor.
	 */
	public void onCreateModifyLibraryRefOK(IRequestCycle cycle)
	{
		final JEUSForm2 form = (JEUSForm2) getComponent("libraryRefForm");
		if (form.hasFieldErrors()) 
			return;

		final int index = getSelectedLibraryRefIndex();
		final LibraryRefType libraryRef = getSelectedLibraryRef();
		final LifecycleInvocationType lifecycle = getLifecycle();
		if (index == -1)
		{
			lifecycle.getLibraryRef().add(libraryRef);
		}
		else
		{
			lifecycle.getLibraryRef().remove(index);
			lifecycle.getLibraryRef().add(index, libraryRef);
		}

		setSelectedLibraryRef(null);
		setSelectedLibraryRefIndex(-1);
	}

	/**
	 * Cancels the library-ref editor by clearing form errors and the selection, leaving the
	 * lifecycle untouched.
	 */
	public void onRefreshLibraryRef(IRequestCycle cycle)
	{
		final JEUSForm2 form = (JEUSForm2) getComponent("libraryRefForm");
		form.clearErrors();

		setSelectedLibraryRef(null);
		setSelectedLibraryRefIndex(-1);
	}

	/**
	 * Maps the optional boolean to three states for a selection: "true", "false", or "" when
	 * unset.
	 */
	public String getLogStdoutToRawFormat() throws Exception
	{
		final EngineContainerType ec = getEcontainer();
		if (ec.isSetLogStdoutToRawFormat())
		{
			if (ec.isLogStdoutToRawFormat())
				return "true";
			else
				return "false";
		}
		else
			return "";
	}

	/**
	 * null or "" unsets the element; other text goes through Boolean.valueOf, so only "true"
	 * ignoring case becomes true and "yes" is stored as false.
	 */
	public void setLogStdoutToRawFormat(String status) throws Exception
	{
		final EngineContainerType ec = getEcontainer();
		if (status != null && !status.equals("")){
			ec.setLogStdoutToRawFormat(Boolean.valueOf(status));
		} else {
			ec.setLogStdoutToRawFormat(null);
		}
		
	}
	
	/**
	 * Uncached create-on-read: a missing jvm-config is created and attached, so after
	 * onGeneralReset clears it the next call adds an empty one.
	 */
	public JvmConfigType getJvmConfig() throws Exception
	{
		final EngineContainerType ec = getEcontainer();
		JvmConfigType jvmConfig = ec.getJvmConfig();
		if (jvmConfig == null)
		{
			jvmConfig = objFact.createJvmConfigType();
			ec.setJvmConfig(jvmConfig);
		}
		return jvmConfig;
	}
	
	/**
	 * Returns "true" or "false" when auto-restart is set, and null when it is unset.
	 */
	public String getAutoRestart() throws Exception {				
		final EngineContainerType ec = getEcontainer();
		if(ec.isSetAutoRestart()){
			return ec.isAutoRestart().toString();
		} else {
			return null;
		}
	}
	
	/**
	 * null or empty text unsets auto-restart; other text is parsed with Boolean.valueOf, as in
	 * setLogStdoutToRawFormat.
	 */
	public void setAutoRestart(String result) throws Exception {
		final EngineContainerType ec = getEcontainer();
		if(result == null || result.length() == 0)
			ec.setAutoRestart(null);
		else 
			ec.setAutoRestart(Boolean.valueOf(result));
	}

}
