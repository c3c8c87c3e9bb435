/*
 * Edits the transaction manager settings of one engine container inside the JAXB system
 * configuration tree. getEngineContainer finds the node by name and then the container whose
 * nodeName_containerName matches the ObjectName's J2EEServer key. getTmConfig, getPooling and
 * getRecoveryLogFile build on one another and create and attach any missing element, so forms
 * always have an object to bind. Ok handlers save the whole tree with marshallJaxbInstance; reset
 * handlers first detach their element and then save. The cached elements are cleared on detach and
 * after each reset.
 */
package jeus.tool.webadmin.page.JTAResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.management.ObjectName;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.OgnlUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.FileHandlerType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.PoolingType;
import jeus.xml.binding.jeusDD.TmConfigType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageEvent;

public abstract class ConfigurationPage extends JAXBBasePage {
    /**
     * Cached per request and cleared in pageDetached and after a reset.
     */
    private EngineContainerType ec;
    private TmConfigType tmConfig;
    private PoolingType pooling;
    private FileHandlerType recoveryLogFile;
    /**
     * Created once in finishLoad and kept across detaches; every getter that creates a missing
     * element depends on it.
     */
    private ObjectFactory objFact;

    /**
     * Clearing the caches makes the next request find its elements again from getJaxbInstance.
     */
    public void pageDetached(PageEvent event) {
        super.pageDetached(event);
        tmConfig = null;
        pooling = null;
        recoveryLogFile = null;
        ec = null;
    }

    public void finishLoad() {
        objFact = new ObjectFactory();
    }

    /**
     * Returns the cached container if set. Otherwise returns null when no node name matches or
     * when no container matches; in both cases ec stays null, so the search runs again on the next
     * call.
     */
    public EngineContainerType getEngineContainer() throws Exception {
        if (ec != null) return ec;

        String nodeName = JMXUtils.getNodeName(getObjectName());
        String containerName = getObjectName().getKeyProperty("J2EEServer");

        JeusSystemType jeusSystem = (JeusSystemType) getJaxbInstance();
        JeusNodeType myNode = null;
        Iterator inode = jeusSystem.getNode().iterator();
        while (inode.hasNext()) {
            JeusNodeType node = (JeusNodeType) inode.next();
            // The first node with an equal name is used; later duplicates are ignored.
            if (node.getName().equals(nodeName)) {
                myNode = node;
                break;
            }
        }
        if (myNode == null) {
            return null;
        }

        Iterator icon = myNode.getEngineContainer().iterator();
        while (icon.hasNext()) {
            EngineContainerType con = (EngineContainerType) icon.next();
            // Example: node "node1" and container "c1" give "node1_c1", which must equal the
            // J2EEServer key exactly.
            String targetName = nodeName + "_" + con.getName();
            if (targetName.equals(containerName)) {
                ec = con;
                break;
            }
        }
        return ec;
    }

    public TmConfigType getTmConfig() throws Exception {
        if (tmConfig != null) return tmConfig;

        // The second getEngineContainer call below returns the same cached object, so the new
        // TmConfigType is attached to the container that was searched here.
        tmConfig = getEngineContainer().getTmConfig();
        if (tmConfig == null) {
            // A missing tm-config is created empty and attached, so later edits land inside the
            // tree that is marshalled.
            tmConfig = objFact.createTmConfigType();
            getEngineContainer().setTmConfig(tmConfig);
        }
        return tmConfig;
    }

