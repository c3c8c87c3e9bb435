/*
 * Three-step wizard that creates a JMS source in the JEUS system configuration. Step 0 picks an MQ
 * product and one of its resource specifications, and onMQResourceNext builds a JmsSourceType
 * prefilled from that specification's constraint values. Step 1 edits its properties, and step 2
 * optionally binds it through the external resource service MBean, then appends it to the
 * configuration and saves it. activeStep holds the wizard position for the request, while the
 * selections and the source under construction live in abstract page properties that cleanSession
 * clears.
 */
package jeus.tool.webadmin.page.JeusServiceMQExtResourceService;

import java.util.Iterator;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.GeneralPropertySelectionModel;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.component.WizardTabPanel2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.mq.IMQResourceSpecification;
import jeus.tool.webadmin.mq.IMQResourceSpecifications;
import jeus.tool.webadmin.mq.IMQResourceSpecificationsSource;
import jeus.tool.webadmin.mq.PropertySpecification;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.JAXBUtils;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.OgnlUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.ExternalSourceType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.JmsSourceType;
import jeus.xml.binding.jeusDD.JmsVendorType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.ResourceType;
import jeus.xml.binding.jeusDD.TypePropertyType;
import jeus.xml.binding.jeusDD.TypeResourceType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.form.IPropertySelectionModel;
import org.apache.tapestry.form.StringPropertySelectionModel;

public abstract class CreatePage extends JAXBBasePage {
	/**
	 * -1 until a handler or a "New" activation sets a step; reset in pageDetached so a pooled
	 * instance starts without a position.
	 */
	private int activeStep = -1;
	private ObjectFactory objFact;

	public void pageDetached(PageEvent event) {
		super.pageDetached(event);
		activeStep = -1;
	}

	/**
	 * Created once per page instance and reused for every JAXB object the wizard builds.
	 */
	public void finishLoad() {
		objFact = new ObjectFactory();
	}

	/**
	 * The tab panel shows whatever step the handlers of this request chose.
	 */
	public void pageBeginRender(PageEvent event) {
		super.pageBeginRender(event);
		WizardTabPanel2 panel = (WizardTabPanel2) getComponent("wizTabPanel");
		panel.setActiveStep(activeStep);
	}

	protected void registerPageInfo(Object[] parameters) {
	}

	public Object[] getPageInfo() {
		return getVisit().getPageInfo();
	}
	
