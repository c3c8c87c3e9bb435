/*
 * Contract for a check run against a `JmsSourceType`, giving a boolean result.
 */
package jeus.tool.webadmin.mq;

import jeus.xml.binding.jeusDD.JmsSourceType;

public interface IMQResourceTester {

	public abstract boolean test(JmsSourceType jmsSource);

}
