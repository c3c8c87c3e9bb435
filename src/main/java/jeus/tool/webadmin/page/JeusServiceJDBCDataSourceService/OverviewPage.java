/*
 * A Tapestry page that lists the database and cluster data sources configured in the JEUS system
 * document and runs bind, test, pool-creation, pool-refresh and delete actions on them. The lists
 * join the JAXB configuration with the MBean names that the tree node builder returns, and
 * registration state comes from a JDBCResourceServiceMBean proxy. Action listeners look entries up
 * by data source id or, failing that, by export name. They then call the MBeans or edit and
 * marshal the configuration, and report the outcome through an Explosive message laid on the
 * request cycle, often with a refresh of the node tree pane. The duplicate flag and list are
 * filled while getDatabases runs and are cleared when the page detaches.
 */
package jeus.tool.webadmin.page.JeusServiceJDBCDataSourceService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.jdbc.datasource.DBDataSourceException;
import jeus.jdbc.management.JDBCResourceInternalMBean;
import jeus.management.JMXUtility;
import jeus.server.service.JDBCResourceServiceMBean;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.component.tree.JeusTreeNodeBuilder;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.nimodel.TypePair;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.ClusterDsType;
import jeus.xml.binding.jeusDD.DataSourceType;
import jeus.xml.binding.jeusDD.DatabaseType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.ResourceType;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.event.PageEvent;

public abstract class OverviewPage extends JAXBBasePage {
	private static final Log logger = LogFactory.getLog(OverviewPage.class.getName());
	/**
	 * Set by getDatabases when two database entries resolve to the same key; never cleared within
	 * a request.
	 */
	private boolean isDuplicated;
	/**
	 * Created lazily for the second and later databases that share a key; stays null when there
	 * are none.
	 */
	private List<DuplicatedDatabaseView> duplicatedDatabase;

	@InjectState("JeusTreeNodeBuilder")
	public abstract JeusTreeNodeBuilder getTreeNodeBuilder();

	@Override
	public void pageDetached(PageEvent event) {
		super.pageDetached(event);
		// Clearing per-request state here keeps duplicates found during one request from showing
		// up in the next request that uses this page instance.
		isDuplicated = false;
		duplicatedDatabase = null;
	}

	/**
	 * Builds one view per configured database that also has a matching MBean child, in
	 * configuration order.
	 */
	public List<DatabaseView> getDatabases() throws Exception{
		List<DatabaseView> databases = new ArrayList<DatabaseView>();

		try {
			TypePair childType = new TypePair("JeusService", "JDBCDataSourceService");
			// The child object names supply the MBean for each entry; an entry without a matching
			// name is skipped entirely.
			Set objectNameSet = getTreeNodeBuilder().getChildren(getObjectName(), childType, getVisit().getMBeanServerConnection(),
					getJaxbSource());

			JeusSystemType jeusSystem = (JeusSystemType) getJaxbInstance();
			ResourceType rsc = jeusSystem.getResource();
			// Missing resource or data source sections give an empty list rather than an error.
			if (rsc == null || rsc.getDataSource() == null) {
				return databases;
			}
			List dbList = rsc.getDataSource().getDatabase();
			Iterator idb = dbList.iterator();
			List<String> exportNameList = new ArrayList<String>();
			while (idb.hasNext()) {
				DatabaseType db = (DatabaseType) idb.next();
				String dataSourceId = db.getDataSourceId();
				String exportName = db.getExportName();
				// The key is the data source id, or else the export name; unlike the validator, an
				// empty-string id is kept as the key.
				dataSourceId = dataSourceId == null ? exportName : dataSourceId;
				ObjectName objectName = findObjectName(objectNameSet, dataSourceId);
				if (objectName == null)
					continue;
				// The first entry with a key goes into the normal list; later entries with the
				// same key are collected as duplicates and set the flag. For example, two
				// databases both exported as "jdbc/a" give one DatabaseView and one
				// DuplicatedDatabaseView.
				if (exportNameList.contains(dataSourceId)) {
					if (duplicatedDatabase == null)
						duplicatedDatabase = new ArrayList<DuplicatedDatabaseView>();
					isDuplicated = true;
					DuplicatedDatabaseView view = new DuplicatedDatabaseView(objectName, db);
					duplicatedDatabase.add(view);
				} else {
					exportNameList.add(dataSourceId);
					// A fresh MBean proxy is built for each listed database to ask whether its key
					// is currently registered.
					ObjectName jdbcResourceService = JMXUtils.getJDBCResourceServiceName(getObjectName());
					MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
					JDBCResourceServiceMBean mbean = (JDBCResourceServiceMBean) JMXUtility.getProxy(msFacade, jdbcResourceService,
							JDBCResourceServiceMBean.class, false);
					DatabaseView view = new DatabaseView(objectName, db, mbean.isDataSourceRegistered(dataSourceId));
					databases.add(view);
				}

			}

		} catch (Throwable e) {
			// Any failure, including the remote MBean calls, is rethrown unchecked, so the render
			// fails instead of showing a partial list.
			throw new RuntimeException(e);
		}
		return databases;
	}
	
