/*
 * Lists every application in the JeusSystemType tree, expands each one into module rows through
 * the JEUS manager MBean, shows an icon per module type and a text dump of the descriptor, and
 * deletes either a whole application or a single module. Deletion edits the JAXB tree in place and
 * then marshals it. Application wrappers are cached for one request and dropped in pageDetached.
 * The page sets the current application and module through the abstract accessors while it
 * renders.
 */
package jeus.tool.webadmin.page.PermanentModule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.enterprise.deploy.shared.ModuleType;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.xml.bind.JAXBElement;

import jeus.deploy.ModuleInfo;
import jeus.management.JMXUtility;
import jeus.management.j2ee.JEUSManagerMBean;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.xml.binding.jeusDD.ApplicationType;
import jeus.xml.binding.jeusDD.JeusSystemType;

import org.apache.tapestry.IAsset;
import org.apache.tapestry.engine.RequestCycle;
import org.apache.tapestry.event.PageEvent;

public abstract class ConfigurationPage extends JAXBBasePage {
    /**
     * A null value means the wrappers have not been built during this request.
     */
    private List<ApplicationInfo> applicationInfos;

    @Override
    public void pageDetached(PageEvent event) {
        super.pageDetached(event);

        applicationInfos = null;
    }

    public List<ApplicationInfo> getApplications() {
        if (applicationInfos != null) return applicationInfos;

        try {
            JeusSystemType jeusMain = (JeusSystemType)getJaxbInstance();
            List<ApplicationType> applications = jeusMain.getApplication();
            applicationInfos = new ArrayList<ApplicationInfo>();
            for (int i = 0; i < applications.size(); i++) {
                ApplicationType application = applications.get(i);
                // The recorded index i is the position that onDeleteApp and onDeleteModule later
                // use to address this entry.
                applicationInfos.add(new ApplicationInfo(i, application));
            }
        } catch (Exception e) {
            // Any failure shows as no applications. The immutable empty list is cached for the
            // rest of the request.
            applicationInfos = Collections.emptyList();
        }

        return applicationInfos;
    }

    public abstract ApplicationInfo getApplication();

    public abstract void setApplication(ApplicationInfo applicationInfo);

    /**
     * Pairs each path with the most recent name seen since the previous path, resetting both after
     * each path. For example, [name a, path x, path y] gives rows (a, x) and (null, y). An
     * IOException from the lookup adds a row with the resolved path and a null type. Any other
     * exception propagates to the caller.
     */
    public List<ModuleView> getModules() throws MalformedObjectNameException {
        MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
        JEUSManagerMBean jeusManager = (JEUSManagerMBean)JMXUtility.getProxy(
                msFacade,
                JMXUtils.getJeusManagerObjectName(getObjectName()),
                JEUSManagerMBean.class,
                false);

        ApplicationType application = getApplication().getApplication();
        String absolutePath = application.getAbsolutePath();
        List<JAXBElement<?>> npdList = application.getNameAndPathAndDeploymentType();
        Iterator<JAXBElement<?>> iter = npdList.iterator();
        List<ModuleView> modules = new ArrayList<ModuleView>();
        String name = null;
        String path = null;
        while(iter.hasNext()) {
            JAXBElement<?> element = iter.next();
            String elementName = element.getName().getLocalPart();
            if (elementName.equals("name")) {
                name = (String)element.getValue();
            } else if (elementName.equals("path")) {
                if (absolutePath != null) {
                    path = absolutePath+"/"+element.getValue();
                } else {
                    path = (String)element.getValue();
                }
                try {
                    ModuleInfo moduleInfo = jeusManager.getModuleInfo(path);
                    modules.add(new ModuleView(name, moduleInfo.getModulePath(), moduleInfo.getModuleType()));
                } catch (IOException e) {
                    modules.add(new ModuleView(name, path, null));
                }
                name = null;
                path = null;
            }
        }
        return modules;
    }

    public IAsset getModuleImage() {
        ModuleView module = getModule();
        ModuleType moduleType = module.getModuleType();
        // A null type, from a failed lookup, falls through to the "empty" asset.
        if (moduleType == ModuleType.EAR) {
            return getAsset("ear");
        } else if (moduleType == ModuleType.EJB) {
            return getAsset("ejb");
        } else if (moduleType == ModuleType.CAR) {
            return getAsset("ca");
        } else if (moduleType == ModuleType.RAR) {
            return getAsset("ra");
        } else if (moduleType == ModuleType.WAR) {
            return getAsset("war");
        } else {
            return getAsset("empty");
        }
    }

