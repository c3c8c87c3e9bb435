/*
 * Serializable, read-only holder pairing a security domain's object name and display name with a
 * subject count, for listing domains on a page.
 */
package jeus.tool.webadmin.page.JeusServiceSecurityDomain;

import java.io.Serializable;

import javax.management.ObjectName;

public class DomainView implements Serializable
{
    private String name;
    /**
     * Supplied by the caller; this class neither computes nor checks it.
     */
    private int subjects;
    private ObjectName objectName;

    public DomainView(ObjectName objectName, String name, int subjects)
    {
        this.name = name;
        this.objectName = objectName;
        this.subjects = subjects;
    }

    public String getName()
    {
        return name;
    }

    public int getSubjects()
    {
        return subjects;
    }

    public ObjectName getObjectName()
    {
        return objectName;
    }
}