	/**
	 * Only a two-element parameter array whose second element is "New" starts a fresh wizard:
	 * selections are cleared and both the reachable and the active step drop to 0.
	 */
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);
		if (parameters != null && parameters.length == 2) {
			if (parameters[1].equals("New")) {
        setSelectedMq(null);
        setSelectedMqResource(null);

				WizardTabPanel2 panel = (WizardTabPanel2) getComponent("wizTabPanel");
				panel.setMaxStep(0);
				activeStep = 0;
			}
		}
	}
	
    /**
     * Tapestry supplies the implementations of these abstract accessors as page properties.
     */
    public abstract String getSelectedMq();
    public abstract String getSelectedMqResource();
    
    public abstract void setSelectedMq(String selectedMq);
    public abstract void setSelectedMqResource(String selectedMqResource);
    
  
    public abstract JmsSourceType getMq();
    public abstract void setMq(JmsSourceType value);
    
    /**
     * Chosen on the last step; when true, onCreateOk binds the source through JMX before saving.
     */
    public abstract boolean isBindNow();
    
    public JeusSystemType getJeusSystem() throws Exception{
        return (JeusSystemType)getJaxbInstance();
    } 
    
    public IPropertySelectionModel getDefinedMQResourceModel() throws Exception {
    JeusSystemType js = getJeusSystem();
    
    ResourceType resource = js.getResource();
    if (resource == null) {
      return new StringPropertySelectionModel(new String[0]);
    }
    ExternalSourceType jmsmq = resource.getExternalSource();
    if (jmsmq == null) {
      return new StringPropertySelectionModel(new String[0]);
    }
    List mqList = jmsmq.getJmsSource();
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
   * One option per MQ product name from the specifications, with the name as both label and value.
   */
  public IPropertySelectionModel getMqModel() {
      IMQResourceSpecifications specs = getMQResourceSpecifications();
      GeneralPropertySelectionModel model = new GeneralPropertySelectionModel();
      String[] mqes = specs.getMqList();
      for (int i = 0; i < mqes.length; i++) {
          model.addOption(mqes[i],mqes[i]);
      }
      return model;
  }


  /**
   * When no MQ is selected yet, the first product in the list is used, so the resource list is
   * filled on first display; a null or empty product list gives an empty model. Each option shows
   * a specification's label and submits its id.
   */
  public IPropertySelectionModel getMqResourceModel() {
    IMQResourceSpecifications specs = getMQResourceSpecifications();
    String mq = getSelectedMq();
    if (mq == null) {
        String[] mqes = specs.getMqList();
        if (mqes == null)
            return new StringPropertySelectionModel(new String[0]);
        if (mqes.length > 0){ 
            mq = mqes[0];
        } else {
            return new StringPropertySelectionModel(new String[0]);
        }
    }
    List mqresources = specs.getSpecificationsByMq(mq);
    Iterator ids = mqresources.iterator();
    GeneralPropertySelectionModel model = new GeneralPropertySelectionModel();
    while (ids.hasNext()) {
        IMQResourceSpecification spec = (IMQResourceSpecification)ids.next();
        model.addOption(spec.getLabel(),spec.getId());
    }
    return model;
  }

  public IMQResourceSpecification getMQResourceSpecification() {
      IMQResourceSpecifications specs = getMQResourceSpecifications();
      return specs.getSpecification(getSelectedMqResource());
  }

  /**
   * True only when the selected specification defines a property of that name and marks it
   * required; an unknown name gives false.
   */
  public boolean isRequired(String elementName) {
      IMQResourceSpecification spec = getMQResourceSpecification();
      PropertySpecification prop = spec.getPropertySpecification(elementName);
      if ((prop != null) && prop.isRequired()) {
          return true;
      }
      return false;
  }
    
    /**
     * With nothing selected, a message is shown and the wizard stays on step 0; an unknown
     * specification id also stays there, silently.
     */
    public void onMQResourceNext(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("mqresourceForm");

        try {
            if (getSelectedMqResource() == null) {
                Explosive explosive = new Explosive();
                explosive.setMessage(WebUtils.getMessage(cycle,"mqc.no.mqresource.message"));
                Dynamite.lay(cycle,explosive);
                return;
            }
            IMQResourceSpecifications specs = getMQResourceSpecifications();
            IMQResourceSpecification spec = specs.getSpecification(getSelectedMqResource());
            if (spec == null) {
                return;
            }
      
            // Only the vendor is taken from the specification directly; every other value comes
            // from the property constraints below.
            JmsSourceType mq = objFact.createJmsSourceType();
            mq.setVendor(JmsVendorType.fromValue(spec.getVendor()));
            String[] names = spec.getPropertyNames();
            for (int i = 0; i < names.length;i++) {
                String name = names[i];
                PropertySpecification prop = spec.getPropertySpecification(name);
                String constraintValue = prop.getConstraintValue();
                // Properties without a constraint value leave the source unset for the user to
                // fill in.
                if( constraintValue == null) {
                  continue;
                }
        
                // Standard properties go to the bean property named after the specification
                // property. When the converted name's first letter differs from the original's, it
                // is lowercased, so a converted "ResourceType" for a name starting with 'r'
                // becomes "resourceType".
                if (!prop.isAdditional()) {
                    String JavaName = JAXBUtils.convert(name,true);
                    char J = JavaName.charAt(0);
                    if (name.charAt(0) != J) {
                        String avaName = JavaName.substring(1);
                        char j = Character.toLowerCase(J);
                        JavaName = j+avaName;
                    }
          
                    if( constraintValue == null || constraintValue.trim().length() == 0) {
                      continue;
                    }
                    // resourceType holds an enum, so the string constraint is converted with
                    // fromValue; other fields take the string as is.
                    if (JavaName.equals("resourceType")) {
                        OgnlUtils.set(JavaName,mq,TypeResourceType.fromValue(constraintValue));
                    } else {
                        OgnlUtils.set(JavaName,mq,constraintValue);
                    }
                } else {
                    // Additional properties are not bean fields; they become name/type/value
                    // entries in the source's property list.
                    TypePropertyType property = objFact.createTypePropertyType();
                    property.setName(prop.getName());
                    property.setType(prop.getType());
                    property.setValue(constraintValue);
                    mq.getProperty().add(property);
                }
            }
            setMq(mq);
        } catch (Exception e) {
            form.setFail(e);
            return;
        }
        // Reached only when the source was built without an exception; a failure is reported on
        // the form and keeps step 0.
        activeStep = 1;
    }
    
	public void onPropertiesPrevious(IRequestCycle cycle) {
		activeStep = 0;
	}

	/**
	 * Field errors on the properties form keep the wizard on step 1.
	 */
	public void onPropertiesNext(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("propertiesForm");
		if (form.hasFieldErrors())
			return;

		activeStep = 2;
	}

	public void onCreatePrevious(IRequestCycle cycle) {
        activeStep = 1;
	}

	/**
	 * Binding runs before the configuration is touched, so a failing invoke is reported on the
	 * form and nothing is added. Otherwise the resource and external-source sections are created
	 * when absent, the source is appended and saved, and the wizard state is cleared.
	 */
	public void onCreateOk(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("createForm");
        if (form.hasFieldErrors()) return;
        
		try {
            
            JmsSourceType mq = getMq();
            ObjectName bindedName = null;
            if (isBindNow()) {
                ObjectName mqResourceService = JMXUtils.getExternalResourceServiceName(getObjectName());
                MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
                // bindMQ on the external resource service derived from this page's ObjectName
                // receives the JmsSourceType and returns the ObjectName of the bound resource.
                bindedName = (ObjectName)msFacade.invoke(mqResourceService,
                        "bindMQ",
                        new Object[] {mq},
                        new String[] {JmsSourceType.class.getName()});
            }

            // modify jaxb info
            JeusSystemType jeusSystem = getJeusSystem();
            ResourceType resource = jeusSystem.getResource();
            if (resource == null) {
                resource = objFact.createResourceType();
                jeusSystem.setResource(resource);
            }
            ExternalSourceType external = resource.getExternalSource();
            if (external == null) {
                external = objFact.createExternalSourceType();
                resource.setExternalSource(external);
            }
            external.getJmsSource().add(mq);
            
            super.marshallJaxbInstance(cycle);
   
            cleanSession();

            Explosive explosive = new Explosive();
            // A null name from a requested bind selects the bind-failure message even though the
            // source has been saved.
            if (isBindNow() && bindedName == null)
                explosive.setMessage(WebUtils.getMessage(cycle,"common.exception.0024",mq.getExportName()));
            else
                explosive.setMessage(WebUtils.getMessage(cycle,"mqc.success",mq.getExportName()));
            // The node tree is refreshed so the new source appears, then the user is sent to the
            // service overview for the same ObjectName.
            explosive.addRefresh("nodetreePane");
            Dynamite.redirect(cycle,explosive,"JeusServiceMQExtResourceService_Overview",getObjectName().getCanonicalName());
		} catch (LockException e) {
			throw e;
        } catch (RedirectException re) {
	         throw re;
		} catch (Exception e) {
			form.setFail(e);
		}
	}
    
    /**
     * Clearing these properties makes the next wizard run start with no selection and no
     * half-built source.
     */
    private void cleanSession() {
        setSelectedMqResource(null);
        setSelectedMq(null);
        setMq(null);
    }
    

    private IMQResourceSpecifications getMQResourceSpecifications() {
        IMQResourceSpecificationsSource source = (IMQResourceSpecificationsSource) getEngine().getInfrastructure().getApplicationStateManager().get("MQResourceSpecificationsSource");
        IMQResourceSpecifications specs = source.getMQResourceSpecifications(); 
        return specs;
	}

}
