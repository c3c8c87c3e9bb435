/*
 * Edits one application entry of the system configuration, which is held as a JeusSystemType JAXB
 * tree. External activation picks the entry by the index in parameters[1] and keeps it in
 * persisted page state. Both form handlers write that entry back into the live list at the same
 * index, marshal the whole tree and redirect with a success message. The target explorer models
 * and the module type set are built lazily from the JEUS manager MBean and cached until
 * pageDetached clears them. The checkbox setters add or remove the optional auto-deploy and Java
 * security permission sections.
 */
package jeus.tool.webadmin.page.PermanentModule;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.enterprise.deploy.shared.ModuleType;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

import jeus.deploy.ModuleTypeSerializable;
import jeus.management.JMXUtility;
import jeus.management.j2ee.JEUSManagerMBean;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.ITargetExplorerModel;
import jeus.tool.webadmin.component.ITargetExplorerSelectionModel;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.hivemind.WebadminVisit;
import jeus.tool.webadmin.page.FolderApplicationModule.DistributedTargetExplorerModel;
import jeus.tool.webadmin.page.FolderApplicationModule.DistributedTargetExplorerSelectionModel;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.ApplicationType;
import jeus.xml.binding.jeusDD.AutoDeployType;
import jeus.xml.binding.jeusDD.DeploymentTargetType;
import jeus.xml.binding.jeusDD.DeploymentTypeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.SecurityPermissionType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageEvent;

public abstract class AppConfigurationPage extends JAXBBasePage {

    private ITargetExplorerModel            targetExplorerModel;
    private ITargetExplorerSelectionModel   targetExplorerSelectionModel;
    /**
     * Created once in finishLoad and not cleared on detach; it is the source for the empty
     * optional sections this page creates.
     */
    private ObjectFactory                   objFact;
    /**
     * A null value means the module types have not been looked up during this request yet.
     */
    private Set<ModuleType>                 moduleTypeSet;

    @Override
    public void pageDetached(PageEvent event) {
        super.pageDetached(event);
        // Without these resets, the models and module types built for one request would carry over
        // to the next, together with the JAXB objects they refer to.
        targetExplorerModel = null;
        targetExplorerSelectionModel = null;
        moduleTypeSet = null;
    }

    @Override
    public void finishLoad() {
        objFact = new ObjectFactory();
    }

    @Override
    public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
        super.activateExternalPage(parameters, cycle);

