/* Stand-in for the host application server's API: the node's JavaMail resource service. */
package jeus.server.service;

import javax.management.ObjectName;

import jeus.xml.binding.jeusDD.MailEntryType;

public interface JavaMailResourceServiceMBean {
    /** Binds (or binds again) the mail entry under its export name; its resource's ObjectName, or null when it has no export name. */
    ObjectName bindMailResource(MailEntryType mailEntry);
}
