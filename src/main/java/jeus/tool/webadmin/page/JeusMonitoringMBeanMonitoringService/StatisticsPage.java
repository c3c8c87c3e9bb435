/*
 * Shows the J2EE statistics of one JEUS MBean and serves live chart samples for them. On
 * activation the page checks that the MBean is still registered, then reads its stats attribute
 * and files each statistic by type into one of five lists of snapshot objects. The chart handlers
 * fetch a single statistic by name, store its snapshot, name and type through the abstract
 * properties, and redirect back to this page when it cannot be read. Asynchronous JSON requests go
 * through renderComponent, which reads a fresh statistic each time and emits one timestamped point
 * per value.
 */
package jeus.tool.webadmin.page.JeusMonitoringMBeanMonitoringService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.j2ee.statistics.BoundaryStatistic;
import javax.management.j2ee.statistics.BoundedRangeStatistic;
import javax.management.j2ee.statistics.CountStatistic;
import javax.management.j2ee.statistics.RangeStatistic;
import javax.management.j2ee.statistics.Statistic;
import javax.management.j2ee.statistics.Stats;
import javax.management.j2ee.statistics.TimeStatistic;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.IDirect;
import org.apache.tapestry.IJSONRender;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.engine.DirectServiceParameter;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.engine.ILink;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.json.IJSONWriter;
import org.apache.tapestry.json.JSONObject;

public abstract class StatisticsPage extends JAXBBasePage implements IJSONRender, IDirect {

	/**
	 * The five lists are rebuilt by makeStatisticModel on each activation and set to null in
	 * pageDetached, so they are null until the page has been activated.
	 */
	private List BoundedRangeList;

	private List RangeList;

	private List BoundaryList;

	private List CountList;

	private List TimeList;

	protected void registerPageInfo(Object[] parameters) {
	}

	protected void checkLock() {
	}