    /**
     * Saves nothing while the form has field errors. On success it shows the saved message; a
     * LockException propagates, and any other failure is shown on the form.
     */
    public void onOk(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("form");
        if (form.hasFieldErrors()) return;
        try {
            super.marshallJaxbInstance(cycle);

            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
			Dynamite.lay(cycle, explosive);

        } catch (LockException e) {
            // Rethrown so it leaves the listener instead of being shown as a form failure.
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }

    /**
     * @return ObjectName of the TMLink thread pool.
     */
    public ObjectName getPoolingName() throws Exception {
    	// Thread pool ObjectName built from this page's ObjectName with the pool name "TMLink".
    	return JMXUtils.getThreadPoolObjectName(getObjectName(), "TMLink");
    }

    /**
     * @return display country, language and variant of each available locale.
     */
    public List<Object[]> getPoolings() throws Exception {
        // One row per available locale, holding its display country, language and variant as
        // rendered in the JVM default locale.
        Locale[] locales = Locale.getAvailableLocales();
        List<Object[]> result = new ArrayList<Object[]>();
        for (int i = 0; i < locales.length; i++) {
            Locale l = locales[i];
            result.add(new Object[] { l.getDisplayCountry(), l.getDisplayLanguage(), l.getDisplayVariant() });
        }
        return result;
    }

    /**
     * Returns the cached pooling element, or the tm-config's existing one, or a new empty one
     * attached to the tm-config.
     */
    public PoolingType getPooling() throws Exception {
        if (pooling != null) return pooling;

        TmConfigType tmConfig = getTmConfig();
        pooling = tmConfig.getPooling();

        //initialize
        if (pooling == null) {
            pooling = objFact.createPoolingType();
            tmConfig.setPooling(pooling);
        }
        return pooling;
    }

    /**
     * Same save flow as onOk, but checks "poolingForm".
     */
    public void onPoolingOk(IRequestCycle cycle) {
        //Stop if the form has field errors
        JEUSForm2 form = (JEUSForm2) getComponent("poolingForm");
        if (form.hasFieldErrors()) return;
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
     * Detaches the pooling element and saves the tree. The caches are cleared only after the save
     * succeeds, so a later getPooling creates a fresh empty element; if the save fails, the
     * in-memory tm-config has still lost its pooling element.
     */
    public void onPoolingReset(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("poolingForm");
        try {
            getTmConfig().setPooling(null);
            super.marshallJaxbInstance(cycle);

            // Needed because pooling would otherwise keep pointing at the detached element;
            // clearing all four makes every getter search the saved tree again.
            tmConfig = null;
            pooling = null;
            recoveryLogFile = null;
            ec = null;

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
     * Lazily found or created like getPooling, under the same tm-config.
     */
    public FileHandlerType getRecoveryLogFile() throws Exception {
        if (recoveryLogFile != null) return recoveryLogFile;

        TmConfigType tmConfig = getTmConfig();
        recoveryLogFile = tmConfig.getRecoveryLogFile();

        //initialize
        if (recoveryLogFile == null) {
            recoveryLogFile = objFact.createFileHandlerType();
            tmConfig.setRecoveryLogFile(recoveryLogFile);
        }

        return recoveryLogFile;
    }

    /**
     * Same save flow as onOk, but checks "recovery_logForm".
     */
    public void onRecoveryLogFileOk(IRequestCycle cycle) {
        //Stop if the form has field errors
        JEUSForm2 form = (JEUSForm2) getComponent("recovery_logForm");
        if (form.hasFieldErrors()) return;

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
     * Mirrors onPoolingReset for the recovery log file element.
     */
    public void onRecoveryLogFileReset(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("recovery_logForm");
        try {
            getTmConfig().setRecoveryLogFile(null);
            super.marshallJaxbInstance(cycle);

            tmConfig = null;
            pooling = null;
            recoveryLogFile = null;
            ec = null;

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
     * "Hours" when SetValidHour evaluates to true on the recovery log file, otherwise "Days"; the
     * result is cast directly to Boolean.
     */
    public String getValidUnit() throws Exception {
        Boolean result = (Boolean) OgnlUtils.get("SetValidHour", getRecoveryLogFile());
        if (result.booleanValue()) return "Hours";
        return "Days";
    }

    /**
     * Moves the validity value between validHour and validDay without converting it: switching to
     * "Hours" with validDay 3 sets validHour to 3 and clears validDay. Any string other than
     * "Hours" is handled as days.
     */
    public void setValidUnit(String validUnit) throws Exception {
        if (validUnit.equals("Hours")) {
            Boolean result = (Boolean) OgnlUtils.get("SetValidHour", getRecoveryLogFile());
            if (!result.booleanValue()) {
                Object hours = OgnlUtils.get("validDay", getRecoveryLogFile());
                OgnlUtils.set("validHour", getRecoveryLogFile(), hours);
            }
            // OgnlUtils.get with a method-call expression runs setValidDay(null) for its side
            // effect.
            OgnlUtils.get("setValidDay(null)", getRecoveryLogFile());

            // A zero hour value is treated as unset and cleared, so switching units from a value
            // of 0 leaves neither field set.
            result = (Boolean) OgnlUtils.get("SetValidHour and validHour==0 ", getRecoveryLogFile());
            if (result.booleanValue()) OgnlUtils.get("setValidHour(null)", getRecoveryLogFile());
        } else {
            Boolean result = (Boolean) OgnlUtils.get("SetValidDay", getRecoveryLogFile());
            if (!result.booleanValue()) {
                Object days = OgnlUtils.get("validHour", getRecoveryLogFile());
                OgnlUtils.set("validDay", getRecoveryLogFile(), days);
            }

            result = (Boolean) OgnlUtils.get("SetValidDay and validDay==0 ", getRecoveryLogFile());
            if (result.booleanValue()) OgnlUtils.get("setValidDay(null)", getRecoveryLogFile());

            // Cleared last, after its value has been copied into validDay above.
            OgnlUtils.get("setValidHour(null)", getRecoveryLogFile());
        }
    }
}
