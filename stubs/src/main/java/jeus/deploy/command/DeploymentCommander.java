/* Stand-in for the host application server's API: runs deployment commands on the node's modules. */
package jeus.deploy.command;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.deploy.JeusDeploymentManager;
import jeus.deploy.TargetImpl;
import jeus.deploy.TargetModuleIDImpl;
import jeus.deploy.archivist.FileArchiveFactory;
import jeus.deploy.archivist.JarArchiveFactory;
import jeus.deploy.status.JeusProgressObject;
import jeus.deploy.util.ModuleTypeResolver;
import jeus.management.enterprise.agent.MEJBUtility;
import jeus.management.j2ee.J2EEDeployedObject;
import jeus.management.j2ee.WebModule;
import jeus.xml.binding.jeusDD.ApplicationType;

/**
 * Each command works module by module on the modules' MBeans; the progress object collects the
 * modules it succeeded on, a failure leaves a module out.
 */
public class DeploymentCommander {
    public void start(TargetModuleID[] ids, MBeanServerConnection connection, JeusProgressObject po) {
        invoke(ids, connection, po, "start");
    }

    public void stop(TargetModuleID[] ids, MBeanServerConnection connection, JeusProgressObject po) {
        invoke(ids, connection, po, "stop");
    }

    private void invoke(TargetModuleID[] ids, MBeanServerConnection connection, JeusProgressObject po, String operation) {
        List<TargetModuleID> done = new ArrayList<TargetModuleID>();
        for (TargetModuleID id : ids) {
            try {
                connection.invoke(((TargetModuleIDImpl) id).getObjectName(), operation, null, null);
                done.add(id);
            } catch (Exception e) {
                // left out of the results
            }
        }
        po.setResultTargetModuleIDs(done);
    }

    /** Removes the modules from their containers. */
    public void undeploy(TargetModuleID[] ids, MBeanServerConnection connection, JeusProgressObject po) {
        List<TargetModuleID> done = new ArrayList<TargetModuleID>();
        for (TargetModuleID id : ids) {
            try {
                connection.unregisterMBean(((TargetModuleIDImpl) id).getObjectName());
                done.add(id);
            } catch (Exception e) {
                // left out of the results
            }
        }
        po.setResultTargetModuleIDs(done);
    }

    /**
     * Deploys the application's module on each target container, stopped, and starts it when
     * start is set.
     */
    public void distribute(Target[] targets, ApplicationType appType, MBeanServerConnection connection, JeusProgressObject po, boolean start) {
        List<TargetModuleID> done = new ArrayList<TargetModuleID>();
        try {
            File file = new File(JeusDeploymentManager.getModulePath(appType));
            ModuleType type = ModuleTypeResolver.getModuleType(file.isDirectory() ? FileArchiveFactory.openArchiveStatic(file)
                    : JarArchiveFactory.openArchiveStatic(file));
            String name = JeusDeploymentManager.getModuleName(appType);
            for (Target target : targets) {
                try {
                    TargetImpl t = (TargetImpl) target;
                    ObjectName moduleName = CommandUtils.getModuleObjectName(t.getObjectName(), type, name);
                    J2EEDeployedObject module = J2EEDeployedObject.create(type, appType);
                    if (module instanceof WebModule) ((WebModule) module).setRuntimeDeploy(true);
                    if (start) module.start();
                    ((MEJBUtility) connection).registerMBean(module, moduleName);
                    done.add(new TargetModuleIDImpl(moduleName, t));
                } catch (Exception e) {
                    // left out of the results
                }
            }
        } catch (Exception e) {
            // the module cannot be read: no result
        }
        po.setResultTargetModuleIDs(done);
    }
}
