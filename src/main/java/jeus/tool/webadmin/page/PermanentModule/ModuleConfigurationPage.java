/*
 * Backs a page that edits the components of one module inside a permanently deployed application
 * stored in the JAXB configuration. activateExternalPage reads an application index and a
 * ModuleView from the external parameters. It picks that ApplicationType from the JeusSystemType
 * list and builds a PermanentModuleTabModel through a JEUSManagerMBean proxy; the index, module,
 * application and tab model are all persisted across requests. The Java security permission
 * accessors work on the component of the tab body last resolved, reached through OGNL.
 * onPermanentDeployOk puts the edited application back at the stored index, marshals the whole
 * configuration and redirects with a success message.
 */
package jeus.tool.webadmin.page.PermanentModule;

import java.io.IOException;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.xml.bind.JAXBException;

import jeus.management.JMXUtility;
import jeus.management.j2ee.JEUSManagerMBean;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.ITabModel;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.OgnlUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.ApplicationType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.SecurityPermissionType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageEvent;

public abstract class ModuleConfigurationPage extends JAXBBasePage {

	/**
	 * Created in finishLoad and used only to make empty SecurityPermissionType objects, so
	 * finishLoad must run before the permission accessors are called.
	 */
	private ObjectFactory objFact;

	@Override
	public void pageDetached(PageEvent event) {
		super.pageDetached(event);
	}

	@Override
	public void finishLoad() {
		objFact = new ObjectFactory();
	}

	@Persist
	public abstract int getAppIndex();

	public abstract void setAppIndex(int appIndex);

	@Persist
	public abstract ModuleView getTargetModule();

	public abstract void setTargetModule(ModuleView targetModule);

	@Override
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);

		// parameters[1] must be an Integer index into the application list and parameters[2] a
		// ModuleView. Both are persisted for the save in onPermanentDeployOk.
		setAppIndex((Integer) parameters[1]);
		setTargetModule((ModuleView) parameters[2]);

		try {
			List<ApplicationType> appList = getAppList();
			// An index outside the list throws IndexOutOfBoundsException, which the
			// RuntimeException branch below rethrows unchanged.
			setApplication(appList.get(getAppIndex()));

			MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
			ObjectName jeusManagerObjName = JMXUtils.getJeusManagerObjectName(getObjectName());
			JEUSManagerMBean jeusManager = (JEUSManagerMBean) JMXUtility
					.getProxy(msFacade, jeusManagerObjName, JEUSManagerMBean.class, false);

			setTabModel(new PermanentModuleTabModel(getApplication(), jeusManager, getTargetModule(), getRequestCycle()));
		} catch (RuntimeException e) {
			// Runtime exceptions pass through as they are; only checked exceptions are printed and
			// wrapped.
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the application list of the JAXB root itself, so a set on it changes the instance
	 * that marshallJaxbInstance writes.
	 */
	public List<ApplicationType> getAppList() throws Exception {
		JeusSystemType jeusSystem = (JeusSystemType) getJaxbInstance();
		return jeusSystem.getApplication();
	}

	public void onPermanentDeployOk(IRequestCycle cycle) throws IOException {
		JEUSForm2 form = (JEUSForm2) getComponent("componentsForm");
		// On validation errors the method returns before touching the configuration, so nothing is
		// written.
		if(form.hasFieldErrors()){
			return;
		}
		
		try {
			List<ApplicationType> appList = getAppList();
			// Replaces the entry at the index stored at activation with the persisted, edited copy
			// before the root is marshalled.
			appList.set(getAppIndex(), getApplication());

			super.marshallJaxbInstance(cycle);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "pm.configuration.success",
					getTargetModule().getNameForTable()));
			Dynamite.redirect(cycle, explosive, "PermanentModule_Configuration", getObjectName());
		} catch (LockException e) {
			// LockException and RedirectException are rethrown so they reach the framework; any
			// other failure is shown on the form.
			throw e;
		}
		catch (RedirectException re) {
			throw re;
		}
		catch (Exception e) {
			// set error message.
			form.setFail(e);
		}
	}

	/**
	 * Reads the tab model's componentIndex, which getTabBody sets, so this returns the component
	 * of the tab body most recently resolved; for example, after getTabBody(c, 2) it is the third
	 * module's component.
	 */
	public Object getComponent() {
		PermanentModuleTabModel model = (PermanentModuleTabModel) getTabModel();

		return model.getComponentType();
	}
	
	/**
	 * Checking adds an empty SecurityPermissionType only when none is set, so an existing one
	 * keeps its contents; unchecking sets it to null. A call that matches the current state
	 * changes nothing.
	 */
	public void setJavaSecurityPermissionCheck(boolean b) throws JAXBException {
		Object component = getComponent();
		if (b) {
			if (!(Boolean) OgnlUtils.get("isSetJavaSecurityPermission()", component)) {
				SecurityPermissionType securityPermission = objFact.createSecurityPermissionType();
				OgnlUtils.set("javaSecurityPermission", component, securityPermission);
			}
		} else {
			if ((Boolean) OgnlUtils.get("isSetJavaSecurityPermission()", component)) {
				OgnlUtils.set("javaSecurityPermission", component, null);
			}
		}
	}

	/**
	 * Unboxes the OGNL result, so the component type must offer isSetJavaSecurityPermission
	 * returning a Boolean.
	 */
	public boolean isJavaSecurityPermissionCheck() {
		Object component = getComponent();
		return (Boolean) OgnlUtils.get("isSetJavaSecurityPermission()", component);
	}

	/**
	 * When the component has no permission, a fresh object is returned that is not attached to it,
	 * so the form can bind fields without null checks.
	 */
	public SecurityPermissionType getJavaSecurityPermission() throws Exception {
		Object component = getComponent();
		SecurityPermissionType securityPermission = (SecurityPermissionType) OgnlUtils
				.get("getJavaSecurityPermission()", component);

		if (securityPermission == null) {
			securityPermission = objFact.createSecurityPermissionType();
		}
		return securityPermission;
	}

	@Persist
	public abstract ApplicationType getApplication();

	public abstract void setApplication(ApplicationType application);

	/**
	 * Persisted so that getComponent and the permission accessors can reach the same model on
	 * later requests.
	 */
	@Persist
	public abstract void setTabModel(ITabModel tabModel);

	public abstract ITabModel getTabModel();

}
