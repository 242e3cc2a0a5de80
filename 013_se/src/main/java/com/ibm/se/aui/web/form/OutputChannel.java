/*
 * Struts fills each field from the request parameter whose name matches a setter, and the getters
 * hand the values back to the page. Every value is a String, and nothing here trims, converts or
 * checks it, so empty or malformed input reaches the caller as it was sent. The fields of all
 * channel types sit side by side, and the chosen type decides which of them a caller reads.
 */
package com.ibm.se.aui.web.form;

import org.apache.struts.action.ActionForm;

/**
 * The output channel pages: the submitted action, the channel id, type, description and XSL transform, and the settings of each channel type (email, HTTP, JMS queue and topic, MQ, WS-Notification, gateway).
 */
public class OutputChannel extends ActionForm {
	/**
	 * A notice string only; no method of the form reads it.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Fixed at 1 because ActionForm is serializable, so an instance serialized before a change to
	 * the field set still loads, with any new fields left null.
	 */
	private static final long serialVersionUID = 1L;

	private String outputChannelAction;
	private String channelId;
	private String outputChannelType;
	private String description;
	private String xslTransform;
	/**
	 * From here down, the fields belong to particular channel types. reset is not overridden, so
	 * on a form instance reused across requests, a field that the request does not send keeps its
	 * earlier value.
	 */
	private String fromAddress;
	private String jndiSession;
	private String recipient;
	private String subject;
	private String url;
	private String endpturl;
	private String remotetopic;
	private String remotetopicns;
	private String serviceURL;
	private String connectionFactory;
	private String queue;
	private String topicFactory;
	private String topic;
	private String channel;
	private String hostname;
	/**
	 * Kept as text, so parsing it to a number and checking its range falls to whoever reads it;
	 * "abc" or "" passes through unchanged.
	 */
	private String port;
	private String pwd;
	private String qmanager;
	private String uid;

	/**
	 * Struts and the pages bind to these getter and setter names: a parameter named channelId
	 * reaches setChannelId, so renaming a pair stops that field from being filled, without any
	 * error.
	 */
	public String getOutputChannelAction() {
		return outputChannelAction;
	}

	public void setOutputChannelAction(String outputChannelAction) {
		this.outputChannelAction = outputChannelAction;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getOutputChannelType() {
		return outputChannelType;
	}

	public void setOutputChannelType(String outputChannelType) {
		this.outputChannelType = outputChannelType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getXslTransform() {
		return xslTransform;
	}

	public void setXslTransform(String xslTransform) {
		this.xslTransform = xslTransform;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public String getJndiSession() {
		return jndiSession;
	}

	public void setJndiSession(String jndiSession) {
		this.jndiSession = jndiSession;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getEndpturl() {
		return endpturl;
	}

	/**
	 * A page must send the exact lower-case name endpturl for setEndpturl to be called; it is a
	 * separate property from url.
	 */
	public void setEndpturl(String endpturl) {
		this.endpturl = endpturl;
	}

	public String getRemotetopic() {
		return remotetopic;
	}

	public void setRemotetopic(String remotetopic) {
		this.remotetopic = remotetopic;
	}

	public String getRemotetopicns() {
		return remotetopicns;
	}

	public void setRemotetopicns(String remotetopicns) {
		this.remotetopicns = remotetopicns;
	}

	public String getServiceURL() {
		return serviceURL;
	}

	/**
	 * The bean property is serviceURL, because JavaBeans keep the case when both leading letters
	 * after "set" are capitals, so a parameter named serviceUrl would not match.
	 */
	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	public String getConnectionFactory() {
		return connectionFactory;
	}

	public void setConnectionFactory(String connectionFactory) {
		this.connectionFactory = connectionFactory;
	}

	public String getQueue() {
		return queue;
	}

	public void setQueue(String queue) {
		this.queue = queue;
	}

	public String getTopicFactory() {
		return topicFactory;
	}

	public void setTopicFactory(String topicFactory) {
		this.topicFactory = topicFactory;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getQmanager() {
		return qmanager;
	}

	public void setQmanager(String qmanager) {
		this.qmanager = qmanager;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
