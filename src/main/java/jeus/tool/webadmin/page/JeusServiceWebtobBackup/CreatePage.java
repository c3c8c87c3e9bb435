/*
 * Runs a four-step wizard that creates a new WebtoB backup and adds it under a WebtoB listener.
 * Opening the page with "New" as the second parameter creates an empty backup, stores it in the
 * abstract backup property and starts at step 0. The activeStep field carries the step chosen by a
 * handler into WizardTabPanel2 at render time. The step order is general 0, thread pool 1,
 * miscellaneous 2 and create 3. Next handlers advance only when their form has no field errors,
 * and Previous handlers step back without checks. onCreateOk appends the backup to the listener
 * found by getWebtobListener, marshals the model and redirects to the listener's configuration
 * page.
 */
package jeus.tool.webadmin.page.JeusServiceWebtobBackup;

import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBException;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.component.WizardTabPanel2;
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
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.event.PageEvent;

public abstract class CreatePage extends JAXBBasePage {
	/**
	 * -1 means no step was chosen during this request. Because pageDetached resets it, a step set
	 * by a handler only affects the render of that same request.
	 */
	private int activeStep = -1;
	private ObjectFactory objFact;

	private ThreadPoolType threadPool;
	private ThreadStateNotifyType threadStateNotify;

	public void pageDetached(PageEvent event) {
		super.pageDetached(event);
		activeStep = -1;

		threadPool = null;
		threadStateNotify = null;
	}
	
	public void finishLoad() {
		super.finishLoad();
		this.objFact = new ObjectFactory();
	}
	
	/**
	 * Left empty on purpose: page info is not stored here, and getPageInfo reads it from the
	 * Visit.
	 */
	@Override
	protected void registerPageInfo(Object[] parameters) {
		// pageInfo will saved in super page. 
	}

	@Override
	public Object[] getPageInfo() {
		// pageInfo will saved in super page. 
		return getVisit().getPageInfo();
	}

	/**
	 * Holds the backup being built. The thread pool getters read it through this property, and
	 * onCreateOk sets it to null after saving.
	 */
	public abstract void setBackup(WebtobBackupType backup);

	public abstract WebtobBackupType getBackup();
	
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);
		// Only a "New" activation creates a fresh backup and resets the wizard; any other
		// activation keeps the current backup and leaves the step at -1.
		if (parameters != null && parameters.length > 1
				&& parameters[1].toString().equals("New")) {
			try {
				WebtobBackupType backup = this.objFact.createWebtobBackupType();
				setBackup(backup);
			} catch (Exception e) {
			}
			WizardTabPanel2 wizTabPanel = (WizardTabPanel2) getComponent("wizTabPanel");
			// The maximum step and the active step are both reset to 0, so a new backup starts on
			// the general tab.
			wizTabPanel.setMaxStep(0);
			activeStep = 0;
		}
	}

	public void pageBeginRender(PageEvent event) {
		super.pageBeginRender(event);
		WizardTabPanel2 wizTabPanel = (WizardTabPanel2) getComponent("wizTabPanel");
		// The panel is given the step on every render; it gets -1 when no handler or activation
		// chose a step.
		wizTabPanel.setActiveStep(activeStep);
	}

	/**
	 * Previous handlers set the earlier step directly, without validating the current form.
	 */
	public void onThreadPoolPrevious(IRequestCycle cycle) {
		activeStep = 0;
	}

	public void onMiscPrevious(IRequestCycle cycle) {
		activeStep = 1;
	}

	public void onCreatePrevious(IRequestCycle cycle) {
		activeStep = 2;
	}

	/**
	 * Stays on the same step when the form has field errors, so the errors are shown; otherwise
	 * moves to the thread pool step.
	 */
	public void onGeneralNext(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("generalForm");

		if (form.hasFieldErrors()) {
			return;
		}

		activeStep = 1;
	}

	public void onThreadPoolNext(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("thread_poolForm");

		if (form.hasFieldErrors()) {
			return;
		}

		activeStep = 2;
	}

	public void onMiscNext(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("miscellaneousForm");

		if (form.hasFieldErrors()) {
			return;
		}
		
		activeStep = 3;
	}

	/**
	 * No field check is done here. The backup is added to the model before marshalling, so the
	 * append is what puts it into the saved configuration. If no listener is found, the resulting
	 * exception ends in the generic catch and is reported on the form.
	 */
	public void onCreateOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("createForm");
		
		try {
			WebtobListenerType webtobListener = getWebtobListener();
			webtobListener.getWebtobBackup().add(getBackup());
			
			super.marshallJaxbInstance(cycle);
			// Cleared after a successful marshal so the saved backup is not reused by a later
			// wizard run.
			setBackup(null);
			
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "wbc.success"));
			Dynamite.redirect(cycle, explosive,
					"JeusServiceWebListener_Configuration", getObjectName());
		} catch (LockException e) {
			throw e;
		} catch (RedirectException re) {
			throw re;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * The listener id comes from the name key here, because this page's object name refers to the
	 * listener itself and not to a backup. Context groups and listeners are matched the same way
	 * as in ConfigurationPage.getBackup.
	 */
	public WebtobListenerType getWebtobListener() throws Exception {
		String groupName = getObjectName().getKeyProperty("ContextGroup");
		String listenerId = getObjectName().getKeyProperty("name");

		ContextGroupType contextGroup = null;
		WebContainerType wc = (WebContainerType) this.getJaxbInstance();
		List cgList = wc.getContextGroup();
		Iterator cgIter = cgList.iterator();

		while (cgIter.hasNext()) {
			ContextGroupType cg = (ContextGroupType) cgIter.next();
			if (cg.getGroupName().equals(groupName)) {
				contextGroup = cg;
				break;
			}
		}

		if (contextGroup == null)
			return null;
		
		List lsnrList = contextGroup.getWebserverConnection()
				.getWebtobListenerOrHttpListenerOrTcpListener();
		Iterator lsnrIter = lsnrList.iterator();
		
		while (lsnrIter.hasNext()) {
			Object listener = lsnrIter.next();
			// compare the value directly instead of building an OGNL expression from the id
			Boolean result = Boolean.valueOf(listenerId != null
					&& listenerId.equals(OgnlUtils.get("listenerId", listener)));
			if (result.booleanValue()) {
				return (WebtobListenerType) listener;
			}
		}
		
		return null;
	}
	
	/**
	 * Returns null when there is no thread pool; otherwise a missing notify element is created and
	 * attached, so the form edits the object that will be saved with the backup.
	 */
	public ThreadStateNotifyType getThreadStateNotify() throws JAXBException {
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

	/**
	 * Creates and attaches a thread pool if the new backup has none. The result is cached until
	 * the page is detached.
	 */
	public ThreadPoolType getThreadPool() throws JAXBException {
		if (threadPool != null) {
			return threadPool;
		}

		WebtobBackupType backup = getBackup();
		if (backup == null) {
			return null;
		}

		threadPool = backup.getThreadPool();

		if (threadPool == null) {
			threadPool = this.objFact.createThreadPoolType();

			backup.setThreadPool(threadPool);
		}

		return threadPool;
	}
	
}
