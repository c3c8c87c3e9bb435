/*
 * Lists, creates, removes and applies named configuration backups of the current node through a
 * JMX proxy to the node's manager MBean. The proxy is looked up again for every action from the
 * visit's node name and MBean server connection. A persistent config flag drives the duplicate
 * dialog: onDuplicate sets it, and onDuplicateOK, onDuplicateCancel, onRemove and onApply reset
 * it. Every action reports its outcome by laying an Explosive message on the request cycle.
 */
package jeus.tool.webadmin.page;

import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.management.MBeanServerConnection;

import jeus.management.JMXUtility;
import jeus.management.j2ee.JEUSManagerMBean;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.Persist;

public abstract class Settings2Page extends JEUSBasePage {

    /**
     * One row of the backup list, built from the name, time and description strings that the
     * manager MBean returns.
     */
    public static class Backup implements Serializable {
	private String name;
	
	/**
	 * Stays null when the backup was built with a time of 0, so a zero timestamp means "no time"
	 * rather than the epoch.
	 */
	private Date time;
	
	private String description;
	
	public Backup(String name, long time, String description) {
	    this.name = name;
	    if (time != 0L) {
		this.time = new Date(time);
	    }
	    this.description = description;
	}
	
	public Backup(String name) {
	    this(name, 0L, "");
	}
	
	public String getName() {
	    return name;
	}
	
	/**
	 * Returns null for a backup without a time, for example one made with Backup(name). Otherwise
	 * it formats with a full date and a short time in the caller's locale.
	 */
	public String getTime(Locale locale) {
	    if (time == null) {
		return null;
	    }
	    DateFormat fmt = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT, locale);
	    return fmt.format(time);
	}
	
	public String getDescription() {
	    return description;
	}
	
    }
    
    /**
     * Builds a fresh typed proxy on each call, so a change of node in the visit takes effect on
     * the next action.
     */
    private JEUSManagerMBean getJEUSManagerMBean() throws IOException {
	String nodeName = getVisit().getNodeName();
	MBeanServerConnection msc = getVisit().getMBeanServerConnection();
	return (JEUSManagerMBean) JMXUtility.getProxy(msc, JMXUtility.queryJeusManager(msc, 
		nodeName), JEUSManagerMBean.class, false);
    }
    
    /**
     * Reads each backup name, then fetches that backup's info array, which is expected to hold the
     * name, the time as a decimal millisecond string and the description. An IOException is only
     * printed, so the page shows the rows read so far, or an empty list.
     */
    public List<Backup> getSource() {
	List<Backup> source = new ArrayList<Backup>();
	try {
	    JEUSManagerMBean mBean = getJEUSManagerMBean();
	    String[] backups = mBean.getBackupDescriptionNames();
	    for (int i = 0, length = backups.length; i < length; i++) {
		String[] info = mBean.getBackupDescriptionInfo(backups[i]);
		source.add(new Backup(info[0], Long.valueOf(info[1]), info[2]));
	    }
	} catch (IOException e) {
	    e.printStackTrace();
	}
	return source;
    }

    public abstract Backup getBackup();
    
    /**
     * Only opens the dialog; nothing is sent to the server until onDuplicateOK.
     */
    public void onDuplicate(IRequestCycle cycle) {
	setConfig(true);
    }
    
    @Persist
    public abstract boolean isConfig();
    public abstract void setConfig(boolean b);
    
    public abstract String getTargetName();

    public abstract String getDescription();

    /**
     * Returns early on validation errors without touching the flag, so the dialog stays open with
     * its errors.
     */
    public void onDuplicateOK(IRequestCycle cycle) {
	JEUSForm2 form = (JEUSForm2) getComponent("settingForm");
        if (form.hasFieldErrors()) {
            return;
        }
        String targetName = getTargetName();
        // Normalises the entered name, so " Prod " is stored as "prod"; a null name would throw
        // here.
        targetName = targetName.trim().toLowerCase();
        boolean result = false;
        try {
            JEUSManagerMBean mBean = getJEUSManagerMBean();
            result = mBean.backupDescription(targetName, getDescription());
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!result) {
            Explosive explosive = new Explosive();
            explosive.setMessage(getMessages().getMessage(
                    "setting.config.fail.01"));
            Dynamite.lay(cycle, explosive);
            // The flag is not reset on failure, which keeps the dialog open for another try.
            return;
        }
	Explosive explosive = new Explosive();
        explosive.setMessage(getMessages().format(
                        "common.message.backup.success", targetName));
        Dynamite.lay(cycle, explosive);
        setConfig(false);
    }
    
    /**
     * Clears the errors so they do not reappear the next time the dialog opens.
     */
    public void onDuplicateCancel(IRequestCycle cycle) {
	JEUSForm2 form = (JEUSForm2) getComponent("settingForm");
	form.clearErrors();
	setConfig(false);
    }
    
    /**
     * The success message is shown only when no IOException occurred. The dialog flag is reset
     * whichever way the call ends.
     */
    public void onRemove(IRequestCycle cycle, String name) {
	try {
	    JEUSManagerMBean mBean = getJEUSManagerMBean();
	    mBean.removeBackupDescription(name);
	    Explosive explosive = new Explosive();
	    explosive.setMessage(getMessages().format("common.message.remove.success", name));
	    Dynamite.lay(cycle, explosive);
	} catch (IOException e) {
	    e.printStackTrace();
	    Explosive explosive = new Explosive();
	    explosive.setMessage(getMessages().format("common.message.remove.fail", name));
	    Dynamite.lay(cycle, explosive);
	}
	setConfig(false);
    }
    
    public void onApply(IRequestCycle cycle, String name) {
	boolean result = false;
	try {
	    JEUSManagerMBean mBean = getJEUSManagerMBean();
	    result = mBean.applyBackupDescription(name);
	} catch (IOException e) {
	    e.printStackTrace();
	}
	if (result) {
	    Explosive explosive = new Explosive();
	    explosive.setMessage(getMessages().getMessage("common.message.config.success"));
	    // Applying a backup can change the cluster and node layout, so both panes are asked to
	    // refresh.
	    explosive.addRefresh("clusterPane");
	    explosive.addRefresh("nodetreePane");
	    Dynamite.lay(cycle, explosive);
	} else {
	    Explosive explosive = new Explosive();
	    explosive.setMessage(getMessages().getMessage("setting.config.fail.02"));
	    Dynamite.lay(cycle, explosive);
	}
	
	setConfig(false);
    }
    
}