	/**
	 * If the MBean is no longer registered, the user is sent to the overview page with a message
	 * and a refresh of the tree pane. An IOException from the registration check is only printed,
	 * and the model is still built.
	 */
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);

		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();

		try {
			if (!msFacade.isRegistered(getObjectName())) {
				Explosive explosive = new Explosive();
				explosive.addRefresh("treePane");
				explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0079"));
				Dynamite.redirect(cycle, explosive, "JeusMonitoringMBeanMonitoringService_Overview", getObjectName());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		makeStatisticModel();

	}

	/**
	 * Drops the lists when the page is detached, so a page instance used again for another request
	 * does not show the previous MBean's statistics.
	 */
	public void pageDetached(PageEvent event) {
		super.pageDetached(event);

		BoundedRangeList = null;
		RangeList = null;
		BoundaryList = null;
		CountList = null;
		TimeList = null;
	}

	/**
	 * A missing stats attribute, or any failure reading it, leaves an empty statistics array, so
	 * all five lists end up empty rather than null.
	 */
	public void makeStatisticModel() {
		BoundedRangeList = new ArrayList();
		RangeList = new ArrayList();
		BoundaryList = new ArrayList();
		CountList = new ArrayList();
		TimeList = new ArrayList();

		MBeanServerConnection msc = getVisit().getMBeanServerConnection();

		Stats stats = null;
		try {
			stats = (Stats) msc.getAttribute(getObjectName(), "stats");
		} catch (Exception e) {
			stats = null;
		}

		Statistic[] statistics = new Statistic[0];
		if (stats != null) {
			statistics = stats.getStatistics();
		}

		for (int i = 0; i < statistics.length; i++) {
			String statisticNames = statistics[i].getName();

			// BoundedRangeStatistic extends both RangeStatistic and BoundaryStatistic, so it must
			// be tested first; moving the range or boundary test above it would file bounded
			// statistics in the wrong list. A statistic of none of the five types is skipped.
			if (statistics[i] instanceof BoundedRangeStatistic) {
				BoundedRangeStats brs = new BoundedRangeStats(statisticNames, (BoundedRangeStatistic) statistics[i]);
				BoundedRangeList.add(brs);
			} else if (statistics[i] instanceof RangeStatistic) {
				RangeStats rs = new RangeStats(statisticNames, (RangeStatistic) statistics[i]);
				RangeList.add(rs);
			} else if (statistics[i] instanceof BoundaryStatistic) {
				BoundaryStats bs = new BoundaryStats(statisticNames, (BoundaryStatistic) statistics[i]);
				BoundaryList.add(bs);
			} else if (statistics[i] instanceof CountStatistic) {
				CountStats cs = new CountStats(statisticNames, (CountStatistic) statistics[i]);
				CountList.add(cs);
			} else if (statistics[i] instanceof TimeStatistic) {
				TimeStats cs = new TimeStats(statisticNames, (TimeStatistic) statistics[i]);
				TimeList.add(cs);
			}
		}
	}

	/**
	 * Reads the stats attribute anew on every call, so the result is current rather than the
	 * snapshot held in the lists. Any exception, including one caused by a null stats value, is
	 * printed and turned into a null return.
	 */
	private Statistic getStatistic(ObjectName objectName, String name) {
		try {
			MBeanServerConnection msc = getVisit().getMBeanServerConnection();
			Stats stats = (Stats) msc.getAttribute(objectName, "stats");

			return stats.getStatistic(name);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private Statistic getStatistic(String name) {
		return getStatistic(getObjectName(), name);
	}

	/**
	 * Takes the description from the MBean's MBeanInfo; connection and lookup errors are passed on
	 * to the caller.
	 */
	public String getDescription() throws ReflectionException, IOException, InstanceNotFoundException,
			IntrospectionException {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		MBeanInfo mi = msFacade.getMBeanInfo(getObjectName());
		String description = mi.getDescription();

		return description;
	}

	/**
	 * Expects name to refer to a bounded range statistic. When it cannot be read, onGoBack throws
	 * a RedirectException, so the snapshot below is only ever built from a non-null statistic.
	 */
	public void onBoundedRangeChart(String name) {
		setName(name);
		setStatisticType("BoundedRangeStatistic");
		BoundedRangeStatistic statistic = (BoundedRangeStatistic) getStatistic(name);
		if (statistic == null) {
			onGoBack(getRequestCycle());
		}
		setBoundedRangeStats(new BoundedRangeStats(name, statistic));
	}

	/**
	 * Same flow as the bounded range handler: the name and type string are recorded first, and a
	 * null statistic redirects back before the snapshot is built.
	 */
	public void onRangeChart(String name) {
		setName(name);
		setStatisticType("RangeStatistic");
		RangeStatistic statistic = (RangeStatistic) getStatistic(name);
		if (statistic == null) {
			onGoBack(getRequestCycle());
		}
		setRangeStats(new RangeStats(name, statistic));
	}

	public void onBoundaryChart(String name) {
		setName(name);
		setStatisticType("BoundaryStatistic");
		BoundaryStatistic statistic = (BoundaryStatistic) getStatistic(name);
		if (statistic == null) {
			onGoBack(getRequestCycle());
		}
		setBoundaryStats(new BoundaryStats(name, statistic));
	}

	public void onCountChart(String name) {
		setName(name);
		setStatisticType("CountStatistic");
		CountStatistic statistic = (CountStatistic) getStatistic(name);
		if (statistic == null) {
			onGoBack(getRequestCycle());
		}
		setCountStats(new CountStats(name, statistic));
	}

	public void onTimeChart(String name) {
		setName(name);
		setStatisticType("TimeStatistic");
		TimeStatistic statistic = (TimeStatistic) getStatistic(name);
		if (statistic == null) {
			onGoBack(getRequestCycle());
		}
		setTimeStats(new TimeStats(name, statistic));
	}

	/**
	 * Always ends the request by throwing RedirectException to this page's external link with the
	 * current object name, which runs activateExternalPage again.
	 */
	public void onGoBack(IRequestCycle cycle) {
		throw new RedirectException(WebUtils.createExternalLink(getExternalService(), getPageName(),
				new Object[] { getObjectName() }).getURL());
	}

	public List getBoundedRangeList() {
		return BoundedRangeList;
	}

	public List getRangeList() {
		return RangeList;
	}

	public List getBoundaryList() {
		return BoundaryList;
	}

	public List getCountList() {
		return CountList;
	}

	public List getTimeList() {
		return TimeList;
	}

	public abstract BoundedRangeStats getBoundedRangeStats();

	public abstract void setBoundedRangeStats(BoundedRangeStats boundedRangeStats);

	public abstract RangeStats getRangeStats();

	public abstract void setRangeStats(RangeStats rangeStats);

	public abstract BoundaryStats getBoundaryStats();

	public abstract void setBoundaryStats(BoundaryStats boundaryStats);

	public abstract CountStats getCountStats();

	public abstract void setCountStats(CountStats countStats);

	public abstract TimeStats getTimeStats();

	public abstract void setTimeStats(TimeStats timeStats);

	public abstract String getStatisticType();

	public abstract void setStatisticType(String statisticType);

	public abstract String getName();

	public abstract void setName(String name);

	/**
	 * The component id that getUpdateComponents reports for asynchronous updates.
	 */
	public String getId() {
		return "statisticMonitor";
	}

	/**
	 * Takes the MBean and the statistic from the objectName and name request parameters rather
	 * than from page state. Each value becomes an object {x: current time in ms, y: value} keyed
	 * by its field; for example, a count of 42 read at time T gives {"Count":{"x":T,"y":42}}. A
	 * null statistic or an unknown type produces an empty object. A malformed object name throws
	 * before writer.object() is called and is caught below.
	 */
	public void renderComponent(IJSONWriter writer, IRequestCycle cycle) {
		JSONObject obj;
		String objectName = cycle.getParameter("objectName");
		String name = cycle.getParameter("name");
		try {
			// One timestamp is taken before the read and shared by all points, so the series in
			// one response line up on the x axis.
			long time = System.currentTimeMillis();
			Statistic statistic = getStatistic(new ObjectName(objectName), name);
			JSONObject json = writer.object();

			// Same test order as makeStatisticModel: the bounded check must come before the range
			// and boundary checks.
			if (statistic instanceof BoundedRangeStatistic) {
				BoundedRangeStatistic brs = (BoundedRangeStatistic) statistic;

				obj = new JSONObject();
				obj.put("x", time);
				obj.put("y", brs.getHighWaterMark());
				json.put("HighWaterMark", obj);

				obj = new JSONObject();
				obj.put("x", time);
				obj.put("y", brs.getLowWaterMark());
				json.put("LowWaterMark", obj);

				obj = new JSONObject();
				obj.put("x", time);
				obj.put("y", brs.getUpperBound());
				json.put("UpperBound", obj);

				obj = new JSONObject();
				obj.put("x", time);
				obj.put("y", brs.getLowerBound());
				json.put("LowerBound", obj);

				obj = new JSONObject();
				obj.put("x", time);
				obj.put("y", brs.getCurrent());
				json.put("Current", obj);

			} else if (statistic instanceof RangeStatistic) {
				RangeStatistic rs = (RangeStatistic) statistic;

				obj = new JSONObject();
				obj.put("x", time);
				obj.put("y", rs.getHighWaterMark());
				json.put("HighWaterMark", obj);

				obj = new JSONObject();
				obj.put("x", time);
				obj.put("y", rs.getLowWaterMark());
				json.put("LowWaterMark", obj);

				obj = new JSONObject();
				obj.put("x", time);
				obj.put("y", rs.getCurrent());
				json.put("Current", obj);

			} else if (statistic instanceof BoundaryStatistic) {
				BoundaryStatistic bs = (BoundaryStatistic) statistic;

				obj = new JSONObject();
				obj.put("x", time);
				obj.put("y", bs.getUpperBound());
				json.put("UpperBound", obj);

				obj = new JSONObject();
				obj.put("x", time);
				obj.put("y", bs.getLowerBound());
				json.put("LowerBound", obj);

			} else if (statistic instanceof CountStatistic) {
				CountStatistic cs = (CountStatistic) statistic;

				obj = new JSONObject();
				obj.put("x", time);
				obj.put("y", cs.getCount());
				json.put("Count", obj);

			} else if (statistic instanceof TimeStatistic) {
				TimeStatistic cs = (TimeStatistic) statistic;

				obj = new JSONObject();
				obj.put("x", time);
				obj.put("y", cs.getMaxTime());
				json.put("MaxTime", obj);

				obj = new JSONObject();
				obj.put("x", time);
				obj.put("y", cs.getMinTime());
				json.put("MinTime", obj);

				obj = new JSONObject();
				obj.put("x", time);
				obj.put("y", cs.getTotalTime());
				json.put("TotalTime", obj);

				obj = new JSONObject();
				obj.put("x", time);
				obj.put("y", cs.getCount());
				json.put("Count", obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return;
	}

	@InjectObject("service:tapestry.services.Direct")
	public abstract IEngineService getDirectService();

	/**
	 * Builds a direct-service link back to this page, passing the page itself as the IDirect
	 * component.
	 */
	public String getURL() {
		ILink link = getDirectService().getLink(true, new DirectServiceParameter(this));

		return link.getURL();
	}

	public void trigger(IRequestCycle cycle) {
	}

	/**
	 * These flags mark direct requests to this page as asynchronous JSON requests. Since trigger
	 * has no work to do, such a request only renders JSON.
	 */
	public boolean isAsync() {
		return true;
	}

	public boolean isStateful() {
		return true;
	}

	public boolean isJson() {
		return true;
	}

	/**
	 * Lists only the statisticMonitor id, so an asynchronous update renders just that component.
	 */
	public List getUpdateComponents() {
		List comps = new ArrayList();
		comps.add(getId());
		return comps;
	}
}