	/**
	 * Performs the same join as getDatabases for cluster data sources, but without duplicate
	 * detection: each entry that has a matching MBean name gets a view.
	 */
	public List<ClusterDsView> getClusterDses() throws Exception{
		List<ClusterDsView> cdses = new ArrayList<ClusterDsView>();

		try {
			TypePair childType = new TypePair("JeusService", "JDBCClusterDataSourceService");
			Set objectNameSet = getTreeNodeBuilder().getChildren(getObjectName(), childType, getVisit().getMBeanServerConnection(),
					getJaxbSource());
			
			JeusSystemType jeusSystem = (JeusSystemType) getJaxbInstance();
			ResourceType rsc = jeusSystem.getResource();
			if (rsc == null || rsc.getDataSource() == null) {
				return cdses;
			}
			List cdsList = rsc.getDataSource().getClusterDs();
			Iterator icds = cdsList.iterator();
			while(icds.hasNext()){
				ClusterDsType cds = (ClusterDsType)icds.next();
				String dataSourceId = cds.getDataSourceId();
				String exportName = cds.getExportName();
				dataSourceId = dataSourceId == null ? exportName : dataSourceId;
				ObjectName objectName = findObjectName(objectNameSet, dataSourceId);
				if (objectName == null)
					continue;
				ObjectName jdbcResourceService = JMXUtils.getJDBCResourceServiceName(getObjectName());
				MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
				JDBCResourceServiceMBean mbean = (JDBCResourceServiceMBean) JMXUtility.getProxy(msFacade, jdbcResourceService,
						JDBCResourceServiceMBean.class, false);
				ClusterDsView view = new ClusterDsView(objectName, cds, mbean.isClusterDataSourceRegistered(dataSourceId));
				cdses.add(view);
			}
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}

		return cdses;
	}
	
	/**
	 * A linear scan on the "name" key property that returns the first matching object name, or
	 * null.
	 */
	private ObjectName findObjectName(Set objectNameSet, String dataSourceId){
		Iterator iter = objectNameSet.iterator();
		while(iter.hasNext()){
			ObjectName objName = (ObjectName)iter.next();
			if(objName.getKeyProperty("name").equals(dataSourceId))
				return objName;
		}
		return null;
	}
	
