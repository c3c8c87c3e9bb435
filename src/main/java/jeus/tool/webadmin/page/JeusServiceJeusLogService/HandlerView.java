/*
 * Serializable holder of one handler's logger name, type, name and level as plain strings. The
 * constructor sets them once, and the class only reads them afterwards.
 */
package jeus.tool.webadmin.page.JeusServiceJeusLogService;

import java.io.Serializable;

public class HandlerView implements Serializable {
	
	private String loggerName;
	
	private String handlerType;
	
	private String handlerName;
	
	private String handlerLevel;
	
	public HandlerView(String loggerName, String handlerType, String handlerName, String handlerLevel) {
		this.loggerName = loggerName;
		this.handlerType = handlerType;
		this.handlerName = handlerName;
		this.handlerLevel = handlerLevel;
	}
	
	public String getLoggerName() {
		return loggerName;
	}
	
	public String getHandlerType() {
		return handlerType;
	}
	
	public String getHandlerName() {
		return handlerName;
	}
	
	public String getHandlerLevel() {
		return handlerLevel;
	}

}
