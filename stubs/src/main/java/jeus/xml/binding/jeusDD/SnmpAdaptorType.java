/* Stand-in for the host application server's API: JAXB binding of the descriptor type snmp-adaptor. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The SNMP agent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "snmp-adaptorType", propOrder = {"snmpVersion", "snmpSecurity", "pooling", "trapDemon"})
public class SnmpAdaptorType extends JeusBinding {

    @XmlElement(name = "snmp-version")
    protected Integer snmpVersion;

    @XmlElement(name = "snmp-security")
    protected String snmpSecurity;

    @XmlElement(name = "pooling")
    protected PoolingType pooling;

    @XmlElement(name = "trap-demon")
    protected List<TrapDemonType> trapDemon;

    public Integer getSnmpVersion() {
        return snmpVersion;
    }

    public boolean isSetSnmpVersion() {
        return (this.snmpVersion != null);
    }

    public void setSnmpVersion(Integer value) {
        this.snmpVersion = value;
    }

    public void setSnmpSecurity(String value) {
        this.snmpSecurity = value;
    }

    public boolean isSetSnmpSecurity() {
        return (this.snmpSecurity != null);
    }

    public PoolingType getPooling() {
        return pooling;
    }

    public void setPooling(PoolingType value) {
        this.pooling = value;
    }

    public boolean isSetPooling() {
        return (this.pooling != null);
    }

    public List<TrapDemonType> getTrapDemon() {
        if (trapDemon == null) {
            trapDemon = new ArrayList<TrapDemonType>();
        }
        return this.trapDemon;
    }

    public boolean isSetTrapDemon() {
        return ((this.trapDemon != null) && (!this.trapDemon.isEmpty()));
    }

    /**
     * The values snmp-version allows.
     */
    public Integer[] getSnmpVersionEnumeration() {
        return new Integer[] { Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3) };
    }
}
