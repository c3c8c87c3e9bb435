/*
 * Lists the messages of a JMS queue destination in a Tapestry table, fetching one page of messages
 * at a time from the queue's MBean. activateExternalPage clears the persisted selector and table
 * state and resets the MBean's read index. Each non-rewind render then runs pageBeginRender, which
 * resets the table view and rebuilds tableModel through initTableModel. initTableModel reads the
 * persisted paging state, gets rows from getMessageInfos and wraps them in CustomTableModel.
 * onRemove and onRemoveAll change the queue through the same MBean; onRemove also sets the
 * persisted currentPage flag, which changes the index argument used by the next fetch.
 */
package jeus.tool.webadmin.page.JMSDestinationResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.management.MBeanServerConnection;

import jeus.jms.common.message.MessageHeaderInfo;
import jeus.jms.common.message.MessageInfo;
import jeus.jms.common.message.MessageProperty;
import jeus.jms.server.mbean.JMSQueueDestinationResourceMBean;
import jeus.management.JMXUtility;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.component.table.JEUSTableView2;
import jeus.tool.webadmin.page.JEUSBasePage;

import org.apache.hivemind.ApplicationRuntimeException;
import org.apache.tapestry.IComponent;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.contrib.table.components.TableColumnModelSource;
import org.apache.tapestry.contrib.table.model.IAdvancedTableColumnSource;
import org.apache.tapestry.contrib.table.model.ITableColumnModel;
import org.apache.tapestry.contrib.table.model.ITableDataModel;
import org.apache.tapestry.contrib.table.model.ITableModel;
import org.apache.tapestry.contrib.table.model.ITablePagingState;
import org.apache.tapestry.contrib.table.model.simple.SimpleListTableDataModel;
import org.apache.tapestry.contrib.table.model.simple.SimpleTableModel;
import org.apache.tapestry.contrib.table.model.simple.SimpleTableState;
import org.apache.tapestry.event.PageBeginRenderListener;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

/**
 * Statistics Page shows various statistics of a Queue Destination
 */
public abstract class StatisticsPage extends JEUSBasePage implements PageDetachListener, PageBeginRenderListener {
    /**
     * This attribute's instance is retrieved in pageBeginRender, and used by jwcid. So, it must have access method.
     */
    private ITableModel tableModel;

    /**
     * Persisted across requests and passed as the first argument of getNextMessageInfo on every
     * fetch; activateExternalPage sets it back to null.
     */
    @Persist
    public abstract String getSelector();
    public abstract void setSelector(String selector);

    /**
     * Runs in this order: clear the selector, replace the paging state, then reset the MBean
     * index, so the first render after activation fetches with no selector and a fresh
     * SimpleTableState.
     */
    public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
        super.activateExternalPage(parameters, cycle);

        //reset selector
        setSelector(null);

        //reset paginationState.
        setTableState(new SimpleTableState());

