/* Stand-in for the host application server's API: JAXB binding of the descriptor type audit. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The audit services of a security domain.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "auditType", propOrder = {"defaultAuditService", "customAuditService"})
public class AuditType extends JeusBinding {

    @XmlElement(name = "default-audit-service")
    protected DefaultAuditServiceType defaultAuditService;

    @XmlElement(name = "custom-audit-service")
    protected List<SecurityServiceType> customAuditService;

    public DefaultAuditServiceType getDefaultAuditService() {
        return defaultAuditService;
    }

    public void setDefaultAuditService(DefaultAuditServiceType value) {
        this.defaultAuditService = value;
    }

    public boolean isSetDefaultAuditService() {
        return (this.defaultAuditService != null);
    }

    public List<SecurityServiceType> getCustomAuditService() {
        if (customAuditService == null) {
            customAuditService = new ArrayList<SecurityServiceType>();
        }
        return this.customAuditService;
    }

    public boolean isSetCustomAuditService() {
        return ((this.customAuditService != null) && (!this.customAuditService.isEmpty()));
    }

    public void unsetCustomAuditService() {
        this.customAuditService = null;
    }
}
