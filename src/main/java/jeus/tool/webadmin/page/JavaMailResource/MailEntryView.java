/*
 * Serializable pair of an entry's ObjectName and export name; the name is copied at construction,
 * so the view holds a string and not the descriptor entry itself.
 */
package jeus.tool.webadmin.page.JavaMailResource;

import java.io.Serializable;

import javax.management.ObjectName;

import jeus.xml.binding.jeusDD.MailEntryType;

public class MailEntryView implements Serializable
{
    private ObjectName objectName;

    private String exportName;

    public MailEntryView(ObjectName objectName, MailEntryType mailEntry)
    {
        this.objectName = objectName;
        this.exportName = mailEntry.getExportName();
    }

    public ObjectName getObjectName()
    {
        return objectName;
    }

    public String getExportName()
    {
        return exportName;
    }
}
