/*
 * Loads the modules that the JEUS manager reports for a directory and sorts them by module name.
 * Each module is then wrapped in a ModuleView that carries its position in the sorted order, and
 * these views are what getModuleInfos returns to the explorer.
 */
package jeus.tool.webadmin.page.FolderApplicationModule;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import jeus.deploy.ModuleInfo;
import jeus.management.j2ee.JEUSManagerMBean;
import jeus.tool.webadmin.component.IModuleExplorerModel;
import jeus.tool.webadmin.component.IModuleView;

public class DistributedModules implements IModuleExplorerModel {
    private IModuleView[] moduleInfos;

    private static final Comparator<ModuleInfo> moduleSortComparator = new Comparator<ModuleInfo>() {
        public int compare(ModuleInfo mi1, ModuleInfo mi2) {
            return mi1.getModuleName().compareTo(mi2.getModuleName());
        }
    };

    public DistributedModules(String currentDir, JEUSManagerMBean jeusManager,
                              Vector mDeployedObjects) throws IOException {
        // The directory, the deployed-object vector and the constant 1 are passed to the manager
        // as they stand, and any IOException from the call goes to the caller.
        ModuleInfo[] moduleInfos = jeusManager.getDistributedModules(currentDir, mDeployedObjects, 1);

        // When the manager returns null, the field stays null and getModuleInfos returns null
        // instead of an empty array.
        if (moduleInfos != null) {
            Arrays.sort(moduleInfos, moduleSortComparator);
            this.moduleInfos = new IModuleView[moduleInfos.length];

            for (int i = 0; i < moduleInfos.length; i++) {
                // i is the position after sorting, so the first ModuleView is the module whose
                // name sorts first.
                this.moduleInfos[i] = new ModuleView(i, moduleInfos[i]);
            }
        }
    }

    public IModuleView[] getModuleInfos() {
        return moduleInfos;
    }
}
