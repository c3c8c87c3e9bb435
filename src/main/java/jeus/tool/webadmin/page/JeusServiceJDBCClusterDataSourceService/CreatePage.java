/*
 * Runs a three-step wizard that creates a new cluster data source entry in the system descriptor.
 * An external activation with "New" as the second parameter stores a fresh entry in the abstract
 * clusterDs property and opens step 0. pageBeginRender copies the current step into the wizard
 * panel on every render. The next and previous handlers move the step between 0, 1 and 2, and they
 * do not advance past field errors or an empty member list. onCreateOk can bind the data source on
 * the server, adds the entry to the descriptor's data-source section, and writes the descriptor.
 * It then clears the property and redirects with a result message.
 */
package jeus.tool.webadmin.page.JeusServiceJDBCClusterDataSourceService;

import java.util.Iterator;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.jdbc.datasource.DBDataSourceException;
import jeus.management.JMXUtility;
import jeus.server.service.JDBCResourceServiceMBean;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.component.WizardTabPanel2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.ClusterDsType;
import jeus.xml.binding.jeusDD.DataSourceType;
import jeus.xml.binding.jeusDD.DatabaseType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.ResourceType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.form.IPropertySelectionModel;
import org.apache.tapestry.form.StringPropertySelectionModel;

public abstract class CreatePage extends JAXBBasePage {
    /**
     * Wizard step index: -1 until a wizard starts, reset by pageDetached, and changed only by the
     * handlers below.
     */
    private int activeStep = -1;
    private ObjectFactory objFact;
    
    private ResourceType resource;
    private DataSourceType datasource;

    public CreatePage() {
    }

    public void pageDetached(PageEvent event) {
        super.pageDetached(event);
        
        activeStep = -1;
        
        resource = null;
        datasource = null;
    }
    
    public void finishLoad() {
        objFact = new ObjectFactory();
    }

    @Override
    public void pageBeginRender(PageEvent event) {
        super.pageBeginRender(event);

        WizardTabPanel2 panel = (WizardTabPanel2) getComponent("wizTabPanel");
        // Handlers change only the field, so the panel learns the step here when the page renders.
        panel.setActiveStep(activeStep);
    }

    public JeusSystemType getJeusSystem() throws Exception {
        JeusSystemType js = (JeusSystemType) getJaxbInstance();
        return js;
    }

    protected void registerPageInfo(Object[] parameters) {
    }

    public Object[] getPageInfo() {
        return getVisit().getPageInfo();
    }
    
    public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
        super.activateExternalPage(parameters, cycle);
        