        //reset index of the get*MessageInfo().
        MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
        // Proxy for the queue destination MBean named by this page's ObjectName; initTableModel
        // and the remove handlers build the same kind of proxy.
        JMSQueueDestinationResourceMBean mbean = (JMSQueueDestinationResourceMBean) JMXUtility.getProxy(msFacade, getObjectName(), JMSQueueDestinationResourceMBean.class, false);
        mbean.resetIndex();
    }

    /**
     * Intentionally empty: tableModel is not cleared here because pageBeginRender replaces it on
     * every non-rewind render.
     */
    public void pageDetached(PageEvent event) {
    }

    /**
     * Has no body; whatever selector is bound into the page is read by getMessageInfos during the
     * next render.
     */
    public void onSearch(IRequestCycle cycle) {
    }


    /**
     * Injected service that initTableModel uses to turn strColumns into a column model.
     */
    @InjectObject("service:tapestry.contrib.TableColumnModelSource")
    public abstract TableColumnModelSource getModelSource();

    @InjectObject("service:tapestry.contrib.TableColumnSource")
    public abstract IAdvancedTableColumnSource getColumnSource();

    /**
     * Persisted so that paging survives between requests; initTableModel reads the current page
     * and page size from it, and activateExternalPage replaces it with a new instance.
     */
    @Persist
    public abstract SimpleTableState getTableState();
    public abstract void setTableState(SimpleTableState tableState);

    /**
     * Table model whose data model already holds exactly the rows fetched for the visible page, so
     * it neither slices rows nor counts pages from the data.
     */
    public static class CustomTableModel extends SimpleTableModel {
        /**
         * @param objDataModel	data model used by the table.
         * @param objColumnModel	column model used by the table.
         * @param objState	Use this to store/restore table's state.
         */
        public CustomTableModel(ITableDataModel objDataModel, ITableColumnModel objColumnModel, SimpleTableState objState) {
            super(objDataModel, objColumnModel, objState);
        }

        public Iterator getCurrentPageRows() {
            // Returns every row of the data model rather than a slice for the current page,
            // because getMessageInfos has already limited the fetch to one page.
            return getRows();
        }

        public int getPageCount(){
            // Fixed at 2 whatever the data, so the pager always offers a second page; selecting it
            // sets the current page to 1, which getMessageInfos turns into next = 1.
            return 2;
        }
    }

    /**
     * Prepare rendering, reset the table view to erase previous renders.<br>
     * Then create a new instance of {@link ITableModel ITableModel} used by the table, and store it in {@link #tableModel tableModel}
     */
    public void pageBeginRender(PageEvent event) {
        // If the page is rendering as result of a rewind, do nothing
        if (event.getRequestCycle().isRewinding()) return;

        // The "statisticsTable" component contains the "tableView" component that is reset below,
        // and its container supplies the column settings in initTableModel.
        IComponent objComponent1 = getComponent("statisticsTable");
        //************** reset view info *******************
        JEUSTableView2 objTableView = (JEUSTableView2) objComponent1.getComponent("tableView");
        objTableView.reset();
        //************** END ****************

        try {
            // pageBeginRender cannot throw checked exceptions, so any failure building the model
            // is rethrown wrapped in ApplicationRuntimeException.
            initTableModel();
        } catch (Exception e) {
            throw new ApplicationRuntimeException("fail to initTableModel.", e);
        }
    }

    /**
     * comma delimited , column order
     */
    private final String strColumns = "!jms.message.id:id, !jms.message.timestamp:timeStamp, !jms.message.messageType:type, !command";

    /**
     * Create a table model for the listed messageInfo.
     */
    private void initTableModel() throws Exception {
        SimpleTableState tableState = getTableState();

        ITablePagingState pagingState = tableState.getPagingState();
        // currentPage is used only to choose the index argument in getMessageInfos; pageSize is
        // passed to the MBean as the fetch size.
        int currentPage = pagingState.getCurrentPage();
        int pageSize = pagingState.getPageSize();

        //prepare data model
        MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
        JMSQueueDestinationResourceMBean mbean = (JMSQueueDestinationResourceMBean) JMXUtility.getProxy(msFacade, getObjectName(), JMSQueueDestinationResourceMBean.class, false);

        // Rows come from the MBean on every render; if anything fails there, the list is empty and
        // the table renders no rows instead of throwing.
        ITableDataModel tableDataModel = new SimpleListTableDataModel(getMessageInfos(mbean, currentPage, pageSize));

        //prepare column model.
        IComponent objColumnSettingsContainer =(IComponent) getComponent("statisticsTable").getContainer();
        IAdvancedTableColumnSource objColumnSource = getColumnSource();
        // Columns follow strColumns, in that order, with this page passed to the column source.
        ITableColumnModel columnModel = getModelSource().generateTableColumnModel(objColumnSource, strColumns, this, objColumnSettingsContainer);

        // A new model is built for each render but shares the persisted tableState, so paging
        // changes made through the table are read by the next initTableModel.
        this.tableModel = new CustomTableModel(tableDataModel, columnModel, tableState);
    }

    /**
     * Before rendering a page, {@link #pageBeginRender pageBeginRender} is called to initialize {@link #tableModel tableModel}.
     * Then, TableView component calls this method to get {@link ITableModel ITableModel}.
     * @return The ITableModel instance used by the statistics table.
     */
    public ITableModel getTableModel() {
        // Stays null until the first non-rewind pageBeginRender has run initTableModel.
        return tableModel;
    }

    /**
     * Chooses the index argument, fetches one batch with the persisted selector, and then makes
     * three more MBean calls per message to build each MessageInfoView. Example: after a
     * successful onRemove the flag is true, so next is 0 even on page 1; otherwise page 1 gives 1
     * and any other page gives -1.
     */
    private List getMessageInfos(JMSQueueDestinationResourceMBean mbean,
                                 int currentPage, int pageSize) {

        List<MessageInfoView> messageInfos = new ArrayList<MessageInfoView>();

        try {
			// -1 is used whenever neither the after-removal flag nor page 1 applies.
			int next = -1;
			if (this.isCurrentPage())
			    next = 0;
			else if (currentPage == 1) next = 1;

			// Cleared before the fetch so the after-removal index is used for one fetch only, even
			// if the fetch below fails.
			this.setCurrentPage(false);
			
        	List<MessageInfo> infos = mbean.getNextMessageInfo(getSelector(), pageSize, next);

            messageInfos = new ArrayList<MessageInfoView>();
        	for (MessageInfo info : infos) {
        		// Header, property and text are each fetched by messageID, so one page of n
        		// messages costs 3n MBean calls after the list call.
        		MessageHeaderInfo header = mbean.getMessageHeader(info.messageID);
        		MessageProperty property = mbean.getMessageProperty(info.messageID);
        		String text = mbean.getMessageText(info.messageID);
        		
        		messageInfos.add(new MessageInfoView(info, header, property, text));
        	}
        } catch (Exception e) {
            // Any failure, including one partway through the loop, discards rows already built and
            // yields an empty list.
            messageInfos = new ArrayList<MessageInfoView>();
        }

        return messageInfos;
    }

    /**
     * Persisted flag: set by a successful onRemove and consumed by the next getMessageInfos call.
     */
    @Persist
    public abstract boolean isCurrentPage();
    public abstract void setCurrentPage(boolean bool);

    /**
     * Removes one message by id; on success it reports the id and sets the flag so the next
     * listing fetches with index 0. On failure it marks the form as failed, reports the id, and
     * leaves the flag unchanged.
     */
    public void onRemove(String id, IRequestCycle cycle) {
        try {
            MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
            JMSQueueDestinationResourceMBean mbean = (JMSQueueDestinationResourceMBean) JMXUtility.getProxy(msFacade, getObjectName(), JMSQueueDestinationResourceMBean.class, false);
            mbean.removeMessage(id);

            Explosive explosive = new Explosive();
			explosive.setMessage(getMessages().format("common.message.remove.success", id));
            Dynamite.lay(cycle, explosive);

            // Set only after removeMessage and the success message have both completed.
            this.setCurrentPage(true);
        } catch (Exception e) {
            JEUSForm2 form = (JEUSForm2) getComponent("form");
            form.setFail(e);

            Explosive explosive = new Explosive();
			explosive.setMessage(getMessages().format("common.message.remove.fail", id));
            Dynamite.lay(cycle, explosive);
        }
    }

    /**
     * Removes every message without touching the currentPage flag. The failure message names the
     * destination by its ObjectName "name" key rather than a message id.
     */
    public void onRemoveAll(IRequestCycle cycle) {
        try {
            MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
            JMSQueueDestinationResourceMBean mbean = (JMSQueueDestinationResourceMBean) JMXUtility.getProxy(msFacade, getObjectName(), JMSQueueDestinationResourceMBean.class, false);
            mbean.removeAllMessages();

            Explosive explosive = new Explosive();
            explosive.setMessage(getMessages().getMessage("jms.message.removeall.success"));
            Dynamite.lay(cycle, explosive);
        } catch (Exception e) {
            JEUSForm2 form = (JEUSForm2) getComponent("form");
            form.setFail(e);

            Explosive explosive = new Explosive();
            explosive.setMessage(getMessages().format("common.message.remove.fail", getObjectName().getKeyProperty("name")));
            Dynamite.lay(cycle, explosive);
        }
    }

    public abstract MessageInfoView getMessageInfo();
}
