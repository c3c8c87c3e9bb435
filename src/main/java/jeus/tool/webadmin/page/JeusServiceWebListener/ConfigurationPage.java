/*
 * Backs an admin page for one web listener inside a context group of the web container tree; the
 * ObjectName keys ContextGroup and name identify it. getWebListener finds the listener and caches
 * it for the request, and the other getters read its properties by OGNL path because the listener
 * can be any of several classes. The listener's class decides which tabs are shown and whether an
 * ssl-config is attached. The Ok handlers write the engine tree and lay a message, and
 * onDeleteBackup removes one backup entry by index. Thread pool ObjectNames are read over JMX and
 * backup ObjectNames are built from this listener's.
 */
package jeus.tool.webadmin.page.JeusServiceWebListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.hivemind.WebadminVisit;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.OgnlUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.Ajp13ListenerType;
import jeus.xml.binding.jeusDD.ContextGroupType;
import jeus.xml.binding.jeusDD.HttpListenerType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.SslConfigType;
import jeus.xml.binding.jeusDD.TcpListenerType;
import jeus.xml.binding.jeusDD.ThreadPoolType;
import jeus.xml.binding.jeusDD.ThreadStateNotifyType;
import jeus.xml.binding.jeusDD.TmaxListenerType;
import jeus.xml.binding.jeusDD.WebContainerType;
import jeus.xml.binding.jeusDD.WebtobListenerType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageEvent;

public abstract class ConfigurationPage extends JAXBBasePage {

	/**
	 * Typed Object because the listener may be any of several classes; reset with the other caches
	 * in pageDetached.
	 */
	private Object webListener;
	private ThreadStateNotifyType threadStateNotify;
	private SslConfigType sslConfig;

	private ObjectFactory objFact;

	private static final List<String> webtobTabNames;
	private static final List<String> tabNames;
	private static final List<String> sslTabNames;
	static {
		List<String> temp = new ArrayList<String>();

		temp.add("general");
		temp.add("thread_pool");
		temp.add("backup");
		temp.add("miscellaneous");

		webtobTabNames = Collections.unmodifiableList(temp);

		temp = new ArrayList<String>();
		temp.add("general");
		temp.add("thread_pool");
		temp.add("ssl");
		temp.add("miscellaneous");

		sslTabNames = Collections.unmodifiableList(temp);

		temp = new ArrayList<String>();
		temp.add("general");
		temp.add("thread_pool");
		temp.add("miscellaneous");

		tabNames = Collections.unmodifiableList(temp);
	}

	public void pageDetached(PageEvent e) {
		super.pageDetached(e);

		webListener = null;
		threadStateNotify = null;
		sslConfig = null;
	}

	public void finishLoad() {
		super.finishLoad();

		objFact = new ObjectFactory();
	}

	public ThreadStateNotifyType getThreadStateNotify() throws Exception {
		if (threadStateNotify == null) {
			// A missing thread-state-notify is created and set back on the listener's thread pool
			// through the same OGNL path.
			Object obj = OgnlUtils.get("threadPool.threadStateNotify", getWebListener());
			if (obj == null) {
				threadStateNotify = objFact.createThreadStateNotifyType();
				OgnlUtils.set("threadPool.threadStateNotify",
						getWebListener(), threadStateNotify);
			} else {
				threadStateNotify = (ThreadStateNotifyType) obj;
			}
		}

		return threadStateNotify;
	}
	
	public List getCgList() throws Exception {
		WebContainerType wc = (WebContainerType) getJaxbInstance();
		return wc.getContextGroup();
	}

