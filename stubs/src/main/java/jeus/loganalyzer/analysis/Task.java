/* Stand-in for the host application server's API: a log analysis task of a node. */
package jeus.loganalyzer.analysis;

import java.io.Serializable;

import jeus.loganalyzer.common.RuleInfo;

public class Task implements Serializable {
    private final RuleInfo rule;
    private final long startTime = System.currentTimeMillis();
    private volatile String state = "running";
    private volatile long endTime;
    private volatile String message;

    public Task(RuleInfo rule) {
        this.rule = rule;
    }

    public String getName() {
        return rule.getTaskName();
    }

    public RuleInfo getRule() {
        return rule;
    }

    /** running, completed or failed. */
    public String getState() {
        return state;
    }

    public long getStartTime() {
        return startTime;
    }

    /** When the task ended, 0 while it runs. */
    public long getEndTime() {
        return endTime;
    }

    /** Why the task failed, or null. */
    public String getMessage() {
        return message;
    }

    public void finish(String failure) {
        message = failure;
        endTime = System.currentTimeMillis();
        state = failure == null ? "completed" : "failed";
    }
}