        // Only exactly two parameters with "New" second start a fresh wizard; any other activation
        // keeps the current clusterDs value and step.
        if(parameters != null && parameters.length == 2 && parameters[1].equals("New")) {
            WizardTabPanel2 panel = (WizardTabPanel2) getComponent("wizTabPanel");
    
            try {
                ClusterDsType clusterDs = objFact.createClusterDsType();
                setClusterDs(clusterDs);
            } catch (Exception e) {
                // The checked exception is wrapped because this override cannot declare one.
                throw new RuntimeException(e);
            }
            
            // A new wizard resets the panel's max step to 0 and opens the first step.
            panel.setMaxStep(0);
            activeStep = 0;
        }
    }
    
    /**
     * Options list each database by data source id, falling back to export name when the id is
     * null.
     */
    public IPropertySelectionModel getDatasourceModel() throws Exception {

        DataSourceType datasource = getDataSource();
        List dbList = datasource.getDatabase();
        String[] options = new String[dbList.size()];

        Iterator iter = dbList.iterator();

        int i = 0;
        while (iter.hasNext()) {
            DatabaseType database = (DatabaseType) iter.next();
            String dataSourceId = database.getDataSourceId();
            options[i++] = dataSourceId == null?database.getExportName():dataSourceId;
        }

        IPropertySelectionModel model = new StringPropertySelectionModel(options);
        return model;
    }

    public ResourceType getResource() throws Exception {

        if (resource != null) {
            return resource;
        }

        JeusSystemType js = (JeusSystemType) getJaxbInstance();
        ResourceType resource = js.getResource();

        if (resource == null) {
            resource = objFact.createResourceType();
            js.setResource(resource);
        }
        return resource;
    }

    /**
     * The cached section is cleared in pageDetached; a created section is attached to the resource
     * so the new entry is saved with it.
     */
    public DataSourceType getDataSource() throws Exception {
        if (datasource != null) {
            return datasource;
        }
        ResourceType rs = getResource();
        datasource = rs.getDataSource();
        if (datasource == null) {
            datasource = objFact.createDataSourceType();
            rs.setDataSource(datasource);
        }
        return datasource;
    }
    
    /**
     * Abstract property implemented by the framework; it keeps the entry being built across the
     * wizard's requests until onCreateOk clears it.
     */
    public abstract ClusterDsType getClusterDs();
    public abstract void setClusterDs(ClusterDsType clusterDs);
    
    /**
     * Chooses whether onCreateOk binds the new data source on the running server or only records
     * it in the descriptor.
     */
    public abstract boolean isBindNow();
    
    /**
     * Replaces the entry's member list in place; null or empty input leaves it empty, which
     * onDataSourceNameNext rejects.
     */
    public void setDataSourceName(List<String> dataSourceName) throws Exception {
        ClusterDsType cds = getClusterDs();
        List<String> dsList = cds.getDataSource();
        
        dsList.clear();
        if(dataSourceName != null && !dataSourceName.isEmpty())
            dsList.addAll(dataSourceName);
    }

    public List getDataSourceName() throws Exception {
        return getClusterDs().getDataSource();
    }

    public void onGeneralNext(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("generalForm");
        if(form.hasFieldErrors()) {
            return;
        }
        
        // Step 1 opens only after the general form validates.
        activeStep = 1;
    }
    
    public void onDataSourceNamePrevious(IRequestCycle cycle) {
        activeStep = 0;
    }
    
    public void onDataSourceNameNext(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("data_source_nameForm");
        if(form.hasFieldErrors()) {
            return;
        }
        
        try {
            ClusterDsType cds = getClusterDs();
            
            // With no member chosen, a message is shown and the wizard stays on step 1.
            if (cds.getDataSource().isEmpty()) {
                Explosive explosive = new Explosive();
                explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0030", "datasource"));
                
                Dynamite.lay(cycle, explosive);
                return;
            }
    
            activeStep = 2;
        } catch(Exception e) {
            form.setFail(e);
        }
    }

    public void onCreatePrevious(IRequestCycle cycle) {
        activeStep = 1;
    }

    public void onCreateOk(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("createForm");
        if(form.hasFieldErrors()) {
            return;
        }
        
        try {
            ClusterDsType clusterDs = getClusterDs();

            // The id used for messages and the registration check falls back to the export name,
            // as in the option list.
            String dataSourceId = clusterDs.getDataSourceId();
            if(dataSourceId == null) {
                dataSourceId = clusterDs.getExportName();
            }

            String message = null;

            if(isBindNow()) {
                try {
                    ObjectName jdbcResourceService = JMXUtils.getJDBCResourceServiceName(getObjectName());
                    MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
                    JDBCResourceServiceMBean mbean = (JDBCResourceServiceMBean) JMXUtility.getProxy(msFacade, jdbcResourceService, JDBCResourceServiceMBean.class, false);
        
                    mbean.bindClusterDBDS(clusterDs);
                    // A bind that does not result in a registered data source, or that throws
                    // DBDataSourceException, yields the 0024 message instead of success, yet the
                    // entry is still added to the descriptor below.
                    if(! mbean.isClusterDataSourceRegistered(dataSourceId))
                        message = WebUtils.getMessage(cycle, "common.exception.0024", dataSourceId);
                    else
                        message = WebUtils.getMessage(cycle, "common.message.create.success", dataSourceId);
                } catch(DBDataSourceException e) {
                    message = WebUtils.getMessage(cycle, "common.exception.0024", dataSourceId);
                }
            } else {
                message = WebUtils.getMessage(cycle, "common.message.create.success", dataSourceId);
            }

            DataSourceType datasource = getDataSource();
            // The entry is added only after binding, so any exception other than
            // DBDataSourceException skips the add and the write and shows on the form.
            datasource.getClusterDs().add(clusterDs);
            
            super.marshallJaxbInstance(cycle);
            
            // Clearing the property keeps a later wizard from reusing the entry already added to
            // the descriptor.
            setClusterDs(null);
            
            Explosive explosive = new Explosive();
            explosive.setMessage(message);
            // The node tree pane is refreshed with the redirect so the new entry appears in it.
            explosive.addRefresh("nodetreePane");
            
            Dynamite.redirect(cycle, explosive,
                    "JeusServiceJDBCDataSourceService_Overview", getObjectName().getCanonicalName());
        } catch (LockException e) {
            // Lock and redirect exceptions are rethrown to the framework rather than shown as a
            // form failure.
            throw e;
        } catch (RedirectException re) {
            throw re;
        } catch (Exception e) {
            form.setFail(e);
            return;
        }
    }
}