	public Object getWebListener() throws Exception {
		if (webListener != null) {
			return webListener;
		}

		String groupName = getObjectName().getKeyProperty("ContextGroup");
		String listenerId = getObjectName().getKeyProperty("name");

		ContextGroupType contextGroup = null;

		// context-group 을 찾는다
		WebContainerType wc = (WebContainerType) getJaxbInstance();
		// Null is returned when the tree, the group or its webserver-connection is missing, and
		// also when no id matches; a null result is not cached, so the next call searches again.
		if(wc == null)
			return null;
		List cgList = wc.getContextGroup();
		Iterator cgIter = cgList.iterator();
		while (cgIter.hasNext()) {
			ContextGroupType cg = (ContextGroupType) cgIter.next();
			// The first group with an equal group name is taken.
			if (cg.getGroupName().equals(groupName)) {
				contextGroup = cg;
				break;
			}
		}
		if (contextGroup == null) {
			return null;
		}
		
		if(contextGroup.getWebserverConnection() == null) {
			return null;
		}

		// 해당 context-group 에서 listener-id 를 이용해 찾는다
		List lsnrList = contextGroup.getWebserverConnection().getWebtobListenerOrHttpListenerOrTcpListener();

		Iterator lsnrIter = lsnrList.iterator();
		while (lsnrIter.hasNext()) {
			Object listener = lsnrIter.next();
			
			// compare in Java so the listener id never becomes part of an OGNL expression
			Object id = OgnlUtils.get("listenerId", listener);
			// Ids are compared as strings through toString, and listeners without an id are
			// skipped.
			if (id != null && id.toString().equals(listenerId)) {
				webListener = listener;
				break;
			}
		}

		return webListener;
	}

	public ThreadPoolType getThreadPool() throws Exception {
		return (ThreadPoolType) OgnlUtils.get("threadPool", getWebListener());
	}

	public List getBackupList() throws Exception {
		return (List) OgnlUtils.get("webtobBackup", getWebListener());
	}

	public List<String> getTabNames() throws Exception {
		Object listener = getWebListener();
		// Checks run in order; any other type, or a null listener, falls through to the plain tab
		// set.
		if (listener instanceof WebtobListenerType) {
			return webtobTabNames;
		} else if (listener instanceof HttpListenerType
				|| listener instanceof TcpListenerType) {
			return sslTabNames;
		}

		return tabNames;
	}
	
	/**
	 * For HTTP and TCP listeners a missing ssl-config is created and attached before it is
	 * returned; for other listener types the field is not assigned here and stays null after
	 * pageDetached.
	 */
	public SslConfigType getSslConfig() throws Exception {
		Object wcListener = getWebListener();
		
		if (wcListener instanceof HttpListenerType) {
			HttpListenerType http = (HttpListenerType) wcListener;
			if (!http.isSetSslConfig()) {
				sslConfig = objFact.createSslConfigType();
				http.setSslConfig(sslConfig);
			} else {
				sslConfig = http.getSslConfig();
			}
		} else if (wcListener instanceof TcpListenerType) {
			TcpListenerType tcp = (TcpListenerType) wcListener;
			if (!tcp.isSetSslConfig()) {
				sslConfig = objFact.createSslConfigType();
				tcp.setSslConfig(sslConfig);
			} else {
				sslConfig = tcp.getSslConfig();
			}
		}
		
		return sslConfig;
	}

	/**
	 * Each of the four Ok handlers works the same way: it stops on field errors, writes only the
	 * engine tree, lays a saved message, rethrows LockException and reports other failures on its
	 * own form.
	 */
	public void onGeneralOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("generalForm");

		if (form.hasFieldErrors()) {
			return;
		}