    public String getAppDescriptor() {
        ApplicationType application = getApplication().getApplication();
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(bout);
        application.strip("application", 0, out);
        // The buffer is decoded with the platform default charset.
        return bout.toString();
    }

    public void onDeleteApp(RequestCycle cycle, int index) {
        try {
            JeusSystemType jeusMain = (JeusSystemType)getJaxbInstance();
            // Removing the entry shifts every later application down by one. The wrappers are
            // rebuilt from the new list on the next request, after pageDetached clears the cache.
            jeusMain.getApplication().remove(index);
            super.marshallJaxbInstance(cycle);

            Explosive explosive = new Explosive();
            explosive.setMessage(getMessages().format("common.message.remove.success", "application"));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            Explosive explosive = new Explosive();
            explosive.setMessage(getMessages().format("common.message.remove.fail", "application"));
            Dynamite.lay(cycle, explosive);
        }
    }

    public void onDeleteModule(RequestCycle cycle, int appIndex, ModuleView module) {
        try {
            JeusSystemType jeusMain = (JeusSystemType)getJaxbInstance();
            ApplicationType application = (ApplicationType)jeusMain.getApplication().get(appIndex);
            List<JAXBElement<?>> npdList = application.getNameAndPathAndDeploymentType();
            // With a name, every element from the matching name up to the next name or the next
            // path after its own is removed, which is the whole module group. For example, deleting
            // "a" from [name a, path x, path y] leaves [path y].
            if (module.getName() != null) {
                // name holds the last name seen. isRemove marks elements inside the module being
                // deleted. isPathRemoved records that the module's first path is already gone.
                Object name = null;
                boolean isRemove = false;
                boolean isPathRemoved = false;
                for (int i = 0; i < npdList.size(); i++) {
                    JAXBElement<?> element = npdList.get(i);
                    String elementName = element.getName().getLocalPart();
                    if (elementName.equals("name")) {
                        isRemove = false;
                        name = element.getValue();
                        if (module.getName().equals(name)) {
                            isRemove = true;
                            isPathRemoved = false;
                        }
                    } else if (elementName.equals("path") && isPathRemoved) {
                        // A second path after the removed one ends the group and is kept.
                        isRemove = false;
                    }
                    if (isRemove) {
                        npdList.remove(i);
                        // Removing an element shifts the next one into index i, so the loop steps
                        // back to examine it.
                        i--;
                        if (elementName.equals("path")) {
                            isPathRemoved = true;
                        }
                    }
                }
            } else {
                // Without a name, only paths that are not directly preceded by a name are
                // candidates. Each candidate is resolved against absolutePath and compared after
                // turning backslashes into slashes. For example, absolutePath "C:\apps" and path
                // "b.jar" become "C:/apps/b.jar". Every matching candidate is removed, not just
                // the first.
                boolean hasName = false;
                String absolutePath = application.getAbsolutePath();
                for (int i = 0; i < npdList.size(); i++) {
                    JAXBElement<?> element = npdList.get(i);
                    String elementName = element.getName().getLocalPart();
                    if (elementName.equals("name")) {
                        hasName = true;
                    } else if (elementName.equals("path")) {
                        // The first path after a name belongs to that named module and is skipped.
                        // A further path in the same group counts as nameless, matching the
                        // null-name rows built by getModules.
                        if (hasName) {
                            hasName = false;
                        } else {
                            String path;
                            if (absolutePath != null) {
                                path = absolutePath+"/"+element.getValue();
                            } else {
                                path = (String)element.getValue();
                            }
                            path = path.replace('\\', '/');
                            if (path.equals(module.getPath().replace('\\', '/'))) {
                                npdList.remove(i);
                                i--;
                            }
                            hasName = false;
                        }
                    }
                }
            }

            super.marshallJaxbInstance(cycle);

            Explosive explosive = new Explosive();
            explosive.setMessage(getMessages().format("common.message.remove.success", module.getName()));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            Explosive explosive = new Explosive();
            // The failure message always names "application", even when a single module was being
            // deleted.
            explosive.setMessage(getMessages().format("common.message.remove.fail", "application"));
            Dynamite.lay(cycle, explosive);
        }
    }
    
    public abstract ModuleView getModule();
    public abstract void setModule(ModuleView module);
}