        // parameters[1] must be an Integer index into getAppList(). An out-of-range index throws
        // IndexOutOfBoundsException, which is rethrown unchanged as a RuntimeException, while
        // checked exceptions are wrapped.
        setAppIndex((Integer)parameters[1]);
        try {
            setApplication((ApplicationType)getAppList().get(getAppIndex()));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public void pageBeginRender(PageEvent event) {
        super.pageBeginRender(event);
    }

    /**
     * Returns the root's live list, so calling set on it changes the tree that
     * marshallJaxbInstance writes.
     */
    public List<ApplicationType> getAppList() throws Exception {
        JeusSystemType jeusSystem = (JeusSystemType)getJaxbInstance();
        return jeusSystem.getApplication();
    }

    public void onTargetsOK(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("targetsForm");
        try {
            ApplicationType application = getApplication();

            DistributedTargetExplorerSelectionModel selectionModel = (DistributedTargetExplorerSelectionModel)getTargetExplorerSelectionModel();
            selectionModel.endSelection();

            DeploymentTargetType deploymentTarget = application.getDeploymentTarget();
            // Saving is refused when no target is set. The check runs after endSelection and before
            // marshalling, so nothing is written in that case.
            if (deploymentTarget == null || !deploymentTarget.isSetAllTargetsOrTarget() ||
                    deploymentTarget.getAllTargetsOrTarget().size() == 0) {
                Explosive explosive = new Explosive();
                explosive.setMessage(WebUtils.getMessage(cycle, "amd.targets.error"));
                Dynamite.lay(cycle, explosive);
                return;
            }

            List<ApplicationType> appList = getAppList();
            // Puts the persisted application back at its stored index so the marshalled tree
            // contains the edits, whether or not it is still the same object as the list entry.
            appList.set(getAppIndex(), getApplication());

            super.marshallJaxbInstance(cycle);

            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "pm.configuration.success", "application"));
            // The RedirectException caught below is rethrown, so the redirect reaches the
            // framework instead of being shown as a form failure.
            Dynamite.redirect(cycle, explosive, "PermanentModule_Configuration", getObjectName());
        } catch (LockException e) {
            throw e;
        } catch (RedirectException re) {
            throw re;
        } catch (Throwable e) {
            // Every other failure, including Errors, is reported on the targets form rather than
            // propagated.
            form.setFail(e);
        }
    }

    public void onPermanentDeployOk(IRequestCycle cycle) throws IOException {
        JEUSForm2 form = (JEUSForm2) getComponent("optionsForm");
        // Field errors end the request without writing anything.
        if(form.hasFieldErrors()) return;

        try {
        	List<ApplicationType> appList = getAppList();
            appList.set(getAppIndex(), getApplication());
        	super.marshallJaxbInstance(cycle);

        	Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "pm.configuration.success", "application"));
            Dynamite.redirect(cycle, explosive, "PermanentModule_Configuration", getObjectName());
        } catch (LockException e) {
            throw e;
        } catch (RedirectException re) {
            throw re;
        } catch (Exception e) {
        	form.setFail(e);
        }
    }

    public ITargetExplorerModel getTargetExplorerModel() throws Exception, IOException {
        if (targetExplorerModel != null) return targetExplorerModel;

        WebadminVisit visit = (WebadminVisit)getVisit();
        MBeanServerConnection msFacade = visit.getMBeanServerConnection();
        JeusSystemType jeusSystem = (JeusSystemType)getJaxbInstance();
        // The EAR flags and getModuleType() may query the MBean server the first time they run in
        // a request.
        targetExplorerModel = new DistributedTargetExplorerModel(
                visit.getNodeName(),
                jeusSystem,
                getModuleType(),
                isEarContainedWar(),
                isEarContainedEjb(),
                msFacade, getJaxbSource());

        return targetExplorerModel;
    }

    public ITargetExplorerSelectionModel getTargetExplorerSelectionModel() throws Exception {
        if (targetExplorerSelectionModel != null) return targetExplorerSelectionModel;

        // getDeploymentTarget() attaches an empty target to the application when none exists, so
        // the selection model never receives null. onTargetsOK still rejects such a target while
        // it has no entries.
        targetExplorerSelectionModel = new DistributedTargetExplorerSelectionModel(getTargetExplorerModel(), getDeploymentTarget(), new ArrayList<>(), true);
        return targetExplorerSelectionModel;
    }

    /**
     * True when a path resolves to a WAR module, or when an EAR group in the descriptor lists a
     * web-component.
     */
    public boolean isRenderContextGroup() throws Exception {
        if (isContainsModuleType(ModuleType.WAR)) {
            return true;
        } else {
            return isEarContainedWar();
        }
    }

    /**
     * The element list interleaves name, path, deployment-type and component entries. Each name
     * clears the EAR flag, a deployment-type of EAR sets it, and a web-component seen while the
     * flag is set returns true. For example, [name a, deployment-type EAR, web-component] gives
     * true, but [name a, deployment-type EAR, name b, web-component] gives false.
     */
    private boolean isEarContainedWar() throws Exception {
        if(isContainsModuleType(ModuleType.EAR)) {
            ApplicationType application = getApplication();
            List<JAXBElement<?>> npdList = application.getNameAndPathAndDeploymentType();
            Iterator<JAXBElement<?>> iter = npdList.iterator();
            boolean isEar = false;
            while (iter.hasNext()) {
                JAXBElement<?> element = iter.next();
                String localPart = element.getName().getLocalPart();
                if (localPart.equals("name")) {
                    isEar = false;
                } else if (localPart.equals("deployment-type")) {
                    DeploymentTypeType type = (DeploymentTypeType)element.getValue();
                    if (type.name().equals("EAR")) {
                        isEar = true;
                    }
                } else if (isEar && localPart.equals("web-component")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same scan as isEarContainedWar, but for ejb-component elements.
     */
    private boolean isEarContainedEjb() throws Exception {
        if(isContainsModuleType(ModuleType.EAR)) {
            ApplicationType application = getApplication();
            List<JAXBElement<?>> npdList = application.getNameAndPathAndDeploymentType();
            Iterator<JAXBElement<?>> iter = npdList.iterator();
            boolean isEar = false;
            while (iter.hasNext()) {
                JAXBElement<?> element = iter.next();
                String localPart = element.getName().getLocalPart();
                if (localPart.equals("name")) {
                    isEar = false;
                } else if (localPart.equals("deployment-type")) {
                    DeploymentTypeType type = (DeploymentTypeType)element.getValue();
                    if (type.name().equals("EAR")) {
                        isEar = true;
                    }
                } else if (isEar && localPart.equals("ejb-component")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checking the box adds an empty auto-deploy element only when none is present, so existing
     * settings survive. Unchecking it drops the element entirely.
     */
    public void setAutoDeployCheck(boolean b) throws JAXBException {
        ApplicationType application = getApplication();
        if (b) {
            if (!application.isSetAutoDeploy()) {
                AutoDeployType autoDeploy = objFact.createAutoDeployType();
                application.setAutoDeploy(autoDeploy);
            }
        } else {
            if (application.isSetAutoDeploy()) {
                application.setAutoDeploy(null);
            }
        }
    }

    public boolean isAutoDeployCheck() {
        ApplicationType application = getApplication();
        return application.isSetAutoDeploy();
    }

    /**
     * When the section is absent, a new instance is returned that is not attached to the
     * application, so edits to it are not saved.
     */
    public AutoDeployType getAutoDeploy() throws JAXBException {
        ApplicationType application = getApplication();
        AutoDeployType autoDeploy = application.getAutoDeploy();
        if (autoDeploy == null){
            autoDeploy = objFact.createAutoDeployType();
        }
        return autoDeploy;
    }

    public void setJavaSecurityPermissionCheck(boolean b) throws JAXBException {
        ApplicationType application = getApplication();
        if (b) {
            if (!application.isSetJavaSecurityPermission()) {
                SecurityPermissionType securityPermission = objFact.createSecurityPermissionType();
                application.setJavaSecurityPermission(securityPermission);
            }
        }else {
            if (application.isSetJavaSecurityPermission()) {
                application.setJavaSecurityPermission(null);
            }
        }
    }

    public boolean isJavaSecurityPermissionCheck() {
        ApplicationType application = getApplication();
        return application.isSetJavaSecurityPermission();
    }

    /**
     * As with getAutoDeploy, an instance created here is not attached to the application.
     */
    public SecurityPermissionType getJavaSecurityPermission() throws Exception {
        ApplicationType application = getApplication();
        SecurityPermissionType securityPermission = application.getJavaSecurityPermission();
        if (securityPermission == null){
            securityPermission = objFact.createSecurityPermissionType();
        }
        return securityPermission;
    }

    /**
     * Unlike the two getters above, this attaches the new target to the application, so the empty
     * target becomes part of the persisted entry.
     */
    public DeploymentTargetType getDeploymentTarget() throws Exception {
        ApplicationType application = getApplication();
        DeploymentTargetType deploymentTarget = application.getDeploymentTarget();
        if (deploymentTarget == null){
            deploymentTarget = objFact.createDeploymentTargetType();
            application.setDeploymentTarget(deploymentTarget);
        }
        return deploymentTarget;
    }

    /**
     * Each path element is resolved against absolutePath and looked up through the manager. For
     * example, absolutePath "/apps" and path "a.war" give "/apps/a.war". A path whose lookup fails
     * is skipped. A malformed object name leaves the set empty but cached, so there is no retry
     * until pageDetached.
     */
    public Set<ModuleType> getModuleType() {
        if (moduleTypeSet == null) {
        	moduleTypeSet = new HashSet<ModuleType>();
            try {
                MBeanServerConnection msFacade = ((WebadminVisit)getVisit()).getMBeanServerConnection();
                JEUSManagerMBean jeusManager = (JEUSManagerMBean)JMXUtility.getProxy(
                        msFacade,
                        JMXUtils.getJeusManagerObjectName(getObjectName()),
                        JEUSManagerMBean.class,
                        false);

                ApplicationType application = getApplication();
                String absolutePath = application.getAbsolutePath();
                List<JAXBElement<?>> npdList = application.getNameAndPathAndDeploymentType();
                Iterator<JAXBElement<?>> iter = npdList.iterator();
                while(iter.hasNext()) {
                    JAXBElement<?> element = iter.next();
                    if (element.getName().getLocalPart().equals("path")) {
                        String path;
                        if (absolutePath != null) {
                            path = absolutePath+"/"+element.getValue();
                        } else {
                            path = (String)element.getValue();
                        }

                        try {
                            ModuleTypeSerializable moduleType = jeusManager.getModuleType(path);
                            moduleTypeSet.add(moduleType.getModuleType());
                        } catch (Exception e) {
                            // try another file...
                        }
                    }
                }
            } catch (MalformedObjectNameException e) {
            }

        }

        return moduleTypeSet;
    }

    private boolean isContainsModuleType(ModuleType type){
    	return getModuleType().contains(type);
    }

    /**
     * Persisted so the entry chosen at activation is still available when a later request submits
     * a form.
     */
    @Persist
    public abstract ApplicationType getApplication();
    public abstract void setApplication(ApplicationType application);

    @Persist
    public abstract int getAppIndex();
    public abstract void setAppIndex(int index);
}