		try {
			super.marshallJaxbInstance(cycle);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle,
					"common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	public void onThreadPoolOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("thread_poolForm");

		if (form.hasFieldErrors()) {
			return;
		}

		try {
			super.marshallJaxbInstance(cycle);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle,
					"common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	public void onSslOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("sslForm");

		if (form.hasFieldErrors()) {
			return;
		}

		try {
			super.marshallJaxbInstance(cycle);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle,
					"common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	public void onMiscellaneousOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("miscellaneousForm");

		if (form.hasFieldErrors()) {
			return;
		}

		try {
			super.marshallJaxbInstance(cycle);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle,
					"common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	public void onDeleteBackup(IRequestCycle cycle) {
		try {
			// The first listener parameter carries the backup index; with no parameters nothing
			// happens.
			Object[] params = cycle.getListenerParameters();
			if (params == null || params.length == 0) {
				return;
			}

			int i = Integer.parseInt(params[0].toString());
			// Only an index below the list size is removed; e.g. with two backups, index 2 changes
			// nothing and lays no message.
			if (getBackupList().size() > i) {
				getBackupList().remove(i);
				
				super.marshallJaxbInstance(cycle);

				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle,
						"common.message.remove.success", "" + i));
				Dynamite.lay(cycle, explosive);
			}
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			// Errors here, such as a non-numeric index, are shown as a message holding the
			// exception text rather than on a form.
			Explosive explosive = new Explosive();
			explosive.setMessage(e.toString());
			Dynamite.lay(cycle, explosive);
		}
	}

	/**
	 * Unboxes and delegates; a null index throws NullPointerException.
	 */
	public String getBackupObjectName(Integer index)
			throws MalformedObjectNameException {
		return getBackupObjectName(index.intValue());
	}

	public String getBackupObjectName(int index)
			throws MalformedObjectNameException {
		// Rewrites this listener's ObjectName into its backup's, e.g. ContextGroup=g1, name=l1
		// with index 2 becomes ContextGroup=g1, WebListener=l1, jeusType=WebListenerWebTobBackup,
		// name=2 in the same domain; getCanonicalName then orders the keys alphabetically.
		ObjectName wlObjectName = getObjectName();
		String listenerId = wlObjectName.getKeyProperty("name");

		Hashtable<String, String> keyPropertyList = wlObjectName
				.getKeyPropertyList();
		keyPropertyList.remove("jeusType");
		keyPropertyList.remove("name");

		keyPropertyList.put("WebListener", listenerId);
		keyPropertyList.put("jeusType", "WebListenerWebTobBackup");
		keyPropertyList.put("name", "" + index);

		return new ObjectName(wlObjectName.getDomain(), keyPropertyList)
				.getCanonicalName();
	}

	public ObjectName getThreadPoolObjectName() throws Exception {
		// Names in the XML domain are not queried over JMX and yield null.
		if(getObjectName().getDomain().equals("XML"))
			return null;
			
		WebadminVisit visit = getVisit();
		MBeanServerConnection msFacade = visit.getMBeanServerConnection();

		// get the thread pool name thru JMX
		String[] tps = (String[]) msFacade.getAttribute(
				getObjectName(), "ThreadPools");

		// 찾은 thread pool 을 return
		if (tps == null || tps.length == 0) {
			return null;
		}

		// Only the first listed pool is used.
		return new ObjectName(tps[0]);
	}

	public boolean isWebtob() throws Exception {
		Object obj = getWebListener();
		// Each of these type checks is false when no listener was found.
		return (obj instanceof WebtobListenerType) ? true : false;
	}

	public boolean isTmax() throws Exception {
		Object obj = getWebListener();
		return (obj instanceof TmaxListenerType) ? true : false;
	}

	public boolean isHttp() throws Exception {
		Object obj = getWebListener();
		return (obj instanceof HttpListenerType) ? true : false;
	}

	public boolean isTcp() throws Exception {
		Object obj = getWebListener();
		return (obj instanceof TcpListenerType) ? true : false;
	}
	
	public boolean isAjp13() throws Exception {
		Object obj = getWebListener();
		return (obj instanceof Ajp13ListenerType) ? true : false;
	}

	/**
	 * True for every listener that is neither TCP nor HTTP, including a null listener.
	 */
	public boolean isScheme() throws Exception {
		Object obj = getWebListener();
		return (obj instanceof TcpListenerType 
				|| obj instanceof HttpListenerType) ? false : true;
	}
	
}
