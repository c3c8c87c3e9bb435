package jeus.tool.webadmin.page.JeusServiceEJBEngine;

import java.io.Serializable;

import javax.management.ObjectName;
import javax.management.j2ee.statistics.CountStatistic;

import jeus.management.j2ee.statistics.EJBStatsImpl;

/**
 * Snapshot of one bean's counts, copied at construction, so later changes to the stats object are
 * not seen. stats must not be null.
 */
public class BeanStats implements Serializable {
    private ObjectName moduleObjName;
    private ObjectName beanObjName;

    private String beanName;
    private String moduleName;
    private String applicationName;

    private long createCount;
    private long removeCount;
    private long requestCount;
    private long committedCount;
    private long rolledbackCount;

    public BeanStats(ObjectName moduleObjName, ObjectName beanObjName, EJBStatsImpl stats) {
        this.moduleObjName = moduleObjName;
        this.beanObjName = beanObjName;

        // Each missing statistic becomes 0, so the getters never deal with null.
        CountStatistic count = stats.getCreateCount();
        if (count == null)
            createCount = 0;
        else
            createCount = count.getCount();

        count = stats.getRemoveCount();
        if (count == null)
            removeCount = 0;
        else
            removeCount = count.getCount();

        count = stats.getRequestCount();
        if (count == null)
            requestCount = 0;
        else
            requestCount = count.getCount();

        count = stats.getCommittedCount();
        if (count == null)
            committedCount = 0;
        else
            committedCount = count.getCount();

        count = stats.getRolledbackCount();
        if (count == null)
            rolledbackCount = 0;
        else
            rolledbackCount = count.getCount();
    }


    /**
     * The name is read from the ObjectName on first use and cached. The key value "null" is
     * reported as null.
     */
    public String getModuleName() {
        if (moduleName == null)
            moduleName = moduleObjName.getKeyProperty("name");
        return (moduleName == null) ? null : ((moduleName.equals("null")) ? null : moduleName);
    }

    public String getBeanName() {
        if (beanName == null)
            beanName = beanObjName.getKeyProperty("name");
        return (beanName == null) ? null : ((beanName.equals("null")) ? null : beanName);
    }

    /**
     * "null" as J2EEApplication means the module belongs to no application, and null is returned.
     */
    public String getApplicationName() {
        if (applicationName == null)
            applicationName = moduleObjName.getKeyProperty("J2EEApplication");
        return (applicationName == null) ? null : ((applicationName.equals("null")) ? null : applicationName);
    }

    public ObjectName getModuleObjectName() {
        return this.moduleObjName;
    }

    public ObjectName getBeanObjectName() {
        return this.beanObjName;
    }

    /**
     * Returns the create count, or 0 if the statistic was missing.
     * @return long
     */
    public long getCreateCount() {
        return createCount;
    }

    /**
     * Returns the remove count, or 0 if the statistic was missing.
     * @return long
     */
    public long getRemoveCount() {
        return removeCount;
    }

    /**
     * Returns the request count, or 0 if the statistic was missing.
     * @return long
     */
    public long getRequestCount() {
        return requestCount;
    }

    /**
     * Returns the committed transaction count, or 0 if the statistic was missing.
     * @return long
     */
    public long getCommittedCount() {
        return committedCount;
    }

    /**
     * Returns the rolled back transaction count, or 0 if the statistic was missing.
     * @return long
     */
    public long getRolledbackCount() {
        return rolledbackCount;
    }
}
