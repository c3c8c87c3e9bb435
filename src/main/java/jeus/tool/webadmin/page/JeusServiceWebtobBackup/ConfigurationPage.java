/*
 * Edits one existing WebtoB backup entry inside the web container's JAXB model and saves the whole
 * model. getBackup finds the entry from the page's object name: the context group by its
 * ContextGroup key, then the listener whose listenerId equals the WebListener key, then the backup
 * at the index in the name key. getThreadPool and getThreadStateNotify build on that result and
 * create any missing child elements, attaching them to the model so the forms have objects to
 * edit. The three OK handlers each marshal the full JAXB instance. The cached references are
 * cleared in pageDetached, so the next use looks them up again.
 */
package jeus.tool.webadmin.page.JeusServiceWebtobBackup;

import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.OgnlUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.ContextGroupType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.ThreadPoolType;
import jeus.xml.binding.jeusDD.ThreadStateNotifyType;
import jeus.xml.binding.jeusDD.WebContainerType;
import jeus.xml.binding.jeusDD.WebtobBackupType;
import jeus.xml.binding.jeusDD.WebtobListenerType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageEvent;

public abstract class ConfigurationPage extends JAXBBasePage {
	/**
	 * Cached result of getBackup; a failed lookup returns null without caching, so the lookup is
	 * retried on the next call.
	 */
	private WebtobBackupType backup;
	private ThreadPoolType threadPool;
	private ThreadStateNotifyType threadStateNotify;

	/**
	 * Created in finishLoad; getThreadPool and getThreadStateNotify use it to create missing
	 * elements, so they depend on finishLoad having run.
	 */
	private ObjectFactory objFact;

	public void pageDetached(PageEvent event) {
		super.pageDetached(event);
		backup = null;
		threadPool = null;
		threadStateNotify = null;
	}

	public void finishLoad() {
		super.finishLoad();
		this.objFact = new ObjectFactory();
	}

	/**
	 * Returns null when there is no thread pool; otherwise an absent notify element is created and
	 * attached to the pool, so it becomes part of the model written by the next marshal.
	 */
	public ThreadStateNotifyType getThreadStateNotify() throws Exception {
		if (threadStateNotify == null) {
			ThreadPoolType thrPool = getThreadPool();
			if (thrPool == null)
				return null;
			threadStateNotify = thrPool.getThreadStateNotify();

			if (threadStateNotify == null) {
				threadStateNotify = this.objFact.createThreadStateNotifyType();
				thrPool.setThreadStateNotify(threadStateNotify);
			}
		}
		return threadStateNotify;
	}

	public WebtobBackupType getBackup() throws Exception {
		if (backup != null) {
			return backup;
		}

		String groupName = getObjectName().getKeyProperty("ContextGroup");
		String listenerId = getObjectName().getKeyProperty("WebListener");
		// The name key is read as a zero-based index into the listener's backup list, so name=1
		// selects the second backup; a missing or non-numeric value makes parseInt throw and the
		// method returns null.
		int order = -1;
		try {
			order =Integer.parseInt(getObjectName().getKeyProperty("name")); 
		} catch (Exception e) {
			return null;
		}

		ContextGroupType contextGroup = null;
		WebContainerType wc = (WebContainerType) this.getJaxbInstance();
		List cgList = wc.getContextGroup();
		Iterator cgIter = cgList.iterator();

		while (cgIter.hasNext()) {
			ContextGroupType cg = (ContextGroupType) cgIter.next();
			// The first group whose name matches is used; later groups with the same name are
			// never reached.
			if (cg.getGroupName().equals(groupName)) {
				contextGroup = cg;
				break;
			}
		}

		if (contextGroup == null)
			return null;

		Object webListener = null;

		// A group without a webserver connection has no listeners, so there is no backup to find.
		if (contextGroup.getWebserverConnection() == null)
			return null;
		
		List lsnrList = contextGroup.getWebserverConnection()
				.getWebtobListenerOrHttpListenerOrTcpListener();
		Iterator lsnrIter = lsnrList.iterator();

		while (lsnrIter.hasNext()) {
			// The list mixes WebtoB, HTTP and TCP listeners, so the id is read generically through
			// OGNL, and a null listenerId key never matches.
			Object listener = lsnrIter.next();
			// compare the value directly instead of building an OGNL expression from the id
			Boolean result = Boolean.valueOf(listenerId != null
					&& listenerId.equals(OgnlUtils.get("listenerId", listener)));
			if (result.booleanValue()) {
				webListener = listener;
				break;
			}
		}

		if (webListener == null)
			return null;

		// Only WebtoB listeners carry backups; if the id matched an HTTP or TCP listener, the
		// result is null.
		if (webListener instanceof WebtobListenerType) {
			WebtobListenerType webtobListener = (WebtobListenerType) webListener;
			List backupList = webtobListener.getWebtobBackup();
			// With two backups in the list, an order of 2 or more yields null instead of an index
			// error.
			if (backupList.size() <= order)
				return null;
			return (WebtobBackupType) backupList.get(order);
		}

		return null;
	}

	public ThreadPoolType getThreadPool() throws Exception {
		if (threadPool != null) {
			return threadPool;
		}

		// Goes through getBackup so the backup lookup is also cached; this local shadows the
		// field.
		WebtobBackupType backup = getBackup();
		if (backup == null) {
			return null;
		}

		threadPool = backup.getThreadPool();

		// Creating and attaching an empty pool lets the thread-pool form bind to it; it is saved
		// only when a handler marshals.
		if (threadPool == null) {
			threadPool = this.objFact.createThreadPoolType();

			backup.setThreadPool(threadPool);
		}

		return threadPool;
	}

	/**
	 * Field errors stop here so the form can show them. Otherwise the whole JAXB instance is
	 * marshalled, which also saves edits made on the other forms, and a success message is shown.
	 */
	public void onGeneralOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("generalForm");

		if (form.hasFieldErrors()) {
			return;
		}
		
		try {
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			// Lock failures are rethrown instead of being shown as a form failure; any other
			// exception is reported on the form.
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Same flow as onGeneralOk, checked against the thread pool form.
	 */
	public void onThreadPoolOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("thread_poolForm");

		if (form.hasFieldErrors()) {
			return;
		}
		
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
	 * Same flow as onGeneralOk, checked against the miscellaneous form.
	 */
	public void onMiscellaneousOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("miscellaneousForm");

		if (form.hasFieldErrors()) {
			return;
		}
			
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

}
