/*
 * Tapestry page that edits a JMS engine's configuration, held as a JAXB JmsServerType tree, plus
 * the matching engine command and its logging inside the JeusSystemType document. Getters return
 * the subtree a form binds to, and they create and attach an empty element when it is absent, so
 * rendering a form alone can add elements that the save listeners later prune. Listeners change
 * the tree and then call marshallJaxbInstance to write it back, laying a localized success
 * message. Form listeners show other failures on their form, and most delete listeners wrap them
 * in RuntimeException. Per-request caches are cleared in pageDetached, while two @Persist choices
 * survive between requests to pick the storage and fail-over blocks.
 */
package jeus.tool.webadmin.page.JeusServiceJMSEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.jms.server.mbean.JMSResourceMBean;
import jeus.management.JMXUtility;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.ITabListener;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.nimodel.TypePair;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.OgnlUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.util.StringUtil;
import jeus.xml.binding.jeusDD.ConnectionFactoryType;
import jeus.xml.binding.jeusDD.DataSourceType;
import jeus.xml.binding.jeusDD.DatabaseType;
import jeus.xml.binding.jeusDD.DestinationType;
import jeus.xml.binding.jeusDD.DurableSubscriberType;
import jeus.xml.binding.jeusDD.EngineCommandType;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.EngineTypeType;
import jeus.xml.binding.jeusDD.HandlerType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.JmsActiveType;
import jeus.xml.binding.jeusDD.JmsFailOverType;
import jeus.xml.binding.jeusDD.JmsJdbcStoreType;
import jeus.xml.binding.jeusDD.JmsJournalStoreType;
import jeus.xml.binding.jeusDD.JmsPersistenceStoreType;
import jeus.xml.binding.jeusDD.JmsServerClusterType;
import jeus.xml.binding.jeusDD.JmsServerInfoType;
import jeus.xml.binding.jeusDD.JmsServerType;
import jeus.xml.binding.jeusDD.JmsStandbyType;
import jeus.xml.binding.jeusDD.JmsThreadPoolType;
import jeus.xml.binding.jeusDD.MessageSortType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.ResourceType;
import jeus.xml.binding.jeusDD.ServiceConfig;
import jeus.xml.binding.jeusDD.SystemLoggingType;

import org.apache.tapestry.IComponent;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.form.IPropertySelectionModel;
import org.apache.tapestry.form.StringPropertySelectionModel;

public abstract class ConfigurationPage extends JAXBBasePage implements ITabListener {
    @Override
    public void pageDetached(PageEvent event) {
        super.pageDetached(event);
        threadPool = null;
        jmsServerCluster = null;
        jmsServerInfo = null;
        accessLog = null;
        logging = null;
        econtainer = null;
        engineCommand = null;
        clusterPeerInfos = null;
        persistenceStore = null;
        journal = null;
        jdbc = null;
        failOver = null;
        active = null;
        standby = null;
        durableSubscriber = null;
        messageSort = null;
    }
    
    @Override
    public void finishLoad() {
        objFact = new ObjectFactory();
        jeusMainObjFact = new jeus.xml.binding.jeusDD.ObjectFactory();
    }
    
