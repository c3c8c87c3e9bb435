/*
 * Splits one application deployment descriptor into one descriptor per module. preDeploy walks the
 * mixed list of name, path, deployment-type and component elements and groups consecutive entries
 * into modules. It then clones the original application once per group and replaces the clone's
 * element list with that group. When the list yields no group, the application's absolute path
 * becomes a single module.
 */
package jeus.tool.webadmin.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

import jeus.xml.binding.jeusDD.ApplicationType;
import jeus.xml.binding.jeusDD.ObjectFactory;

public class DeployUtils {
    public static List<ApplicationType> preDeploy(ApplicationType app, boolean isPermanantDeploy) throws JAXBException{
        ObjectFactory objFact = new ObjectFactory();
        List<List> moduleSet = new ArrayList<List>();
        List<ApplicationType> appList = new ArrayList<ApplicationType>();
        List<Object> module = new ArrayList<Object>();
        // True while the last grouping element was a name, so a path right after it joins the same
        // module instead of starting a new one.
        boolean hasName = false;
        
        List npdList = app.getNameAndPathAndDeploymentType();
        
        for(Iterator itr = npdList.iterator(); itr.hasNext();){
            Object obj = itr.next();
            
            if(obj instanceof JAXBElement){
                JAXBElement element = (JAXBElement)obj;
                
                // Each name starts a new module and closes the one being built if it holds
                // anything.
                if(element.getName().getLocalPart().equals("name")){
                    if(module.size() != 0) {
                        moduleSet.add(module);
                        module = new ArrayList<Object>();
                    }
                    module.add(obj);
                    hasName = true;
                }else if(element.getName().getLocalPart().equals("path")){
                    if(!hasName && module.size() != 0) {
                        moduleSet.add(module);
                        module = new ArrayList<Object>();
                    }
                    module.add(obj);
                    hasName = false;
                }else if(element.getName().getLocalPart().equals("deployment-type")){
                    module.add(obj);
                }else if(element.getName().getLocalPart().equals("ejb-component")){
                    module.add(obj);
                }else if(element.getName().getLocalPart().equals("web-component")){
                    module.add(obj);
                }else if(element.getName().getLocalPart().equals("connector-component")){
                    module.add(obj);
                }else if(element.getName().getLocalPart().equals("client-component")){
                    module.add(obj);
                }
            }         
        }
        
        if(module.size() != 0)
            moduleSet.add(module);
        
        // With no grouped entries, a file at the absolute path supplies the name from its file
        // name; if no such file exists, the method returns an empty list.
        if(moduleSet.size() == 0){
            String absPath = app.getAbsolutePath();
            File tempFile = new File(absPath);         
            if(tempFile.exists()) {
                JAXBElement name = objFact.createApplicationTypeName(tempFile.getName());
                JAXBElement path = objFact.createApplicationTypePath(tempFile.getAbsolutePath());
                module.add(name);
                module.add(path);
                moduleSet.add(module);
            }
        }
        
        for(int i = 0; i < moduleSet.size(); i++){            
            ApplicationType newAppType = app.cloneApplicationType();
            
            // Each clone's auto-deploy interval is copied from the original, and its
            // check-absolute-path is set to the original's default value.
            if(newAppType.isSetAutoDeploy()){
            	newAppType.getAutoDeploy().setAutoDeployCheckInterval(app.getAutoDeploy().getAutoDeployCheckInterval());
            	newAppType.getAutoDeploy().setCheckAbsolutePath(app.getAutoDeploy().getDefaultCheckAbsolutePath());
            }
            
            // The clone keeps the original's other settings but holds only this module's elements.
            newAppType.getNameAndPathAndDeploymentType().clear();
            
            List moduleInfo = moduleSet.get(i);
            
            for(int j = 0; j < moduleInfo.size(); j++){
                Object obj = moduleInfo.get(j);
                newAppType.getNameAndPathAndDeploymentType().add((JAXBElement)obj);
            }
            
            appList.add(newAppType);
        }
        
        return appList;
    }
}