	/**
	 * Works in two passes: an exact data source id match is tried first, and only entries with no
	 * id are then matched by export name, so an id always takes precedence over an equal export
	 * name elsewhere. Returns null when the resource or data source section is absent, and throws
	 * ElementNotFoundException with a "database" message when nothing matches.
	 */
	private DatabaseType getDatabase(String dataSourceId) throws Exception{
		JeusSystemType jeusSystem = (JeusSystemType) getJaxbInstance();
		ResourceType resource = jeusSystem.getResource();
		if (resource == null)
			return null;
		DataSourceType datasource = resource.getDataSource();
		if (datasource == null)
			return null;

		List<DatabaseType> dsList = datasource.getDatabase();
		Iterator<DatabaseType> ids = dsList.iterator();
		DatabaseType result = null;
		while(ids.hasNext()){
			DatabaseType db = ids.next();
			if(dataSourceId.equals(db.getDataSourceId())){
				result = db;
				break;
			}
		}
		
		if(result == null){
			ids = dsList.iterator();
			while(ids.hasNext()){
				DatabaseType db = ids.next();
				if(db.getDataSourceId() == null && dataSourceId.equals(db.getExportName())){
					result = db;
					break;
				}
			}
		}
		if(result != null)
			return result;
			
		throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(),
				"common.exception.element_not_found", new String[] { "database",
						dataSourceId }));
	}
	
	/**
	 * Uses the same two-pass lookup as getDatabase over the cluster data sources, failing with a
	 * "cluster-ds" element-not-found message.
	 */
	private ClusterDsType getClusterDs(String dataSourceId) throws Exception{
		JeusSystemType jeusSystem = (JeusSystemType) getJaxbInstance();
		ResourceType resource = jeusSystem.getResource();
		if (resource == null)
			return null;
		DataSourceType datasource = resource.getDataSource();
		if (datasource == null)
			return null;

		List<ClusterDsType> cdsList = datasource.getClusterDs();
		Iterator<ClusterDsType> icds = cdsList.iterator();
		ClusterDsType result = null;
		while(icds.hasNext()){
			ClusterDsType cds = icds.next();
			if(dataSourceId.equals(cds.getDataSourceId())){
				result = cds;
				break;
			}
		}
		
		if(result == null){
			icds = cdsList.iterator();
			while(icds.hasNext()){
				ClusterDsType cds = icds.next();
				if(cds.getDataSourceId() == null && dataSourceId.equals(cds.getExportName())){
					result = cds;
					break;
				}
			}
		}
		
		if(result != null)
			return result;
			
		throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(),
				"common.exception.element_not_found", new String[] { "cluster-ds",
						dataSourceId }));
	}
	

	/**
	 * The listener parameters are the data source id and an optional marker; exactly two
	 * parameters whose second is "Cluster" select the cluster path, and anything else binds a
	 * plain database. With no parameters it does nothing.
	 */
	public void onBind(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();
		if (params == null || params.length < 1)
			return;

		String dataSourceId = params[0].toString();
		boolean cluster = false;
		if(params.length == 2 && params[1].toString().equals("Cluster")){
			cluster = true;
		}
		
		try {
			ObjectName jdbcResourceService = JMXUtils.getJDBCResourceServiceName(getObjectName());
			MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
			JDBCResourceServiceMBean mbean = (JDBCResourceServiceMBean) JMXUtility.getProxy(msFacade, jdbcResourceService,
					JDBCResourceServiceMBean.class, false);
			
			// Success is judged by querying registration after the bind call; a not-registered
			// result shows an error message and leaves the tree unrefreshed.
			boolean isBound = false;
			if(cluster){
				ClusterDsType cds = getClusterDs(dataSourceId);
				mbean.bindClusterDBDS(cds);
				isBound = mbean.isClusterDataSourceRegistered(dataSourceId);
			}else{
				DatabaseType database = getDatabase(dataSourceId);
				mbean.bindDBDS(database);
				isBound = mbean.isDataSourceRegistered(dataSourceId);
			}
			
			Explosive explosive = new Explosive();

			if (!isBound) {
				explosive.setMessage(WebUtils.getMessage(cycle,
						"common.exception.0024", dataSourceId));

			} else {
				explosive.setMessage(WebUtils.getMessage(cycle,
						"common.message.bind.success", dataSourceId));
				explosive.addRefresh("nodetreePane");
			}
			Dynamite.lay(cycle, explosive);

		} catch(ElementNotFoundException ee){
			throw ee;
		}catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Runs only when the dsForm component exists. A true test result shows a success message and a
	 * false result shows nothing, while a DBDataSourceException shows the failure text, a blank
	 * line and the exception's own message.
	 */
	public void onTest(String dataSourceId, IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("dsForm");
		if(form == null)
			return;
		
		ObjectName jdbcResourceService = null;
		JMXUtils.getNodeName(getObjectName());
		try {
			jdbcResourceService = JMXUtils.getJDBCResourceServiceName(getObjectName());
			MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
			JDBCResourceServiceMBean mbean = (JDBCResourceServiceMBean) JMXUtility.getProxy(msFacade, jdbcResourceService,
					JDBCResourceServiceMBean.class, false);
			if(mbean.testDBConfiguration(dataSourceId)){
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "dsc.datasource.test_success"));
				Dynamite.lay(cycle, explosive);
			}
			
		} catch(DBDataSourceException e){
			StringBuffer message = new StringBuffer();
			message.append(getMessages().getMessage("dsc.datasource.test_fail")).append("\n\n");
			message.append(e.getMessage());
			
			Explosive explosive = new Explosive();
			explosive.setMessage(message.toString());
			Dynamite.lay(cycle, explosive);
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		
	}

	/**
	 * Asks every JDBC resource MBean found on this node to create the pool for the id, then
	 * reports whether all, some or none of the containers succeeded.
	 */
	public void onCreate(String dataSourceId, IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("dsForm");
		if(form == null)
			return;
		
		String nodeName = JMXUtils.getNodeName(getObjectName());
		
		try {
			MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
			// Object names are queried by node name, and one proxy is built per name; an empty
			// result leads to the required-container message.
			ObjectName[] jdbcResourceObjectNames = JMXUtility.queryJDBCResourceInternals(msFacade, nodeName);
			JDBCResourceInternalMBean[] resourceMBeans = new JDBCResourceInternalMBean[jdbcResourceObjectNames.length];

			for (int i = 0; i < jdbcResourceObjectNames.length; i++) {
				resourceMBeans[i] = (JDBCResourceInternalMBean) JMXUtility.getProxy(msFacade,
						jdbcResourceObjectNames[i], JDBCResourceInternalMBean.class, false);
			}

			Explosive explosive = new Explosive();
			String message = null;
			
			// createConnectionPool
			if(resourceMBeans != null && resourceMBeans.length != 0){
				List<String> successList = new ArrayList<String>();
				for (JDBCResourceInternalMBean resourceMBean : resourceMBeans) {
					// A container that throws is only logged at debug level and does not stop the
					// others; a false return is also treated as not created.
					try{
						if(resourceMBean.createConnectionPool(dataSourceId)){
							successList.add(resourceMBean.getEngineContainerName());
						}
					}catch (Exception e) {
						if (logger.isDebugEnabled()) {
							logger.debug("createConnectionPool falied ["+resourceMBean.getEngineContainerName()+", "+dataSourceId+"]", e);
						}
					}
				}
				
				if(successList.isEmpty()){
					message = WebUtils.getMessage(cycle, "dsc.datasource.create_fail.all_connection_pool");
				}else{
					// All succeeded when the counts match. Otherwise the succeeded containers are
					// listed; for example, c1 and c2 build "[c1, c2, ", the two deleteCharAt calls
					// drop the trailing ", ", and the result is "[c1, c2]".
					if(resourceMBeans.length == successList.size()){
						message = WebUtils.getMessage(cycle, "dsc.datasource.create_success.all_connection_pool");
					}else{
						StringBuffer buffer = new StringBuffer();
						buffer.append("[");
						for(String con : successList){
							buffer.append(con).append(", ");
						}
						buffer.deleteCharAt(buffer.length()-1);
						buffer.deleteCharAt(buffer.length()-1);
						buffer.append("]");
						
						message = WebUtils.getMessage(cycle, "dsc.datasource.create_success.connection_pool", buffer.toString());
					}
					
					// A tree refresh is requested only when at least one pool was created.
					explosive.addRefresh("nodetreePane");
				}
			}else{
				message = WebUtils.getMessage(cycle, "dsc.datasource.create_fail.required_container");
			}

			explosive.setMessage(message);
			Dynamite.lay(cycle, explosive);
			
		} catch(Exception e){
			// Failures in the query or proxy setup are reported through the form instead of being
			// thrown.
			form.setFail(e);
		}
		
	}
	
	
	
	
	/**
	 * Follows the same flow as onCreate but calls refreshConnectionPool; a container counts as
	 * successful whenever that call returns without throwing.
	 */
	public void onRefresh(String dataSourceId, IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("dsForm");
		if(form == null)
			return;
		
		String nodeName = JMXUtils.getNodeName(getObjectName());
		
		try {
			MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
			ObjectName[] jdbcResourceObjectNames = JMXUtility.queryJDBCResourceInternals(msFacade, nodeName);
			JDBCResourceInternalMBean[] resourceMBeans = new JDBCResourceInternalMBean[jdbcResourceObjectNames.length];

			for (int i = 0; i < jdbcResourceObjectNames.length; i++) {
				resourceMBeans[i] = (JDBCResourceInternalMBean) JMXUtility.getProxy(msFacade,
						jdbcResourceObjectNames[i], JDBCResourceInternalMBean.class, false);
			}

			Explosive explosive = new Explosive();
			String message = null;
			
			// refreshConnectionPool
			if(resourceMBeans != null && resourceMBeans.length != 0){
				List<String> successList = new ArrayList<String>();
				for (JDBCResourceInternalMBean resourceMBean : resourceMBeans) {
					try{
						resourceMBean.refreshConnectionPool(dataSourceId);
						successList.add(resourceMBean.getEngineContainerName());
					}catch (Exception e) {
						if (logger.isDebugEnabled()) {
							logger.debug("refreshConnectionPool falied ["+resourceMBean.getEngineContainerName()+", "+dataSourceId+"]", e);
						}
					}
				}
				
				if(successList.isEmpty()){
					message = WebUtils.getMessage(cycle, "dsc.datasource.refresh_fail.all_connection_pool");
				}else{
					if(resourceMBeans.length == successList.size()){
						message = WebUtils.getMessage(cycle, "dsc.datasource.refresh_success.all_connection_pool");
					}else{
						StringBuffer buffer = new StringBuffer();
						buffer.append("[");
						for(String con : successList){
							buffer.append(con).append(", ");
						}
						buffer.deleteCharAt(buffer.length()-1);
						buffer.deleteCharAt(buffer.length()-1);
						buffer.append("]");
						
						
						message = WebUtils.getMessage(cycle, "dsc.datasource.refresh_success.connection_pool", buffer.toString());
					}
					
					explosive.addRefresh("nodetreePane");
				}
			}else{
				message = WebUtils.getMessage(cycle, "dsc.datasource.refresh_fail.required_container");
			}

			explosive.setMessage(message);
			Dynamite.lay(cycle, explosive);
			
		} catch(Exception e){
			form.setFail(e);
		}
		
	}

	/**
	 * Removing a database is refused while any cluster data source lists this id as a member; the
	 * message names the first such cluster by its data source id, or by its export name when it
	 * has none.
	 */
	public void onDeleteDatabase(String dataSourceId, IRequestCycle cycle) {
		try {
			JeusSystemType jeusSystem = (JeusSystemType) getJaxbInstance();
			
			String clusterDsName = null;
			List<ClusterDsType> clusterDsList = jeusSystem.getResource().getDataSource().getClusterDs();
			for(int i = 0, length = clusterDsList.size(); i<length; i++){
				ClusterDsType clusterDs = clusterDsList.get(i);
				List<String> dsList = clusterDs.getDataSource();
				for(int d = 0, dLength = dsList.size(); d<dLength; d++){
					String ds = dsList.get(d);
					if(ds.equals(dataSourceId)){
						clusterDsName = clusterDs.getDataSourceId();
						if(clusterDsName == null)
							clusterDsName = clusterDs.getExportName();
						break;
					}
				}
				
				if(clusterDsName != null)
					break;
			}
			
			if(clusterDsName != null){
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle,
						"common.message.remove.ds.fail", new String[] { dataSourceId, clusterDsName }));
				Dynamite.lay(cycle, explosive);
				return;
			}
			
			
			
			List<DatabaseType> dbList = jeusSystem.getResource().getDataSource().getDatabase();
			Iterator<DatabaseType> idb = dbList.iterator();
			boolean found = false;
			while (idb.hasNext()) {
				DatabaseType db = idb.next();				
				
				// Matches with the same precedence test as getDatabase, but in a single pass: the
				// first entry whose id matches, or whose id is null and whose export name matches,
				// is removed.
				if(dataSourceId.equals(db.getDataSourceId()) || (db.getDataSourceId() == null && dataSourceId.equals(db.getExportName()))){
					// Removing and marshalling happen just before the break, so the iterator is
					// never advanced after the list has changed.
					dbList.remove(db);
					// Writes the changed JAXB instance back. A LockException from here is rethrown
					// unchanged, while other failures are wrapped in RuntimeException.
					super.marshallJaxbInstance(cycle);
					found = true;
					break;
				}
			}

			// When no entry matches, no message is shown and nothing is saved.
			if (found) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle,
						"common.message.remove.success", dataSourceId));
				explosive.addRefresh("nodetreePane");
				Dynamite.lay(cycle, explosive);
			}
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Deletes the first cluster data source that matches by id, or by export name when it has no
	 * id. Unlike database deletion, there is no membership check.
	 */
	public void onDeleteClusterDs(String dataSourceId, IRequestCycle cycle) {
		try {
			JeusSystemType jeusSystem = (JeusSystemType) getJaxbInstance();
			List cdsList = jeusSystem.getResource().getDataSource().getClusterDs();
			Iterator icds = cdsList.iterator();
			boolean found = false;
			while (icds.hasNext()) {
				ClusterDsType cds = (ClusterDsType) icds.next();				
				if(dataSourceId.equals(cds.getDataSourceId()) || (cds.getDataSourceId() == null && dataSourceId.equals(cds.getExportName()))){
					cdsList.remove(cds);
					super.marshallJaxbInstance(cycle);
					found = true;
					break;
				}
			}

			if (found) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle,
						"common.message.remove.success", dataSourceId));
				explosive.addRefresh("nodetreePane");
				Dynamite.lay(cycle, explosive);
			}
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Meaningful only after getDatabases has run in the current request.
	 */
	public boolean isDuplicated() {
		return isDuplicated;
	}

	/**
	 * Returns null when no duplicates were found in this request.
	 */
	public List<DuplicatedDatabaseView> getDuplicatedDatabases() {
		return duplicatedDatabase;
	}

}
