/*
 * Edits one existing cluster data source entry inside the system descriptor object held by the
 * base page, then applies the change to the running JDBC resource service. getResource and
 * getDataSource return the resource and data-source sections, creating and attaching empty ones
 * when absent. getClusterDs then picks the cluster-ds entry matching the page's object name and
 * caches it until pageDetached clears it. onOk checks that at least one member data source is
 * chosen and sends the failback, fast-failover and member-list settings to the service MBean. It
 * then writes the descriptor and redirects to the data source overview page.
 */
package jeus.tool.webadmin.page.JeusServiceJDBCClusterDataSourceService;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.management.JMXUtility;
import jeus.server.service.JDBCResourceServiceMBean;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.ElementNotFoundException;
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

/**
 * This class is a page class for domain administration web console
 */
public abstract class ConfigurationPage extends JAXBBasePage {

	/**
	 * Created in finishLoad and used only to build descriptor sections that are missing.
	 */
	private ObjectFactory objFact;
	
	private ResourceType resource;
	private DataSourceType datasource;
	/**
	 * Cached matching entry, so that the form's many getter calls within one request reuse the
	 * same object.
	 */
	private ClusterDsType clusterDs;

	/**
	 * Tapestry pools page instances, so the cached descriptor elements are dropped here and the
	 * next request looks them up again from its own descriptor.
	 */
	public void pageDetached(PageEvent event) {
		super.pageDetached(event);
		clusterDs = null;

		resource = null;
		datasource = null;
	}

	public void finishLoad() {
		objFact = new ObjectFactory();
	}

	public JeusSystemType getJeusSystem() throws Exception {
		JeusSystemType js = (JeusSystemType) getJaxbInstance();
		return js;
	}

	/**
	 * Each database entry becomes one option, using its data source id or, when the id is null,
	 * its export name; an entry with no id and export name "db1" shows as "db1".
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
	 * The created section is attached to the resource at once, so later additions to it are
	 * included when the descriptor is written.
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

	public ClusterDsType getClusterDs() throws Exception {
		if (clusterDs != null)
			return clusterDs;

		// The match uses the "name" key: with name=cds1, an entry with id "cds1" matches, and so
		// does an entry with no id and export name "cds1"; the first match wins.
		String dataSourceId = getObjectName().getKeyProperty("name");

		DataSourceType ds = getDataSource();

		List cdsList = ds.getClusterDs();

		Iterator iter = cdsList.iterator();
		while (iter.hasNext()) {
			ClusterDsType cds = (ClusterDsType) iter.next();
			if (dataSourceId.equals(cds.getDataSourceId()) || cds.getDataSourceId() == null && dataSourceId.equals(cds.getExportName())) {
				clusterDs = cds;
				break;
			}
		}

		// No matching entry ends the lookup with ElementNotFoundException instead of returning
		// null.
		if (clusterDs == null)
			throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(), "common.exception.element_not_found", new String[] { "cluster-ds", dataSourceId }));

		return clusterDs;
	}

	/**
	 * Replaces the member list in place; a null or empty argument leaves it empty, which onOk then
	 * rejects.
	 */
	public void setDataSourceName(List<String> dataSourceName) throws Exception {
	    ClusterDsType cds = getClusterDs();
        List<String> dsList = cds.getDataSource();
        
        dsList.clear();
        if(dataSourceName != null && !dataSourceName.isEmpty())
            dsList.addAll(dataSourceName);
    }

	public List<String> getDataSourceName() throws Exception {
		return getClusterDs().getDataSource();
	}

	private void update(Map<String, Object> properties) throws Exception {
		ObjectName objName = getObjectName();
		String domain = objName.getDomain();

		// For the "XML" domain no MBean is contacted, so only the descriptor written by onOk
		// changes.
		if ("XML".equalsIgnoreCase(domain))
			return;

		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();

		String exportName = objName.getKeyProperty("name");

		// The service MBean name reuses this object's domain and its JMXManager and JeusManager
		// keys, and takes its name from this object's JDBCResourceService key.
		Hashtable<String, String> table = new Hashtable<String, String>();
		table.put("j2eeType", "JeusService");
		table.put("jeusType", "JDBCResourceService");
		table.put("JMXManager", objName.getKeyProperty("JMXManager"));
		table.put("JeusManager", objName.getKeyProperty("JeusManager"));
		table.put("name", objName.getKeyProperty("JDBCResourceService"));

		ObjectName jrsObjName = new ObjectName(objName.getDomain(), table);

		JDBCResourceServiceMBean jdbcResourceService = (JDBCResourceServiceMBean) JMXUtility.getProxy(msFacade, jrsObjName, JDBCResourceServiceMBean.class, false);
		jdbcResourceService.updateClusterDataSource(exportName, properties);
	}

	public void onOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("form");
		// Field validation errors stop the handler here, so nothing is sent or written.
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			ClusterDsType cds = getClusterDs();
			
			// An empty member list is reported to the user, and the handler returns before any
			// update or write.
			if (cds.getDataSource().isEmpty()) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0030", "datasource"));
				
	            Dynamite.lay(cycle, explosive);
	            return;
			}

			Map<String, Object> properties = new Hashtable<String, Object>();
			// Each flag uses its explicit value when set, else the schema default, sent as "true"
			// or "false"; UseFastFailOver is taken from the pre-connection flag.
			properties.put("UseFailback", String.valueOf(cds.isSetUseFailback() ? cds.isUseFailback() : cds.getDefaultUseFailback()));
			properties.put("UseFastFailOver", String.valueOf(cds.isSetIsPreConn() ? cds.isIsPreConn() : cds.getDefaultIsPreConn()));
			
			List<String> dsList = cds.getDataSource();
			// Members are joined with commas and no trailing separator, so [ds1, ds2] becomes
			// "ds1,ds2".
			StringBuffer buf = new StringBuffer();
			for(Iterator<String> i = dsList.iterator(); i.hasNext();){
			    String dsName = i.next();
			    buf.append(dsName);
			    if(i.hasNext())
			        buf.append(",");
			}
			properties.put("DataSourceList", buf.toString());

			// The server update runs before the descriptor is written, so an update failure leaves
			// the file unchanged and is shown on the form.
			update(properties);
			super.marshallJaxbInstance(cycle);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.update.success", cds.getExportName()));
			Dynamite.redirect(cycle, explosive, "JeusServiceJDBCDataSourceService_Overview", getObjectName().getCanonicalName());
		} catch (LockException e) {
			throw e;
		} catch (RedirectException re) {
			throw re;
		} catch (Exception e) {
			form.setFail(e);
			return;
		}
	}
}
