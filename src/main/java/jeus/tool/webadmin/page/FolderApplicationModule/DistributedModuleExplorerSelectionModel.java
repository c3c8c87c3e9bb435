/*
 * Tracks which modules of an IModuleExplorerModel the user has selected. isModuleSelected is
 * called once per listed module, in order, and uses a cursor that wraps back to 0 after the last
 * module. addSelectedModule keeps the selection list in step with each module's own selected flag.
 */
package jeus.tool.webadmin.page.FolderApplicationModule;

import java.util.ArrayList;
import java.util.List;

import jeus.tool.webadmin.component.IModuleExplorerModel;
import jeus.tool.webadmin.component.IModuleExplorerSelectionModel;
import jeus.tool.webadmin.component.IModuleView;

public class DistributedModuleExplorerSelectionModel implements IModuleExplorerSelectionModel {
    private int moduleIndex;
    private IModuleExplorerModel model;
    private List<IModuleView> selectionModules;

    public DistributedModuleExplorerSelectionModel(IModuleExplorerModel model) {
        this.model = model;
        moduleIndex = 0;
        selectionModules = new ArrayList<IModuleView>();
    }
 
    public boolean isModuleSelected() {
        // With three modules, successive calls check modules 0, 1 and 2, and then the cursor
        // resets to 0, so the calls must follow the module order. At least one module is needed
        // for the array access.
        IModuleView module = model.getModuleInfos()[moduleIndex++];
        if (moduleIndex >= model.getModuleInfos().length) {
            moduleIndex = 0;
        }
        // contains uses the module's equals method to find it in the selection list.
        return selectionModules.contains(module);
    }

    public void addSelectedModule(IModuleView moduleView) {
        if (moduleView.isSelected()) {
            // The list does not reject duplicates, and remove takes out only the first matching
            // entry.
            selectionModules.add(moduleView);
        } else {
            selectionModules.remove(moduleView);
        }
    }
    

    public int getModuleIndex() {
        return moduleIndex;
    }
    

    public List<IModuleView> getModuleSelectedInfos() {
        // Returns the internal list itself, so changes made by the caller change the selection.
        return selectionModules;
    }    
}