    @Override
    public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
        super.activateExternalPage(parameters, cycle);
        initPersistenceStore();
        initFailOver();
    }
    
    /**
     * Maps the stored persistence element to a choice string: journal wins if both are set, then
     * jdbc, otherwise "" for none. Calling getPersistenceStore attaches an empty store when none
     * exists, and onStorageOk removes it again if "" is still chosen. Any exception is swallowed
     * and leaves the previous persisted choice in place.
     */
    private void initPersistenceStore() {
        try {
            JmsPersistenceStoreType persistenceStore = getPersistenceStore();
            
            if (persistenceStore.isSetJournal())
                setChoicePersistenceStore("journal");
            else if (persistenceStore.isSetJdbc())
                setChoicePersistenceStore("jdbc");
            else
                setChoicePersistenceStore("");
        } catch (Exception e) {
        }
    }
    
    /**
     * Same derivation for fail-over: "active" wins over "standby", otherwise ""; exceptions leave
     * the persisted choice as it was.
     */
    private void initFailOver() {
        try {
            JmsFailOverType failOver = getFailOver();
            if (failOver.isSetActive())
                setChoiceFailOver("active");
            else if (failOver.isSetStandby())
                setChoiceFailOver("standby");
            else
                setChoiceFailOver("");
        } catch (Exception e) {
        }
    }
    
    /**
     * Persisted across requests; holds "active", "standby" or "" and drives both getFailOverBlock
     * and the pruning in onFailOverOK.
     */
    @Persist
    public abstract String getChoiceFailOver();
    public abstract void setChoiceFailOver(String choiceFailOver);
    
    /**
     * Re-reads the fail-over element from the server on every call instead of trusting the field,
     * so it follows removals made by onFailOverOK. When the element is absent, a new empty one is
     * created and attached.
     */
    public JmsFailOverType getFailOver() throws Exception {
        failOver = getJmsServer().getFailOver();
        if (failOver == null) {
            failOver = objFact.createJmsFailOverType();
            getJmsServer().setFailOver(failOver);
        }
        return failOver;
    }
    
    /**
     * On a fail-over element with no active part, this attaches an empty one; onFailOverOK drops
     * it again unless "active" is the chosen mode.
     */
    public JmsActiveType getActive() throws Exception {
        active = getFailOver().getActive();
        if (active == null) {
            active = objFact.createJmsActiveType();
            getFailOver().setActive(active);
        }
        return active;
    }
    
    /**
     * Mirrors getActive for the standby part, which onFailOverOK drops unless "standby" is chosen.
     */
    public JmsStandbyType getStandby() throws Exception {
        standby = getFailOver().getStandby();
        if (standby == null) {
            standby = objFact.createJmsStandbyType();
            getFailOver().setStandby(standby);
        }
        return standby;
    }
    
    public ITabListener getTabListener() {
        return this;
    }
    
    /**
     * Only the storage tab resyncs its choice from the model, so an unsaved dropdown change there
     * is discarded when the tab is reopened; fail-over keeps its persisted choice.
     */
    public void subTabChanged(IRequestCycle cycle, String subtab) {
        if ("storageBlock".equals(subtab))
            initPersistenceStore();
    }
    
    /**
     * The page's JAXB instance, fetched without the flag getNode uses, is the JMS server element.
     * Lists returned from it are the live lists that get marshalled, so changes to them change the
     * saved configuration.
     */
    public JmsServerType getJmsServer() throws Exception {
        return (JmsServerType) getJaxbInstance();
    }
    
    public List getCFList() throws Exception {
        JmsServerType jmsServer = getJmsServer();
        return jmsServer.getConnectionFactory();
    }
    
    public List getDNList() throws Exception {
        JmsServerType jmsServer = (JmsServerType) getJaxbInstance();
        return jmsServer.getDestination();
    }
    
    public List getServiceConfigs() throws Exception {
        JmsServerType js = getJmsServer();
        return js.getServiceConfig();
    }
    
    /**
     * Wraps each service config in a view paired with an ObjectName built from the "XML" scope,
     * this page's ObjectName and the channel name, keeping list order.
     */
    public List<ServerChannelView> getServerChannels() throws Exception {
        List channels = getServiceConfigs();
        List<ServerChannelView> views = new ArrayList<ServerChannelView>();
        TypePair channelType = new TypePair("JeusService", "ServerChannel");
        
        for (Iterator i = channels.iterator(); i.hasNext();) {
            ServiceConfig sc = (ServiceConfig) i.next();
            ObjectName objectName = channelType.getObjectName("XML", getObjectName(), sc.getName());
            views.add(new ServerChannelView(objectName, sc));
        }
        return views;
    }
    
    /**
     * Persisted across requests; holds "journal", "jdbc" or "", set by initPersistenceStore from
     * the model or by onChangePersistenceStore from the dropdown.
     */
    @Persist
    public abstract String getChoicePersistenceStore();
    public abstract void setChoicePersistenceStore(String choicePersistenceStore);
    
    /**
     * Like getFailOver, reads from the server on each call and attaches a fresh empty store when
     * none exists.
     */
    public JmsPersistenceStoreType getPersistenceStore() throws Exception {
        persistenceStore = getJmsServer().getPersistenceStore();
        if (persistenceStore == null) {
            persistenceStore = objFact.createJmsPersistenceStoreType();
            getJmsServer().setPersistenceStore(persistenceStore);
        }
        return persistenceStore;
    }
    
    /**
     * Attaches an empty journal store if missing, and onStorageOk removes it unless "journal" is
     * chosen; getJdbc behaves the same for the jdbc branch.
     */
    public JmsJournalStoreType getJournal() throws Exception {
        journal = getPersistenceStore().getJournal();
        if (journal == null) {
            journal = objFact.createJmsJournalStoreType();
            getPersistenceStore().setJournal(journal);
        }
        return journal;
    }
    
    public JmsJdbcStoreType getJdbc() throws Exception {
        jdbc = getPersistenceStore().getJdbc();
        if (jdbc == null) {
            jdbc = objFact.createJmsJdbcStoreType();
            getPersistenceStore().setJdbc(jdbc);
        }
        return jdbc;
    }
    
    /**
     * Derives the JEUS manager ObjectName from this page's name and loads its system document from
     * the JAXB source; in this page it feeds only the data-source dropdown.
     */
    private JeusSystemType getJeusSystem() throws Exception {
        ObjectName jeusManager = JMXUtils.getJeusManagerObjectName(getObjectName());
        return (JeusSystemType) getJaxbSource().getInstance(jeusManager);
    }
    
    /**
     * Cached until pageDetached. The first call attaches an empty cluster element when the server
     * has none, so forms and dropdowns always have a cluster object to read.
     */
    public JmsServerClusterType getJmsServerCluster() throws Exception {
        if (jmsServerCluster == null) {
            jmsServerCluster = getJmsServer().getJmsServerCluster();
            if (jmsServerCluster == null) {
                jmsServerCluster = objFact.createJmsServerClusterType();
                getJmsServer().setJmsServerCluster(jmsServerCluster);
            }
        }
        return jmsServerCluster;
    }
    
    public List getJmsServerInfos() throws Exception {
        JmsServerClusterType cluster = getJmsServerCluster();
        return cluster.getJmsServerInfo();
    }
    
    /**
     * Scratch object the add-server form binds to; it joins the tree only when onAddJmsServer adds
     * a clone of it.
     */
    public JmsServerInfoType getJmsServerInfo() throws Exception {
        if (jmsServerInfo == null)
            jmsServerInfo = objFact.createJmsServerInfoType();
        return jmsServerInfo;
    }
    
    /**
     * Live list from the server element, so the delete and add listeners change it in place.
     */
    public List<DurableSubscriberType> getDurableSubscribers() throws Exception {
        JmsServerType ds = getJmsServer();
        return ds.getDurableSubscriber();
    }
    
    /**
     * Scratch subscriber bound to the add form; only its clone enters the tree.
     */
    public DurableSubscriberType getDurableSubscriber() throws Exception {
        if (durableSubscriber == null) {
            durableSubscriber = objFact.createDurableSubscriberType();
        }
        return durableSubscriber;
    }
    
    public List<MessageSortType> getMessageSorts() throws Exception {
        JmsServerType jmsServer = getJmsServer();
        return jmsServer.getMessageSort();
    }
    
    /**
     * Scratch sort bound to the add form, cloned into the tree by onAddMessageSort.
     */
    public MessageSortType getMessageSort() throws Exception {
        if (messageSort == null)
            messageSort = objFact.createMessageSortType();
        return messageSort;
    }
    
    public abstract MessageSortType getMs();
    
    /**
     * Builds the data-source dropdown from the export names of the databases in the system
     * document's resource section, keeping list order. A missing resource or data-source element
     * gives a single empty option, while an existing but empty database list gives a model with no
     * options. For databases exported as "a" and "b", the options are ["a", "b"].
     */
    public IPropertySelectionModel getDataSourceModel() throws Exception {
        JeusSystemType js = getJeusSystem();
        ResourceType resource = js.getResource();
        if (resource == null)
            return new StringPropertySelectionModel(new String[] {
                ""
            });
        DataSourceType datasource = resource.getDataSource();
        if (datasource == null)
            return new StringPropertySelectionModel(new String[] {
                ""
            });
        
        List dbList = datasource.getDatabase();
        String[] options = new String[dbList.size()];
        int i = 0;
        for (Iterator iter = dbList.iterator(); iter.hasNext();) {
            DatabaseType database = (DatabaseType) iter.next();
            options[i++] = database.getExportName();
        }
        return new StringPropertySelectionModel(options);
    }
    
    /**
     * Options are the broker names of the cluster's server infos in list order. Because
     * getJmsServerCluster attaches a cluster when absent, rendering this dropdown can add an empty
     * cluster element to the tree.
     */
    public IPropertySelectionModel getJmsClusterModel() throws Exception {
        JmsServerClusterType jsc = getJmsServerCluster();
        if (jsc == null)
            return new StringPropertySelectionModel(new String[] {
                ""
            });
        List jsList = jsc.getJmsServerInfo();
        String[] options = new String[jsList.size()];
        int i = 0;
        for (Iterator iter = jsList.iterator(); iter.hasNext();) {
            JmsServerInfoType js = (JmsServerInfoType) iter.next();
            options[i++] = js.getBrokerName();
        }
        return new StringPropertySelectionModel(options);
    }
    
    /**
     * Removes only the first factory with the given name, then stops iterating so the list is not
     * changed under a live iterator. The model is marshalled even when no name matched. Lock
     * failures go up to the framework; any other failure is wrapped and rethrown.
     */
    public void onDeleteConnectionFactory(IRequestCycle cycle) {
        Object[] params = cycle.getListenerParameters();
        if (params == null || params.length == 0)
            return;
        String name = params[0].toString();
        try {
            List cfList = getCFList();
            
            for (Iterator icf = cfList.iterator(); icf.hasNext();) {
                ConnectionFactoryType cf = (ConnectionFactoryType) icf.next();
                if (cf.getName().equals(name)) {
                    cfList.remove(cf);
                    break;
                }
            }
            
            super.marshallJaxbInstance(cycle);
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", name));
            Dynamite.lay(cycle, explosive);
            
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Follows the connection-factory delete above, matching destinations by name.
     */
    public void onDeleteDestination(IRequestCycle cycle) {
        Object[] params = cycle.getListenerParameters();
        if (params == null || params.length == 0)
            return;
        String name = params[0].toString();
        try {
            List dnList = getDNList();
            
            for (Iterator idn = dnList.iterator(); idn.hasNext();) {
                DestinationType dn = (DestinationType) idn.next();
                if (dn.getName().equals(name)) {
                    dnList.remove(dn);
                    break;
                }
            }
            
            super.marshallJaxbInstance(cycle);
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", name));
            Dynamite.lay(cycle, explosive);
            
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Cached until pageDetached; the first call attaches an empty thread-pool element when the
     * server has none, so the form always has an object to bind to.
     */
    public JmsThreadPoolType getThreadPool() throws Exception {
        if (threadPool == null) {
            JmsServerType jmsServer = getJmsServer();
            threadPool = jmsServer.getThreadPool();
            if (threadPool == null) {
                threadPool = objFact.createJmsThreadPoolType();
                jmsServer.setThreadPool(threadPool);
            }
        }
        return threadPool;
    }
    
    /**
     * Removes the whole thread-pool element and writes the tree. The form is looked up first so
     * that a write failure appears on the thread-pool form, while a LockException propagates.
     */
    public void onResetThreadPool(IRequestCycle cycle) throws Exception {
        JmsServerType jmsServer = getJmsServer();
        jmsServer.setThreadPool(null);
        
        JEUSForm2 form = (JEUSForm2) getComponent("thread_poolForm");
        try {
            super.marshallJaxbInstance(cycle);
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0044"));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }
    
    /**
     * Tapestry form binding has already pushed the edited values into the JAXB tree by the time a
     * listener runs, so this only checks field errors and marshals. With validation errors nothing
     * is written.
     */
    public void onGeneralOk(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("generalForm");
        if (form.hasFieldErrors())
            return;
        
        try {
            super.marshallJaxbInstance(cycle);
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }
    
    /**
     * Same save flow as onGeneralOk, for the server-channel form.
     */
    public void onServerChannelOk(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("server_channelForm");
        if (form.hasFieldErrors())
            return;
        
        try {
            super.marshallJaxbInstance(cycle);
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }
    
    /**
     * Same save flow as onGeneralOk, for the thread-pool form.
     */
    public void onThreadPoolOk(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("thread_poolForm");
        if (form.hasFieldErrors())
            return;
        
        try {
            super.marshallJaxbInstance(cycle);
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }
    
    /**
     * Picks the block to render from the persisted choice; any value other than "journal" or
     * "jdbc", including null, yields emptyBlock.
     */
    public IComponent getPersistenceStoreBlock() {
        String cps = getChoicePersistenceStore();
        if ("journal".equals(cps)) {
            return getComponent("journalBlock");
        } else if ("jdbc".equals(cps)) {
            return getComponent("jdbcBlock");
        } else {
            return getComponent("emptyBlock");
        }
    }
    
    /**
     * Maps the dropdown index sent by the XHR request: "0" to none, "1" to journal and "2" to
     * jdbc, while any other value leaves the choice unchanged. The model is not touched here,
     * because pruning waits for onStorageOk.
     */
    public void onChangePersistenceStore(IRequestCycle cycle) {
        String ps = cycle.getParameter("persistence_store");
        if (ps.equals("0")) {
            setChoicePersistenceStore("");
        } else if (ps.equals("1")) {
            setChoicePersistenceStore("journal");
        } else if (ps.equals("2")) {
            setChoicePersistenceStore("jdbc");
        }
    }
    
    /**
     * Builds the onchange script for the store dropdown: a Dojo xhrGet to the
     * changePersistenceStore link's href, sending the selected value as persistence_store, whose
     * response replaces the content of the rightPane widget so the block picked by
     * onChangePersistenceStore is rendered.
     */
    public String getPersistenceStoreScript() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("dojo.xhrGet({url:dojo.byId('");
        buffer.append((getComponent("changePersistenceStore")).getClientId());
        buffer.append("').href, content:{persistence_store: this.value}, " + "load: function(response, ioArgs){");
        buffer.append("dijit.byId('rightPane').setContent(response);}});");
        return buffer.toString();
    }
    
    /**
     * Keeps only the branch matching the choice before writing, since rendering may have attached
     * empty journal and jdbc elements through the lazy getters.
     */
    public void onStorageOk(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("storageForm");
        if (form.hasFieldErrors())
            return;
        try {
            
            String cps = getChoicePersistenceStore();
            if ("journal".equals(cps)) {
                getPersistenceStore().setJdbc(null);
            } else if ("jdbc".equals(cps)) {
                getPersistenceStore().setJournal(null);
            } else {
                // Children are cleared before the store itself is removed; calling
                // getPersistenceStore after the removal would attach a new empty store again.
                getPersistenceStore().setJdbc(null);
                getPersistenceStore().setJournal(null);
                getJmsServer().setPersistenceStore(null);
            }
            super.marshallJaxbInstance(cycle);
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.message.config.success"));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }
    
    /**
     * Same selection as getPersistenceStoreBlock: "active", "standby", or emptyBlock for anything
     * else, including null.
     */
    public IComponent getFailOverBlock() {
        String cfo = getChoiceFailOver();
        if ("active".equals(cfo)) {
            return getComponent("activeBlock");
        } else if ("standby".equals(cfo)) {
            return getComponent("standbyBlock");
        } else {
            return getComponent("emptyBlock");
        }
    }
    
    /**
     * Maps "0" to none, "1" to active and "2" to standby; other values leave the persisted choice
     * unchanged and the model untouched.
     */
    public void onChangeFailOver(IRequestCycle cycle) {
        String fo = cycle.getParameter("fail_over");
        if (fo.equals("0")) {
            setChoiceFailOver("");
        } else if (fo.equals("1")) {
            setChoiceFailOver("active");
        } else if (fo.equals("2")) {
            setChoiceFailOver("standby");
        }
    }
    
    /**
     * Same Dojo request as the store script, sending the selected value as fail_over to the
     * changeFailOver link and reloading rightPane.
     */
    public String getFailOverScript() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("dojo.xhrGet({url:dojo.byId('");
        buffer.append((getComponent("changeFailOver")).getClientId());
        buffer.append("').href, content:{fail_over: this.value}, " + "load: function(response, ioArgs){");
        buffer.append("dijit.byId('rightPane').setContent(response);}});");
        return buffer.toString();
    }
    
    /**
     * Prunes the fail-over branch that was not chosen, since getActive and getStandby may both
     * have attached empty parts during rendering.
     */
    public void onFailOverOK(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("failOverForm");
        if (form.hasFieldErrors())
            return;
        try {
            
            String cfo = getChoiceFailOver();
            if ("active".equals(cfo)) {
                getFailOver().setStandby(null);
            } else if ("standby".equals(cfo)) {
                getFailOver().setActive(null);
            } else {
                // As in onStorageOk, the parts are cleared before the fail-over element is
                // removed, because a later getFailOver call would recreate it.
                getFailOver().setActive(null);
                getFailOver().setStandby(null);
                getJmsServer().setFailOver(null);
            }
            super.marshallJaxbInstance(cycle);
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.message.config.success"));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }
    
    /**
     * Requires exactly one parameter, the channel name. At least one service config must remain:
     * with one or none configured, an error message is laid and nothing is changed or written.
     * Otherwise the first config with that name is removed before writing.
     */
    public void onDeleteServerChannel(IRequestCycle cycle) {
        Object[] params = cycle.getListenerParameters();
        if (params == null || params.length != 1)
            return;
        String name = params[0].toString();
        try {
            List serviceConfigs = getServiceConfigs();
            if (serviceConfigs.size() <= 1) {
                Explosive explosive = new Explosive();
                explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0068"));
                Dynamite.lay(cycle, explosive);
                return;
            }
            Iterator isc = serviceConfigs.iterator();
            while (isc.hasNext()) {
                ServiceConfig sc = (ServiceConfig) isc.next();
                if (sc.getName().equals(name)) {
                    serviceConfigs.remove(sc);
                    break;
                }
            }
            
            super.marshallJaxbInstance(cycle);
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", name));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            // As in the connection-factory delete, failures here are wrapped and rethrown.
            throw new RuntimeException(e);
        }
    }
    
    /**
     * The single parameter is the broker name of the peer to drop, and only the first match is
     * removed.
     */
    public void onDeleteJmsServer(IRequestCycle cycle) {
        Object[] params = cycle.getListenerParameters();
        if (params == null || params.length != 1)
            return;
        String clusterName = params[0].toString();
        try {
            List jmsServerInfos = getJmsServerInfos();
            
            Iterator ijs = jmsServerInfos.iterator();
            while (ijs.hasNext()) {
                JmsServerInfoType ji = (JmsServerInfoType) ijs.next();
                if (ji.getBrokerName().equals(clusterName)) {
                    jmsServerInfos.remove(ji);
                    break;
                }
            }
            
            // A cluster left with no server infos is removed entirely rather than written as an
            // empty element.
            if (jmsServerInfos.size() == 0)
                getJmsServer().setJmsServerCluster(null);
            
            super.marshallJaxbInstance(cycle);
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", clusterName));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * A clone is added so the scratch object bound to the form never becomes part of the tree.
     * Clearing the field after the write makes the next render start from a fresh empty object.
     */
    public void onAddJmsServer(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("jms_server_addForm");
        if (form.hasFieldErrors())
            return;
        
        try {
            JmsServerInfoType jmsServerInfo = getJmsServerInfo();
            
            JmsServerClusterType cluster = getJmsServerCluster();
            
            cluster.getJmsServerInfo().add(jmsServerInfo.cloneJmsServerInfoType());
            
            super.marshallJaxbInstance(cycle);
            this.jmsServerInfo = null;
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }
    
    /**
     * Durable subscribers are identified by client id, name and destination name, passed in that
     * order as exactly three parameters. All three must match, only the first such entry is
     * removed, and the success message names only the subscriber name.
     */
    public void onDeleteDurableSubscriber(IRequestCycle cycle) {
        Object[] params = cycle.getListenerParameters();
        if (params == null || params.length != 3)
            return;
        String clientId = params[0].toString();
        String name = params[1].toString();
        String destinationName = params[2].toString();
        
        try {
            List durableSubscribers = getDurableSubscribers();
            
            Iterator ids = durableSubscribers.iterator();
            while (ids.hasNext()) {
                DurableSubscriberType ds = (DurableSubscriberType) ids.next();
                if (ds.getClientId().equals(clientId) && ds.getName().equals(name) &&
                        ds.getDestinationName().equals(destinationName)) {
                    durableSubscribers.remove(ds);
                    break;
                }
            }
            
            super.marshallJaxbInstance(cycle);
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", name));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Adds a clone of the scratch subscriber and writes, then clears its five fields in place, so
     * the add form renders blank while still binding to the same object.
     */
    public void onAddDurableSubscriber(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("durable_subscriber_addForm");
        if (form.hasFieldErrors())
            return;
        
        try {
            JmsServerType jmsServer = getJmsServer();
            
            DurableSubscriberType dSubscriber = getDurableSubscriber();
            
            jmsServer.getDurableSubscriber().add(dSubscriber.cloneDurableSubscriberType());
            
            super.marshallJaxbInstance(cycle);
            
            dSubscriber.setClientId(null);
            dSubscriber.setName(null);
            dSubscriber.setDestinationName(null);
            dSubscriber.setMessageSelector(null);
            dSubscriber.setMessageSort(null);
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }
    
    /**
     * Refuses to save a cluster with no server infos and lays an error message instead; in that
     * case getJmsServerInfos has already attached an empty cluster element, which stays in memory
     * unwritten.
     */
    public void onClusterOk(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("clusterForm");
        if (form.hasFieldErrors())
            return;
        
        try {
            List jmsServerInfos = getJmsServerInfos();
            if (jmsServerInfos.isEmpty()) {
                Explosive explosive = new Explosive();
                explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0023"));
                Dynamite.lay(cycle, explosive);
                return;
            }
            
            super.marshallJaxbInstance(cycle);
            
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }
    
    /**
     * Removes the whole cluster element and writes; failures appear on the cluster form.
     */
    public void onResetCluster(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("clusterForm");
        try {
            JmsServerType jmsServer = getJmsServer();
            jmsServer.setJmsServerCluster(null);
            super.marshallJaxbInstance(cycle);
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0044"));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }
    
    public void onChangeStorageType(IRequestCycle cycle) {
    }
    
    /**
     * Builds a connection factory's MBean name from this page's ObjectName keys: the engine's name
     * value moves to JMSEngine, jeusType becomes TopicConnectionFactory only when type is exactly
     * "topic" and QueueConnectionFactory otherwise, and name becomes cfName. With name=e1, cfName
     * "cf1" and type "queue", the result carries JMSEngine=e1, jeusType=QueueConnectionFactory and
     * name=cf1 plus the remaining keys, in canonical sorted-key form.
     */
    public String getCFObjectName(String cfName, String type) throws Exception {
        Hashtable<String, String> keyPropertyList = getObjectName().getKeyPropertyList();
        String name = keyPropertyList.get("name");
        keyPropertyList.put("JMSEngine", name);
        if (type.equals("topic")) {
            keyPropertyList.put("jeusType", "TopicConnectionFactory");
        } else {
            keyPropertyList.put("jeusType", "QueueConnectionFactory");
        }
        keyPropertyList.put("name", cfName);
        ObjectName objName = new ObjectName(getObjectName().getDomain(), keyPropertyList);
        return objName.getCanonicalName();
    }
    
    /**
     * Same construction for destinations, using TopicDestination for "topic" and QueueDestination
     * for any other type.
     */
    public String getDNObjectName(String dnName, String type) throws Exception {
        Hashtable<String, String> keyPropertyList = getObjectName().getKeyPropertyList();
        String name = keyPropertyList.get("name");
        keyPropertyList.put("JMSEngine", name);
        if (type.equals("topic")) {
            keyPropertyList.put("jeusType", "TopicDestination");
        } else {
            keyPropertyList.put("jeusType", "QueueDestination");
        }
        keyPropertyList.put("name", dnName);
        ObjectName objName = new ObjectName(getObjectName().getDomain(), keyPropertyList);
        return objName.getCanonicalName();
    }
    
    /*
     * Does not create the node if it does not exist.
     */
    public JeusNodeType getNode() throws Exception {
        // Passing true to getJaxbInstance loads the system document rather than the JMS server
        // element. Nodes are matched by the name JMXUtils derives from this page's ObjectName, and
        // a missing node raises ElementNotFoundException with a localized message.
        JeusSystemType jeusSystem = (JeusSystemType) getJaxbInstance(true);
        String nodeName = JMXUtils.getNodeName(getObjectName());
        for (Iterator inode = jeusSystem.getNode().iterator(); inode.hasNext();) {
            JeusNodeType node = (JeusNodeType) inode.next();
            if (node.getName().equals(nodeName))
                return node;
        }
        
        throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(),
                "common.exception.element_not_found", new String[] {
            "node", nodeName
        }));
    }
    
    /**
     * Cached until pageDetached. The container name comes from the J2EEServer key after conversion
     * by StringUtil, and the first container with that name in the node is used; no match raises
     * ElementNotFoundException.
     */
    public EngineContainerType getEcontainer() throws Exception {
        if (econtainer != null)
            return econtainer;
        String containerName = getObjectName().getKeyProperty("J2EEServer");
        containerName = StringUtil.getEngineContainerNameFromContainerName(containerName);
        List containerList = getNode().getEngineContainer();
        Iterator iec = containerList.iterator();
        while (iec.hasNext()) {
            EngineContainerType ec = (EngineContainerType) iec.next();
            if (ec.getName().equals(containerName)) {
                econtainer = ec;
                break;
            }
        }
        
        if (econtainer == null)
            throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(),
                    "common.exception.element_not_found", new String[] {
                "engine-container", containerName
            }));
        return econtainer;
    }
    
    /**
     * Only an engine command of type JMS with a matching name is accepted. The name is the text
     * after the last underscore of the ObjectName's name key when that underscore sits past
     * position 0: "n1_e2" becomes "e2", while "_e2" and "e2" are used whole.
     */
    public EngineCommandType getEngineCommand() throws Exception {
        if (engineCommand != null)
            return engineCommand;
        EngineContainerType ec = getEcontainer();
        
        String engineName = getObjectName().getKeyProperty("name");
        int i = engineName.lastIndexOf('_');
        if (i > 0)
            engineName = engineName.substring(i + 1);
        
        for (Iterator ie = ec.getEngineCommand().iterator(); ie.hasNext();) {
            EngineCommandType e = (EngineCommandType) ie.next();
            if (e.getType().equals(EngineTypeType.JMS) && e.getName().equals(engineName)) {
                engineCommand = e;
                break;
            }
        }
        
        if (engineCommand == null)
            throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(),
                    "common.exception.element_not_found", new String[] {
                "engine-command", engineName
            }));
        return engineCommand;
    }
    
    /**
     * An absent handler element yields the immutable empty list, which callers can iterate but not
     * add to; otherwise the live handler list is returned.
     */
    public List getHandlers() throws Exception {
        SystemLoggingType lg = getLogging();
        HandlerType handler = lg.getHandler();
        if (handler == null)
            return Collections.EMPTY_LIST;
        return handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();
    }
    
    public List getAccessLogHandlers() throws Exception {
        SystemLoggingType al = getAccessLog();
        HandlerType handler = al.getHandler();
        if (handler == null)
            return Collections.EMPTY_LIST;
        return handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();
    }
    
    /**
     * Engine logging lives on the engine command in the system document, not on the JMS server. It
     * is cached and, when absent, created and attached there.
     */
    public SystemLoggingType getLogging() throws Exception {
        if (logging != null)
            return logging;
        EngineCommandType e = getEngineCommand();
        logging = e.getSystemLogging();
        if (logging != null)
            return logging;
        logging = jeusMainObjFact.createSystemLoggingType();
        e.setSystemLogging(logging);
        return logging;
    }
    
    /**
     * The access log lives on the JMS server element; it is cached and created on first use in the
     * same way as getLogging.
     */
    public SystemLoggingType getAccessLog() throws Exception {
        if (accessLog != null)
            return accessLog;
        JmsServerType jmsServer = getJmsServer();
        accessLog = jmsServer.getAccessLog();
        if (accessLog != null)
            return accessLog;
        accessLog = objFact.createSystemLoggingType();
        jmsServer.setAccessLog(accessLog);
        return accessLog;
    }
    
    /**
     * Marshals with the same flag getNode passes to getJaxbInstance, because engine logging
     * belongs to the system document; the access-log save below uses the plain call for the JMS
     * server element.
     */
    public void onLoggingOk(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("loggingForm");
        if (form.hasFieldErrors())
            return;
        
        try {
            super.marshallJaxbInstance(cycle, true);
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.message.config.success"));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }
    
    public void onAccessLogOk(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("access_logForm");
        if (form.hasFieldErrors())
            return;
        
        try {
            super.marshallJaxbInstance(cycle);
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }
    
    /**
     * Handlers of different types share one list, so each is matched by its "name" property read
     * through OGNL. When the handler element is absent or no handler matches, nothing is written
     * and no message is laid.
     */
    public void onDeleteAccessLogHandler(IRequestCycle cycle) {
        Object[] params = cycle.getListenerParameters();
        if (params == null || params.length != 1)
            return;
        
        String name = params[0].toString();
        try {
            SystemLoggingType logging = getAccessLog();
            HandlerType handler = logging.getHandler();
            if (handler == null)
                return;
            List handlers = handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();
            Iterator ihandler = handlers.iterator();
            while (ihandler.hasNext()) {
                Object obj = ihandler.next();
                String handlerName = (String) OgnlUtils.get("name", obj);
                if (name.equals(handlerName)) {
                    // Returning right after this removal stops the iteration over the changed
                    // list. A list emptied by the removal causes the whole handler element to be
                    // dropped.
                    handlers.remove(obj);
                    if (handlers.isEmpty())
                        logging.setHandler(null);
                    super.marshallJaxbInstance(cycle);
                    Explosive explosive = new Explosive();
                    explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", name));
                    Dynamite.lay(cycle, explosive);
                    return;
                }
            }
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Same as the access-log delete, but for engine logging, so the write uses the system-document
     * flag.
     */
    public void onDeleteHandler(IRequestCycle cycle) {
        Object[] params = cycle.getListenerParameters();
        if (params == null || params.length != 1)
            return;
        
        String name = params[0].toString();
        try {
            SystemLoggingType logging = getLogging();
            HandlerType handler = logging.getHandler();
            if (handler == null)
                return;
            List handlers = handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();
            Iterator ihandler = handlers.iterator();
            while (ihandler.hasNext()) {
                Object obj = ihandler.next();
                String handlerName = (String) OgnlUtils.get("name", obj);
                if (name.equals(handlerName)) {
                    handlers.remove(obj);
                    if (handlers.isEmpty())
                        logging.setHandler(null);
                    super.marshallJaxbInstance(cycle, true);
                    Explosive explosive = new Explosive();
                    explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", name));
                    Dynamite.lay(cycle, explosive);
                    return;
                }
            }
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    private JMSResourceMBean getJMSResourceMBean() throws Exception {
        MBeanServerConnection utility = getVisit().getMBeanServerConnection();
        ObjectName objectName = getObjectName();
        ObjectName jmsResource = JMXUtility.queryJMSResource(utility, objectName.getKeyProperty("J2EEServer"),
                objectName.getKeyProperty("name"), "JMSResource", null);
        return (JMSResourceMBean) JMXUtility.getProxy(utility, jmsResource, JMSResourceMBean.class, false);
    }
    
    public String isEstablished(short brokerId) {
        return "";
    }
    
    /**
     * Same save flow as onGeneralOk, for the cluster title form.
     */
    public void onClusterServiceOK(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("cluster_titleForm");
        if (form.hasFieldErrors())
            return;
        try {
            super.marshallJaxbInstance(cycle);
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }
    
    /**
     * Unlike the other deletes, every sort with the given name is removed, through the iterator so
     * removal during iteration is allowed. Exceptions, including LockException, propagate
     * unwrapped, and the success message is laid even when nothing matched.
     */
    public void onDeleteMessageSort(IRequestCycle cycle, String name) throws Exception {
        List<MessageSortType> mss = getMessageSorts();
        Iterator<MessageSortType> iter = mss.iterator();
        
        while (iter.hasNext()) {
            MessageSortType ms = iter.next();
            if (ms.getName().equals(name))
                iter.remove();
        }
        
        super.marshallJaxbInstance(cycle);
        Explosive explosive = new Explosive();
        explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", name));
        Dynamite.lay(cycle, explosive);
    }
    
    /**
     * Same clone-then-reset pattern as onAddJmsServer; nulling the field lets getMessageSort
     * create a fresh empty sort for the next render.
     */
    public void onAddMessageSort(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("message_sort_addForm");
        if (form.hasFieldErrors())
            return;
        
        try {
            JmsServerType jmsServer = getJmsServer();
            
            MessageSortType ms = getMessageSort();
            
            jmsServer.getMessageSort().add(ms.cloneMessageSortType());
            
            super.marshallJaxbInstance(cycle);
            messageSort = null;
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }
    
    /**
     * Per-request caches filled by the lazy getters and cleared in pageDetached.
     */
    private JmsThreadPoolType threadPool;
    private JmsServerClusterType jmsServerCluster;
    /**
     * Created in finishLoad and kept for the life of the page instance.
     */
    private ObjectFactory objFact;
    private jeus.xml.binding.jeusDD.ObjectFactory jeusMainObjFact;
    private JmsServerInfoType jmsServerInfo;
    private DurableSubscriberType durableSubscriber;
    private MessageSortType messageSort;
    private SystemLoggingType logging;
    private SystemLoggingType accessLog;
    private EngineContainerType econtainer;
    private EngineCommandType engineCommand;
    private JmsPersistenceStoreType persistenceStore;
    private JmsJournalStoreType journal;
    private JmsJdbcStoreType jdbc;
    private JmsFailOverType failOver;
    private JmsActiveType active;
    private JmsStandbyType standby;
    private List clusterPeerInfos;
}
