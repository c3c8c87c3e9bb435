/*
 * Turns one JMS message's info, header and properties into values a page can display. The
 * constructor copies the header fields once, so the view does not follow later changes to the
 * header object. Creation, timestamp and expiration times are kept in milliseconds and formatted
 * as long English date-time strings on each getter call. Message text is optional and comes from
 * the four-argument constructor or setText.
 */
package jeus.tool.webadmin.page.JMSDestinationResource;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.jms.DeliveryMode;

import jeus.jms.common.message.MessageHeaderInfo;
import jeus.jms.common.message.MessageInfo;
import jeus.jms.common.message.MessageProperty;

public class MessageInfoView implements Serializable
{
	private MessageInfo messageInfo;
	private MessageProperty property;
	private String text;

	// MessageHeader
	private String deliveryMode;
	private long timestamp;
	private long expiration;
	private String corrid;
	private int priority;
	private int redelivery;
	

	public MessageInfoView(MessageInfo messageInfo, MessageHeaderInfo header, MessageProperty property)
	{
		this.messageInfo = messageInfo;
		this.property = property;

		// Any mode other than NON_PERSISTENT, including an unexpected value, is labelled
		// PERSISTENT.
		this.deliveryMode = (header.getDeliveryMode() == DeliveryMode.NON_PERSISTENT) ?  "NON_PERSISTENT" : "PERSISTENT";
		this.timestamp = header.getJMSTimestamp();
		this.expiration = header.getJMSExpiration();
		this.corrid = header.getJMSCorrelationID();
		this.priority = header.getJMSPriority();
		this.redelivery = header.getRedeliveryLimit();
	}

	public MessageInfoView(MessageInfo messageInfo, MessageHeaderInfo header, MessageProperty property, String text)
	{
		this(messageInfo, header, property);
		this.text = text;
	}
	
	public String getId()
	{
		return messageInfo.messageID;
	}

	public String getCreateTime()
	{
		// A new DateFormat is built on each call, so no formatter instance is shared between calls
		// or threads.
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Locale.ENGLISH);
		return format.format(new Date(messageInfo.createdTime));
	}

	public String getType()
	{
		return MessageInfo.getMessageType(messageInfo.messageType);
	}

	public boolean isDelivered()
	{
		return messageInfo.delivered;
	}

	public String getDeliveryMode()
	{
		return deliveryMode;
	}

	public String getTimeStamp()
	{
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Locale.ENGLISH);
		return format.format(new Date(timestamp));
	}

	public String getExpiration()
	{
		// In JMS a zero expiration means the message never expires, so it is shown as an empty
		// string rather than formatted as the epoch.
		if (expiration == 0)
			return "";
		else 
		{
			DateFormat format = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Locale.ENGLISH);
			return format.format(new Date(expiration));
		}
	}

	public String getCorrId()
	{
		return corrid;
	}

	/**
	 * Returns the int priority autoboxed to an Integer.
	 */
	public Object getPriority()
	{
		return priority;
	}

	public int getRedelivery()
	{
		return redelivery;
	}

	public MessageProperty getProperty()
	{
		return property;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}
}
