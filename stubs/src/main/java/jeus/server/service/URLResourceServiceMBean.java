/* Stand-in for the host application server's API: the node's URL resource service. */
package jeus.server.service;

import javax.management.ObjectName;

import jeus.xml.binding.jeusDD.UrlEntryType;

public interface URLResourceServiceMBean {
    /** Binds (or binds again) the URL entry under its export name; its resource's ObjectName, or null when it has no export name. */
    ObjectName bindURLResource(UrlEntryType urlEntry);
}
