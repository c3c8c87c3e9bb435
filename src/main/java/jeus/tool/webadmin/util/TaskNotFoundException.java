package jeus.tool.webadmin.util;

/**
 * Runtime exception if the log analyzer has no task (or no result of the task) that a page asks
 * for
 */
public class TaskNotFoundException extends WebAdminException {

	static {
		FamilyLine.add(TaskNotFoundException.class.getName());
	}

	public TaskNotFoundException(String msg) {
		super(msg);
	}
}
