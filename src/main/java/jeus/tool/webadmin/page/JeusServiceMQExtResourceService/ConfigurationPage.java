/*
 * Edits one existing JMS source in the loaded JEUS system configuration. getMq finds the source
 * whose export name equals the "name" key of the page's ObjectName and caches it, and
 * getMqResourceSpecification caches the specification that matches it. Both caches are cleared in
 * pageDetached so a pooled page instance does not carry them into the next request. The selection
 * models feed the form, and onPropertiesOk writes the edited configuration back through
 * marshallJaxbInstance.
 */
package jeus.tool.webadmin.page.JeusServiceMQExtResourceService;

import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.GeneralPropertySelectionModel;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.mq.IMQResourceSpecification;
import jeus.tool.webadmin.mq.IMQResourceSpecifications;
import jeus.tool.webadmin.mq.IMQResourceSpecificationsSource;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.ExternalSourceType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.JmsSourceType;
import jeus.xml.binding.jeusDD.ResourceType;
import jeus.xml.binding.jeusDD.TypePropertyType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.form.IPropertySelectionModel;
import org.apache.tapestry.form.StringPropertySelectionModel;

public abstract class ConfigurationPage extends JAXBBasePage {
    /**
     * Cached result of getMq; stays null until a lookup finds a matching source.
     */
    private JmsSourceType jmsmq;
    private IMQResourceSpecification spec;

	/**
	 * Tapestry pools page instances, so both caches are reset here; otherwise a later request for
	 * a different source would see the previous one.
	 */
	public void pageDetached(PageEvent event) {
		super.pageDetached(event);
		jmsmq = null;
        spec = null;
	}
    
    /**
     * Form errors stop the save; LockException is rethrown unchanged, while any other failure
     * during marshalling is shown on the form instead of the success message.
     */
    public void onPropertiesOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("propertiesForm");
		if (form.hasFieldErrors())
			return;

		try {
            super.marshallJaxbInstance(cycle);
            
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle,"common.exception.0065"));
            Dynamite.lay(cycle,explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
            form.setFail(e); 
		}
	}
    
	/**
	 * Builds the choices from every configured JMS source's export name, with an empty first
	 * entry; for sources a and b the options are "", "a", "b". With no resource or external-source
	 * section it returns an empty model.
	 */
	public IPropertySelectionModel getDefinedMQResourceModel()  throws Exception {
        JeusSystemType js = (JeusSystemType)getJaxbInstance();
    
        ResourceType resource = js.getResource();
        if (resource == null) {
            return new StringPropertySelectionModel(new String[0]);
        }
        ExternalSourceType external = resource.getExternalSource();
        if (external == null) {
            return new StringPropertySelectionModel(new String[0]);
        }
        List mqList = external.getJmsSource();
        String[] options = new String[mqList.size() + 1];
        options[0] = "";
        Iterator iter = mqList.iterator();
        int i = 1;
        while (iter.hasNext()) {
            JmsSourceType mq = (JmsSourceType)iter.next();
            options[i++] = mq.getExportName();
        }
        return new StringPropertySelectionModel(options);
    
    }
    
    /**
     * Offers the three data-source kinds to every vendor and adds XADataSource only when the
     * current source's vendor value is not "others".
     */
    public IPropertySelectionModel getMQResourceTypeModel() throws Exception {
        JmsSourceType mq = getMq();
        
        GeneralPropertySelectionModel model = new GeneralPropertySelectionModel();
        model.addOption("DataSource","DataSource");
        model.addOption("ConnectionPoolDataSource","ConnectionPoolDataSource");
        model.addOption("LocalXADataSource","LocalXADataSource");
        if (mq.getVendor().value().equals("others")) {
            return model;
        }
        model.addOption("XADataSource","XADataSource");
        return model;
    }
    
    /**
     * Returns null when the configuration has no resource or external-source section, or when no
     * source has the matching export name; only a found source is cached.
     */
    public JmsSourceType getMq() throws Exception {
        if (jmsmq != null) return jmsmq;
        
        JeusSystemType jeusSystem = (JeusSystemType)getJaxbInstance();
        ResourceType resource = jeusSystem.getResource();
        if (resource == null) {
            return null;
        }
        ExternalSourceType external = resource.getExternalSource();
        if (external == null) {
            return null;
        }
        List mqList = external.getJmsSource();
        Iterator imq = mqList.iterator();
        String exportName = getObjectName().getKeyProperty("name");
        while(imq.hasNext()) {
            JmsSourceType mq = (jeus.xml.binding.jeusDD.JmsSourceType)imq.next();
            if (mq.getExportName().equals(exportName)) {
                jmsmq = mq;
                break;
            }
        }
        if (jmsmq == null) return null;
        return jmsmq;
    }
    
    
    /**
     * For vendor "others" the factory class comes from the property named FactoryClassName,
     * otherwise from the source's factoryClassName field. Vendor, resource type and that class
     * name together select the specification. Any exception during the lookup makes this return
     * null without caching.
     */
    public IMQResourceSpecification getMqResourceSpecification() {
        if (spec != null) return spec;
        
        try {
            JmsSourceType mq = getMq();
            
            String vendor = mq.getVendor().value();
            String resourceType = (mq.getResourceType()).value();
            String className = null;
            
            if (vendor.equals("others")) {
                List propList = mq.getProperty();
                for (Iterator ip = propList.iterator(); ip.hasNext();) {
                    TypePropertyType prop = (TypePropertyType)ip.next();
                    if (prop.getName().equals("FactoryClassName")) {
                        className = prop.getValue();
                        break;
                    }
                }
            } else {
                className = mq.getFactoryClassName();
            }
            IMQResourceSpecifications specs = getMqResourceSpecifications();
            spec = specs.findSpecification(vendor,resourceType,className);
        } catch (Exception e) {
            return null;
        }
        return spec;
    }
    
    /**
     * Specifications are read from the application state object registered as
     * MQResourceSpecificationsSource.
     */
    private IMQResourceSpecifications getMqResourceSpecifications() {
        IMQResourceSpecificationsSource source = (IMQResourceSpecificationsSource) getEngine().getInfrastructure().getApplicationStateManager().get("MQResourceSpecificationsSource");
        IMQResourceSpecifications specs = source.getMQResourceSpecifications(); 
        return specs;
	}
    
}
