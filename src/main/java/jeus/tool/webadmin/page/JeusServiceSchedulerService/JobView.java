/*
 * Read-only snapshot of one scheduler JobType for display, paired with the job's MBean object
 * name; all values are copied out in the constructor, so later changes to the JobType are not
 * reflected.
 */
package jeus.tool.webadmin.page.JeusServiceSchedulerService;

import java.io.Serializable;

import javax.management.ObjectName;

import jeus.xml.binding.jeusDD.JobType;

public class JobView implements Serializable {
    private String className;
    private String name;
    private String beginTime;
    private String endTime;
    private long count;
    private String interval;

    private ObjectName objectName;

    public JobView(ObjectName objectName, JobType job) {
        this.objectName = objectName;
        className = job.getClassName();
        name = job.getName();
        if(job.isSetBeginTime())
            beginTime = job.getBeginTime().toString();
        if(job.isSetEndTime())
            endTime = job.getEndTime().toString();
        // An absent count falls back to the JobType's default count.
        count = job.getCount()==null?job.getDefaultCount():job.getCount().longValue();
        // The interval text uses the first unit that is set, checked in the order milliseconds,
        // days, hours, and otherwise minutes; a daily value of 2 gives "2 Days". It stays null
        // when no interval is set.
        if (job.isSetInterval()) {
            if (job.getInterval().isSetMillisecond())
                interval = job.getInterval().getMillisecond()+" Milliseconds";
            else if (job.getInterval().isSetDaily())
                interval = job.getInterval().getDaily() + " Days";
            else if (job.getInterval().isSetHourly())
                interval = job.getInterval().getHourly() + " Hours";
            else
                interval = job.getInterval().getMinutely() + " Minutes";
        }

    }

    public String getClassName() {
        return className;
    }

    public String getName() {
        return name;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getCount() {
        return count;
    }

    public String getInterval() {
        return interval;
    }

    public ObjectName getObjectName() {
        return objectName;
    }
}
