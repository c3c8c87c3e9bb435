/*
 * Lists the pending configuration records held in the session's Lock, sorted by key, and pushes
 * the checked ones to their node controllers as UTF-8 config files. getTargets builds the list
 * lazily from the lock and caches it until the next render or detach. onActivateChanges and
 * onDeleteTarget hold the lock's monitor, recheck the lock, change its records, store an Explosive
 * message in the HTTP session and finish by throwing a RedirectException. The lock itself is
 * released only when every checked record has been pushed.
 */
package jeus.tool.webadmin.page;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jeus.server.ConfigFile;
import jeus.server.NodeControllerStub;
import jeus.tool.webadmin.Settings;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.Lock;
import jeus.tool.webadmin.hivemind.NodeControl;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.IExternalPage;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.event.PageBeginRenderListener;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.web.WebSession;

/*
* Page for activating All Changes 
*
*/
public abstract class ActivateChangesPage extends SecureBasePage
implements IExternalPage, PageBeginRenderListener, PageDetachListener
{
    /**
     * Splits a record key into the node name (word characters and hyphens, group 1) and everything
     * after the first colon up to whitespace (group 2, the config path); for example
     * "node-1:conf/a.xml" gives "node-1" and "conf/a.xml".
     */
    static private final String PATTERN = "([\\w\\-]+):([\\S]+)";

    /**
     * Per-render cache filled by getTargets; null means it must be rebuilt from the lock.
     */
    private List<ActivateChangeTarget> targets;

    @InjectState("lock")
    public abstract Lock getLock();

    @InjectState("Settings")
    public abstract Settings getSettings();

    @InjectObject("engine-service:external")
    public abstract IEngineService getExternalService();

    @InjectState("NodeControl")
    public abstract NodeControl getNodeControl();

    public abstract ActivateChangeTarget getTarget();

    /**
     * Holds the record chosen through an external link, or stays unset when no key or an unknown
     * key was passed.
     */
    public abstract ActivateChangeTarget getSelectedTarget();
    public abstract void setSelectedTarget(ActivateChangeTarget target);

    /**
     * Any failure here, including a failed lock check, becomes a redirect to the LockException
     * page with "Main" as its parameter.
     */
    public void activateExternalPage(Object[] parameters, IRequestCycle cycle)
    {
        try
        {
            Lock.checkLock(getSettings(), getVisit(), getLock());

            // Only a single parameter is read as a record key; with any other count nothing is
            // preselected.
            if (parameters.length == 1)
            {
                String key = (String)parameters[0];
                Object[] contents = getLock().get(key);

                // A key absent from the lock gives null and leaves no selection; element 0 of a
                // record is its content text.
                if (contents != null)
                {
                    ActivateChangeTarget target = new ActivateChangeTarget();
                    target.setKey(key);
                    target.setContent((String)contents[0]);

                    setSelectedTarget(target);
                }
            }
        }
        catch (Exception e)
        {
            throw new RedirectException(WebUtils.createExternalLink(
                        getExternalService(),
                        "LockException",
                        new Object[] {"Main"}).getURL()
                   );
        }
    }

    public void pageBeginRender(PageEvent event)
    {
        // Clearing here and on detach forces getTargets to reread the lock on each render, so
        // records removed elsewhere do not linger.
        targets = null;
    }

    public void pageDetached(PageEvent event)
    {
        targets = null;
    }

    public List<ActivateChangeTarget> getTargets()
    {
        if (targets == null)
        {
            Lock lock = getLock();

            // Holding the lock's monitor keeps getAll and the later get calls consistent with each
            // other while the list is built.
            synchronized (lock)
            {
                Map<String, Object[]> ts = lock.getAll();
                List<String> keys = new ArrayList<String> (ts.keySet());
                // Sorting the keys gives a stable display order, since the map's own order is not
                // relied on.
                Collections.sort(keys);

                List<ActivateChangeTarget> temp = new ArrayList<ActivateChangeTarget> ();

                for (String key : keys)
                {
                    ActivateChangeTarget at = new ActivateChangeTarget();
                    at.setKey(key);
                    at.setContent((String)lock.get(key)[0]);
                    temp.add(at);
                }

                // The field is assigned only after the whole list is built, so a failure part way
                // leaves the cache null.
                targets = temp;
            }	
        }
        return targets;
    }

    public void onActivateChanges(IRequestCycle cycle)
    {
        JEUSForm2 form = (JEUSForm2) getComponent("form");
        // Field errors stop the action before anything is sent to a node.
        if (form.hasFieldErrors()) return;

        Lock lock = getLock();

        synchronized (lock)
        {
            // The lock is checked again while its monitor is held, so no other request can change
            // the records between the check and the pushes.
            Lock.checkLock(getSettings(), getVisit(), lock);

            try
            { 
                // Returns the list already cached for this request when there is one, so isChecked
                // is read on those same target objects.
                List<ActivateChangeTarget> targets = getTargets();
                boolean success = true;

                //Activate changes
                NodeControl nodeControl = getNodeControl();
                Pattern pattern = Pattern.compile(PATTERN);

                for (ActivateChangeTarget target : targets)
                {
                    // The first failed push stops the loop; records pushed before it have already
                    // been removed from the lock, so a retry sees only the rest.
                    if (!success) break;
                    if (!target.isChecked()) continue;

                    String key = target.getKey();

                    Matcher matcher = pattern.matcher(key);
                    // The result of find is not tested; group 1 and group 2 are read as if the key
                    // matched PATTERN.
                    matcher.find();

                    String node = matcher.group(1);
                    String path = matcher.group(2);

                    NodeControllerStub stub = null;
                    try
                    {
                        stub = nodeControl.getNc(node);
                        // Wraps the record text as a config file for the path taken from the key,
                        // with 0L as the third argument.
                        ConfigFile config =
                            new ConfigFile(target.getContent(), path, 0L);
                        config.setEncoding("UTF-8");
                        stub.setConfigDescriptor(config);

                        //remove this record from lock
                        lock.remove(key);
                    }
                    catch (Exception e)
                    {
                        // Failure is only recorded; the finally block still disconnects, and the
                        // lock keeps this record.
                        success = false;
                    }
                    finally
                    {
                        // The stub is null when getNc threw, so disconnect runs only for a
                        // connection that was obtained.
                        if (stub != null) nodeControl.disconnect(node, stub);
                    }
                }

                // Only a fully successful run releases the lock and turns off lock use for this
                // visit; otherwise the remaining records stay pending.
                if (success)
                {
                    //Release lock
                    lock.release();
                    getVisit().setUseLock(false);

                    //Goto main
                    Explosive explosive = new Explosive();
                    explosive.setMessage(getMessages().
                            getMessage("lock.activateChanges.success"));
                    explosive.setTargetPage("Main");

                    // The message travels in the HTTP session under the Explosive class name so
                    // the page reached by the redirect can show it.
                    WebSession session = cycle.getInfrastructure().getRequest()
                        .getSession(true);
                    session.setAttribute(Explosive.class.getName(), explosive);

                    throw new RedirectException(
                            WebUtils.createExternalLink(
                                getExternalService(),
                                "Home",
                                new Object[] {"Main"}).getURL()
                            );
                }
                else
                {
                    //Goto Activate All Changes
                    Explosive explosive = new Explosive();
                    // On failure the user is sent back to this page with an error message and the
                    // records that were not pushed.
                    explosive.setMessage(getMessages().
                            getMessage("lock.activateChanges.fail"));
                    explosive.setTargetPage("ActivateChanges");

                    WebSession session = cycle.getInfrastructure().getRequest()
                        .getSession(true);
                    session.setAttribute(Explosive.class.getName(), explosive);

                    throw new RedirectException(
                            WebUtils.createExternalLink(
                                getExternalService(),
                                "ActivateChanges",
                                new Object[] {}).getURL()
                            );
                }
            }
            catch (RedirectException re)
            {
                // The redirect is rethrown so the generic catch below does not turn navigation
                // into a form error.
                throw re;
            }
            catch (Exception e)
            {
                // Other exceptions, for example from getTargets or the lock calls, are shown on
                // the form and no redirect happens.
                form.setFail(e);
            }
        }
    }

    public void onDeleteTarget(String key, IRequestCycle cycle)
    {
        Lock lock = getLock();

        synchronized (lock)
        {
            // Deletion is refused the same way as activation when the lock check fails.
            Lock.checkLock(getSettings(), getVisit(), lock);

            Explosive explosive = new Explosive();

            try
            {
                Object[] result = getLock().remove(key);
                // A key with no record is turned into an exception so the user gets the
                // remove-failed message instead of a success.
                if (result == null) throw new NullPointerException();

                explosive.setMessage(getMessages().format(
                            "common.message.remove.success", key));
            }
            catch (Exception e)
            {
                explosive.setMessage(getMessages().format(
                            "common.message.remove.fail", key));
            }

            explosive.setTargetPage("ActivateChanges");

            WebSession session = cycle.getInfrastructure().getRequest()
                .getSession(true);
            session.setAttribute(Explosive.class.getName(), explosive);
        }

        // The redirect is thrown outside the synchronized block, so the monitor is released before
        // navigation, whatever the outcome.
        throw new RedirectException(
                WebUtils.createExternalLink(
                    getExternalService(),
                    "ActivateChanges",
                    new Object[] {}).getURL()
                );
    }
}
